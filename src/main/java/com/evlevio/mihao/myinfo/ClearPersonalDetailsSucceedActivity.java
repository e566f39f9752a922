package com.evlevio.mihao.myinfo;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.LoginManager;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 注销成功页面
 */
public class ClearPersonalDetailsSucceedActivity extends MyFragmentActivity implements OnClickListener {

    private LinearLayout touristButtonLayout;//去游客模式按钮布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_personal_details_succeed);
        initViews();

    }

    /**
     * 初始化View
     */
    private void initViews() {
        touristButtonLayout = (LinearLayout) findViewById(R.id.llBtnTourist);
        touristButtonLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The button only closes the page. Clearing the user happens in onDestroy.
        finish();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // This runs however the page is closed, whether by the button or by back. It removes the
        // stored login for the current number and then clears the application cache.
        LoginManager.removeLoginUser(mContext, MyApplication.communicationManager.phoneNumber);
        MyApplication.clearCache();
        super.onDestroy();
    }


}
