/*
 * Lets the user pick a city and hands the choice back to the calling screen as an activity result.
 * onCreate inflates the layout and builds a list header holding the current city text and a grid
 * of same-province cities. It then requests cities for the shared province code through
 * LocalCityTask. On success the response fills the grid and an alphabetical list of CityItem built
 * with pinyin initials and sorted by CityComparator; the search box filters that list and the
 * SideBar jumps within it. Tapping a grid cell or a list row stores the code, sets result code 2
 * with four extras, and finishes.
 */
package com.evlevio.mihao.xiaohao.choosecity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.task.LocalCityTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.LocalCityResponse;
import com.evlevio.mihao.communication.response.model.MHLocalCityinfo;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.xiaohao.addresslist.SideBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends MyFragmentActivity implements View.OnClickListener {
    private ClearEditText searchEdit;
    private TextView locationText;
    private TextView belongCityText;
    private TextView numberLocationText;
    private LinearLayout belongCityLayout;
    private ImageView backButton;

    private ListView cityListView;
    private SideBar sideBar;
    private TextView dialogText;

    private PinyinHelper pinyinHelper;
    private List<CityItem> cityItems;

    private CityListAdapter cityAdapter;
    private CityComparator comparator;

    private RelativeLayout headView;

    /**
     * Set by each successful response; allCities feeds the sectioned list and sameProvinceCities
     * feeds the header grid.
     */
    private List<MHLocalCityinfo> allCities;
    private List<MHLocalCityinfo> sameProvinceCities;

    private int lastPosition = 0;
    private int lastOffset = 0;

    private SameProvinceAdapter sameProvinceAdapter;
    private NoScrollGridView sameProvinceGrid;
    int[] location = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choosecity_layout);
        // Paired with the unregister call in onDestroy.
        SkinManager.getInstance().register(this);


        // Looked up before initViews, which attaches the click listener to it.
        backButton = (ImageView) findViewById(R.id.back);

        initViews();
        loadCities();
    }

    // 加载显示城市列表
    private void loadCities() {
        // The province code is read from the shared communication manager when the request is
        // made, so the grid shows whatever province it holds at that moment.
        requestCities("2", MyApplication.communicationManager.provinceCode);
    }

    /**
     * 请求城市信息
     *
     * @param type 城市信息请求形式
     * @param code 省份编码
     */
    private void requestCities(String type, String code) {
        Logger.log("获取城市", "进来了");
        LocalCityTask task = new LocalCityTask(this);
        task.setShowProgress(true);
        task.setType(type);
        task.setProvinceCode(code);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object response) {
                LocalCityResponse localCityResponse = (LocalCityResponse) response;
                sameProvinceCities = localCityResponse.getItems();
                allCities = localCityResponse.itemsAll;
                // The grid adapter is created on the first non-empty result; later results only
                // call notifyDataSetChanged on the existing adapter.
                if (!sameProvinceCities.isEmpty()) {
                    if (sameProvinceAdapter == null) {
                        sameProvinceAdapter = new SameProvinceAdapter(ChooseCityActivity.this, sameProvinceCities);
                        sameProvinceGrid.setAdapter(sameProvinceAdapter);
                    } else {
                        sameProvinceAdapter.notifyDataSetChanged();
                    }
                }

                // A fresh CityListAdapter is built each time, and cityItems is replaced, so
                // filtering always starts from the latest full list.
                if (!allCities.isEmpty()) {
                    cityItems = buildCityItems(allCities);
                    Collections.sort(cityItems, comparator);
                    cityAdapter = new CityListAdapter(MyApplication.appContext, cityItems);
                    cityListView.setAdapter(cityAdapter);
                }
                Logger.log("获取城市", "显示完成");
            }

            @Override
            public void onFail(Object response) {
                // On failure the previous lists, if any, stay on screen.
                showToast("获取城市失败");
            }
        });
        task.execute();
    }

    private void initViews() {
        backButton.setOnClickListener(this);

        pinyinHelper = PinyinHelper.getInstance();
        comparator = new CityComparator();
        sideBar = (SideBar) this.findViewById(R.id.choosecity_sidrbar);
        dialogText = (TextView) this.findViewById(R.id.choosecity_dialog);

        // The header is inflated without a parent and added to the ListView below, so it scrolls
        // with the city rows and occupies list position 0.
        headView = (RelativeLayout) View.inflate(this, R.layout.choosecity_headview, null);
        SkinManager.getInstance().injectSkin(headView);
        belongCityText = (TextView) headView.findViewById(R.id.belonecity_text);
        locationText = (TextView) headView.findViewById(R.id.choosecity_numberlocation);

        numberLocationText = (TextView) headView.findViewById(R.id.numberlocation_text);
        // Concatenating with "" shows a null city as the text "null".
        locationText.setText(MyApplication.communicationManager.city + "");
        belongCityLayout = (LinearLayout) headView.findViewById(R.id.belonecity);
        sameProvinceGrid = (NoScrollGridView) headView.findViewById(R.id.sameprovence);
        // A transparent selector removes the pressed highlight from grid cells.
        sameProvinceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sameProvinceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The grid has no header, so position indexes sameProvinceCities directly.
                MyApplication.communicationManager.selectedCityCode = sameProvinceCities.get(position).tsbm;
                Intent intent = new Intent();
                intent.putExtra("UserChooseCity", sameProvinceCities.get(position).tsbm);
                intent.putExtra("UserChooseCityName", sameProvinceCities.get(position).cname);
                intent.putExtra("UserChooseProvincecode", sameProvinceCities.get(position).tsupbm);
                intent.putExtra("UserChooseProvinceName", sameProvinceCities.get(position).sprovince);
                ChooseCityActivity.this.setResult(2, intent); //发送
                ChooseCityActivity.this.finish();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        sideBar.setHintView(dialogText);

        cityListView = (ListView) this.findViewById(R.id.choosecity_listview);
        cityListView.addHeaderView(headView);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                try {
                    // The one header view takes list position 0, so list row n is adapter item n -
                    // 1. Tapping the header gives index -1, and the exception that follows is
                    // caught below, so nothing is returned.
                    CityItem cityItem = (CityItem) cityAdapter.getItem(position - 1);
                    MyApplication.communicationManager.selectedCityCode = cityItem.getCityCode();
                    Intent intent = new Intent();
                    intent.putExtra("UserChooseCity", MyApplication.communicationManager.selectedCityCode);
                    intent.putExtra("UserChooseCityName", cityItem.getCityName());
                    intent.putExtra("UserChooseProvincecode", cityItem.provinceCode);
                    intent.putExtra("UserChooseProvinceName", cityItem.provinceName);
                    ChooseCityActivity.this.setResult(2, intent); //发送
                    ChooseCityActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        searchEdit = (ClearEditText) findViewById(R.id.choosecity_search);
        int color = SkinManager.getInstance().getColor("mhmain_white");
        // Uses the skin's hint color unless it is 0 (unset) or opaque white (0xffffffff). In those
        // two cases it falls back to the shared default hint color.
        if (color != 0 && color != 0xffffffff) {
            searchEdit.setHintTextColor(color);
        } else {
            searchEdit.setHintTextColor(MyApplication.communicationManager.defaultHintColor);
        }
        // 根据输入框输入值的改变来过滤搜索
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every keystroke, using the whole current text.
                filterCities(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sideBar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                // The adapter is null until the first successful load, so letter taps before then
                // are ignored.
                if (!TextUtils.isEmpty(s) && cityAdapter != null) {
                    // 该字母首次出现的位置
                    int position = cityAdapter.getPositionForSection(s.charAt(0));
                    cityAdapter.getCount();
                    if (position != -1) {
                        // Adapter positions do not count the header, so the header count is added.
                        // For example, a letter first found at adapter index 5 with one header
                        // selects list row 6.
                        cityListView.setSelection(position + cityListView.getHeaderViewsCount());
                    }
                }
            }
        });
    }

    /**
     * 为ListView填充数据
     *
     * @param mhLocalCityinfos
     * @return
     */
    private List<CityItem> buildCityItems(List<MHLocalCityinfo> mhLocalCityinfos) {
        // Copies each response entry into a CityItem. Its section letter is the first character of
        // the pinyin of the name, upper-cased: pinyin "beijing" gives "B", while a first character
        // outside A–Z, such as a digit, gives "#". An empty pinyin string would make substring(0,
        // 1) throw.
        List<CityItem> cityItems = new ArrayList<CityItem>();
        for (int i = 0; i < mhLocalCityinfos.size(); i++) {
            CityItem cityItem = new CityItem();
            cityItem.setCityName(mhLocalCityinfos.get(i).cname);
            cityItem.setCityCode(mhLocalCityinfos.get(i).tsbm);
            cityItem.provinceCode = mhLocalCityinfos.get(i).tsupbm;
            cityItem.provinceName = mhLocalCityinfos.get(i).sprovince;
            String name = pinyinHelper.toPinyin(mhLocalCityinfos.get(i).cname).substring(0, 1).toUpperCase();

            if (name.matches("[A-Z]")) {
                cityItem.setPinyinInitial(name.toUpperCase());
            } else {
                cityItem.setPinyinInitial("#");
            }
            cityItems.add(cityItem);
        }
        return cityItems;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterCities(String str) {

        List<CityItem> filterCities = new ArrayList<CityItem>();
        if (TextUtils.isEmpty(str)) {
            belongCityText.setVisibility(View.GONE);
            belongCityLayout.setVisibility(View.GONE);
            belongCityLayout.setVisibility(View.GONE);

        } else {
            belongCityText.setVisibility(View.GONE);
            belongCityLayout.setVisibility(View.GONE);
            belongCityLayout.setVisibility(View.GONE);
        }
        // Before the first load, cityItems and cityAdapter are null, so typing only changes the
        // header visibility.
        if (cityItems == null || cityAdapter == null) {
            return;
        }
        if (TextUtils.isEmpty(str)) {

            // An empty query reuses the full cityItems list itself, so the sort below reorders
            // that shared list in place.
            filterCities = cityItems;
        } else {
            filterCities.clear();
            for (CityItem cityItem : cityItems) {
                String name = cityItem.getCityName();
                // A city matches when the query appears anywhere in its name or starts its pinyin.
                // For example, "bei" matches any city whose pinyin begins with "bei".
                if (name.indexOf(str.toString()) != -1 || pinyinHelper.toPinyin(name).startsWith(str.toString())) {
                    filterCities.add(cityItem);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterCities, comparator);
        cityAdapter.updateCityItems(filterCities);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        SkinManager.getInstance().unregister(this);
    }
}
