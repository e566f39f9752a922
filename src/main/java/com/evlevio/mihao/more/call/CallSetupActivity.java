/*
 * Lists the services whose call notifications the signed-in user can switch on or off, and links
 * to the history screen. onCreate sets the layout and leaves if checkLogin fails. Otherwise it
 * builds the views, installs the state-query click handler and fetches the service list.
 * Subscription toggles are handled inside ServiceListAdapter; this activity only fills the adapter
 * and reports load errors.
 */
package com.evlevio.mihao.more.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.ServiceListResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.ServiceListTask;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 一键通知，显示产品列表及查询通知状态
 */

public class CallSetupActivity extends MyFragmentActivity {

    private Context context;
    private RelativeLayout stateQueryLayout;
    private ListView listView;
    private ServiceListAdapter adapter;
    private AuthDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the history screen, the layout is set before the login check, so it is inflated
        // even when the activity then finishes.
        setContentView(R.layout.activity_call_setup);
        context = this;
        if (!checkLogin()) {
            finish();
            return;
        }
        initViews();
        setListeners();
        loadServices();
    }

    private void loadServices() {
        ServiceListTask serviceListTask = new ServiceListTask(context);
        serviceListTask.setShowLoading(true);
        serviceListTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                ServiceListResponse response = (ServiceListResponse) result;
                // The whole list comes from one response, since no page index is set on this task.
                adapter.addItems(response.getDataLists());
            }

            @Override
            public void onFail(Object result) {
                // A null result gets the no-connection string as a toast. Any response object
                // instead has its result description shown in the dialog.
                if (result == null) {
                    ToastUtil.show(context, context.getResources().getString(R.string.network_no_connect));
                } else {
                    ServiceListResponse response = (ServiceListResponse) result;
                    showResultDialog(response.getResultDesc());
                }
            }
        });
        serviceListTask.execute();
    }

    private void setListeners() {
        stateQueryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                openCallRemind();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.call_setup_listview);
        adapter = new ServiceListAdapter();
        listView.setAdapter(adapter);
        stateQueryLayout = (RelativeLayout) findViewById(R.id.rl_state_query);
    }

    private void openCallRemind() {
        Intent intent = new Intent(context, CallRemindActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a new dialog on each call and keeps it in the field so the back listener can dismiss
     * it. The confirm button opens CallRemindActivity.
     */
    private void showResultDialog(String result) {
        dialog = new AuthDialog(context);
        dialog.setContentText(result);
        dialog.setSureText("查询当前状态");
        dialog.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                openCallRemind();
            }
        });
        dialog.setSkipText("确定");
        dialog.setBackPressedListener(dialogBackListener);
        dialog.setDismissOnBack(true);
        dialog.setShowNotice(false);
        dialog.show();
    }

    /**
     * Created with the activity, but it reads the dialog field only when back is pressed, and by
     * then showResultDialog has assigned it.
     */
    private AuthDialog.BackPressedListener dialogBackListener = new AuthDialog.BackPressedListener() {
        @Override
        public void onBackPressed() {
            dialog.dismiss();
        }
    };
}
