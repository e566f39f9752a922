/*
 * Shows the outcome of a submitted package order with a list of ads below it. The IS_SUCC intent
 * extra, false when absent, picks the headline, the tip text and the ad position to query. The
 * list, and on failure the tip too, stay hidden until the ad request returns items. Ads become
 * cards in the shared results list, which the adapter displays and item clicks launch.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.recharge.LaunchTarget;
import com.evlevio.mihao.recharge.RechargeAdapter;
import com.evlevio.mihao.share.selfecomshare.UserIconShareTitlebar;
import com.evlevio.mihao.widget.item.AdCardItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LtePackageResultActivity extends MyFragmentActivity implements AdapterView.OnItemClickListener{
	private UserIconShareTitlebar shareTitlebar;
	private boolean isSuccess = true;
	private RechargeAdapter resultAdapter;
	private ListView resultList;
	/**
	 * Static, so one list is shared by every instance and kept between them; it is cleared only
	 * when a response with items arrives.
	 */
	private static List<Object> results = new ArrayList<Object>();
	private ApiConfig.AdPosition flowType;
	private TextView resultTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_ltepackage_result);
        shareTitlebar = (UserIconShareTitlebar) findViewById(R.id.hpsi_share);
        shareTitlebar.setItem("1","S00002");
        shareTitlebar.setShareType("订单提交结果");
        TextView result = (TextView) findViewById(R.id.result);
        resultTip = (TextView) findViewById(R.id.result_tip);
        isSuccess = getIntent().getBooleanExtra("IS_SUCC", false);
        resultList = (ListView) findViewById(R.id.charge_success_listview);
        // The adapter is built on results itself, so refilling the list shows up after
        // notifyDataSetChanged.
        resultAdapter = new RechargeAdapter(this, results);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        if (isSuccess) {
        	flowType = ApiConfig.AdPosition.RECHARGE_SUCCESS_FLOW4G;
        	result.setText("订单提交成功!");
        	resultTip.setText("请前往我的(首页右上角)>商城订单查询办理结果!");
        } else  {
        	flowType = ApiConfig.AdPosition.RECHARGE_FAIL_FLOW4G;
        	result.setText("订单提交失败!");
        	resultTip.setText("您可能要去这里:");
        	resultTip.setVisibility(View.GONE);
        }
        resultList.setVisibility(View.GONE);
        loadAdList();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The trace engine's enter and exit calls bracket the handler; an item that is neither a
		// LaunchTarget nor an AdCardItem does nothing when clicked.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Object item = results.get(position);
		if (item instanceof LaunchTarget) {
			((LaunchTarget) item).launch(context);
		} else if (item instanceof AdCardItem) {
			((AdCardItem) item).launch(context);
		}
		NBSEventTraceEngine.onItemClickExit();
	}


    private void loadAdList() {
        QueryAdListTask adTask = new QueryAdListTask(context, flowType);
        adTask.setShowDialog(true);
        adTask.setPageIndex(1);
        adTask.setListener(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
            	QueryAdListResponse response = (QueryAdListResponse) result;
                // A zero-count response changes nothing and the list stays hidden; otherwise the
                // tip and list become visible and the cards are rebuilt in response order.
                if (response.getTotalCount() > 0) {
                	resultTip.setVisibility(View.VISIBLE);
                	resultList.setVisibility(View.VISIBLE);
                	results.clear();
                    for (AdItem item:response.getAdItems()) {
                    	Logger.debug("Request", "item.getTitle() = " + item.getTitle());
                    	AdCardItem adItem = new AdCardItem(context, "", item.getOrder(), item.getDetail(), item.getIconUrl(), item.getTitle(),
                                item.getLinkType(), item.getLink(), -1);
                    	results.add(adItem);
                    }
                    resultAdapter.notifyDataSetChanged();
                }
            }

            // Failures are ignored, so the hidden list and tip stay as they are.
            @Override
            public void onFail(Object result) {

            }
        });
        adTask.execute();
    }

}
