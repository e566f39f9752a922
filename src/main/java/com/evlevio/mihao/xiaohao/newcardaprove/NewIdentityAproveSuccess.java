/*
 * Success page of the new real-name verification that counts down and then leaves the flow. A
 * message to countdownHandler one second after onCreate starts the count. Each message lowers
 * countdown, shows it and schedules the next, until zero triggers finishFlow. The back key and the
 * back arrow call finishFlow at once.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.zhy.changeskin.SkinManager;

/**
 * 新版实名认证成功页
 */
public class NewIdentityAproveSuccess extends MyFragmentActivity implements View.OnClickListener{
    private ImageView backButton;
    private TextView countdownText;
    /**
     * Starts at 4. The first message shows "3S" one second after onCreate, and the fourth, about
     * four seconds in, shows "0S" and calls finishFlow.
     */
    private int countdown = 4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SkinManager.getInstance().register(this);
        setContentView(R.layout.new_identity_success);
        initView();
        Message message = countdownHandler.obtainMessage(1);
        countdownHandler.sendMessageDelayed(message, 1000);
    }

    private void initView() {
        backButton = (ImageView) this.findViewById(R.id.back);
        countdownText = (TextView) this.findViewById(R.id.three_seconds);
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through finishFlow. Other keys return false without reaching
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishFlow();
            return true;
        }

        return false;
    }

    /**
     * Finishes the activity hosting the purchase fragment when an instance is recorded, opens the
     * purchase fragment again through gotoPurchaseFragment, and then closes this page.
     */
    private void finishFlow() {
        if(MihaoPurchaseFragment.mihaoPurchaseFragmentInstance!=null){
            MihaoPurchaseFragment.mihaoPurchaseFragmentInstance.getActivity().finish();
        }
        gotoPurchase();
        finish();

    }

    private void gotoPurchase() {

        MihaoPurchaseFragment.gotoPurchaseFragment(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back:
                finishFlow();
                break;
            default:
                break;
        }
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
    }

    final Handler countdownHandler = new Handler(){
        public void handleMessage(Message msg) {
            // Only what 1 is handled. Other messages go straight to the superclass.
            switch (msg.what) {
                case 1:
                    countdown--;
                    countdownText.setText(countdown+"S");
                    if(countdown>0){
                        Message next = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(next, 1000);
                    }
                    else{
                        finishFlow();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
