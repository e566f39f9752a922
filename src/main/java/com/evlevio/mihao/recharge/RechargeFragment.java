/*
 * Hosts two recharge pages, a call-fee page and a data-flow page, in a ViewPager driven by two tab
 * buttons. onViewCreated reads the launching Intent, builds both child fragments, optionally
 * handing a code to one, then wires the tabs and pager. The pager adapter writes back whichever
 * fragment instance the child FragmentManager attaches, so the callFragment and flowFragment
 * fields stay current. On each resume it fetches discounts when the shared lists are missing,
 * empty or hold a disabled entry, and pushes the results into both pages. Results from launched
 * screens are routed to the matching page.
 */
package com.evlevio.mihao.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.communication.response.QryDiscountResponse;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.communication.task.QryDiscountTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 充值首页的容器Fragment
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener{
    /**
     * onActivityResult matches these values against the result code, not the request code.
     */
    public static int REQUEST_CARD_PASSWORD = 1024;
    public static int REQUEST_CALL_RECHARGE = 1025;
    public static int REQUEST_FLOW_RECHARGE = 1026;
    public static int REQUEST_RESERVED = 1027;
    public static Handler callHandler = null;
    public static Handler flowHandler = null;
    private static String[] discountProductCodes = { "30001", "30003", "30008" };
    private CallRechargeFragment callFragment;
    private RechargeFlowFragment flowFragment;
    private LinearLayout tabCell;
    private LinearLayout tabFlow;
    private RechargePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Initial pager position taken from the Intent extra page: 0 is the call-fee page, and 1, the
     * default, is the data-flow page.
     */
    private int page = 1;
    private int buyCardType = 0;
    private String code;
    private boolean isBack;
    /**
     * Starts true and is cleared after the first setup, so tabs and pager are wired once per
     * instance unless a null savedInstanceState sets it again.
     */
    private boolean firstLoad = true;
    /**
     * With two pages, a limit of two means neither page's view is destroyed while the other is
     * shown.
     */
    private int offscreenPageLimit = 2;
    private String [] tabTitles = {"手机话费","手机流量","固话充值"};
    private String className = getClass().getName();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_recharge_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isBack defaults to true, so without this extra the fragments are built from the Intent's
        // code and page rather than through the getInstance factories.
        isBack = getActivity().getIntent().getBooleanExtra("isBack", true);
        code = getActivity().getIntent().getStringExtra("code");
        page = getActivity().getIntent().getIntExtra("page", 1);
        buyCardType = getActivity().getIntent().getIntExtra("buycardtype", 0);
        if(savedInstanceState == null) {
            firstLoad = true;
        }
        // The fragment list has to exist before setupViewPager, which hands that same list to the
        // adapter.
        if (isBack) {
            createFragmentsFromIntent();
        } else {
            createDefaultFragments();
        }
        if(firstLoad) {
            tabCell = (LinearLayout) view.findViewById(R.id.tab_charge_cell);
            tabFlow = (LinearLayout) view.findViewById(R.id.tab_charge_flow);
            tabCell.setOnClickListener(new TabClickListener(0));
            tabFlow.setOnClickListener(new TabClickListener(1));
            setupViewPager();
            firstLoad = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        queryDiscounts();
    }

    /**
     * Both pages come from their getInstance factories, and neither receives a code.
     */
    private void createDefaultFragments() {
        Logger.d("Request", "addFramentList");
        fragments = new ArrayList<>();
        callFragment = CallRechargeFragment.getInstance(getActivity());
        flowFragment = RechargeFlowFragment.getInstance(getActivity());
        fragments.add(callFragment);
        fragments.add(flowFragment);
    }

    /**
     * 从Intent中创建Fragment列表
     */
    public void createFragmentsFromIntent() {
        Logger.d("Request", "addFramentListNew");
        fragments = new ArrayList<>();
        // A non-empty code goes to one page only: page 0 gives it to the call-fee fragment, any
        // other page value (the default 1, for example) to the data-flow fragment. An empty or
        // missing code uses the plain constructors for both.
        if(code != null && code.length() > 0) {
            if(page == 0) {
                callFragment = new CallRechargeFragment(code);
                flowFragment = new RechargeFlowFragment();
            } else {
                callFragment = new CallRechargeFragment();
                flowFragment = new RechargeFlowFragment(getActivity(), code);
            }
        } else {
            callFragment = new CallRechargeFragment();
            flowFragment = new RechargeFlowFragment();
        }
        // Order matters, because the adapter casts position 0 to CallRechargeFragment and position
        // 1 to RechargeFlowFragment.
        fragments.add(callFragment);
        fragments.add(flowFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    private class RechargePagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;
        public RechargePagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a state restore the FragmentManager can return a fragment it already holds
            // instead of the one from getItem. Storing that instance back into the list and the
            // fields keeps later calls such as clearInputFocus and setPrepaidCard aimed at the
            // attached fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            if (position == 0) {
                callFragment = (CallRechargeFragment) fragment;
            } else if (position == 1) {
                flowFragment = (RechargeFlowFragment) fragment;
            }
            return fragment;
        }
    }

    private void setupViewPager() {
        pagerAdapter = new RechargePagerAdapter(getChildFragmentManager(), fragments);
        // getView is non-null here because this runs from onViewCreated; the page listener is
        // attached before the initial page is selected.
        viewPager = (ViewPager) getView().findViewById(R.id.recharge_viewpager);
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(page);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int currentPage) {
            NBSEventTraceEngine.onPageSelectedEnter(currentPage, this);
            if(offscreenPageLimit == 1){
                offscreenPageLimit = 3;
                viewPager.setOffscreenPageLimit(offscreenPageLimit);
            }
            // Any open soft keyboard is hidden on every page switch.
            KeyboardUtils.hideKeyboard(getActivity());
            switch (currentPage) {
                case 0:
                    Logger.log("onPageSelected 0");
                    // Each case swaps the pressed and normal backgrounds of the two tabs to mark
                    // the selected page.
                    tabCell.setBackgroundResource(R.drawable.tab_pressed_left);
                    tabFlow.setBackgroundResource(R.drawable.tab_normal_left);
                    callFragment.clearInputFocus();
                    break;
                case 1:
                    Logger.log("onPageSelected 1");
                    tabCell.setBackgroundResource(R.drawable.tab_normal_right);
                    tabFlow.setBackgroundResource(R.drawable.tab_pressed_middle);
                    break;
                case 2:
                    Logger.log("onPageSelected 2");
                    tabCell.setBackgroundResource(R.drawable.tab_normal_left);
                    tabFlow.setBackgroundResource(R.drawable.tab_normal_middle);
                    callFragment.clearInputFocus();
                    flowFragment.clearInputFocus();
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onPageSelectedExit();
        }
    }

    public class TabClickListener implements View.OnClickListener {
        private int position = 0;
        public TabClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // The tab index equals the pager position (0 call-fee, 1 data-flow), and the page
            // change then runs through PageChangeListener.
            viewPager.setCurrentItem(position);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Expects data carrying a type extra. The value calls sends the card password to the
        // call-fee page and switches to it; any other value sends it to the data-flow page.
        if (resultCode != Activity.RESULT_CANCELED && (REQUEST_CARD_PASSWORD == resultCode)) {
            if (data.getStringExtra("type").equals("calls")) {
                callFragment.setPrepaidCard(data.getStringExtra("CardPwd"));
                viewPager.setCurrentItem(0);
            } else {
                flowFragment.selectPrepaidCard(data.getStringExtra("CardPwd"));
                viewPager.setCurrentItem(1);
            }
        } else if(resultCode != Activity.RESULT_CANCELED && REQUEST_CALL_RECHARGE == resultCode) {
            // The number and name go to the call-fee page for REQUEST_CALL_RECHARGE and to the
            // data-flow page for REQUEST_FLOW_RECHARGE.
            callFragment.setPhoneNumber(data.getStringExtra("phonenum"),data.getStringExtra("name"));
        } else if(resultCode != Activity.RESULT_CANCELED && REQUEST_FLOW_RECHARGE == resultCode) {
            flowFragment.setPhoneNumber(data.getStringExtra("phonenum"),data.getStringExtra("name"));
        }
    }

    /**
     * 折扣信息缺失、为空或存在未启用的折扣时需要重新查询
     */
    private boolean needsDiscountQuery() {
        if (callFragment.discountList == null || flowFragment.discounts == null)
            return true;
        // Both lists must be empty to force a query at this step; for example, an empty call list
        // with one enabled flow discount does not trigger one.
        if (callFragment.discountList.size() == 0 && flowFragment.discounts.size() == 0)
            return true;
        // A single disabled discount in either list is enough to re-query everything.
        for (DiscountInfo discount : callFragment.discountList) {
            if (!discount.isDiscountEnable()) {
                return true;
            }
        }
        for (DiscountInfo discount : flowFragment.discounts) {
            if (!discount.isDiscountEnable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the same static lists as needsDiscountQuery, so it needs no fragment instance. It
     * returns false when either list is null, even if the other holds enabled entries.
     */
    public static boolean hasEnabledDiscount() {
        if (CallRechargeFragment.discountList == null || RechargeFlowFragment.discounts == null) {
            return false;
        }
        for (DiscountInfo discount : CallRechargeFragment.discountList) {
            if (discount.isDiscountEnable()) {
                return true;
            }
        }
        for (DiscountInfo discount : RechargeFlowFragment.discounts) {
            if (discount.isDiscountEnable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on every resume, but sends no request once both lists are present and every entry is
     * enabled.
     */
    private void queryDiscounts() {
        if (needsDiscountQuery()) {
            QryDiscountTask task = new QryDiscountTask(getActivity());
            task.setShopId("20070");
            task.setType("101");
            task.setCallback(new ResultCallback() {
                @Override
                public void onSucc(Object result) {
                    Logger.log("QryDiscountTask succ");
                    QryDiscountResponse response = (QryDiscountResponse)result;
                    //处理话费折扣信息
                    callFragment.discountList = response.getCallDiscounts();
                    callFragment.bankTip = response.getHfWxts();
                    callFragment.prepaidTip = response.getHfWxtsCard();
                    callFragment.applyDiscounts(callFragment.discountList);
                    callFragment.refreshFee();
                    if(callFragment.rechargeMode == 2){
                        callFragment.showWxts(callFragment.prepaidTip);
                    }else{
                        callFragment.showWxts(callFragment.bankTip);
                    }
                    //处理流量折扣信息
                    flowFragment.discounts = response.getFlowDiscounts();
                    flowFragment.flowTips = response.getLlWxts();
                    flowFragment.flowTipsCard = response.getLlWxtsCard();
                    // The data-flow page also takes the discount configuration held by the
                    // application's communication manager.
                    flowFragment.llbConfig = MyApplication.communicationManager.discountConfig;
                    flowFragment.applyDiscounts(flowFragment.discounts);
                    flowFragment.refreshAmount();
                    if(flowFragment.payType == 2){
                        flowFragment.setTipText(flowFragment.flowTipsCard);
                    }else{
                        flowFragment.setTipText(flowFragment.flowTips);
                    }
                    // getActivity can be null if the fragment was detached while the request was
                    // running, and in that case the broadcast is skipped.
                    if (hasEnabledDiscount() && getActivity() != null) {
                        Intent i = new Intent("ACTION_SET_DISCOUNT");
                        getActivity().sendBroadcast(i);
                    }
                }

                @Override
                public void onFail(Object result) {
                    // A failure changes nothing, so the next onResume retries whenever
                    // needsDiscountQuery still holds.
                    Logger.log("QryDiscountTask fail");
                }
            });
            task.startRequest();
        }
    }

    @Override
    public void onClick(View view) {
        // The trace engine's enter and exit calls wrap handleClick so the click is recorded around
        // the real handling.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        handleClick(view);
        NBSEventTraceEngine.onClickEventExit();
    }

    public void handleClick(View view) {
        int clickId = view.getId();
        switch (clickId) {
            // Only the change-user button is handled. It hides the keyboard and broadcasts
            // ACTION_SLIDING_TOGGLE; clicks on other views are ignored.
            case R.id.iv_changeuser: {
                Intent intent = new Intent();
                intent.setAction("ACTION_SLIDING_TOGGLE");
                KeyboardUtils.hideKeyboard(getActivity());
                getActivity().sendBroadcast(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A message carries the mode in arg1 and the card password as a String in obj. arg1 equal to 0
     * targets the call-fee page, and any other value targets the data-flow page.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            int mode = msg.arg1;
            String cardPwd = (String) msg.obj;
            if (mode == 0) {
                callFragment.setPrepaidCard(cardPwd);
            } else {
                flowFragment.selectPrepaidCard(cardPwd);
            }
            super.handleMessage(msg);
        };
    };
}
