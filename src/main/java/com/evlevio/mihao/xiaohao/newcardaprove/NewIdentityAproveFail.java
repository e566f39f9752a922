/*
 * Failure page of the new real-name verification. Its retry button sends a HuoTiCodeTask filled
 * from MyApplication's global values and from the serial number in the "liushuiNum" extra. When
 * the server accepts and the global userLevel is "2", the front-card page opens with the returned
 * dqId as its serial number, and this page closes. The back arrow only finishes the page. Skin
 * handling is registered in onCreate and removed in onDestroy.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.MHHuoTiCodeResponse;
import com.evlevio.mihao.communication.task.HuoTiCodeTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.zhy.changeskin.SkinManager;

/**
 新版实名认证失败页
 */
public class NewIdentityAproveFail extends MyFragmentActivity implements View.OnClickListener{

    private ImageView backButton;
    private Button oneMoreButton;
    private String serialNum = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SkinManager.getInstance().register(this);
        setContentView(R.layout.new_identity_fail);
        oneMoreButton = (Button) this.findViewById(R.id.bt_onemore);
        backButton = (ImageView) this.findViewById(R.id.back);
        oneMoreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The status-4 branch of NewIdentityAproving opens this page without the extra. In that
        // case this becomes null despite the "" default, and null is sent as oldId.
        serialNum = this.getIntent().getStringExtra("liushuiNum");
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
                this.finish();
                break;
            case R.id.bt_onemore:
                requestHuoTiCode();
                break;
            default:
                break;
        }
        com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onClickEventExit();
    }

    private void requestHuoTiCode() {
        HuoTiCodeTask task = new HuoTiCodeTask(this);
        task.setShowProgress(true);
        task.name = MyApplication.userToken;
        task.idCard = MyApplication.userName;
        task.oldId = serialNum;
        // userLevel holds the last status NewIdentityAproving stored. A page reached through
        // status "4" therefore sends type "2", and one reached through "2" sends "1". userLevel
        // must be non-null, because equals is called on it.
        task.type = MyApplication.userLevel.equals("4")?"2":"1";
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object o) {
                MHHuoTiCodeResponse response = (MHHuoTiCodeResponse) o;
                if(response.isSuccess()){
                    final String serialNumber = response.dqId;
                    // Only status "2" continues. Otherwise an accepted request ends with the toast
                    // and this page stays open.
                    if("2".equals(MyApplication.userLevel)){
                        gotoCardapproveFront(serialNumber);
                        // Finishing after starting the front page keeps this failure page off the
                        // back stack.
                        NewIdentityAproveFail.this.finish();
                    }
                    else{
                        showToast("活体状态异常");
                    }
                }else{
                    showToast(response.getResultDesc());
                }
            }

            @Override
            public void onFail(Object o) {
                Logger.log("MHHuoTiCodeTask", ":3");
                if(o instanceof MHHuoTiCodeResponse){
                    MHHuoTiCodeResponse response = (MHHuoTiCodeResponse) o;
                    String resultDesc = response.getResultDesc();
                    ToastUtil.show(MyApplication.appContext, resultDesc);
                }
            }
        });
        task.execute();
    }

    private void gotoCardapproveFront(String liushuiNum) {
        Intent intent = new Intent(this,NewCardapproveFront.class);
        intent.putExtra("liushuiNum", liushuiNum);
        this.startActivity(intent);
    }
}
