/*
 * Shows the screen for cancelling the user's xiaohao number: it displays the number and the region
 * from MyApplication's shared state, asks the server how many days the number has been used, and
 * offers buttons to confirm or back out. initdata runs from onCreate after all views are bound,
 * since it and its callbacks write into those views. Confirming sends a CreateOrderTask and, on
 * success, sets destroyRequested on the shared account model without closing the screen; back and
 * notdestory both just finish. The skin manager is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.evlevio.mihao.communication.response.XhQueryUsedDaysResponse;
import com.evlevio.mihao.communication.task.CreateOrderTask;
import com.evlevio.mihao.communication.task.QueryUsedDaysTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

/**
 * 注销米昊界面
 */
public class MihaoDestory extends MyFragmentActivity implements View.OnClickListener {

    private ImageView back;
    private TextView phone;
    private TextView spaces;
    private TextView usedDays;
    private Button destory_mihao;
    private Button notdestory;
    /**
     * Read by setLeftDays to build the used-days sentence.
     */
    private String leftDays;
    private DestoryMyHandler myHandler;
    /**
     * Message code that makes the handler call setLeftDays.
     */
    private final int SAVE_FROM_SERVER_DONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mihao_destory);
        SkinManager.getInstance().register(this);
        // Created during onCreate on the main thread, so the no-argument Handler binds to the main
        // looper and handleMessage can touch views.
        myHandler = new DestoryMyHandler();
        back = (ImageView) findViewById(R.id.back);
        phone = (TextView) findViewById(R.id.phone);
        spaces = (TextView) findViewById(R.id.spaces);
        usedDays = (TextView) findViewById(R.id.usedDays);
        destory_mihao = (Button) findViewById(R.id.destory_mihao);
        notdestory = (Button) findViewById(R.id.notdestory);
        destory_mihao.setOnClickListener(this);
        notdestory.setOnClickListener(this);
        back.setOnClickListener(this);
        // Must come after the findViewById calls, because initdata and its callback write into
        // phone, spaces and usedDays.
        initdata();
    }

    private void setLeftDays() {
        usedDays.setText("小号已经和您相处了" + leftDays + "天");
    }

    public void initdata() {
        phone.setText(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        // Region text is the province and city from the communication manager, separated by one
        // space.
        spaces.setText(MyApplication.communicationManager.province + " " + MyApplication.communicationManager.city);
        QueryUsedDaysTask task = new QueryUsedDaysTask(this);
        task.setPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
        task.setCancelable(false);
        task.setLoadingText("正在获取数据...");
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                XhQueryUsedDaysResponse response = (XhQueryUsedDaysResponse) result;
                // The callback writes the server's useDays straight into usedDays and makes it
                // visible, without going through the handler; for a value of 30 the text reads
                // 小号已经和您相处了30天.
                usedDays.setVisibility(View.VISIBLE);
                Logger.debug("response.useDays" + response.useDays);
                usedDays.setText("小号已经和您相处了" + response.useDays + "天");
            }

            @Override
            public void onFail(Object result) {
                // A failed query shows no message, leaving usedDays as the layout set it.
                if (result instanceof XhQueryUsedDaysResponse) {
                    XhQueryUsedDaysResponse errorResponse = (XhQueryUsedDaysResponse) result;
                }
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.notdestory:
                finish();
                break;
            case R.id.destory_mihao:
                //生成订单
                CreateOrderTask orderTask = new CreateOrderTask(MihaoDestory.this);
                // The order type is sent as the fixed string shown, together with the current
                // xiaohao number from the shared user model.
                orderTask.setOrderType("2");
                orderTask.setPhoneNumber(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber);
                orderTask.setCancelable(false);
                // An empty loading text is passed while the task runs non-cancelable.
                orderTask.setLoadingText("");
                orderTask.setCallback(new ResultCallback() {

                    @Override
                    public void onSucc(Object result) {
                        XhCreateOrderResponse response = (XhCreateOrderResponse) result;
                        ToastUtil.show(MyApplication.appContext, response.getResultDesc());
                        // The flag is set only after the server accepts the order, and the
                        // activity stays open afterwards.
                        MyApplication.userModel.account.destroyRequested = true;
                    }

                    @Override
                    public void onFail(Object result) {
                        // Only an XhCreateOrderResponse failure has a description to show; other
                        // failure results give no feedback.
                        if (result instanceof XhCreateOrderResponse) {
                            XhCreateOrderResponse errorResponse = (XhCreateOrderResponse) result;
                            ToastUtil.show(MyApplication.appContext, errorResponse.getResultDesc());
                        }
                    }
                });
                orderTask.execute();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

    class DestoryMyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored before the message is passed to the base handler.
            switch (msg.what) {
                case SAVE_FROM_SERVER_DONE:
                    setLeftDays();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
