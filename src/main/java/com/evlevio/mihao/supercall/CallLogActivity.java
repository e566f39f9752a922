/*
 * Hosts a call-log screen whose title text and right-hand button each open a popup of panels, and
 * uses a virtual-number lookup to decide whether the screen stays open. onCreate builds the views
 * and both popup groups through initViews, then starts VirtualNoConfig.fetchVirtualNo, whose
 * outcome arrives in resultCallback. One DialPanel is shared by the title popup's items and the
 * advance popup, and it is selected in the advance popup 100 ms after setup. The groups are
 * registered on PopupManager by static calls keyed by the title and advance views, so onDestroy
 * clears them and also removes any floating view passed in through setFloatingView.
 */
package com.evlevio.mihao.supercall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 通话记录
 *
 */
public class CallLogActivity extends MyFragmentActivity implements View.OnClickListener {

    private ImageView advanceButton;
    private PopupManager popupManager;
    private TextView titleText;
    private Handler handler = new Handler();
    // 浮窗
    private View floatingView;
    
    /**
     * Replaced in onCreate by the "id" intent extra, which is null when the extra is absent; it is
     * only forwarded to BuyVirtualNumberActivity when the user has no virtual number.
     */
    private String callId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        callId = getIntent().getStringExtra("id");
        
        // Views and popups must exist before the lookup starts, because resultCallback fetches the
        // advance button's popup through PopupManager.getPopup.
        initViews();
        // resultCallback is a field initialised when the object is constructed, so it is already
        // set when it is passed here.
        VirtualNoConfig.fetchVirtualNo(context, resultCallback);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * findViews has to run first, because the later steps dereference advanceButton and titleText,
     * and setupLists uses both views as keys for its popup groups.
     */
    private void initViews() {
        findViews();
        setupAdvanceButton();
        bindListeners();
        setupLists();
    }

    private void findViews() {
        advanceButton = (ImageView) findViewById(R.id.advance_button);
        titleText = (TextView) findViewById(R.id.title);
    }

    private void setupAdvanceButton() {
        advanceButton.setVisibility(View.VISIBLE);
        advanceButton.setImageResource(R.drawable.title_bar_right_btn);
        advanceButton.setPadding(DataFlowFormatter.dpToPx(this, 20.0F), DataFlowFormatter.dpToPx(this, 10.0F),
                DataFlowFormatter.dpToPx(this, 21.0F), DataFlowFormatter.dpToPx(this, 10.0F));
    }

    private void bindListeners() {
        advanceButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }

    /**
     * The title and the advance button share one branch: each opens whichever popup is registered
     * for the clicked view. popupManager is assigned in setupLists during onCreate, so it is set
     * before any click can arrive.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        int id = v.getId();
        switch (id) {
            case R.id.title:
            case R.id.advance_button:
                popupManager.showPopup(v);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This static call pairs with the static registerGroup calls made in setupLists.
        PopupManager.clearGroups();
        // floatingView is only non-null if setFloatingView was called, so the window manager is
        // asked to remove it only in that case.
        if (floatingView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.removeView(floatingView);
        }
    }

    public void showView(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public void hideView(View v) {
        v.setVisibility(View.GONE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title group holds an edit toggle and a quick-dial panel, both driving the shared dial.
     * The advance group holds, in order, dial, SMS, contacts, settings and back entries.
     */
    private void setupLists() {
        this.popupManager = PopupManager.getInstance(this);
        popupManager.setArrowView(titleText);
        // Title items
        ArrayList<Panel> titleItems = new ArrayList<Panel>();
        // 同一个拨号面板同时用于标题菜单和右侧菜单
        final DialPanel dial = new DialPanel(this);

        titleItems.add(new ToggleEditAction(this, dial));
        titleItems.add(new QuickDialPanel(this, dial));

        ContactGroup knownGroup = new ContactGroup(titleItems);
        // The title popup is built from getItems(), while the advance popup below is built from
        // getDisplayItems(). Each popup is anchored to the same view that its group is registered
        // under.
        PopupPanel titlePopup = popupManager.createPopup(R.drawable.bg_middle_spinner, knownGroup.getItems(), titleText);
        knownGroup.setIcon(R.drawable.bg_middle_spinner);
        knownGroup.setPopup(titlePopup);
        PopupManager.registerGroup(titleText, knownGroup);

        // Advance items
        ArrayList<Panel> advanceItems = new ArrayList<Panel>();

        SmsTab smsTab = new SmsTab(this);
        ContactsPanel contactsPanel = new ContactsPanel(this);

        advanceItems.add(dial);
        advanceItems.add(smsTab);
        advanceItems.add(contactsPanel);
        advanceItems.add(new SettingTab(this));
        advanceItems.add(new BackAction(this));

        ContactGroup advanceGroup = new ContactGroup(advanceItems);
        advanceGroup.setArrowVisible(true);
        PopupPanel advancePopup = popupManager.createPopup(R.drawable.custom_sp_bg, advanceGroup.getDisplayItems(), advanceButton);
        // Placeholder text that stays until resultCallback replaces it with the fetched prefix or
        // with a failure message.
        advancePopup.setFuhaoText("信息获取中...");
        advanceGroup.setIcon(R.drawable.custom_sp_bg);
        advanceGroup.setPopup(advancePopup);
        PopupManager.registerGroup(advanceButton, advanceGroup);

        // Posted on the activity's Handler, so the dial is inflated and selected only after
        // onCreate has finished and both groups are registered.
        runDelayed(new Runnable() {
            public void run() {
                dial.inflateDial();
                popupManager.select(advanceButton, dial);
            }
        });
    }

    private void runDelayed(Runnable action) {
        handler.postDelayed(action, 100);
    }

    public TextView getTitleView() {
        return titleText;
    }

    public void setFloatingView(View floatingView) {
        this.floatingView = floatingView;
    }

    /**
     * A successful lookup with a valid number shows the prefix. Success without a number shows a
     * toast, opens BuyVirtualNumberActivity with callId, and finishes. Any failed lookup just
     * finishes the screen.
     */
    private VirtualNoConfig.ResultCallback resultCallback = new VirtualNoConfig.ResultCallback() {
        @Override
        public void onResult(boolean succ, boolean numValid) {
            if (succ && numValid) {
                // The new panel is not kept; only the static SmallNumberPanel.prefix is read
                // afterward, and an empty prefix shows the failure text instead.
                new SmallNumberPanel(CallLogActivity.this, "小号");
                PopupPanel popupPanel = PopupManager.getPopup(advanceButton);
                popupPanel.setFuhaoText(TextUtils.isEmpty(SmallNumberPanel.prefix) ? "信息获取失败" : SmallNumberPanel.prefix);
            } else if (succ && numValid == false) {
                CustomToast.makeText(context, "您未申请虚号，请先申请。", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("id", callId);
                intent.setClass(context, BuyVirtualNumberActivity.class);
                context.startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    };
}
