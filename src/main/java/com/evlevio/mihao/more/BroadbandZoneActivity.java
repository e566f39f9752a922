/*
 * Lists broadband promotion cards in a non-scrolling grid inside a scroll view. onCreate wires the
 * grid to an adapter over gridItems and starts an ad query. On success, showAdList rebuilds the
 * shared ad list as AdCardItem objects, and refreshAdapter copies that list into gridItems and
 * redraws the grid. Tapping a cell launches the AdCardItem at that position.
 */
package com.evlevio.mihao.more;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.GridAdapter;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.widget.item.AdCardItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽带专区推广活动列表
 */
public class BroadbandZoneActivity extends MyFragmentActivity implements AdapterView.OnItemClickListener {


    private ScrollView scrollView;

    private NoScrollGridView gridView;
    private GridAdapter adapter;
    private List<Object> gridItems = new ArrayList<Object>();
    /**
     * Refers to MyApplication.skinManager.adItems itself, not a copy. Clearing and refilling it
     * here changes that shared list for every other reader too.
     */
    private List<Object> adItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_zone);
        adItems=MyApplication.skinManager.adItems;
        adapter = new GridAdapter(this, gridItems);
        scrollView = (ScrollView) findViewById(R.id.scroview);
        gridView = (NoScrollGridView) findViewById(R.id.gv_funcs);
        // A transparent selector (colour 0) removes the default highlight when a cell is pressed.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadAds();
    }

    @Override
    protected void onResume() {
        // Scrolls back to the top on every resume, before the superclass runs.
        scrollView.smoothScrollTo(0, 0);
        super.onResume();
    }

    private void loadAds() {
        //广告位
        final QueryAdListTask queryAdListTask = new QueryAdListTask(this, ApiConfig.AdPosition.getValue());
        // Only the first page is requested, and nothing here asks for later pages.
        queryAdListTask.setPageIndex(1);
        queryAdListTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                showAdList(result);
            }

            // Failures are ignored, so the grid stays as it was, which is empty on the first load.
            @Override
            public void onFail(Object result) {
            }
        });
        queryAdListTask.execute();
    }

    private void showAdList(Object result) {
        QueryAdListResponse response = (QueryAdListResponse) result;
        // A response with zero entries leaves both the shared list and the grid untouched instead
        // of clearing them.
        if (response.getTotalCount() > 0) {
            adItems.clear();
            for (AdItem ad : response.getAdItems()) {
                AdCardItem adItem = new AdCardItem(this, ad.getNews(), ad.getOrder(), ad.getDetail(), ad.getIconUrl(), ad.getTitle(), ad.getLinkType(), ad.getLink(), -1);
                adItems.add(adItem);
            }
            refreshAdapter();
        }
    }


    private void refreshAdapter() {
        // This guard means an empty or missing list never wipes cells that are already shown.
        if (adItems != null && adItems.size() > 0) {
            gridItems.clear();
            gridItems.addAll(adItems);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        ((AdCardItem) gridItems.get(position)).launch(this);
        NBSEventTraceEngine.onItemClickExit();
    }


}
