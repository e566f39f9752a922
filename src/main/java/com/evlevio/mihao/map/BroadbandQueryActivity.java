/*
 * Lets the user pick a province, city and area from three cascading dialog spinners, then searches
 * broadband availability by compound name within the chosen area, paging results into a pull-down
 * list. Each spinner is backed by a names list that its ArrayAdapter wraps directly, with a
 * parallel codes list at matching indexes. Selecting a level clears every level below it, nulls
 * their codes, and loads the next level by code. Search results accumulate in broadbandInfos,
 * which the list adapter reads, so appending to it and notifying the adapter is what updates the
 * screen.
 */
package com.evlevio.mihao.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QryBroadbandInfoResponse;
import com.evlevio.mihao.communication.response.QryOrganizationResponse;
import com.evlevio.mihao.communication.response.model.BroadbandInfo;
import com.evlevio.mihao.communication.response.model.QryOrganizationItem;
import com.evlevio.mihao.communication.task.QryBroadbandInfoTask;
import com.evlevio.mihao.communication.task.QryOrganizationTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.MyDiglogSpinner;
import com.evlevio.mihao.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽带询址
 */
public class BroadbandQueryActivity extends MyFragmentActivity implements View.OnClickListener{
    private LinearLayout noResultLayout;
    private RelativeLayout resultLayout;

    private EditText searchEditText;
    private ImageButton searchButton;

    private PullDownView pullDownView;
    private BroadbandInfoAdapter adapter;

    private MyDiglogSpinner provinceSpinner;
    private MyDiglogSpinner citySpinner;
    private MyDiglogSpinner areaSpinner;
    private ProgressBar provinceProgress;
    private ProgressBar cityProgress;
    private ProgressBar areaProgress;
    private TextView provinceHint;
    private TextView cityHint;
    private TextView areaHint;
    private ArrayAdapter<String> provinceAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> areaAdapter;
    /**
     * Each names list pairs with the codes list after it by index: spinner position i selects both
     * names.get(i) and codes.get(i), so the two must be filled and cleared together.
     */
    private List<String> provinceNames = new ArrayList<>();
    private List<String> provinceCodes = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityCodes = new ArrayList<>();
    private List<String> areaNames = new ArrayList<>();
    private List<String> areaCodes = new ArrayList<>();
    /**
     * Codes of the current selection. cityCode and areaCode are reset to null whenever a level
     * above them changes, and areaCode stays null until an area is picked.
     */
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /**
     * Counts city queries so that only the answer to the latest one is applied.
     */
    private int cityQuerySeq = 0;
    
    /**
     * The total number of matches reported by the last successful broadband query; it is compared
     * with broadbandInfos.size() to decide whether more pages remain.
     */
    private int totalCount = 0;
    /**
     * Rows loaded so far across all pages. The same instance is handed to BroadbandInfoAdapter,
     * and its size serves as the offset of the next page.
     */
    private List<BroadbandInfo> broadbandInfos = new ArrayList<>();
    /**
     * Row icons. The adapter indexes this list with position % 10, so it needs at least ten
     * entries, which initSearchViews supplies.
     */
    private List<Integer> imageResIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, as Android rejects them once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
        setContentView(R.layout.activity_broadband_query);
        initSearchViews();

        // The three spinners reuse one included layout, so each looks up the same child ids
        // sp_area, pb_loading and pb_text inside its own container view.
        View provinceView = findViewById(R.id.layout_sp_province1);
        provinceSpinner = (MyDiglogSpinner) provinceView.findViewById(R.id.sp_area);
        provinceSpinner.setDialogTitle(getString(R.string.pomote_choose_province));
        provinceSpinner.setItems(provinceNames);
        provinceProgress = (ProgressBar) provinceView.findViewById(R.id.pb_loading);
        provinceHint = (TextView) provinceView.findViewById(R.id.pb_text);
        provinceHint.setText("选择省份");
        // Starts the province query under parent code "1"; its callbacks fill provinceNames and
        // notify provinceAdapter.
        loadProvinces("1");
        provinceAdapter = new ArrayAdapter<String>(BroadbandQueryActivity.this, R.layout.my_simple_spinner_item, provinceNames);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A new province invalidates both lower levels, so the city and area lists, their
                // codes and their adapters are cleared before the new city query is sent. Example:
                // switching from province A to B empties A's cities at once, then loadCities with
                // B's code refills the list.
                provinceCode = provinceCodes.get(i);
                String provinceName = provinceNames.get(i);
                // The chosen name goes into shared application state, while the code stays local
                // to this screen.
                MyApplication.communicationManager.selectedProvince = provinceName;

                cityNames.clear();
                cityCodes.clear();
                cityCode = null;
                cityAdapter.notifyDataSetChanged();

                areaNames.clear();
                areaCodes.clear();
                areaCode = null;
                areaAdapter.notifyDataSetChanged();

                loadCities(provinceCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        View citiesSpView = findViewById(R.id.layout_sp_city);
        citySpinner = (MyDiglogSpinner) citiesSpView.findViewById(R.id.sp_area);
        citySpinner.setDialogTitle(getString(R.string.pomote_choose_city));
        citySpinner.setItems(cityNames);
        cityAdapter = new ArrayAdapter<String>(BroadbandQueryActivity.this, R.layout.my_simple_spinner_item, cityNames);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Picking a city clears only the area level. cityCode is set before loadAreas so
                // that the area callbacks can compare their requested code against it.
                cityCode = cityCodes.get(i);
                String cityName = cityNames.get(i);
                MyApplication.communicationManager.selectedCity = cityName;

                areaNames.clear();
                areaCodes.clear();
                areaCode = null;
                areaAdapter.notifyDataSetChanged();

                loadAreas(cityCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        cityProgress = (ProgressBar) citiesSpView.findViewById(R.id.pb_loading);
        cityHint = (TextView) citiesSpView.findViewById(R.id.pb_text);
        cityHint.setText("选择城市");

        View areasSpView = findViewById(R.id.layout_sp_county);
        areaSpinner = (MyDiglogSpinner) areasSpView.findViewById(R.id.sp_area);
        areaSpinner.setDialogTitle(getString(R.string.pomote_choose_area));
        areaSpinner.setItems(areaNames);
        areaAdapter = new ArrayAdapter<String>(BroadbandQueryActivity.this, R.layout.my_simple_spinner_item, areaNames);
        areaSpinner.setAdapter(areaAdapter);
        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The lowest level sends no query; areaCode is simply kept for the next search or
                // page load.
                areaCode = areaCodes.get(i);
                String areaName = areaNames.get(i);
                MyApplication.communicationManager.selectedArea = areaName;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        areaProgress = (ProgressBar) areasSpView.findViewById(R.id.pb_loading);
        areaHint = (TextView) areasSpView.findViewById(R.id.pb_text);
        areaHint.setText("选择区域");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initSearchViews() {
        //宽带询址界面，listviewItem显示的图片
        imageResIds.add(R.drawable.addcontact);
        // Exactly ten entries, matching the position % 10 lookup in BroadbandInfoAdapter.getView;
        // with fewer, rows whose remainder exceeds the last index would fail.
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);
        imageResIds.add(R.drawable.addcontact);

        searchEditText = (EditText)findViewById(R.id.et_broadband);
        searchButton = (ImageButton)findViewById(R.id.bt_broadband);
        resultLayout = (RelativeLayout)findViewById(R.id.rl_find_broadband);
        noResultLayout = (LinearLayout)findViewById(R.id.ll_nofind_broadband);

        searchButton.setOnClickListener(this);

        // startSearch calls initListView again to rebind a fresh adapter for each new search.
        initListView();
    }

    /**
     * Binds a new BroadbandInfoAdapter over broadbandInfos and wires paging. Pull-to-refresh is
     * off, and each load-more request fetches the next page for the current area and search text.
     */
    private void initListView() {
        pullDownView = (PullDownView)findViewById(R.id.lv_broadband_list);
        adapter = new BroadbandInfoAdapter(context, broadbandInfos, imageResIds);
        pullDownView.getListView().setAdapter(adapter);
        pullDownView.getListView().setDivider(getResources().getDrawable(R.drawable.line_hor));
        pullDownView.setRefreshEnabled(false);
        pullDownView.setAutoLoadMore(true, 0);
        pullDownView.setRefreshingText("玩命查询中，请稍候…...");
        pullDownView.setLoadingMoreText("玩命查询中，请稍候…...");
        
        pullDownView.setPullDownListener(new PullDownView.PullDownListener() {
            
            @Override
            public void onRefresh() {
            }
            
            @Override
            public void onLoadMore() {
                // queryBroadband takes its offset from broadbandInfos.size(), so each call
                // continues after the rows already shown.
                queryBroadband(areaCode, searchEditText.getText().toString().trim());
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
    /**
     * Fills provinceNames and provinceCodes from the organisation query under parentCode. A
     * failure closes the screen, since no city or area can be picked without provinces.
     */
    private void loadProvinces(String parentCode){

        provinceProgress.setVisibility(View.VISIBLE);
        provinceHint.setVisibility(View.GONE);

        QryOrganizationTask qryOrganizationTask = new QryOrganizationTask(context);
        qryOrganizationTask.setParentCode(parentCode);
        qryOrganizationTask.setOrganizationType(ApiConfig.OrganizationType.BROADBAND);
        qryOrganizationTask.setShowLoading(false);
        qryOrganizationTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object resultObject) {

                provinceProgress.setVisibility(View.GONE);
                cityHint.setVisibility(View.GONE);

                QryOrganizationResponse response = (QryOrganizationResponse)resultObject;
                // The names are appended, not replaced; provinceNames is filled only here, and
                // loadProvinces runs once, from onCreate.
                for (QryOrganizationItem item : response.getItems()) {
                    provinceNames.add(item.getFreight_Area_Name());
                    provinceCodes.add(item.getFreight_Area_Code());
                }

                provinceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object resultObject) {

                provinceProgress.setVisibility(View.GONE);
                provinceHint.setVisibility(View.VISIBLE);
                cityHint.setVisibility(View.VISIBLE);
                areaHint.setVisibility(View.VISIBLE);

                showToast("服务器通讯失败");
                finish();
            }
        });
        qryOrganizationTask.send();
    }

    /**
     * Queries the cities under the given province code. Each call takes a new sequence number, and
     * both callbacks return early unless theirs is still the latest, so a slow reply for a
     * province the user has since changed never touches the city views. Example: the user picks
     * province A (seq 1), then B (seq 2) before A answers; A's reply sees 1 != 2 and is dropped.
     */
    private void loadCities(String parentCode){

        cityProgress.setVisibility(View.VISIBLE);
        cityHint.setVisibility(View.GONE);
        final int seq = ++cityQuerySeq;

        QryOrganizationTask qryOrganizationTask = new QryOrganizationTask(context);
        qryOrganizationTask.setParentCode(parentCode);
        qryOrganizationTask.setOrganizationType(ApiConfig.OrganizationType.BROADBAND);
        qryOrganizationTask.setShowLoading(false);
        qryOrganizationTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object resultObject) {
                
                if (seq != cityQuerySeq) {
                    return;
                }
                cityProgress.setVisibility(View.GONE);
                areaHint.setVisibility(View.GONE);

                QryOrganizationResponse response = (QryOrganizationResponse)resultObject;
                // The province listener emptied cityNames just before this query, so after
                // appending, the list holds only this province's cities.
                for (QryOrganizationItem item : response.getItems()) {
                    cityNames.add(item.getFreight_Area_Name());
                    cityCodes.add(item.getFreight_Area_Code());
                }

                cityAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object resultObject) {

                if (seq != cityQuerySeq) {
                    return;
                }
                // Unlike a province failure, a city failure only restores the hints and shows a
                // message; the screen stays open.
                cityProgress.setVisibility(View.GONE);
                cityHint.setVisibility(View.VISIBLE);
                areaHint.setVisibility(View.VISIBLE);

                showToast(getText(R.string.error_address).toString());
            }
        });
        qryOrganizationTask.send();
    }

    /**
     * Unlike the other loaders, this one passes its code as a city code rather than a parent code.
     */
    private void loadAreas(final String requestedCityCode){

        areaProgress.setVisibility(View.VISIBLE);
        areaHint.setVisibility(View.GONE);

        QryOrganizationTask qryOrganizationTask = new QryOrganizationTask(context);
        qryOrganizationTask.setCityCode(requestedCityCode);
        qryOrganizationTask.setOrganizationType(ApiConfig.OrganizationType.BROADBAND);
        qryOrganizationTask.setShowLoading(false);
        qryOrganizationTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object resultObject) {

                // Staleness is checked here by comparing the requested city with the current
                // cityCode rather than by a counter. After a province change cityCode is null, so
                // equals returns false and the late reply is discarded.
                if (!requestedCityCode.equals(cityCode)) {
                    return;
                }
                areaProgress.setVisibility(View.GONE);
                QryOrganizationResponse response = (QryOrganizationResponse)resultObject;
                for (QryOrganizationItem item : response.getItems()) {
                    areaNames.add(item.getFreight_Area_Name());
                    areaCodes.add(item.getFreight_Area_Code());
                }

                areaAdapter.notifyDataSetChanged();
                
                // With more than one area, the second entry (index 1) is preselected; with zero or
                // one area the selection is left alone. Example: three areas come back, and the
                // second is selected.
                if(response.getItems().size() > 1){
                    areaSpinner.setSelection(1);
                }
            }

            @Override
            public void onFail(Object resultObject) {

                if (!requestedCityCode.equals(cityCode)) {
                    return;
                }
                areaProgress.setVisibility(View.GONE);
                areaHint.setVisibility(View.VISIBLE);

                showToast(getText(R.string.error_address).toString());
            }
        });
        qryOrganizationTask.send();
    }

    /**
     * 开始查询宽带
     * @param areaCode
     * @param comName
     */
    private void queryBroadband(String areaCode, String comName) {
        QryBroadbandInfoTask qryBroadbandInfoTask = new QryBroadbandInfoTask(context);
        qryBroadbandInfoTask.setAreaCode(areaCode);
        // An empty name leaves the name parameter unset rather than sending an empty string.
        // areaCode is passed as is and is null when no area has been picked.
        if(!comName.equals("")){
            qryBroadbandInfoTask.setComName(comName);
        }
        // Pages hold ten rows, and the offset equals the rows already held: after two full pages
        // the offset is 20. startSearch clears the list, so a new search starts at 0.
        qryBroadbandInfoTask.setPageSize("10");
        qryBroadbandInfoTask.setOffset(broadbandInfos.size());
        qryBroadbandInfoTask.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object resultObject) {

                //填充数据
                QryBroadbandInfoResponse response = (QryBroadbandInfoResponse)resultObject;
                totalCount = response.getTotalCount();
                if(totalCount > 0){
                    addBroadbandInfos(response.dataLists);
                    resultLayout.setVisibility(View.VISIBLE);
                    noResultLayout.setVisibility(View.GONE);
                }else{
                    resultLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }

                // Example: a total of 25 loads pages of 10, 10 and 5; the list then holds 25, and
                // 25 >= 25 stops load-more and hides the footer. A total of 0 also counts as fully
                // loaded.
                pullDownView.setNoMoreData(isAllLoaded(broadbandInfos, totalCount));
                pullDownView.setFooterHidden(isAllLoaded(broadbandInfos, totalCount));
                adapter.notifyDataSetChanged();
                
            }

            @Override
            public void onFail(Object resultObject) {
                
                Logger.d("查询失败");
                // A failure on a later page keeps the rows already shown, and only an empty list
                // switches to the no-result layout. Paging stops after any failure.
                if (broadbandInfos.isEmpty()) {
                    resultLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                pullDownView.setNoMoreData(true);
                pullDownView.setFooterHidden(true);
                
            }
        });
        qryBroadbandInfoTask.send();
    }
    
    /**
     * Returns true once the row count in as reaches or passes the total i, and false while fewer
     * rows are held.
     */
    private boolean isAllLoaded(List<BroadbandInfo> as, int i){
        if(as.size() >= i){
            return true;
        }else return false;
    }
    
    /**
     * Appends one page to broadbandInfos and ignores a null or empty page. With a positive total
     * but no rows, the list size stays the same and isAllLoaded decides paging from that unchanged
     * size.
     */
    private void addBroadbandInfos(List<BroadbandInfo> list) {

        if (list == null) {
            return;
        }

        if (list.size() <= 0) {
            return;
        } else {
            broadbandInfos.addAll(list);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_broadband:
                startSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Requires input, checked on the raw text by StringUtils.isEmpty while the query sends the
     * trimmed text. Before querying, it clears the held rows, resets the pull-down view and
     * rebinds the list adapter, so a new search starts at offset 0.
     */
    private void startSearch() {

        if(StringUtils.isEmpty(searchEditText.getText().toString())){
            showToast("亲，您还没有输入要查询的小区名字哦");
        }else {
            KeyboardUtils.hideKeyboard(BroadbandQueryActivity.this);
            // Clearing must come before queryBroadband, which derives its page offset from this
            // list's size.
            broadbandInfos.clear();
            pullDownView.reset();
            initListView();
            pullDownView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            queryBroadband(areaCode, searchEditText.getText().toString().trim());
        }
    }
}
