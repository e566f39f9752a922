package com.evlevio.mihao.xiaohao.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.YwUserAuthenticateResponse;
import com.evlevio.mihao.communication.response.model.OrderData;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.UserAuthenticateTask;
import com.evlevio.mihao.phonenum.PhoneProtocolActivity;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.AccessNetworkInfoActivity;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 异网实名制信息填写页面
 */

public class RealNameFragment extends BasePromotionFragment {
    private EditText nameEdit, idCardEdit, addressEdit;
    private Button nextButton;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    /**
     * Loaded from the target bundle and filled with the form values only after a successful check.
     * It is then passed on to payment or network-access info.
     */
    private OrderData orderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_activity_check_in_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The key must match the one start() puts in the bundle. submit() later reads
        // orderData.mainOrder.orderId.
        orderData = (OrderData) AliaActivityHelper.getInstance().getTargetBundle(getActivity()).getSerializable("relative.to.salenuminfo");

        nameEdit = (EditText) findView(view, R.id.EditText1);
        idCardEdit = (EditText) findView(view, R.id.EditText2);
        addressEdit = (EditText) findView(view, R.id.myAddr);

        nextButton = (Button) getView().findViewById(R.id.btn_check_msg_next);

        // This listener reads protocolCheckBox at click time, so the box can be assigned after the
        // listener is set. Submitting requires the box to be checked, either by hand or by
        // returning from the protocol page.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (protocolCheckBox.isChecked()) {
                    submit();
                } else {
                    ToastUtil.show(getActivity(), "请先同意服务协议！");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        protocolCheckBox = (CheckBox) findView(view, R.id.isServiceProtocol);
        protocolText = (TextView) findView(view, R.id.textView3);
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent i = new Intent(getActivity(), PhoneProtocolActivity.class);
                // Request code 1024 is the one matched in onActivityResult.
                startActivityForResult(i, 1024);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The box is ticked only for RESULT_OK with type "service". Any other result leaves it as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1024:
                    if (data != null) {
                        if (data.getStringExtra("type") != null && data.getStringExtra("type").equals("service")) {
                            if (resultCode == Activity.RESULT_OK) {
                                protocolCheckBox.setChecked(true);//已同意服务协议
                            }
                        }
                    }
                    break;
            }
        }
    }

    private void submit() {
        // Fields are checked in the order name, ID card, address, and only the first empty one is
        // reported. Whitespace-only text passes, because TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.show(getActivity(), "请输入姓名！");
        } else if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
            ToastUtil.show(getActivity(), "请输入身份证号码！");
        } else if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtil.show(getActivity(), "请输入地址信息！");
        } else {

            UserAuthenticateTask task = new UserAuthenticateTask(getActivity());
            task.setProgressMessage("正在检测异网实名制...");
            task.setShowProgress(true);//是否弹出对话框进行状态提示
            task.setIdCardNumber(idCardEdit.getText().toString());
            task.setUserName(nameEdit.getText().toString());
            // The address is not sent with the check. It is copied into orderData only after a
            // successful response.
            task.setOrderId(orderData.mainOrder.orderId);

            task.setCallback(new ResultCallback() {
                @Override
                public void onSucc(Object result) {
                    if (result instanceof YwUserAuthenticateResponse) {
                        YwUserAuthenticateResponse response = (YwUserAuthenticateResponse) result;
                        if (response.isSuccess()) {
                            orderData.Cust_Address = addressEdit.getText().toString();
                            orderData.Cust_Name = nameEdit.getText().toString();
                            orderData.Idcardno = idCardEdit.getText().toString();
                            // isAuth chooses the next step: payment confirmation with the returned
                            // ZM, FM and SC, or AccessNetworkInfoActivity with the order as an
                            // extra. A response whose isSuccess is false shows nothing.
                            if (response.isAuth()) {
                                orderData.ZM = response.ZM;
                                orderData.FM = response.FM;
                                orderData.SC = response.SC;
                                PayForXhFragment.startPayConfirm(getActivity(), orderData);
                            } else {
                                Intent i = new Intent(getActivity(), AccessNetworkInfoActivity.class);
                                i.putExtra("relative.to.salenuminfo", orderData);
                                startActivity(i);
                            }
                        }
                    }
                }

                @Override
                public void onFail(Object result) {
                    // Only a YwUserAuthenticateResponse produces a toast. Any other failure
                    // result, including null, is silent.
                    if (result instanceof YwUserAuthenticateResponse) {
                        YwUserAuthenticateResponse response = (YwUserAuthenticateResponse) result;
                        ToastUtil.show(getActivity(), response.getResultDesc());
                    }
                }
            });

            requestTask = task;
            task.execute();
        }
    }

    /**
     * Opens this fragment through AliaActivityHelper, titled with R.string.checkPhone. The order
     * travels as a Serializable under the key onViewCreated reads back.
     */
    public static void start(Activity context, OrderData data) {
        PromotionData info = new PromotionData();
        info.name = RealNameFragment.class.getName();
        DialogInfo d = new DialogInfo();
        d.showTitle = true;
        d.title = context.getString(R.string.checkPhone);
        info.value = d;

        Bundle b = new Bundle();
        b.putSerializable("relative.to.salenuminfo", data);

        AliaActivityHelper.getInstance().launchDirect(context, b, info);
    }
}
