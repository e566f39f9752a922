/*
 * Lets the user pick a phone number for a product and hands it back to the calling screen as a
 * result. onCreate reads the product id and flags from the intent and resolves a region. It then
 * passes the shared number list, the handler, the region and the current fee and number filters to
 * phoneNumView.init. Every later change of filter, keyword or region goes through reloadPhoneList,
 * which clears the list and calls init again. The chosen number lives in the static
 * PhoneNumActivity.selectedNumber: message 1 on the handler displays it, and onSelPackage returns
 * it.
 */
package com.evlevio.mihao.phonenum;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.Qry4gNumAreaResponse;
import com.evlevio.mihao.communication.task.Qry4gNumAreaTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumForBdProductActivity extends MyFragmentActivity
{
    /**
     * Request code for the location picker; onActivityResult acts only on results that carry this
     * code.
     */
    private final static int REQUEST_CODE_LOC = 1;
    
    private PullUpBdPhoneNumView phoneNumView;
    
    private View arrowView;
    
    /**
     * Owned here but filled through phoneNumView, which receives this same instance in init;
     * reloadPhoneList clears it in place rather than replacing it.
     */
    private List<PhoneNumInfo> phoneNumList;
    
    private TextView locationText;
    
    private EditText keywordInput;
    
    /**
     * Supplies the province and city codes sent with every list load; replaced whole when the
     * location picker returns.
     */
    private AreaInfo region;
    
    private FilterItemAdapter numFilterAdapter;
    
    private String productId = "";
    
    /**
     * Decides whether loadRegion checks the region against the 4G area lists, and is forwarded to
     * the location picker.
     */
    private boolean is4g = false;
    
    private TextView phoneText, cityText, feeText;
    
    private LinearLayout phoneSelectLayout;
    
    private ImageView numArrow, feeArrow;
    
    private boolean only177 = false;
    
    /**
     * Passed unchanged to phoneNumView.init; it defaults to 1 when the intent has no TYPE extra.
     */
    private int type;
    
    /**
     * Number filters used when only177 is false. getSelectedFilter falls back to the first entry
     * when no item is flagged selected.
     */
    private ExtendedFilterItem allNumFilters[] = new ExtendedFilterItem[] {new ExtendedFilterItem("全部", "", null,
            null, true, true), new ExtendedFilterItem("189", "189", null, null, true),
            new ExtendedFilterItem("181", "181", null, null, true), new ExtendedFilterItem("180", "180", null, null,
                    true), new ExtendedFilterItem("153", "153", null, null, true), new ExtendedFilterItem("133",
                    "133", null, null, true), new ExtendedFilterItem("177", "177", null, null, true),
            new ExtendedFilterItem("1700", "1700", null, null, true), new ExtendedFilterItem("尾号无4号码", null, null,
                    "4", false), new ExtendedFilterItem("尾号含8", null, "8", null, true), new ExtendedFilterItem(
                    "尾号含6", null, "6", null, true)};
    
    /**
     * Reduced filter set used when the intent asks for 177 numbers only; its first entry is
     * likewise the fallback.
     */
    private ExtendedFilterItem only177Filters[] = new ExtendedFilterItem[] {new ExtendedFilterItem("全部", "", null,
            null, true, true), new ExtendedFilterItem("177", "177", null, null, true),
            new ExtendedFilterItem("尾号无4号码", null, null, "4", false), new ExtendedFilterItem("尾号含8", null, "8", null,
                    true), new ExtendedFilterItem("尾号含6", null, "6", null, true)};
    
    /**
     * Points at one of the two arrays above, picked in onCreate. The popup adapter, onSearch and
     * getSelectedFilter all work on this same array, so its selected flags are the single record
     * of the number filter choice.
     */
    private ExtendedFilterItem numFilters[];
    
    /**
     * Prepaid-fee ranges shown in the fee popup. Each entry's subtitle and description fields go
     * to init as the fee arguments, and the first entry is the fallback of getSelectedFee.
     */
    private DetailFilterItem feeOptions[] = new DetailFilterItem[] {new DetailFilterItem("全部", null, null, true),
            new DetailFilterItem("0元预存", "0", "0"), new DetailFilterItem("1~300", "1", "300"),
            new DetailFilterItem("301~600", "301", "600"), new DetailFilterItem("601~1000", "601", "1000"),
            new DetailFilterItem("1001~2000", "1001", "2000"), new DetailFilterItem("2001~3000", "2001", "3000"),
            new DetailFilterItem("3000以上", "3000", null)};
    
    /**
     * Passed into phoneNumView.init; it reacts only to message 1 and ignores every other what
     * value.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Shows whatever number is currently in PhoneNumActivity.selectedNumber.
                    showSelectedNumber();
                    break;
                default:
                    break;
            }
        }
        
    };
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_num_bd);
        
        productId = getIntent().getStringExtra("PRODUCT_ID");
        is4g = getIntent().getBooleanExtra("IS_FOR_4G", false);
        only177 = getIntent().getBooleanExtra("ONLY_177", false);
        type = getIntent().getIntExtra("TYPE", 1);
        // Chosen before the product-id check, so numFilters is set even when setup stops early.
        numFilters = only177 ? only177Filters : allNumFilters;
        
        // With no product id, setup ends after logging: no views are bound, and no list, region or
        // filters are prepared.
        if (StringUtils.isEmpty(productId))
        {
            Logger.e(TAG, "mProductId IS EMPTY");
            return;
        }
        
        locationText = (TextView)findViewById(R.id.tv_locaion);
        keywordInput = (EditText)findViewById(R.id.et_keyword);
        
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean retval = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // Search action from the keyboard runs the same path as the search button;
                    // returning true consumes the action.
                    onSearch(null);
                    retval = true;
                }
                return retval;
            }
        });
        // Must exist before setupPhoneList, which hands this list to the view.
        phoneNumList = new ArrayList<PhoneNumInfo>();
        // locationText has to be bound before this call, because loadRegion writes the city name
        // into it.
        loadRegion();
        setupPhoneList();
        
        phoneSelectLayout = (LinearLayout)findViewById(R.id.ll_phone_select);
        phoneText = (TextView)findViewById(R.id.tv_sel_phone);
        cityText = (TextView)findViewById(R.id.tv_sel_city);
        feeText = (TextView)findViewById(R.id.tv_sel_fee);
        numArrow = (ImageView)findViewById(R.id.iv_filter_num_arrow);
        feeArrow = (ImageView)findViewById(R.id.iv_filter_fee_arrow);
        
        // Runs after setupPhoneList; its number adapter is later needed by onSearch to redraw a
        // reset selection.
        setupFilters();
        
    }
    
    private void loadRegion()
    {
        String cityName = NetworkUtils.getCityName(context);
        // Looks up the city name reported by NetworkUtils. A null result falls back to the fixed
        // Beijing codes and names below, so region is never null afterwards.
        region = new CityListLoader(context).findCity(cityName);
        if (null == region)
        {
            region = new AreaInfo();
            region.setProvCode("609001");
            region.setCityCode("8110100");
            region.setProvName("北京");
            region.setCityName("北京市");
        }
        locationText.setText(region.getCityName());
        if (is4g)
        {
            // Only 4G products check whether the region is covered.
            loadAreaList();
        }
    }
    
    private void loadAreaList()
    {
        // Reuses the response cached in the static on LocatinListActivity when its list is not
        // empty, so no network query is made; the query below also stores its result there.
        if (LocatinListActivity.cachedResponse != null && !LocatinListActivity.cachedResponse.isListEmpty())
        {
            showAreaWarning(LocatinListActivity.cachedResponse);
            return;
        }
        Qry4gNumAreaTask task = new Qry4gNumAreaTask(context);
        // Shows a dialog while the query runs. A failed query leaves the cache untouched and shows
        // no warning.
        task.setShowDialog(true);
        task.setCallback(new ResultCallback()
        {
            @Override
            public void onSucc(Object object)
            {
                Qry4gNumAreaResponse response = (Qry4gNumAreaResponse)object;
                LocatinListActivity.cachedResponse = response;
                showAreaWarning(response);
            }
            
            @Override
            public void onFail(Object object)
            {
                
            }
            
        });
        task.execute();
    }
    
    private void showAreaWarning(Qry4gNumAreaResponse response)
    {
        List<String> cityList = response.cityList;
        boolean show = false;
        // A province match is enough; the city list is searched only when the province code is
        // absent from the province list.
        for (String prov : response.provinceList)
        {
            if (prov.equals(region.getProvCode()))
            {
                show = true;
                break;
            }
        }
        if (!show)
        {
            for (String city : cityList)
            {
                if (city.equals(region.getCityCode()))
                {
                    show = true;
                    break;
                }
            }
        }
        // 当前地区不在返回的省份和城市列表中时弹出提示
        if (!show && !StringUtils.isEmpty(response.toast))
        {
            AuthDialog authDialog = new AuthDialog(context);
            authDialog.setTitle("温馨提示");
            authDialog.setContentText(response.toast);
            authDialog.setSureText("知道了");
            // The warning must be dismissed with its button, not the back key.
            authDialog.setDismissOnBack(false);
            authDialog.show();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (phoneNumView != null)
        {
            // Lets the list view update itself whenever the screen comes back into view.
            phoneNumView.refresh();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Clears the selection shared with PhoneNumActivity so the next screen does not see a
        // number picked here.
        PhoneNumActivity.selectedNumber = null;
        super.onDestroy();
    }
    
    private void bindArrowView()
    {
        // Attaches the arrow view to the list as its footer; reloadPhoneList calls this again
        // after resetting the view.
        phoneNumView.bindFooterView(arrowView);
        
    }
    
    private void setupPhoneList()
    {
        phoneNumView = (PullUpBdPhoneNumView)findViewById(R.id.lv_icon_list);
        arrowView = findViewById(R.id.iv_arrow);
        bindArrowView();
        ExtendedFilterItem extendedFilterItem = getSelectedFilter();
        DetailFilterItem detailFilterItem = getSelectedFee();
        // The number-filter value sent here is the filter's detail alone; the keyword box is
        // consulted only on reload, through getKeywordOrFilter.
        phoneNumView.init(phoneNumList,
                handler,
                region.getProvCode(),
                region.getCityCode(),
                productId,
                detailFilterItem.subtitle,
                detailFilterItem.description,
                extendedFilterItem.subtitle,
                filterValue(extendedFilterItem),
                extendedFilterItem.code,
                extendedFilterItem.visible,
                type);
    }
    
    private String filterValue(ExtendedFilterItem filter)
    {
        return filter.detail;
    }
    
    private ExtendedFilterItem getSelectedFilter()
    {
        // Returns the first flagged item. The popup keeps exactly one item flagged, but the
        // fallback covers an array where none is.
        for (ExtendedFilterItem f : numFilters)
        {
            if (f.selected)
            {
                return f;
            }
        }
        return numFilters[0];
    }
    
    private DetailFilterItem getSelectedFee()
    {
        for (DetailFilterItem f : feeOptions)
        {
            if (f.selected)
            {
                return f;
            }
        }
        return feeOptions[0];
    }
    
    private void setupFilters()
    {
        numFilterAdapter = setupFilterPopup(R.id.ll_filter_num, numFilters);
        setupFilterPopup(R.id.ll_filter_fee, feeOptions);
    }
    
    private FilterItemAdapter setupFilterPopup(int viewId, final NumberChoice filters[])
    {
        // Builds one drop-down for the anchor view and returns its adapter. Both filter arrays
        // pass through here, sharing NumberChoice's selected flag.
        final View anchor = findViewById(viewId);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.popup_phone_filter, null);
        
        final ListView listView = (ListView)contentView.findViewById(R.id.lv_list);
        
        final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            
            @Override
            public void onDismiss()
            {
                if (anchor != null)
                {
                    anchor.setSelected(false);
                }
            }
        });
        
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background drawable is set so the focusable popup closes on outside touches and the
        // back key.
        window.setBackgroundDrawable(new BitmapDrawable());
        final FilterItemAdapter adapter = new FilterItemAdapter(context, filters);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The trace engine enter and exit calls bracket each click handler, with the real
                // work between them.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                window.dismiss();
                // Clears every flag and then sets only the clicked one, keeping a single selection
                // per array before the list reloads with it.
                for (NumberChoice f : filters)
                {
                    f.selected = false;
                }
                filters[position].selected = true;
                adapter.notifyDataSetChanged();
                reloadPhoneList();
                NBSEventTraceEngine.onItemClickExit();
            }
            
        });
        
        anchor.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                window.showAsDropDown(view, 0, 0);
                anchor.setSelected(true);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return adapter;
    }
    
    /**
     * 显示选定的号码
     */
    private void showSelectedNumber()
    {
        // Reads the shared static selection; the handler calls this after a number is chosen.
        final PhoneNumInfo phoneNumInfo = PhoneNumActivity.selectedNumber;
        phoneSelectLayout.setVisibility(View.VISIBLE);
        cityText.setText(phoneNumInfo.getCity() + " " + phoneNumInfo.getCarrier());
        phoneText.setText(StringUtils.formatPhoneNum(phoneNumInfo.getPhoneNum(),
                phoneNumInfo.getAreaCode(),
                phoneNumInfo.getOperatorCode()));
        feeText.setText("预存" + phoneNumInfo.getPrepaid() + "元，月最低消费" + phoneNumInfo.getMonthlyMinFee() + "元");
        float prepaid = 0;
        try
        {
            // A value that fails to parse leaves prepaid at 0, which takes the else branch below:
            // no hint icon and no click listener.
            prepaid = Float.valueOf(phoneNumInfo.getPrepaid());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The value is truncated to whole yuan before scaling to cents, e.g. "50.5" gives 50 and
        // then 5000.
        final int prepaidCent = ((int)prepaid) * 100;
        if (0 != prepaidCent)
        {
            feeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tishi_small, 0, 0, 0);
            feeText.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    AuthDialog authDialog = new AuthDialog(context);
                    authDialog.setTitle("重要提示");
                    authDialog.setSureText("知道了");
                    // Checks whether the cents split evenly into 24 monthly refunds. For 300 yuan,
                    // 30000 % 24 is 0, so each month is 1250 cents and the 24th month is also
                    // 1250.
                    boolean prepaidPerMonth = prepaidCent % 24 == 0;
                    int refundOneMonth, refundRemain;
                    if (prepaidPerMonth)
                    {
                        refundOneMonth = prepaidCent / 24;
                        refundRemain = prepaidCent - refundOneMonth * 23;
                    }
                    else
                    {
                        // Uneven case: whole yuan divided by 24, rounded down, then back to cents.
                        // For 100 yuan, 10000/100/24 = 4, so 400 cents a month, and the 24th month
                        // gets 10000 - 400*23 = 800.
                        refundOneMonth = prepaidCent / 100 / 24 * 100;
                        refundRemain = prepaidCent - refundOneMonth * 23;
                    }
                    
                    // Even refunds choose a format by cents: 2500 prints "25", 1250 prints "12.5",
                    // and any other value prints two decimals. Uneven refunds print whole yuan,
                    // e.g. 4 for 23 months and then 8.
                    authDialog.setContentText(prepaidPerMonth ? (refundOneMonth % 100 == 0 ? String.format("预存话费%s元，每月固定返还%d元，激活后共返还24个月。",
                            phoneNumInfo.getPrepaid(),
                            refundOneMonth / 100) : refundOneMonth % 10 == 0 ? String.format("预存话费%s元，每月固定返还%.1f元，激活后共返还24个月。",
                            phoneNumInfo.getPrepaid(),
                            refundOneMonth / 100f) : String.format("预存话费%s元，每月固定返还%.2f元，激活后共返还24个月。",
                            phoneNumInfo.getPrepaid(),
                            refundOneMonth / 100f)) : String.format("预存话费%s元，激活后共返还24个月，前23个月每月返还%d元，第24个月返还%d元。",
                            phoneNumInfo.getPrepaid(),
                            refundOneMonth / 100,
                            refundRemain / 100));
                    authDialog.show();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        else
        {
            // Removes the hint icon and the click handler left over from a number that did carry a
            // prepaid amount.
            feeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            feeText.setOnClickListener(null);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        
        switch (requestCode)
        {
            case REQUEST_CODE_LOC:
                if (resultCode == RESULT_OK && intent != null)
                {
                    // A fresh AreaInfo built from the picker's four extras replaces the old
                    // region, then the list reloads for it.
                    region = new AreaInfo();
                    region.setProvCode(intent.getStringExtra("prov_code"));
                    region.setCityCode(intent.getStringExtra("city_code"));
                    region.setProvName(intent.getStringExtra("prov_name"));
                    region.setCityName(intent.getStringExtra("city_name"));
                    
                    locationText.setText(region.getCityName());
                    reloadPhoneList();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    private void reloadPhoneList()
    {
        // Order matters: empty the shared list, reset the view, and bind the footer again before
        // init starts a fresh load.
        phoneNumList.clear();
        phoneNumView.reset();
        bindArrowView();
        ExtendedFilterItem extendedFilterItem = getSelectedFilter();
        DetailFilterItem detailFilterItem = getSelectedFee();
        // A filter that carries a detail wins over typed text: clearing the box makes
        // getKeywordOrFilter return the filter's detail.
        if (!StringUtils.isEmpty(extendedFilterItem.detail))
        {
            keywordInput.setText("");
        }
        phoneNumView.init(phoneNumList,
                handler,
                region.getProvCode(),
                region.getCityCode(),
                productId,
                detailFilterItem.subtitle,
                detailFilterItem.description,
                extendedFilterItem.subtitle,
                getKeywordOrFilter(extendedFilterItem),
                extendedFilterItem.code,
                extendedFilterItem.visible,
                type);
    }
    
    private String getKeywordOrFilter(ExtendedFilterItem filter)
    {
        // Typed text is used whenever the box is non-empty; otherwise the filter's detail is used.
        String value = keywordInput.getText().toString();
        if (value.length() == 0)
        {
            value = filter.detail;
        }
        return value;
    }
    
    /**
     * 收藏号码
     */
    public void onFavoritePhoneNumClick(View view)
    {
        Intent intent = new Intent(this, FavoritePhoneNumActivity.class);
        this.startActivity(intent);
    }
    
    /**
     * 切换地区
     */
    public void onLocationChangeClick(View view)
    {
        // Opened for a result under REQUEST_CODE_LOC and given the 4G flag; the result is handled
        // in onActivityResult.
        final Intent intent = new Intent(this, LocatinListActivity.class);
        intent.putExtra("FOR_4G", is4g);
        this.startActivityForResult(intent, REQUEST_CODE_LOC);
    }
    
    public void onSelPackage(View view)
    {
        // Nothing is returned until a number has been chosen into the shared static.
        if (null == PhoneNumActivity.selectedNumber)
        {
            showToast("请重新选择一个号码");
            return;
        }
        String netType = PhoneNumActivity.selectedNumber.getTag();
        // These two tag values first show the activation notice, which returns the same three
        // extras once confirmed.
        if (netType.equals("600303") || netType.equals("600406"))// 新疆或者西藏
        {
            showActivationNotice();
        }
        else
        {
            Intent data = new Intent();
            // The caller receives the number, its prepaid amount and its monthly minimum fee, then
            // this screen closes.
            data.putExtra("PHONE_NUM", PhoneNumActivity.selectedNumber.getPhoneNum());
            data.putExtra("PHONE_PREPAYMENT", PhoneNumActivity.selectedNumber.getPrepaid());
            data.putExtra("PHONE_NUM_MINAMOUNT", PhoneNumActivity.selectedNumber.getMonthlyMinFee());
            setResult(RESULT_OK, data);
            finish();
        }
    }
    
    /**
     * 新疆和西藏用户弹框
     */
    private void showActivationNotice()
    {
        AuthDialog authDialog = new AuthDialog(context);
        authDialog.setTitle("温馨提示");
        authDialog.setContentText("新疆和西藏用户购买号卡后请到营业厅激活。");
        authDialog.setSureText("确定");
        // The result is built only when the user confirms; back cannot dismiss the dialog, so the
        // button is the only way on.
        authDialog.setSureCallback(new DialogCallback()
        {
            @Override
            public void onCallback()
            {
                Intent data = new Intent();
                data.putExtra("PHONE_NUM", PhoneNumActivity.selectedNumber.getPhoneNum());
                data.putExtra("PHONE_PREPAYMENT", PhoneNumActivity.selectedNumber.getPrepaid());
                data.putExtra("PHONE_NUM_MINAMOUNT", PhoneNumActivity.selectedNumber.getMonthlyMinFee());
                PhoneNumForBdProductActivity.this.setResult(RESULT_OK, data);
                PhoneNumForBdProductActivity.this.finish();
            }
        });
        authDialog.setDismissOnBack(false);
        authDialog.show();
    }
    
    /**
     * 数字摇奖活动
     */
    public void onLuckyShake(View view)
    {
        final Intent intent = new Intent(this, ShakeOutLuckyNumber.class);
        this.startActivity(intent);
    }
    
    public void onSearch(View view)
    {
        KeyboardUtils.hideKeyboard(this);
        String keyword = keywordInput.getText().toString();
        ExtendedFilterItem extendedFilterItem = getSelectedFilter();
        // When a keyword is typed and the current filter carries a detail, the selection resets to
        // the first entry and the popup redraws. This lets the reload use the keyword instead of
        // clearing it for that filter.
        if ((!StringUtils.isEmpty(keyword)) && !StringUtils.isEmpty(extendedFilterItem.detail))
        {
            for (ExtendedFilterItem e : numFilters)
            {
                e.selected = false;
            }
            numFilters[0].selected = true;
            numFilterAdapter.notifyDataSetChanged();
        }
        reloadPhoneList();
    }
    
}
