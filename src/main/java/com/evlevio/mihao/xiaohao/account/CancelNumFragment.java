/*
 * Shows the details of the account's secondary number and lets the user cancel it. On view
 * creation it copies cached values from MyApplication.userModel.xiaoHaoInfo into three text views,
 * then starts a used-days query whose success callback overwrites them with server data. The
 * logoff button opens a confirmation dialog, and only its negative button starts the cancellation
 * task. A successful cancellation updates the shared xiaoHaoInfo state and replaces this fragment
 * with LogoffSuccFragment. Both network tasks are kept in the inherited requestTask field while
 * they run.
 */
package com.evlevio.mihao.xiaohao.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.XhCancellationResponse;
import com.evlevio.mihao.communication.response.XhQueryUsedDaysResponse;
import com.evlevio.mihao.communication.task.QueryUsedDaysTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.XhCancellationTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.activity.ContactsMain;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.evlevio.mihao.xiaohao.model.XiaoHaoInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Uses findView, requestTask and setParams from BasePromotionFragment. Everything it reads or
 * writes about the number lives in the shared userModel, not in fields of its own.
 */
public class CancelNumFragment extends BasePromotionFragment {

    /**
     * feeText receives the formatted number, and numberText receives lastUpdate or the server
     * address, as set in initData and the query callback. Check both places before changing a
     * label.
     */
    private TextView numberText, feeText, usedDaysText;
    private Button logoffButton, backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_cancle_num, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: listeners and data both use the fields that initViews assigns, so
        // initViews must run first.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        // getView() is only non-null once onCreateView has returned, so these lookups cannot move
        // earlier than onViewCreated.
        logoffButton = (Button) findView(getView(), R.id.button2);
        backButton = (Button) findView(getView(), R.id.button1);
        numberText = (TextView) findView(getView(), R.id.textView2);
        feeText = (TextView) findView(getView(), R.id.textView3);
        usedDaysText = (TextView) findView(getView(), R.id.textView4);
    }

    private void initListeners() {
        logoffButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enter and exit tracing calls bracket the handler so the click is recorded;
                // keep any new work between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showLogoffDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back closes the whole hosting activity instead of popping a fragment.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initData() {
        // Cached data is shown first so the screen is not blank while the query runs; a successful
        // reply replaces all three values.
        feeText.setText(MyApplication.userModel.formatPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber));
        // Placeholder of zero days until the server reply arrives.
        usedDaysText.setText("0" + "天");
        numberText.setText(MyApplication.userModel.xiaoHaoInfo.lastUpdate);

        queryUsedDays();

    }

    private void showLogoffSucc() {
        // The number travels in params.name, which LogoffSuccFragment reads back from its extra
        // params to build its message. It is still present in xiaoHaoInfo here because the success
        // path does not clear it.
        LogoffSuccFragment fragment = new LogoffSuccFragment();
        PromotionData params = new PromotionData();
        params.name = MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber;
        fragment.setParams(params);
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        // Replaces whatever sits in containerBody without adding to the back stack, so Back does
        // not return to this cancel screen.
        trans.replace(R.id.containerBody, fragment, LogoffSuccFragment.class.getName());
        trans.commit();
    }

    private void queryUsedDays() {
        // With no number there is nothing to query; the cached values stay on screen and no
        // request is made.
        if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
            return;
        }

        QueryUsedDaysTask task = new QueryUsedDaysTask(getActivity());
        task.setLoadingMessage("正在查询总使用天数");
        task.setShowProgress(true);
        task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                // Results of any other type are ignored. A reply that is not a success leaves the
                // views as they are and shows no message.
                if (result instanceof XhQueryUsedDaysResponse) {
                    XhQueryUsedDaysResponse rsp = (XhQueryUsedDaysResponse) result;
                    if (rsp.isSuccess()) {
                        String useDays = "0";
                        // An empty or null useDays falls back to "0", so a reply with useDays ""
                        // shows "0天".
                        if (!TextUtils.isEmpty(rsp.useDays)) {
                            useDays = rsp.useDays;
                        }
                        numberText.setText(rsp.address);
                        feeText.setText(MyApplication.userModel.formatPhoneNumber(rsp.xiaoHaoNum));
                        usedDaysText.setText(useDays + "天");
                        // The same day count is also cached in noticeText on the shared model.
                        MyApplication.userModel.xiaoHaoInfo.noticeText = useDays;
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                // A typed response carries its own description. Anything else, including a null
                // result, gets the generic request-failed string.
                if (result instanceof XhQueryUsedDaysResponse) {
                    XhQueryUsedDaysResponse rsp = (XhQueryUsedDaysResponse) result;
                    ToastUtil.show(getActivity(), rsp.getResultDesc());
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.tipForReqFailed));
                }
            }
        });
        // Stored in the inherited field before running; a later request replaces this reference.
        requestTask = task;
        requestTask.execute();
    }

    private void cancelNumber() {
        // Without a number no cancellation request is sent and the tap has no visible effect.
        if (TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
            return;
        }

        XhCancellationTask task = new XhCancellationTask(getActivity());
        task.setShowProgress(true);
        task.setLoadingMessage("开始注销小号");
        task.setXiaoHao(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                // A result that is not a cancellation response is dropped with no message.
                if (result instanceof XhCancellationResponse) {
                    XhCancellationResponse resp = (XhCancellationResponse) result;
                    if (resp.isSuccess()) {
                        // On success the shared model is marked as having no number and needing a
                        // refresh, and the success screen replaces this one. The contacts activity
                        // is then closed if it is alive.
                        MyApplication.userModel.xiaoHaoInfo.status = XiaoHaoInfo.Status.NONE;
                        showLogoffSucc();
                        MyApplication.userModel.xiaoHaoInfo.needRefresh = true;
                        // ContactsMain.instance is a static reference and may be null when that
                        // screen is not open.
                        if (ContactsMain.instance != null) {
                            ContactsMain.instance.finish();
                        }
                    } else {
                        // A non-success reply goes to this callback's own onFail, so the server's
                        // description is shown.
                        this.onFail(result);
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                if (result instanceof XhCancellationResponse) {
                    XhCancellationResponse resp = (XhCancellationResponse) result;
                    ToastUtil.show(getActivity(), resp.getResultDesc());
                } else {
                    ToastUtil.show(getActivity(), getString(R.string.tipForReqFailed));
                }
            }
        });
        requestTask = task;
        requestTask.execute();
    }

    private void showLogoffDialog() {
        // Only the negative button calls cancelNumber. The positive button, Back and a touch
        // outside all just dismiss, because the dialog is cancelable.
        final CustomDialog cancelSure = new CustomDialog.DialogBuilder(getActivity())
                .setMessage(String.format(getString(R.string.xh_logoff_dialog_msg),
                        MyApplication.userModel.formatPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)))
                .setPositiveButton(R.string.xh_logoffDialog_posBtnText,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.xh_logoffDialog_navBtnText,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancelNumber();
                            }
                        }).create(R.layout.xh_logoff_dialog);
        cancelSure.setCancelable(true);
        cancelSure.setCanceledOnTouchOutside(true);

        cancelSure.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager.LayoutParams lp = cancelSure.getWindow().getAttributes();
        // Height comes from a dimension resource and the window is centred; width keeps the
        // dialog's default.
        lp.height = getResources().getDimensionPixelSize(R.dimen.xhDialogHeight);
        lp.gravity = Gravity.CENTER;
        cancelSure.getWindow().setAttributes(lp);
        cancelSure.show();

    }

    /**
     * Builds launch params naming this fragment class, plus a DialogInfo with needConfirm set and
     * the cancel-confirmation text. AliaActivityHelper.launchDirect receives these along with a
     * null second argument.
     */
    public static void start(Activity activity) {
        PromotionData params = new PromotionData();
        params.name = CancelNumFragment.class.getName();
        DialogInfo info = new DialogInfo();
        info.needConfirm = true;
        info.message = activity.getString(R.string.cancle_sure);
        params.value = info;
        AliaActivityHelper.getInstance().launchDirect(activity, null, params);
    }
}
