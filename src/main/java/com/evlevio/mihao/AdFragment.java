/*
 * Picks a title, header images and ad position from a string argument stored under this class's
 * name, then shows up to three ad cards in a grid. onViewCreated sets up the view and calls
 * loadAdList, which fetches page 1 of ads for that position. Both task callbacks pass results to
 * showAdResponse, which rebuilds the ad list and calls refreshGrid. refreshGrid copies at most
 * three cards into the list the adapter displays. Tapping a cell launches the card at that
 * position.
 */
package com.evlevio.mihao;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evlevio.mihao.adapter.GridAdapter;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.task.DataCallback;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.widget.TitleBar;
import com.evlevio.mihao.widget.item.AdCardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏、我的地址和重置密码的失败界面，展示广告位。
 *
 */
public class AdFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    /**
     * Points at MyApplication.skinManager.adItems, so clearing or filling it here changes that
     * same application-wide list.
     */
    private List<Object> adList;
    private GridAdapter adapter;
    /**
     * The adapter is built on this list object, so refreshGrid clears and refills it in place
     * rather than replacing it; otherwise the adapter would keep showing the old list.
     */
    private List<Object> selectedItems = new  ArrayList<Object>();
    private NoScrollGridView gridView;
    private ImageView showImageV,buttomImageV;
    private TitleBar titlebar;
    /** 当前fragment的类型（收藏，地址，重置密码） */
    private String fragmentType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fail404_skip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        showImageV = (ImageView) view.findViewById(R.id.showImg);
        buttomImageV = (ImageView) view.findViewById(R.id.botton_showImg);
        titlebar = (TitleBar) view.findViewById(R.id.titlebar);
        adList = MyApplication.skinManager.adItems; // 广告位列表
        adapter = new GridAdapter(getActivity(),selectedItems);
        gridView = (NoScrollGridView) view.findViewById(R.id.gv_funcs);
        // A fully transparent selector, so pressing a cell shows no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Stays the collection-failure position when the argument matches none of the three values
        // below.
        ApiConfig.AdPosition type = ApiConfig.AdPosition.GET_COLLECTION_LIST_FAIL;
        // Expected values are "strike", "airship" and "tearbook"; the branches below are
        // independent ifs, so at most one matches a given string.
        fragmentType = getArguments().getString(AdFragment.class.getName());

        if (fragmentType.equals("strike"))
        {
            titlebar.setTitle("我的收藏");
            showImageV.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcontact));
            type = ApiConfig.AdPosition.GET_COLLECTION_LIST_FAIL;
        }
        if (fragmentType.equals("airship"))
        {
            titlebar.setTitle("我的地址");
            type = ApiConfig.AdPosition.GET_MYADDRESS_FAIL;
        }
        if (fragmentType.equals("tearbook"))
        {
            titlebar.setTitle("重置密码");
            showImageV.setBackgroundDrawable(getResources().getDrawable(R.drawable.tearbook_img_bg));
            buttomImageV.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcontact));
            type = ApiConfig.AdPosition.RESET_PASSWORD_FAIL;
        }
        loadAdList(type);
    }


    private void loadAdList(ApiConfig.AdPosition type)
    {
        // Only the first page of ads for the chosen position is requested.
        QueryAdListTask task = new QueryAdListTask(getActivity(), type);
        task.setPageIndex(1);
        // onData ignores a null result; a non-null one is rendered the same way as a successful
        // result.
        task.setDataCallback(new DataCallback()
        {
            @Override
            public void onData(Object result)
            {
                if (result != null)
                {
                    showAdResponse(result);
                }
            }
        });
        // Success and data delivery both end in showAdResponse, so it may run more than once for
        // one request.
        task.setCallback(new ResultCallback()
        {
            @Override
            public void onSucc(Object result)
            {
                showAdResponse(result);
            }

            // A failed request changes nothing, so the grid keeps whatever it already showed.
            @Override
            public void onFail(Object result)
            {

            }
        });
        task.execute();
    }
    
    private void showAdResponse(Object result)
    {
        QueryAdListResponse response = (QueryAdListResponse) result;
        // A total count of 0 leaves the previous list and grid untouched instead of emptying them.
        if (response.getTotalCount() > 0)
        {
            // Clearing first makes a second delivery replace the cards rather than append
            // duplicates.
            adList.clear();
            for (AdItem ad : response.getAdItems())
            {
                AdCardItem adCard = new AdCardItem(getActivity(), ad.getNews(), ad.getOrder(), ad.getDetail(), ad.getIconUrl(), ad.getTitle(), ad.getLinkType(), ad.getLink(),
                        -1);
                adList.add(adCard);
            }
            refreshGrid();
        }
    }

    private void refreshGrid()
    {
        if (adList != null && adList.size() > 0)
        {
            // Column count follows the card count up to 3: with 2 cards the grid has 2 columns,
            // with 5 cards it has 3.
            if (adList.size() < 3)
            {
                gridView.setNumColumns(adList.size());
            }
            else
            {
                gridView.setNumColumns(3);
            }
            selectedItems.clear();
            // Only the first three cards are shown; with 5 cards, indexes 0–2 go into
            // selectedItems and 3–4 are not displayed.
            for (int i = 0; i < Math.min(3, adList.size()); i++)
            {
                selectedItems.add(adList.get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Grid positions index into selectedItems, which holds the same cards in the same order
        // the adapter shows.
        AdCardItem adCard = (AdCardItem) selectedItems.get(position);
        adCard.launch(getActivity());
    }
}
