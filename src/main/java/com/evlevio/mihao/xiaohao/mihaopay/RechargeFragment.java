/*
 * Shows a recharge screen where the user types a phone number, picks a discounted top-up amount
 * from a grid and submits a payment order. onCreateView inflates the layout, starts a discount
 * query and wires the call-charge page. The discount callback fills the grid, preselects the first
 * entry, sets chargeFee, chargeAmount, flowFee and flowAmount, and raises discountShopResult. Text
 * watchers look up the number's home area once it has 11 characters. Pay taps go through only
 * after discounts have loaded; they call submitPayment, whose success builds a PayInfo from those
 * fields and opens RechargePayFragment. Each time the fragment is shown again, it reloads
 * discounts and refills both number fields from MyApplication.deviceId.
 */
package com.evlevio.mihao.xiaohao.mihaopay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig.BankCardType;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.PhoneFromTask;
import com.evlevio.mihao.communication.task.QryDiscountTask;
import com.evlevio.mihao.communication.task.BankCardInfoTask;
import com.evlevio.mihao.communication.response.BanKcardInfoResponse;
import com.evlevio.mihao.communication.response.QryDiscountResponse;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.communication.response.model.PhoneFromInfo;
import com.evlevio.mihao.communication.response.sax.PhoneFromResponse;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.NoScrollGridView;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends BasePromotionFragment implements View.OnClickListener {

    private TitleFragment mTitleFragment = null;
    private View view;
    private LayoutInflater inflater;
    private ArrayList<View> pageViews;

    private TextView huafeitextview;
    private TextView liuliangtextview;
    ViewPager viewPager;


    private ImageView tab;
    private LinearLayout layout;
    private TextView payNumberhuafei;
    private TextView payNumberliuliang;
    View huafeiView;
    View liuliangView;
    private RelativeLayout payButtonHuafei;
    private Resources resources;
    private RelativeLayout payButtonLiuLiang;
    private NoScrollGridView gridView;
    private DiscountAdapter discountAdapter;
    private RelativeLayout taocanButton1;
    private RelativeLayout taocanButton2;
    private RelativeLayout taocanButton3;
    private TextView shouldpayText1;
    private TextView shouldpayText2;
    private TextView shouldpayText3;
    private TextView paymoneyText1;
    private TextView paymoneyText2;
    private TextView paymoneyText3;
    private Drawable select;
    private Drawable noSelect;
    private EditText rechargetelephonenumber;
    private ImageView contactIcon;
    private EditText rechargetelephonenumberliuliang;
    private ImageView contactIcon_liuliang;
    /**
     * Set by a pay button just before submitPayment runs; the success callback reads this field at
     * response time to decide whether the order uses the call or the flow amounts.
     */
    private String payType;
    private MainActivity mainActivity;
    private int limitAmount;
    private int limitCount;
    /**
     * Discounted price of the selected call entry as a string, fee times discount; for example fee
     * 50 and discount 0.5 give "25.0".
     */
    private String chargeAmount;
    /**
     * Discounted price of the first flow entry, computed the same way as chargeAmount but only
     * ever from index 0 of the flow list.
     */
    private String flowAmount;
    /**
     * Face value of the selected call entry as a float turned into a string, such as "50.0"; it is
     * the amount sent to BankCardInfoTask.
     */
    private String chargeFee;
    private String flowFee;
    private PhoneFromInfo mPhoneFromInfo;
    private TextView tishi2;
    private TextView callBelongText;
    private TextView flowBelongText;
    private PayInfo mOrder;
    private int whiteColor;
    private int blueColor;
    private int blackColor;
    /**
     * Looked up with the same view id as rechargetelephonenumber, so both fields hold the same
     * EditText; validation reads this one and submission reads the other.
     */
    private EditText rechargeTelephoneNumber;
    private TextView tv_huafei_textView1_yuan_without_rebate;
    private TextView tv_huafei_textView1_without_rebate;
    private TextView tv_liuliang_textView1_without_rebate;

    private TextView tv_liuliang_textView1_without_rebate_yuan;
    /**
     * True only after a discount query returns at least one call entry, and false after a failed
     * query; both pay buttons refuse to submit while it is false.
     */
    private boolean discountShopResult;
    private TextView defaultPriceText;
    private TextView currentPriceText;

    public RechargeFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        limitAmount = 500;
        limitCount = 5;
        view = inflater.inflate(R.layout.recharge_fragment, container, false);
        this.inflater = inflater;
        resources = getContext().getResources();
        mainActivity = (MainActivity) getActivity();

        // Resources must be fetched before these drawables and colors are built from them.
        select = resources.getDrawable(R.drawable.mh_button_biankuang);
        noSelect = resources.getDrawable(R.drawable.mh_button_biankuang_white);
        whiteColor = Color.parseColor("#ffffff");
        blueColor = Color.parseColor("#b2285c");
        blackColor = Color.parseColor("#000000");
        SkinManager.getInstance().register(this.getActivity());
        // The callback of this query writes to gridView and discountAdapter, and gridView is only
        // assigned by initPagerViews further down in this method.
        loadDiscounts(getActivity());

        initTabViews();
        initPagerViews();
        initPrice();
        initTabEvent();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleFragment = (TitleFragment) getChildFragmentManager().findFragmentById(R.id.titlebar);
        mTitleFragment.setTitle("充值");
    }

    private void initTabEvent() {
        huafeitextview.setOnClickListener(new TabClickListener(0));
    }

    private void initPrice() {
        currentPriceText = defaultPriceText;
    }

    private void initTabViews() {
        layout = (LinearLayout) view.findViewById(R.id.rechargelinearlayout_withoutline);
        tab = (ImageView) view.findViewById(R.id.recharge_tabhost);
        huafeitextview = (TextView) view.findViewById(R.id.recharge_huafei);
        liuliangtextview = (TextView) view.findViewById(R.id.recharge_liuliang);
        viewPager = (ViewPager) view.findViewById(R.id.recharge_viewpager);

        // ViewPager raises any limit below 1 to its default of 1, so one page on each side stays
        // cached.
        viewPager.setOffscreenPageLimit(0);    //缓存几个页面
    }

    private void initPagerViews() {
        this.pageViews = new ArrayList<View>();
        huafeiView = inflater.inflate(R.layout.rechargeviewpager_huafei, null);
        SkinManager.getInstance().injectSkin(huafeiView);

        // Every view below is found inside the inflated page layouts rather than in the fragment
        // root, because the pages are separate inflations.
        gridView = (NoScrollGridView) huafeiView.findViewById(R.id.lv_huafei);
        contactIcon = (ImageView) huafeiView.findViewById(R.id.recharge_huafei_phonenumber);
        tv_huafei_textView1_without_rebate = (TextView) huafeiView.findViewById(R.id.recharge_pay_withoutrebate);
        contactIcon.setOnClickListener(this);
        callBelongText = (TextView) huafeiView.findViewById(R.id.rechargviewpager_belong);
        // Calling setFlags replaces all existing paint flags with strike-through alone, so the
        // original price shows as crossed out.
        tv_huafei_textView1_without_rebate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_huafei_textView1_yuan_without_rebate = (TextView) huafeiView.findViewById(R.id.recharge_pay_withoutrebate_yuan);
        tv_huafei_textView1_yuan_without_rebate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        payButtonHuafei = (RelativeLayout) huafeiView.findViewById(R.id.recharge_huafei_paynow);
        payNumberhuafei = (TextView) huafeiView.findViewById(R.id.recharge_paymoney);
        rechargeTelephoneNumber =  (EditText) huafeiView.findViewById(R.id.rechargeviewpager_phonenumber);
        payButtonHuafei.setOnClickListener(this);


        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry that is already selected returns at once, so the selection
                // can't be cleared and the amounts stay unchanged.
                boolean isSelected = discountAdapter.discounts.get(position).isSelected;
                if (isSelected) {
                    return;
                }
                // Every entry is cleared first, which keeps exactly one entry selected across the
                // list.
                for (int i = 0; i < discountAdapter.discounts.size(); i++) {
                    DiscountInfo discountInfo = discountAdapter.discounts.get(i);
                    discountInfo.isSelected = false;
                }
                DiscountInfo discountInfo = discountAdapter.discounts.get(position);
                // isSelected is known to be false at this point, so this always sets the tapped
                // entry to true.
                discountInfo.isSelected = !isSelected;
                discountAdapter.notifyDataSetChanged();

                float mFee = discountAdapter.discounts.get(position).fee;

                // The price and face value follow the tap, so a later pay submits whichever entry
                // was last chosen.
                chargeAmount = (discountAdapter.discounts.get(position).discount * mFee) + "";
                chargeFee = (discountAdapter.discounts.get(position).fee + "");
            }
        });
        rechargetelephonenumber = (EditText) huafeiView.findViewById(R.id.rechargeviewpager_phonenumber);
        setHintText(rechargetelephonenumber,"请输入充值手机号");
        // The watcher is added after the hint so that typing, or any setText from onHiddenChanged,
        // triggers the home-area lookup.
        rechargetelephonenumber.addTextChangedListener(new PhoneTextWatcher());
        liuliangView = inflater.inflate(R.layout.rechargeviewpager_liuliang, null);
        contactIcon_liuliang = (ImageView) liuliangView.findViewById(R.id.recharge_liuliang_phonenumber);
        contactIcon_liuliang.setOnClickListener(this);


        tishi2 = (TextView) liuliangView.findViewById(R.id.recharge_liuliang_tishi2);
        payButtonLiuLiang = (RelativeLayout) liuliangView.findViewById(R.id.recharge_liuliang_paynow);
        payButtonLiuLiang.setOnClickListener(this);
        flowBelongText = (TextView) liuliangView.findViewById(R.id.rechargviewpager_belong_liuliang);
        String strTishi2 = "2.所冲流量为全国流量,仅限充值手机号码使用,有效期自充值之日起90天内有效";
        // The highlight bounds come from the first literal, and they line up with the builder only
        // because both literals are identical; changing one string alone would shift the colored
        // range.
        int holdTishi3Index = strTishi2.indexOf("90天内有效");
        int holdTishi5Index = holdTishi3Index + "90天内有效".length();
        SpannableStringBuilder stringBuilder2 = new SpannableStringBuilder("2.所冲流量为全国流量,仅限充值手机号码使用,有效期自充值之日起90天内有效");
        // The color equals blueColor; EXCLUSIVE_INCLUSIVE lets text inserted right after the range
        // take the same color.
        stringBuilder2.setSpan(new ForegroundColorSpan(0xFFb2285c), holdTishi3Index, holdTishi5Index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tishi2.setText(stringBuilder2);
        rechargetelephonenumberliuliang = (EditText) liuliangView.findViewById(R.id.rechargeviewpager_phonenumber_liuliang);
        // Unlike the call page, this watcher is attached before the hint is set; the order has no
        // effect, since setting a hint does not change the text.
        rechargetelephonenumberliuliang.addTextChangedListener(new FlowPhoneTextWatcher());
        setHintText(rechargetelephonenumberliuliang,"请输入充流量手机号");
        taocanButton1 = (RelativeLayout) liuliangView.findViewById(R.id.recharge_taocan1_liuliang);
        taocanButton2 = (RelativeLayout) liuliangView.findViewById(R.id.recharge_taocan2_liuliang);
        taocanButton3 = (RelativeLayout) liuliangView.findViewById(R.id.recharge_taocan3_liuliang);
        payNumberliuliang = (TextView) liuliangView.findViewById(R.id.recharge_paymoney_liuliang);
        tv_liuliang_textView1_without_rebate = (TextView) liuliangView.findViewById(R.id.recharge_pay_withoutrebate_liuliang);
        tv_liuliang_textView1_without_rebate_yuan = (TextView) liuliangView.findViewById(R.id.recharge_pay_withoutrebate_yuan_liuliang);
        tv_liuliang_textView1_without_rebate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_liuliang_textView1_without_rebate_yuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        shouldpayText1 = (TextView) liuliangView.findViewById(R.id.recharge_taocan1_shoulemoney_liuliang);
        shouldpayText2 = (TextView) liuliangView.findViewById(R.id.recharge_taocan2_shoulemoney_liuliang);
        shouldpayText3 = (TextView) liuliangView.findViewById(R.id.recharge_taocan3_shoulemoney_liuliang);
        paymoneyText1 = (TextView) liuliangView.findViewById(R.id.recharge_taocan1_paymoney_liuliang);
        paymoneyText2 = (TextView) liuliangView.findViewById(R.id.recharge_taocan2_paymoney_liuliang);
        paymoneyText3 = (TextView) liuliangView.findViewById(R.id.recharge_taocan3_paymoney_liuliang);
        taocanButton1.setOnClickListener(this);
        taocanButton2.setOnClickListener(this);
        taocanButton3.setOnClickListener(this);
        // Only the call-charge page is put into the list, so the adapter reports a count of one.
        pageViews.add(huafeiView);

        RechargePagerAdapter myPagerAdapter = new RechargePagerAdapter(pageViews);

        viewPager.setAdapter(myPagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private void setHintText(EditText mEditView, String hintString) {
        SpannableString ss = new SpannableString(hintString);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(22, true); //第一个参数是字体大小，第二个参数的意思是是否以dp(像素无关)为单位
        // The size span covers the whole hint, so every character is drawn at 22 dp while the
        // typed text keeps its own size.
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditView.setHint(new SpannedString(ss));
    }

    /**
     * Carries a fixed page index chosen at construction, so each tab's listener always jumps to
     * the same pager page.
     */
    private class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Both contact icons do the same thing: they mark the app as choosing a contact and switch
        // the activity to the address list.
        switch (v.getId()) {
            case R.id.recharge_huafei_phonenumber:
                MyApplication.isSelectingContact = true;
                mainActivity.switchFragment("AddressListFragment");
                break;
            case R.id.recharge_huafei_paynow:

                if (discountShopResult) {

                    // Checks the number is exactly 11 characters before any request; an empty
                    // field fails the first test on its own.
                    if (TextUtils.isEmpty(rechargeTelephoneNumber.getText()) || rechargeTelephoneNumber.getText().length() != 11) {
                        showToast("请输入正确的电信电话号码");
                        return;
                    } else {
                        // payType must be set before submitPayment, because the success callback
                        // branches on it.
                        payType = BankCardType.CHARGE + "";
                        submitPayment(
                                rechargetelephonenumber.getText().toString().trim(), chargeFee,
                                BankCardType.CHARGE);
                        break;
                    }
                } else {
                    showToast("未获取到折扣率,无法支付");
                }
                break;

            case R.id.recharge_liuliang_phonenumber:
                MyApplication.isSelectingContact = true;
                mainActivity.switchFragment("AddressListFragment");
                break;


            // The flow button checks only that discounts have loaded and submits flowFee for
            // whatever number is in the flow field.
            case R.id.recharge_liuliang_paynow:
                if (discountShopResult) {
                    payType = BankCardType.FLOW + "";
                    submitPayment(rechargetelephonenumberliuliang.getText()
                            .toString().trim(), flowFee, BankCardType.FLOW);
                    break;
                } else {
                    showToast("未获取到折扣率,无法支付");
                }

                break;
        }
    }


    /**
     * 查询号码归属地
     */
    private void queryPhoneArea(String phoneNumber) {
        // Empty numbers are skipped; otherwise the lookup runs with no progress dialog, so it
        // doesn't interrupt typing.
        if (!TextUtils.isEmpty(phoneNumber)) {
            PhoneFromTask mPhoneFromTask = new PhoneFromTask(getActivity());
            mPhoneFromTask.setPhoneNum(phoneNumber);
            mPhoneFromTask.setShowProgress(false);
            mPhoneFromTask.setCallback(new ResultCallback() {

                @Override
                public void onSucc(Object obj) {
                    PhoneFromResponse response = (PhoneFromResponse) obj;
                    Logger.debug("response", response + "");
                    // The result is kept in mPhoneFromInfo, and the same province-plus-city text
                    // is written to both pages' home-area labels, whichever field started the
                    // lookup.
                    mPhoneFromInfo = response.PhoneFromInfo;
                    Logger.debug("response", "得到了mPhoneFromInfo" + mPhoneFromInfo);

                    String belong_to_adr = mPhoneFromInfo.province + mPhoneFromInfo.city;

                    callBelongText.setText(belong_to_adr);
                    flowBelongText.setText(belong_to_adr);
                }
                @Override
                public void onFail(Object obj) {


                }
            });
            mPhoneFromTask.execute();                                                            //执行请求
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Counterpart to the SkinManager.getInstance().b call in onCreateView, made with the same activity.
        SkinManager.getInstance().unregister(this.getActivity());
    }

    public class RechargePagerAdapter extends PagerAdapter {
        public List<View> pageList;

        public RechargePagerAdapter(List<View> pagerList) {
            this.pageList = pagerList;
        }

        /**
         * Removes the exact View object that instantiateItem added, taken from the same list by
         * position.
         */
        @Override
        public void destroyItem(View view, int position, Object object) {
            ViewPager viewPager = ((ViewPager) view);
            viewPager.removeView(pageList.get(position));
        }

        @Override
        public void finishUpdate(View view) {

        }

        @Override
        public int getCount() {
            return this.pageList.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ViewPager viewPager = ((ViewPager) view);
            // The page is inserted at child index 0 and the View itself is returned as the key,
            // which isViewFromObject matches by identity.
            viewPager.addView(pageList.get(position), 0);
            return this.pageList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {

        }

        /**
         * Returning null means the adapter keeps no state of its own across a save and restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {

        }
    }

    /**
     * Watches the flow page's number field: at 11 characters it either strips a +86 prefix or
     * looks up the home area, and at any other length it resets the label.
     */
    private class FlowPhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() == 11) {
                // For example "+8613800000" has 11 characters and becomes "13800000"; that setText
                // fires this watcher again with 8 characters, which lands in the else branch and
                // resets the label.
                if (charSequence.toString().startsWith("+86")) {
                    String numOne = charSequence.toString().replace("+86", "");
                    rechargetelephonenumberliuliang.setText(numOne);
                    CustomToast.makeText(MyApplication.appContext, "请以1开头", Toast.LENGTH_SHORT).show();
                } else {
                    queryPhoneArea(charSequence + "");
                }
            } else {
                // Any length other than 11 restores the placeholder text, so an old area never
                // stays beside a partial number.
                flowBelongText.setText("号码归属地");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same logic as FlowPhoneTextWatcher, but it acts on the call page's number field and its
     * home-area label.
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (charSequence.length() == 11) {
                if (charSequence.toString().startsWith("+86")) {
                    String num = charSequence.toString().replace("+86", "");
                    rechargetelephonenumber.setText(num);
                    CustomToast.makeText(MyApplication.appContext, "请以1开头", Toast.LENGTH_SHORT).show();
                } else {
                    queryPhoneArea(charSequence + "");
                }
            } else {
                callBelongText.setText("号码归属地");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     *
     * 封装提交支付逻辑
     */
    private void submitPayment(String phoneNumber, String callAmount , BankCardType cardType){

        // Shows a progress dialog while the bank-card request runs, and only the success path
        // moves on to the pay screen.
        BankCardInfoTask mBankCardInfoTask = new BankCardInfoTask(getActivity());
        mBankCardInfoTask.configure(phoneNumber,callAmount, cardType);
        mBankCardInfoTask.setShowProgress(true);
        mBankCardInfoTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                BanKcardInfoResponse mBanKcardInfoResponse = (BanKcardInfoResponse) obj;
                // The number, returned price and creation time are also stored on the shared
                // communicationManager, where other parts of the app can read them outside this
                // fragment.
                MyApplication.communicationManager.orderPhone = phoneNumber;
                MyApplication.communicationManager.orderPrice = mBanKcardInfoResponse.orderPrice; //充值查询返回实际支付金额
                MyApplication.communicationManager.orderCreatedDate = mBanKcardInfoResponse.orderCreatedDate;  //充值接口返回订单创建时间
                mOrder = new PayInfo();
                // Chooses the call or flow amounts and number from the payType field, not from the
                // cardType parameter.
                if(payType.equals(com.evlevio.mihao.communication.ApiConfig.BankCardType.CHARGE+"")){
                    mOrder.setPayNumber(chargeAmount);
                    mOrder.money = chargeFee;
                    mOrder.number = rechargeTelephoneNumber.getText().toString();

                }else {
                    mOrder.setPayNumber(flowAmount);
                    mOrder.money = flowFee;
                    mOrder.number = rechargetelephonenumberliuliang.getText().toString();

                }
                // The order creation time goes into setPayMoney and the order id into setPayTime,
                // and the time field below receives the card type; code reading a PayInfo must
                // expect these values in these slots.
                mOrder.setPayMoney(mBanKcardInfoResponse.orderCreatedDate);  //充值接口返回订单创建时间

                mOrder.setPayTime(mBanKcardInfoResponse.orderId);

                // The time field stays unset unless cardType is CHARGE or FLOW.
                if(cardType.equals(BankCardType.CHARGE)){
                    mOrder.time = BankCardType.CHARGE+"";
                }else if(cardType.equals(BankCardType.FLOW)){
                    mOrder.time = BankCardType.FLOW+"";
                }
                //开启支付界面
                Bundle data = new Bundle();
                // The order travels in a Bundle under the key "MiHaoPayOrder", so PayInfo must
                // stay Serializable.
                data.putSerializable("MiHaoPayOrder", mOrder);
                RechargePayFragment.startRecharge(getActivity(), data);
            }

            @Override
            public void onFail(Object obj) {
                // The failure object is cast to String and shown as a long toast, so this task's
                // failures must deliver a message string.
                CustomToast.makeText(getActivity(), (String) obj,
                        Toast.LENGTH_LONG).show();
            }
        });
        mBankCardInfoTask.execute();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible: discounts are reloaded and both number
        // fields are prefilled.
        if (!hidden) {
            loadDiscounts(getActivity());
            // Spaces are removed before the fields are filled; setText then fires both watchers,
            // which query the area again if the result has 11 characters.
            String setText = MyApplication.deviceId.replace(" ", "");
            rechargetelephonenumber.setText(setText);
            rechargetelephonenumberliuliang.setText(setText);
            // This lookup uses deviceId with any spaces still in it, unlike the text put in the
            // fields.
            queryPhoneArea(MyApplication.deviceId);
        }
    }

    private void loadDiscounts(Context context) {
        QryDiscountTask mReDiscountTask = new QryDiscountTask(context);
        mReDiscountTask.setShowProgress(true);
        // Shop id and type are fixed strings passed as they are to the query.
        mReDiscountTask.setShopId("20070");
        mReDiscountTask.setType("101");
        mReDiscountTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(final Object obj) {
                QryDiscountResponse response = (QryDiscountResponse) obj;
                Logger.debug("折扣率", obj + "");
                // Flow fields are updated before the call list is checked, so they still change
                // even when the call list is empty and the method returns early.
                final List<DiscountInfo> liuliang = response.getFlowDiscounts();
                // the flow amounts follow the first flow entry, as the charge amounts below do
                if (liuliang != null && !liuliang.isEmpty()) {
                    flowFee = liuliang.get(0).fee + "";
                    flowAmount = (liuliang.get(0).fee * liuliang.get(0).discount) + "";
                }
                final List<DiscountInfo> huafei = response.getCallDiscounts();
                // nothing to select or show without any call discount
                if (huafei == null || huafei.isEmpty()) {
                    return;
                }
                Logger.debug("话费",huafei.get(0) + " "+ huafei.get(0).fee + " " + huafei.get(0).discount);
                // The adapter is created and attached only once; later loads swap its data with
                // setDiscounts, and both paths preselect the first entry and reset chargeFee and
                // chargeAmount to it.
                if (discountAdapter == null) {
                    huafei.get(0).isSelected = true;
                    chargeFee = huafei.get(0).fee + "";
                    chargeAmount = (huafei.get(0).fee * huafei.get(0).discount) + "";
                    discountAdapter = new DiscountAdapter(getActivity(), huafei);
                    gridView.setAdapter(discountAdapter);
                } else {
                    huafei.get(0).isSelected = true;
                    chargeFee = huafei.get(0).fee + "";
                    chargeAmount = (huafei.get(0).fee * huafei.get(0).discount) + "";
                    discountAdapter.setDiscounts(huafei);
                }
                if (huafei.size() > 0) {
                    discountShopResult = true;
                }
            }

            @Override
            public void onFail(Object obj) {
                Logger.error("QryDiscountTask fail");
                // A failure blocks both pay buttons until a later query succeeds, but the grid and
                // the amounts from any earlier load remain.
                discountShopResult = false;
            }
        });
        mReDiscountTask.execute();
    }
}
