/*
 * Shows the outcome of a number-package purchase and drives the button that follows it. start()
 * puts the OrderData in a bundle, and loadOrderData() reads it back under the same key to fill the
 * number, package and validity texts. onViewCreated() must bind the views and find the title
 * fragment before any of showSuccess(), showFailure() or showProcessing() runs, because all three
 * rewrite the same views and the title. The status field picks which of these layouts is shown and
 * what the next button does in onClick(). Taps on the number text change status and redraw.
 */
package com.evlevio.mihao.xiaohao.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.widget.RotateProgressDialog;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.activity.ContactsMain;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BuySuccessFragment extends BasePromotionFragment implements View.OnClickListener {

    /**
     * Codes run 0, 1, 2, 3, 5, so they are not positions. Of the shown code, only the
     * FAILED_HANDLING_PACKAGE branch of showFailure() reads a label, and it formats it into the
     * failure message.
     */
    enum PurchaseStatus {
                                 SUCC(0, "成功"),
                                 FAILED_ORDER_OR_AUTH(1, "订单或实名认证"),
                                 FAILED_VERIFIED(2, "管理员审核"),
                                 FAILED_HANDLING_PACKAGE(3, "办理套餐"),
                                 HANDLING_PACKAGE(5, "办理中");
        public final int code;
        public String label;

        PurchaseStatus(int code, String label){
            this.code = code;
            this.label = label;
        }
    }
    private LinearLayout step1Content;
    private LinearLayout step2Content;
    private RotateProgressDialog loadingDialog;

    private LinearLayout step3Content;
    private RelativeLayout stepsLayout;
    private TextView packageDescText;
    private TextView usefulTimeText;
    private TextView phoneNumText;
    private TextView authFailedText;
    private LinearLayout failedBuyingLayout;
    private ImageView step1Icon;
    private ImageView step2Icon;
    private ImageView step3Icon;
    private Button nextButton;
    private OrderData order;
    private ImageView resultIcon;
    private TitleFragment titleFragment;
    private boolean canOpenContacts = false;
    /**
     * This is the toast text shown on success when no secondary number exists and contacts cannot
     * be opened; loadOrderData() replaces it when the device has no SIM card.
     */
    private String failMessage = "购买失败，请重试！";
    /**
     * Only the number-tap cycle reassigns this field. While it keeps its initial HANDLING_PACKAGE
     * value, onClick() takes an empty branch, even though onViewCreated() draws the success
     * layout.
     */
    private PurchaseStatus status = PurchaseStatus.HANDLING_PACKAGE;

    /**
     * The tap cycle reads this count modulo 6, and the delayed task posted in onClick() compares
     * it with 5 and then resets it to 0.
     */
    private int clickCount = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * delayed reset in onClick() runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_buy_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews() must fill the view fields before loadOrderData() writes to
        // them, and titleFragment must be found before showSuccess() calls setTitle().
        initViews();
        initTitleFragment();
        loadOrderData();
        this.showSuccess();
    }

    private void initTitleFragment() {
        // The lookup only succeeds if the title fragment was added with its class name as the tag.
        titleFragment = (TitleFragment) getFragmentManager().findFragmentByTag(
                TitleFragment.class.getName());
    }

    private void initViews() {
        stepsLayout = findView(getView(), R.id.steps);
        authFailedText = findView(getView(), R.id.failedMsgForAuth);
        failedBuyingLayout = findView(getView(), R.id.failedMsgForBuying);
        packageDescText = findView(getView(), R.id.textView4);
        usefulTimeText = findView(getView(), R.id.textView5);
        resultIcon = findView(getView(), R.id.imageView1);
        step1Icon = findView(getView(), R.id.step1);
        step1Content = findView(getView(), R.id.step1Content);
        step2Icon = findView(getView(), R.id.step2);
        step2Content = findView(getView(), R.id.step2Content);
        step3Icon = findView(getView(), R.id.step3);
        step3Content = findView(getView(), R.id.step3Content);
        nextButton = findView(getView(), R.id.btn_success_next);
        phoneNumText = findView(getView(), R.id.tv_buy_result_num);
        // Each tap on the number cycles through the result states
        phoneNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ++clickCount;
                // For example, taps 1 to 5 show processing, failed handling, order/auth failure,
                // verification failure and success. Tap 6 gives 0 and changes nothing, and tap 7
                // wraps back to processing.
                switch (clickCount % 6) {
                    case 0:
                        break;
                    case 1:

                        status = PurchaseStatus.HANDLING_PACKAGE;
                        showProcessing();
                        break;
                    case 2:
                        status = PurchaseStatus.FAILED_HANDLING_PACKAGE;
                        showFailure();
                        break;
                    case 3:
                        status = PurchaseStatus.FAILED_ORDER_OR_AUTH;
                        showFailure();
                        break;
                    case 4:
                        status = PurchaseStatus.FAILED_VERIFIED;
                        showFailure();
                        break;
                    case 5:
                        status = PurchaseStatus.SUCC;
                        showSuccess();
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_success_next:
                // Only SUCC acts; the other statuses reach empty branches, so the button does
                // nothing for them.
                if (PurchaseStatus.SUCC == status){

                    // An empty xiaoHaoNumber means the user has no secondary number yet, so this
                    // branch either opens contacts or toasts failMessage instead of renewing.
                    if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)){
                        if (canOpenContacts) {

                            goToContacts();
                        } else{
                            ToastUtil.show(getActivity(), failMessage);
                        }

                        // One second later, if the number was tapped six or more times, contacts
                        // open anyway. clickCount then returns to 0, so the next tap on the number
                        // restarts the cycle at processing.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickCount > 5){
                                    goToContacts();
                                }
                                clickCount = 0;
                            }
                        },1000);
                    } else{
                        // Once the user is reloaded, the local broadcast reaches only receivers
                        // registered with LocalBroadcastManager for this action string inside the
                        // app process.
                        MyApplication.userModel.reloadUser();
                        Intent intent = new Intent("$user.renewed.the.package");
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                } else if (PurchaseStatus.HANDLING_PACKAGE == status) {
                } else if (PurchaseStatus.FAILED_HANDLING_PACKAGE == status){
                } else if (PurchaseStatus.FAILED_ORDER_OR_AUTH == status){
                } else if (PurchaseStatus.FAILED_VERIFIED == status){

                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    private void goToContacts(){
        Intent intent = new Intent();
        intent.setClass(getActivity(), ContactsMain.class);
        startActivity(intent);
    }

    /**
     * Reverses showProcessing(): steps 2 and 3 get their active icons, their first child turns
     * golden yellow, and every child is shown again, including those that showProcessing() made
     * INVISIBLE.
     */
    private void showSuccess(){
        resultIcon
                .setImageResource(R.drawable.xh_package_buy_succ);
        stepsLayout.setVisibility(View.VISIBLE);
        authFailedText.setVisibility(View.GONE);
        failedBuyingLayout.setVisibility(View.GONE);
        nextButton.setText("立即体验");
        nextButton.setVisibility(View.VISIBLE);
        titleFragment.setTitle(R.string.buySuccess);
        step3Icon.setImageResource(R.drawable.xh_payment_step_3);
        for(int i = 0; i < step3Content.getChildCount(); ++i){
            // The first child of each step container must be a TextView, or this cast throws
            // ClassCastException.
            if (i == 0){
                ((TextView)step3Content.getChildAt(i)).setTextColor(getResources().getColor
                        (R.color.golden_yellow));
            }
            step3Content.getChildAt(i).setVisibility(View.VISIBLE);
        }
        step2Icon.setImageResource(R.drawable.xh_payment_step_2);
        for(int i = 0; i < step2Content.getChildCount(); ++i){
            if (i == 0){
                ((TextView)step2Content.getChildAt(i)).setTextColor(getResources().getColor
                        (R.color.golden_yellow));
            }
            step2Content.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the steps and then fills in exactly one of three failure layouts by status. For any
     * other status, only the icon, the hidden steps and the visible button change.
     */
    private void showFailure(){
        resultIcon
                .setImageResource(R.drawable.xh_package_buy_failed);
        stepsLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
        if (status == PurchaseStatus.FAILED_ORDER_OR_AUTH){
            authFailedText.setVisibility(View.GONE);
            failedBuyingLayout.setVisibility(View.VISIBLE);
            String content = getString(
                    R.string.failedMsgForBuying1);
            // The template must contain '#'. The index is taken before replacement, and because
            // the number is inserted at that same position, the span covers it exactly. For
            // example, '#' at 5 with a 10-character number gives a span of 5 to 15. Only the first
            // '#' is coloured, although replace() substitutes them all.
            int phoneIndex =
                    content.indexOf("#");
            String phone = "4000000000";
            int phoneIndexEnd = phoneIndex + phone.length();
            content = content.replace
                    ("#", phone);
            SpannableStringBuilder style = new SpannableStringBuilder
                    (content);
            style.setSpan(
                    new ForegroundColorSpan(
                            getResources().getColor(R.color.golden_yellow)),
                    phoneIndex,
                    phoneIndexEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView)failedBuyingLayout.getChildAt(1)).setText(style);

            nextButton.setText("实名认证");
            titleFragment.setTitle(R.string.app_main_name);
        }
        if (status == PurchaseStatus.FAILED_VERIFIED){
            authFailedText.setVisibility(View.VISIBLE);
            failedBuyingLayout.setVisibility(View.GONE);
            nextButton.setText("重新办理");
            authFailedText.setText(
                    getString(R.string.failedMsgForAuth));
            titleFragment.setTitle(R.string.adminAuth);
        }
        // The button text here is the formatted failedMsgForBuying4 string with the service
        // number, and the message below carries this status's label.
        if (status == PurchaseStatus.FAILED_HANDLING_PACKAGE){
            authFailedText.setVisibility(View.VISIBLE);
            failedBuyingLayout.setVisibility(View.GONE);
            nextButton.setText(String.format(getString(R.string.failedMsgForBuying4), "400-XXXX-XXXX"));

            titleFragment.setTitle(R.string.app_main_name);
            authFailedText.setText(String.format(getString(R.string
                    .failedMsgForBuying3), status.label));

        }
    }

    /**
     * Shows the in-progress state: steps 2 and 3 get disabled icons and a grey heading. Their
     * other children become INVISIBLE rather than GONE, so the layout keeps its space and does not
     * shift when showSuccess() restores them. The button is hidden, so no click reaches onClick().
     */
    private void showProcessing(){
        titleFragment.setTitle(R.string.app_main_name);
        stepsLayout.setVisibility(View.VISIBLE);
        authFailedText.setVisibility(View.GONE);
        failedBuyingLayout.setVisibility(View.GONE);
        resultIcon
                .setImageResource(R.drawable.xh_package_buy_processing);
        step3Icon
                .setImageResource(R.drawable.xh_payment_step_disabled);
        for(int i = 0; i < step3Content.getChildCount(); ++i){
            if (i == 0){
                ((TextView)step3Content.getChildAt(i)).setTextColor(getResources().getColor
                        (R.color.contentColor));
            } else{
                step3Content.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        step2Icon.setImageResource(R.drawable.xh_payment_step_disabled);
        for(int i = 0; i < step2Content.getChildCount(); ++i){
            if (i == 0){
                ((TextView)step2Content.getChildAt(i)).setTextColor(getResources().getColor
                        (R.color.contentColor));
            } else{
                step2Content.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
        nextButton.setVisibility(View.GONE);
    }

    public void loadOrderData() {
        // The key must match the one start() uses. The order and its xhSelectionItem must be
        // non-null, or the dereferences below throw.
        order = (OrderData) AliaActivityHelper.getInstance().getTargetBundle(getActivity())
                .getSerializable("relative.to.salenuminfo");

        phoneNumText.setText(String.format(getString(R.string.localxiaohao1),
                        MyApplication.userModel.formatPhoneNumber(order.xhSelectionItem
                                .phoneNumber))
        );

        packageDescText.setText(String.format(getString(R.string.funcPackage),
                order.xhTcDesc));
        usefulTimeText.setText(String.format(getString(R.string.packageUsefulTime),
                "2015年10月32日", "2015年11月32日"));

        // This is the only place the next button gets a listener, so onClick() works only after
        // this method has run.
        nextButton.setOnClickListener(this);
        loadingDialog = new RotateProgressDialog(getActivity());
        loadingDialog.setMessage("正在购买，请稍后！");
        // The default failure text is replaced when no SIM is present; onClick() shows it on
        // success when the user has no secondary number.
        if (!NetworkUtils.hasSimCard(getActivity())){
            failMessage = "请插入电话卡";
        }
    }

    /**
     * Wraps the order in a bundle under the key that loadOrderData() reads. A PromotionData names
     * this fragment's class, with an enabled DialogInfo as its value, and both go to
     * launchDirect().
     */
    public static void start(Activity activity, OrderData order) {
        PromotionData promoData = new PromotionData();
        promoData.name = BuySuccessFragment.class.getName();
        DialogInfo value = new DialogInfo();
        value.enabled = true;
        promoData.value = value;
        Bundle b = new Bundle();
        b.putSerializable("relative.to.salenuminfo", order);
        AliaActivityHelper.getInstance().launchDirect(activity, b, promoData);
    }
}
