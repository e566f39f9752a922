/*
 * Waiting page shown while real-name verification is under review. pollTimer fires pollTask on a
 * timer thread one second after onCreate and then every three seconds. The task posts message 1 to
 * pollHandler, so queryStatus runs on the main thread and sends a QueryHuoTiTask for the serial
 * number from the "liushuiNum" extra. Each successful answer is copied into MyApplication's
 * globals, which NewIdentityAproveFail later reads. Its status decides whether polling goes on or
 * the page gives way to the success or failure page. Leaving by the back key, back arrow or walk
 * button goes through exitPage, which stops the timer.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.QueryHuoTiResponse;
import com.evlevio.mihao.communication.task.QueryHuoTiTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.xiaohao.mihao.MihaoPurchaseFragment;
import com.zhy.changeskin.SkinManager;

import java.util.Timer;
import java.util.TimerTask;

/** 新版实名认证审核中页面
 */

public class NewIdentityAproving extends MyFragmentActivity implements View.OnClickListener{
    private ImageView backButton, yellowLight;
    private Button walkButton, cuiButton;
    private String serialNum;
    private AnimationDrawable lightAnimation;
    /**
     * A cancelled Timer takes no new tasks, so this instance only runs the single schedule made in
     * initData. Several paths call cancel, and repeated calls do nothing.
     */
    Timer pollTimer = new Timer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SkinManager.getInstance().register(this);
        setContentView(R.layout.new_identity_ongoing);
        initView();
        initData();
    }

    private void initData() {
        serialNum = this.getIntent().getStringExtra("liushuiNum");
        pollTimer.schedule(pollTask, 1000, 3000);
    }

    private void initView() {
        yellowLight = (ImageView) this.findViewById(R.id.yellow_light);
        backButton = (ImageView) this.findViewById(R.id.back);
        walkButton = (Button) this.findViewById(R.id.bt_walk);
        cuiButton = (Button) this.findViewById(R.id.bt_cui);
        backButton.setOnClickListener(this);
        walkButton.setOnClickListener(this);
        cuiButton.setOnClickListener(this);
        // The background of yellow_light has to be an AnimationDrawable, or this cast throws while
        // the page is created.
        lightAnimation = (AnimationDrawable) yellowLight.getBackground();
        lightAnimation.start();
    }

    @Override
    public void onClick(View view) {
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.back:
                exitPage();
                break;
            case R.id.bt_walk:
                exitPage();
                break;
            case R.id.bt_cui:
                showToast("正在校验，有结果第一时间通知您");
                cuiButton.setText("已催");
                // Only relabels and disables the button; polling is unchanged.
                cuiButton.setClickable(false);
                break;
            default:
                break;
        }
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Cancels polling and the animation before closing, and also finishes the activity hosting the
     * purchase fragment when an instance is recorded. An exception along the way is only logged,
     * and any step after it is skipped.
     */
    private void exitPage() {
        try {
            pollTimer.cancel();
            lightAnimation.stop();
            if(MihaoPurchaseFragment.mihaoPurchaseFragmentInstance!=null){
                MihaoPurchaseFragment.mihaoPurchaseFragmentInstance.getActivity().finish();
            }

            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            exitPage();
            return true;
        }
        return false;
    }

    /**
     * Created on the main thread together with the activity, so messages posted from the timer
     * thread are handled there.
     */
    final Handler pollHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger.log("qwert", "走了");
                    queryStatus();
                    break;
            }
        }
    };

    public void queryStatus(){
        QueryHuoTiTask task = new QueryHuoTiTask(mContext);
        task.setDqId(serialNum);
        task.setShowProgress(false);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object o) {
                // Answers that arrive after the page began finishing are ignored, since an earlier
                // poll may already have moved the flow on.
                if(NewIdentityAproving.this.isFinishing()){
                    return;
                }
                if(o instanceof QueryHuoTiResponse){
                    QueryHuoTiResponse response = (QueryHuoTiResponse) o;
                    if(response.isSuccess()){
                        // The status is compared with equals, so the response must carry a
                        // non-null huoTiStatus. Values outside "0" to "4" change nothing, and
                        // polling continues.
                        String status = response.huoTiStatus;
                        // These globals are overwritten on every successful poll, including polls
                        // whose status keeps the page waiting.
                        MyApplication.userLevel = response.huoTiStatus;
                        MyApplication.lastError = response.dqId;
                        MyApplication.userName = response.idCard;
                        MyApplication.userToken = response.name;
                        // Status "0" leaves the flow the same way as the walk button.
                        if(status.equals("0")){
                            exitPage();
                        }
                        else if(status.equals("1")){
                            // 仍在审核中，继续轮询
                        }
                        else if(status.equals("2")){
                            // Status "2" opens the failure page with the serial number, so a retry
                            // there can send it as oldId.
                            pollTimer.cancel();
                            Intent intent = new Intent(NewIdentityAproving.this,NewIdentityAproveFail.class);
                            intent.putExtra("liushuiNum", serialNum);
                            NewIdentityAproving.this.startActivity(intent);
                            NewIdentityAproving.this.finish();
                        }
                        else if(status.equals("3")){
                            pollTimer.cancel();
                            Intent intent = new Intent(NewIdentityAproving.this,NewIdentityAproveSuccess.class);
                            NewIdentityAproving.this.startActivity(intent);
                            NewIdentityAproving.this.finish();
                        }
                        else if(status.equals("4")){
                            pollTimer.cancel();
                            // Status "4" opens the failure page without the serial number.
                            Intent intent = new Intent(NewIdentityAproving.this,NewIdentityAproveFail.class);
                            NewIdentityAproving.this.startActivity(intent);
                            NewIdentityAproving.this.finish();
                        }
                    }
                }
            }

            @Override
            public void onFail(Object o) {
                if(o instanceof QueryHuoTiResponse){
                    QueryHuoTiResponse response = (QueryHuoTiResponse) o;
                }
            }
        });
        task.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops polling even when the page closes without going through exitPage.
        pollTimer.cancel();
        SkinManager.getInstance().unregister(this);
    }

    TimerTask pollTask = new TimerTask() {// 每3s一次的轮询
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            pollHandler.sendMessage(message);
        }
    };
}
