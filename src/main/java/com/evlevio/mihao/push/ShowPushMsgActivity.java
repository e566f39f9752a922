/*
 * Shows a pushed PushMsgItem, passed in the MSG_DATA extra, as a full-window dialog. Other extras
 * set the button labels, the notice text and row, a single-button mode and whether back, menu and
 * search close it. With RUN_AT_ONCE set, the message target opens straight away and the activity
 * finishes without being shown. The yes button opens the target and finishes, the no button only
 * finishes, and tapping the notice row toggles the checkbox.
 */
package com.evlevio.mihao.push;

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
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.model.PushMsgItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ShowPushMsgActivity extends MyFragmentActivity implements View.OnClickListener {

    private PushMsgItem msgItem;

    private TextView titleView;
    private TextView contentView;
    private TextView noticeView;

    private LinearLayout noticeLayout;
    private LinearLayout line1Layout;
    private LinearLayout line2Layout;

    private Button yesButton;
    private Button noButton;
    private CheckBox noMoreCheckBox;

    private String okText;
    private String ngText;
    private String noticeMsg;
    private boolean showNotice;
    private boolean singleMode;
    private boolean enableCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_confirm_dialog);

        // Without MSG_DATA only the error text is shown; msgItem stays null and no click listeners
        // are attached.
        if (!getIntent().hasExtra("MSG_DATA"))
            showMessage("NO DATA");
        else {
            msgItem = (PushMsgItem) getIntent().getExtras().get("MSG_DATA");

            // Opens the target and returns before any view is looked up or filled.
            boolean isNeedToStartURL = getIntent().getBooleanExtra("RUN_AT_ONCE", false);
            if (isNeedToStartURL) {
                msgItem.goTarget(context);
                finish();
                return;
            }

            titleView = (TextView) findViewById(R.id.tv_title);
            contentView = (TextView) findViewById(R.id.tv_content);
            noticeView = (TextView) findViewById(R.id.tv_notice_msg);

            yesButton = (Button) findViewById(R.id.bt_yes);
            noButton =  (Button) findViewById(R.id.bt_no);
            noMoreCheckBox = (CheckBox) findViewById(R.id.cb_nomore);

            noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);
            line1Layout = (LinearLayout) findViewById(R.id.ll_line1);
            line2Layout = (LinearLayout) findViewById(R.id.ll_line2);

            titleView.setText(msgItem.getTitle());
            contentView.setText(msgItem.getDetail());

            // Each absent string extra leaves the layout's own text; enable_cancel defaults to
            // true, and the other flags default to false.
            okText = getIntent().getStringExtra("ok");
            ngText = getIntent().getStringExtra("ng");
            showNotice = getIntent().getBooleanExtra("show_notice", false);
            noticeMsg = getIntent().getStringExtra("notice_msg");
            singleMode = getIntent().getBooleanExtra("single", false);
            enableCancel = getIntent().getBooleanExtra("enable_cancel", true);

            if (okText != null)
                yesButton.setText(okText);

            if (ngText != null)
                noButton.setText(ngText);

            if (noticeMsg != null)
                noticeView.setText(noticeMsg);

            // Single mode hides the no button and the ll_line1 and ll_line2 layouts, leaving only
            // the yes button.
            if (singleMode) {
                noButton.setVisibility(View.GONE);
                line1Layout.setVisibility(View.GONE);
                line2Layout.setVisibility(View.GONE);
            }

            if (showNotice)
                noticeLayout.setVisibility(View.VISIBLE);

            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            noticeLayout.setOnClickListener(this);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

            // Makes the window fill the screen in both directions.
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is wrapped in the trace engine's enter and exit calls.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_yes:
                msgItem.goTarget(context);
                finish();
                break;
            case R.id.bt_no:
                finish();
                break;
            case R.id.ll_notice:
                // The whole notice row works as the checkbox's touch target.
                noMoreCheckBox.setChecked(!noMoreCheckBox.isChecked());
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_BACK:
                if (!enableCancel)
                    return true;

            default:
                return super.onKeyDown(keyCode, e);
        }
    }
}
