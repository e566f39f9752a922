/*
 * Shows the signed-in user's business subscription history as a list that loads more entries
 * automatically. onCreate leaves early if checkLogin fails; otherwise it builds the list and
 * adapter, installs listeners and loads the first batch. Each successful load appends items and
 * records the server total. hasLoadedAll compares the adapter size with that total to decide
 * whether another load is needed.
 */
package com.evlevio.mihao.more.call;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.response.BussHistoryResponse;
import com.evlevio.mihao.communication.task.BussHistoryTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.PullDownView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 一键通知列表，显示新增或取消订阅列表
 */

public class CallRemindActivity extends MyFragmentActivity {

    private PullDownView listView;
    private BussHistoryAdapter adapter;

    private int totalCount = 0;
    private int pageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no views are touched when the user is not signed in.
        if (!checkLogin()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_call_remind);
        initViews();
        setupListeners();
        loadHistory();
    }

    private void loadHistory() {
        BussHistoryTask task = new BussHistoryTask(activityContext);
        // The task receives the number of items already shown, not pageIndex: 0 on the first call,
        // and 20 once twenty items have arrived.
        task.updatePageIndex(adapter.getCount());
        task.setShowLoading(true);
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                pageIndex++;
                BussHistoryResponse response = (BussHistoryResponse) result;
                // The total is taken from every response, so hasLoadedAll follows the latest
                // server count.
                totalCount = response.getTotalCount();

                adapter.addItems(response.bussHistoryItems);
                listView.notifyRefreshComplete(hasLoadedAll());
                listView.notifyLoadMoreComplete(hasLoadedAll());
            }

            @Override
            public void onFail(Object result) {
                showToast("网络繁忙，请稍后再试");
                // Both completion calls receive true on failure, the same value success passes
                // once everything is loaded.
                listView.notifyRefreshComplete(true);
                listView.notifyLoadMoreComplete(true);
            }
        });
        task.execute();
    }

    private boolean hasLoadedAll() {
        // Before any response, totalCount is 0, so an empty list already counts as fully loaded.
        // For example, 15 shown of 40 gives false, and 40 of 40 gives true.
        return adapter.getCount() >= totalCount;
    }


    private void setupListeners() {
        listView.setPullDownListener(createRefreshListener());
        listView.getListView().setOnItemClickListener(createItemClickListener());

    }

    private void initViews() {
        listView = (PullDownView) findViewById(R.id.call_remind_listview);
        adapter = new BussHistoryAdapter();
        listView.getListView().setAdapter(adapter);
        // Pull-to-refresh is off and the header is hidden, so only loading more at the end of the
        // list applies, which is why onRefresh is left empty.
        listView.setRefreshEnabled(false);
        listView.setAutoLoadMore(true, 0);
        listView.hideHeader();
    }

    private PullDownView.PullDownListener createRefreshListener() {
        return new PullDownView.PullDownListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (!hasLoadedAll()) {
                    loadHistory();
                }
            }
        };
    }

    private AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                NBSEventTraceEngine.onItemClickExit();
            }
        };
    }
}
