package com.evlevio.mihao.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ConfirmDialogActivity extends MyFragmentActivity implements View.OnClickListener
{
    private TextView titleView, contentView, noticeView;
    private Button yesButton, noButton;
    private CheckBox noMoreCheckBox;
    private LinearLayout noticeLayout, line1Layout, line2Layout;
    private String yesText, noText, noticeMsg;
    private boolean singleButton, showNotice, enableCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_confirm_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        noticeView = (TextView) findViewById(R.id.tv_notice_msg);
        yesButton = (Button) findViewById(R.id.bt_yes);
        noButton = (Button) findViewById(R.id.bt_no);
        noMoreCheckBox = (CheckBox) findViewById(R.id.cb_nomore);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
        line1Layout = (LinearLayout) findViewById(R.id.ll_line1);
        line2Layout = (LinearLayout) findViewById(R.id.ll_line2);
        // 获取参数
        titleView.setText(getIntent().getStringExtra("title"));
        contentView.setText(getIntent().getStringExtra("content"));
        yesText = getIntent().getStringExtra("ok");
        noText = getIntent().getStringExtra("ng");
        showNotice = getIntent().getBooleanExtra("show_notice", false);
        noticeMsg = getIntent().getStringExtra("notice_msg");
        singleButton = getIntent().getBooleanExtra("single", false);
        enableCancel = getIntent().getBooleanExtra("enable_cancel", true);
        if (null != yesText)
        {
            yesButton.setText(yesText);
        }
        if (null != noText)
        {
            noButton.setText(noText);
        }
        if (null != noticeMsg)
        {
            noticeView.setText(noticeMsg);
        }
        if (singleButton)
        {
            noButton.setVisibility(View.GONE);
            line1Layout.setVisibility(View.GONE);
            line2Layout.setVisibility(View.GONE);
        }
        if (showNotice)
        {
            noticeLayout.setVisibility(View.VISIBLE);
        }
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        this.contentView.setMovementMethod(ScrollingMovementMethod
                .getInstance());
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onBackPressed()
    {
        finishWithResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.bt_yes:
                finishWithResult(Activity.RESULT_OK);
                break;
            case R.id.bt_no:
                finishWithResult(Activity.RESULT_CANCELED);
                break;
            case R.id.ll_notice:
                noMoreCheckBox.setChecked(!noMoreCheckBox.isChecked());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void finishWithResult(int resultCode)
    {
        Intent intent = new Intent();
        intent.putExtra("ischeck", noMoreCheckBox.isChecked());
        this.setResult(resultCode, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_SEARCH:
                if (enableCancel)
                {
                    return super.onKeyDown(keyCode, event);
                }
                else
                {
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
