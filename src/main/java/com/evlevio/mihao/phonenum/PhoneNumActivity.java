/*
 * Lists phone numbers for sale in four category pages (all, top, love, zero-cost) for one area,
 * and lets the user pick one, read its prepaid-refund terms and go on to order a package. onCreate
 * finds the area from the device location before the pager and its four PullUpPhoneNumView lists
 * are built, because every list load reads currentArea and the search keyword. The number the user
 * picks is kept in the static selectedNumber, which other screens can read and onDestroy clears. A
 * Handler redraws the selection panel when asked and hides the floating tip. In 4G mode the
 * supported-area list is fetched once and cached statically on LocatinListActivity.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.task.Qry4gNumAreaTask;
import com.evlevio.mihao.communication.task.QryPackageUniTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.Qry4gNumAreaResponse;
import com.evlevio.mihao.communication.response.QryPackageUniResponse;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.TabController;
import com.evlevio.mihao.widget.TitleBar;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumActivity extends MyFragmentActivity {

    // 选中的号码信息
    public static PhoneNumInfo selectedNumber = null;
    /**
     * Refund explanation built by showSelectedInfo; it is static, so the last value stays shared
     * across instances of this screen.
     */
    private static String packageTipText = "";
    // tab栏
    private ViewGroup tabBar;
    // 收藏号码数目
    private int favoriteCount;
    private TextView favoriteCountText;
    // 当前所选区域
    private AreaInfo currentArea;
    private TextView locationText;
    // 搜索关键字
    private EditText keywordEdit;
    // 摇一摇图标
    private ImageView shakeImage;
    // 号码详情图标
    private ImageView detailImage;
    // 悬浮提示
    private RelativeLayout tipLayout;
    private ImageView tipCloseImage;
    private TextView tipContent;
    /**
     * Full text shown in the "重要提示" dialog: packageTipText plus extraTip.
     */
    private String tipMessage = "";
    private View allArrow;
    private View topArrow;
    private View loveArrow;
    private View freeArrow;
    private TabController tabHelper;
    private ViewPager viewPager;
    private List<PhoneNumInfo> allList;
    private List<PhoneNumInfo> topList;
    private List<PhoneNumInfo> loveList;
    private List<PhoneNumInfo> freeList;
    // 分组列表
    private ArrayList<View> pageViews = new ArrayList<View>();
    private PullUpPhoneNumView allNumList;
    private PullUpPhoneNumView topNumList;
    private PullUpPhoneNumView loveNumList;
    private PullUpPhoneNumView freeNumList;
    private int startPage = 0;
    // 是否为4G靓号专区
    private boolean is4g = false;
    // 已选号码信息
    private LinearLayout phoneSelectLayout;
    private TextView selPhoneText;
    private TextView selCityText;
    private TextView selFeeText;
    private String[] tabTitles = {"全部", "顶级", "爱情", "0元"};

    private String className = getClass().getName();
    private String extraTip = "";
    /**
     * Main-thread handler that the list views receive from loadNumbers and that showTopTip posts
     * to.
     */
    private Handler handler = new Handler() {

        /**
         * @see Handler#handleMessage(Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Every message refreshes the favorite badge first, whatever its what value.
            updateFavoriteCount();

            // what 1 redraws the selected-number panel from selectedNumber, so that field must be
            // set before it is posted; what 2 hides the floating tip five seconds after
            // showTopTip.
            switch (msg.what) {
                case 1:
                    showSelectedInfo();
                    break;

                case 2:
                    tipLayout.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * @see MyActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_num);

        // START_PAGE picks the page the pager opens on (0 = all); IS_FOR_4G switches the title,
        // hides shake and turns on the 4G area check.
        startPage = getIntent().getIntExtra("START_PAGE", 0);
        is4g = getIntent().getBooleanExtra("IS_FOR_4G", false);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(is4g ? "4G靓号专区" : "靓号专区");

        tabBar = (ViewGroup) findViewById(R.id.ll_tab_bar);
        favoriteCountText = (TextView) findViewById(R.id.tv_favorite_num);
        locationText = (TextView) findViewById(R.id.tv_locaion);
        keywordEdit = (EditText) findViewById(R.id.et_keyword);
        // The keyboard's search key runs the same reload as the search button.
        keywordEdit.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch(null);
                    result = true;
                }
                return result;
            }
        });
        shakeImage = (ImageView) findViewById(R.id.iv_shake_number);
        shakeImage.setVisibility(is4g ? View.GONE : View.VISIBLE);
        detailImage = (ImageView) findViewById(R.id.img_detail);
        detailImage.setOnClickListener(detailClickListener);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_suspend_tip);
        tipCloseImage = (ImageView) findViewById(R.id.img_tip_close);
        tipContent = (TextView) findViewById(R.id.tv_tip_content);
        tipCloseImage.setOnClickListener(closeTipListener);
        allList = new ArrayList<PhoneNumInfo>();
        topList = new ArrayList<PhoneNumInfo>();
        loveList = new ArrayList<PhoneNumInfo>();
        freeList = new ArrayList<PhoneNumInfo>();

        // Order matters: initArea needs locationText and sets currentArea, initViewPager loads the
        // lists with currentArea and the keyword, and the tab controller needs the viewPager that
        // initViewPager assigns.
        initArea();
        initViewPager();

        tabHelper = new TabController();
        tabHelper.addTab((LinearLayout) findViewById(R.id.ll_number_all));
        tabHelper.addTab((LinearLayout) findViewById(R.id.ll_number_top));
        tabHelper.addTab((LinearLayout) findViewById(R.id.ll_number_love));
        tabHelper.addTab((LinearLayout) findViewById(R.id.ll_number_free));
        tabHelper.setViewPager(viewPager);

        phoneSelectLayout = (LinearLayout) findViewById(R.id.ll_phone_select);
        selPhoneText = (TextView) findViewById(R.id.tv_sel_phone);
        selCityText = (TextView) findViewById(R.id.tv_sel_city);
        selFeeText = (TextView) findViewById(R.id.tv_sel_fee);

        // Set last, after the adapter and the tabs are wired, so that the page change also selects
        // the matching tab.
        viewPager.setCurrentItem(startPage);
    }

    /**
     * Maps the located city name to an AreaInfo through CityListLoader and falls back to fixed
     * Beijing codes when no match is found.
     */
    private void initArea() {
        String city = NetworkUtils.getLocationCity(context);
        currentArea = new CityListLoader(context).getAreaByCity(city);
        if (currentArea == null) {
            // 默认北京
            currentArea = new AreaInfo();
            currentArea.setProvCode("609001");
            currentArea.setCityCode("8110100");
            currentArea.setProvName("北京");
            currentArea.setCityName("北京市");
        }

        locationText.setText(currentArea.getCityName());
        // Only the 4G zone checks whether the area is supported.
        if (is4g) {
            // 请求靓号服务
            loadAreaInfo();
        }
    }

    /**
     * Uses the cached area response when it has entries; otherwise it fetches one with a loading
     * indicator and stores it for later visits. Both paths show the top tip when toptip is
     * non-empty and then check the current area.
     */
    private void loadAreaInfo() {
        if (LocatinListActivity.cachedResponse == null || LocatinListActivity.cachedResponse.isListEmpty()) {
            // 首次进入靓号专区，需要用即时异步任务请求服务
            Qry4gNumAreaTask task = new Qry4gNumAreaTask(context);
            task.setShowLoading(true);
            task.setCallback(new ResultCallback() {

                @Override
                public void onSucc(Object res) {
                    LocatinListActivity.cachedResponse = (Qry4gNumAreaResponse) res;
                    showTopTip(!StringUtils.isEmpty(LocatinListActivity.cachedResponse.toptip));
                    checkAreaSupport(LocatinListActivity.cachedResponse);
                }

                // On failure nothing is shown and no area check runs.
                @Override
                public void onFail(Object res) {

                }
            });
            task.execute();
        } else {
            // 显示上边提示
            showTopTip(!StringUtils.isEmpty(LocatinListActivity.cachedResponse.toptip));
            // 检查当前区域是否在支持列表中
            checkAreaSupport(LocatinListActivity.cachedResponse);
        }
    }

    /**
     * An area is supported if its province code is in provinceList; otherwise its city code must
     * be in cityList. For example, a city outside every listed province passes only through
     * cityList.
     */
    private void checkAreaSupport(Qry4gNumAreaResponse res) {
        boolean isSupport = false;
        List<String> citys = res.cityList;
        // 检查省份是否支持
        for (String s : res.provinceList) {
            if (s.equals(currentArea.getProvCode())) {
                isSupport = true;
                break;
            }
        }

        // 再次检查城市
        if (!isSupport) {
            for (String s : citys) {
                if (s.equals(currentArea.getCityCode())) {
                    isSupport = true;
                    break;
                }
            }
        }

        // An unsupported area with an empty toast text shows no dialog.
        if (!isSupport && !StringUtils.isEmpty(res.toast)) {
            // 提示不支持信息
            AuthDialog dialog = new AuthDialog(context);
            dialog.setTitle("温馨提示");
            dialog.setContentText(res.toast);
            dialog.setSureText("知道了");
            dialog.setShowClose(false);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the badge and all four lists each time the screen returns, such as after the
        // favorites screen.
        super.onResume();
        updateFavoriteCount();
        allNumList.refresh();
        topNumList.refresh();
        loveNumList.refresh();
        freeNumList.refresh();
    }

    @Override
    protected void onDestroy() {
        // Cleared so that a later screen does not see a number picked here.
        selectedNumber = null;
        super.onDestroy();
    }

    /**
     * Links each list to the arrow view in its own inflated page; reloadLists calls it again after
     * reset().
     */
    private void bindPullViews() {
        allNumList.bindFooterView(allArrow);
        topNumList.bindFooterView(topArrow);
        loveNumList.bindFooterView(loveArrow);
        freeNumList.bindFooterView(freeArrow);
    }

    /**
     * All four lists use the same area, keyword and 4G flag and differ only in channel type and a
     * boolean argument.
     */
    private void loadAllLists() {
        // 全部列表
        allNumList.loadNumbers(allList, handler, currentArea.getProvCode(), currentArea.getCityCode(), ApiConfig.ChannelType.ALL, getKeyword(), true, is4g);
        // 顶级列表
        topNumList.loadNumbers(topList, handler, currentArea.getProvCode(), currentArea.getCityCode(), ApiConfig.ChannelType.TOP, getKeyword(), false, is4g);
        // 爱情列表
        loveNumList.loadNumbers(loveList, handler, currentArea.getProvCode(), currentArea.getCityCode(), ApiConfig.ChannelType.LOVE, getKeyword(), false, is4g);
        // 0元列表
        freeNumList.loadNumbers(freeList, handler, currentArea.getProvCode(), currentArea.getCityCode(), ApiConfig.ChannelType.FREE, getKeyword(), true, is4g);
    }

    /**
     * Inflates one pulldown_listview layout per category and keeps the list and arrow from each.
     * The lists load before the pager exists, so the data requests start while the pager is still
     * being set up.
     */
    private void initViewPager() {
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);
        View allList = inflater.inflate(R.layout.pulldown_listview, null);
        View topList = inflater.inflate(R.layout.pulldown_listview, null);
        View loveList = inflater.inflate(R.layout.pulldown_listview, null);
        View freeList = inflater.inflate(R.layout.pulldown_listview, null);
        allNumList = (PullUpPhoneNumView) allList.findViewById(R.id.lv_icon_list);
        allArrow = allList.findViewById(R.id.iv_arrow);
        topNumList = (PullUpPhoneNumView) topList.findViewById(R.id.lv_icon_list);
        topArrow = topList.findViewById(R.id.iv_arrow);
        loveNumList = (PullUpPhoneNumView) loveList.findViewById(R.id.lv_icon_list);
        loveArrow = loveList.findViewById(R.id.iv_arrow);
        freeNumList = (PullUpPhoneNumView) freeList.findViewById(R.id.lv_icon_list);
        freeArrow = freeList.findViewById(R.id.iv_arrow);
        bindPullViews();
        loadAllLists();

        pageViews.add(allList);
        pageViews.add(topList);
        pageViews.add(loveList);
        pageViews.add(freeList);

        // With an offscreen limit of 3, all four pages stay attached, so switching tabs never
        // recreates them.
        viewPager = (ViewPager) findViewById(R.id.msg_viewpager);
        // 设置预加载数
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PageAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Reads the count from FavoritePhoneNumActivity.getCount and shows it as plain text.
     */
    private void updateFavoriteCount() {
        favoriteCount = FavoritePhoneNumActivity.getCount();
        favoriteCountText.setText("" + favoriteCount);
    }

    private String getKeyword() {
        return keywordEdit.getText().toString();
    }

    /**
     * Fills the panel from selectedNumber and, for a nonzero prepaid amount, builds the refund
     * text shown when the fee line is tapped.
     */
    private void showSelectedInfo() {
        phoneSelectLayout.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.VISIBLE);

        selCityText.setText(selectedNumber.getCity() + " " + selectedNumber.getCarrier());
        selPhoneText.setText(StringUtils.formatPhoneNum(selectedNumber.getPhoneNum(),
                selectedNumber.getAreaCode(), selectedNumber.getOperatorCode()));
        selFeeText.setText("靓号预存" + selectedNumber.getPrepaid() + "元，月最低消费"
                + selectedNumber.getMonthlyMinFee() + "元");

        // 0预存话费的号码不需要显示提示
        int prepaid = 0;
        // An unparsable prepaid value leaves prepaid at 0, so the tip icon and click handler are
        // removed.
        try {
            prepaid = (int) Float.valueOf(selectedNumber.getPrepaid()).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Works in cents: the whole-yuan amount (after the int cast) times 100. For example, "240"
        // becomes 24000.
        prepaid *= 100;
        if (prepaid == 0) {
            selFeeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            selFeeText.setOnClickListener(null);
        } else {
            selFeeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tishi_small, 0, 0, 0);

            // 如果所选号码预存话费不是24的整数倍，则需要显示最后一个月的返还金额
            extraTip = "\n24月后套餐资费仅可变更为更高资费标准，如不变更，将继续执行合约约定的套餐档次。";
            // Checks whether the cents split evenly over 24 months: 24000 does, while 10000 leaves
            // 16.
            boolean exactDiv = prepaid % 24 == 0;
            // 先计算前23个月每月的金额，再计算最后一月的金额
            int fee23 = exactDiv ? (prepaid / 24) : (((prepaid / 100) / 24) * 100);
            // The last month takes the rest: 10000 - 400*23 = 800, so the text reads 4 yuan for 23
            // months and 8 yuan in month 24.
            int fee24 = prepaid - fee23 * 23;
            if (exactDiv) {
                // Picks the decimals by cents: 1000 prints "10", 50 prints "0.5" (prepaid 12), and
                // anything else prints two decimals.
                if (fee23 % 100 == 0) {
                    // 正好返回整元数
                    packageTipText = String.format("预存话费%s元，每月固定返还%d元，激活后共返还24个月。",
                            selectedNumber.getPrepaid(), fee23 / 100);
                } else if (fee23 % 10 == 0) {
                    // 正好返回整角数，即整小数点后一位，
                    packageTipText = String.format("预存话费%s元，每月固定返还%.1f元，激活后共返还24个月。",
                            selectedNumber.getPrepaid(), ((float) fee23) / 100);
                } else {
                    // 比较详细的数目，保留两位小数
                    packageTipText = String.format("预存话费%s元，每月固定返还%.2f元，激活后共返还24个月。",
                            selectedNumber.getPrepaid(), ((float) fee23) / 100);
                }
            } else {
                // 分开说明
                packageTipText = String.format("预存话费%s元，激活后共返还24个月，前23个月每月返还%d元，第24个月返还%d元。",
                        selectedNumber.getPrepaid(), fee23 / 100, fee24 / 100);
            }

            // Read at click time by the listener below, so the dialog shows the text built for the
            // current selection.
            tipMessage = packageTipText + extraTip;

            selFeeText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // 显示预存话费返还说明
                    AuthDialog dialog = new AuthDialog(context);
                    dialog.setTitle("重要提示");
                    dialog.setSureText("知道了");
                    dialog.setContentText(tipMessage);
                    dialog.show();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * @see Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the location picker started by onLocationChangeClick.
        switch (requestCode) {
            case 1:
                // A cancelled or empty result keeps the current area and lists.
                if (resultCode == RESULT_OK && data != null) {
                    currentArea = new AreaInfo();
                    currentArea.setProvCode(data.getStringExtra("prov_code"));
                    currentArea.setCityCode(data.getStringExtra("city_code"));
                    currentArea.setProvName(data.getStringExtra("prov_name"));
                    currentArea.setCityName(data.getStringExtra("city_name"));
                    locationText.setText(currentArea.getCityName());
                    reloadLists();
                }
                break;

            default:
                break;
        }
        // Always passed to the superclass, including for unhandled request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empties the backing lists and resets each view before reloading, so results from the old
     * area or keyword are not kept.
     */
    private void reloadLists() {
        allList.clear();
        allNumList.reset();
        topList.clear();
        topNumList.reset();
        loveList.clear();
        loveNumList.reset();
        freeList.clear();
        freeNumList.reset();
        bindPullViews();
        loadAllLists();
    }

    /**
     * Lets the user hide the tip before the five-second auto-hide.
     */
    private OnClickListener closeTipListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            tipLayout.setVisibility(View.GONE);
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    /**
     * Opens the detail screen with the selected number's getProvince() value under the SalesProdId
     * key; selectedNumber must be set, which showSelectedInfo ensures by showing this icon only
     * then.
     */
    private OnClickListener detailClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            Intent intent = new Intent(context, PhoneNumDetialActivity.class);
            intent.putExtra("SalesProdId", selectedNumber.getProvince());
            context.startActivity(intent);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    public void onFavoritePhoneNumClick(View view) {
        startActivity(new Intent(this, FavoritePhoneNumActivity.class));
    }

    /**
     * The result comes back in onActivityResult with request code 1, and the 4G flag filters the
     * area choices.
     */
    public void onLocationChangeClick(View view) {
        Intent intent = new Intent(this, LocatinListActivity.class);
        intent.putExtra("FOR_4G", is4g);
        startActivityForResult(intent, 1);
    }

    /**
     * Numbers whose tag matches either special code get a confirmation notice before ordering; all
     * other numbers order at once.
     */
    public void onSelPackage(View view) {
        if (selectedNumber == null) {
            showToast("请重新选择一个号码");
            return;
        }

        String tag = selectedNumber.getTag();
        if (tag.equals("600303") || tag.equals("600406")) {
            // 特殊提示
            showPackageNotice();
        } else {
            orderPackage(context, selectedNumber);
        }
    }

    private void showPackageNotice() {
        AuthDialog dialog = new AuthDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setContentText("新疆和西藏用户购买号卡后请到营业厅激活。");
        dialog.setSureText("确定");
        dialog.setSureCallback(new DialogCallback() {

            @Override
            public void onCallback() {
                orderPackage(context, selectedNumber);
            }
        });
        dialog.setShowClose(false);
        dialog.show();

    }

    /**
     * Static, so other screens can start an order with their own context and number. On success,
     * the package list is handed over through the static PhoneNumOrderPackageActivity.packageList
     * field and the number's details through extras.
     */
    public static void orderPackage(final Context context, final PhoneNumInfo selectedNumber) {
        QryPackageUniTask task = new QryPackageUniTask(context);
        task.setPhoneNum(selectedNumber.getPhoneNum());
        task.setShowLoading(true);
        task.setProvince(selectedNumber.getProvince());
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object res) {
                QryPackageUniResponse response = (QryPackageUniResponse) res;
                PhoneNumOrderPackageActivity.packageList = response.getQryPackageUniList();
                Intent intent = new Intent(context, PhoneNumOrderPackageActivity.class);
                intent.putExtra("PHONE_NUM", selectedNumber.getPhoneNum());
                intent.putExtra("PHONE_NUM_FEE", selectedNumber.getPrepaid());
                intent.putExtra("PHONE_NUM_MSG", selectedNumber.getDesc());
                intent.putExtra("SALES_ID", selectedNumber.getProvince());
                intent.putExtra("MIN_AMOUNT", selectedNumber.getMonthlyMinFee());
                context.startActivity(intent);
            }

            @Override
            public void onFail(Object res) {
                CustomToast.makeText(context, "通讯失败,请稍后重试~", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute();
    }

    public void onLuckyShake(View view) {
        startActivity(new Intent(this, ShakeOutLuckyNumber.class));
    }

    /**
     * Hides the keyboard, then reloads every list with the new keyword from keywordEdit.
     */
    public void onSearch(View view) {
        KeyboardUtils.hideKeyboard(this);
        // 搜索重新加载列表
        reloadLists();
    }

    /**
     * 控制上方靓号提示的显示
     */
    public void showTopTip(boolean show) {

        // Only shows the tip; a false argument leaves it as it is. Reads toptip from the static
        // cache, so the cache must be set first, and posts what 2 to hide it after 5000 ms.
        if (show) {
            tipLayout.setVisibility(View.VISIBLE);
            tipContent.setText(LocatinListActivity.cachedResponse.toptip);
            handler.sendEmptyMessageDelayed(2, 5000);
        }
    }

    /**
     * Serves the four prebuilt pages from pageViews by position and never inflates new ones.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View v, Object object) {
            return v == object;
        }

        /**
         * Returns the page view itself as the key, which is why isViewFromObject compares by
         * identity.
         */
        @Override
        public Object instantiateItem(View v, int position) {
            ((ViewPager) v).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

    }

    /**
     * Keeps the highlighted tab in step with the page shown after a swipe.
     */
    public class PageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            tabHelper.selectTab(position);
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}
