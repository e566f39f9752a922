/*
 * Shows the user's monthly data usage: used, total, remaining, average used per day so far and
 * average left per remaining day. onCreate leaves at once if checkLogin fails. Otherwise it binds
 * the views and runs QueryPpaccuFlowInfoTask, whose success callback computes the figures, fills
 * the tables and the circle, and picks the warning text and buy-button mode. onShare and onBuyFlow
 * depend on what that callback stored in avgDailyFlow and buyState.
 */
package com.evlevio.mihao.selfservice.flowservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ChargingOffTipHelper;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.DateUtils2;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.communication.response.QueryPpaccuFlowInfoResponse;
import com.evlevio.mihao.communication.task.QueryPpaccuFlowInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.recharge.ReChargeMainActivity;
import com.evlevio.mihao.selfservice.flowservice.widget.FlowCircleSimple;
import com.evlevio.mihao.selfservice.flowservice.widget.FlowTableInfo;
import com.evlevio.mihao.widget.TipForChargingOff;

import java.util.Calendar;

public class FlowServiceActivity extends MyFragmentActivity {

	/**
	 * Set only by a successful load; until then onShare sends 0.00.
	 */
	private float avgDailyFlow;
	private TextView warningText, queryNumView, queryTimeView, buyFlowText;

	private FlowTableInfo dateUsedTable, nowUsedTable, feeLeftTable,
			threeGTotalTable, dateBeUsedTable;
	private FlowCircleSimple flowCircle;
	/**
	 * Starts at 1, so before the load succeeds, or after it fails, onBuyFlow still opens the
	 * recharge page.
	 */
	private int buyState = 1; // 1:购买流量，0:流量充足

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flowservice);

		// finish() followed by return skips all view binding and the network query for a user who
		// is not logged in.
		boolean isLoggedIn = checkLogin();
		if (!isLoggedIn) {
			finish();
			return;
		}

		warningText = (TextView) findViewById(R.id.tv_warning);
		queryNumView = (TextView) findViewById(R.id.query_num);
		queryNumView.setText("查询号码：" + MyApplication.communicationManager.userId);
		queryTimeView = (TextView) findViewById(R.id.query_time);
		queryTimeView.setText("查询日期：" + DateUtils2.getCurrentDate());
		flowCircle = (FlowCircleSimple) findViewById(R.id.flow_circle_simple);
		buyFlowText = (TextView) findViewById(R.id.tv_flow_btn);
		dateUsedTable = (FlowTableInfo) findViewById(R.id.flow_date_used);
		nowUsedTable = (FlowTableInfo) findViewById(R.id.flow_now_used);
		threeGTotalTable = (FlowTableInfo) findViewById(R.id.flow_3g_total);
		feeLeftTable = (FlowTableInfo) findViewById(R.id.flow_fee_left);
		dateBeUsedTable = (FlowTableInfo) findViewById(R.id.flow_date_beuse);

		loadFlowInfo();

		// 减免费用
		ChargingOffTipHelper.attachTip(findViewById(R.id.tipForChargingOff),
				TipForChargingOff.TipMode.INDIRECT);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void loadFlowInfo() {
		QueryPpaccuFlowInfoTask task = new QueryPpaccuFlowInfoTask(activityContext);
		task.setShowDialog(true);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object t) {
				QueryPpaccuFlowInfoResponse response = (QueryPpaccuFlowInfoResponse) t;
				try {
					Calendar rightNow = Calendar.getInstance();
					Integer nowRiqi = rightNow.get(Calendar.DAY_OF_MONTH);
					// Both amounts from the response are divided by 1024 and then formatted with
					// DataFlowFormatter.unitG.
					float totalFlowNum = Float
							.valueOf(response.getFlowAccAmount()) / 1024;
					float flowValueNow = Float
							.valueOf(response.getFlowLeftAmount()) / 1024;

					// The total and the remainder are both rounded to two decimals.
					// Example: 5.00 - 1.50 = 3.50 used.
					float totalFlowValue = (float) (Math
							.round(totalFlowNum * 100)) / 100;
					Float flowValueRound = (float) (Math
							.round(flowValueNow * 100)) / 100; // 四舍五入保留两位小数

					// Used = total − remaining. avgDailyFlow divides that by the day of the month,
					// which is never below 1. Example: 3.50 used on day 10 gives 0.35 per day.
					float nowFlowValueG = totalFlowValue - flowValueRound;
					avgDailyFlow = nowFlowValueG / nowRiqi;

					// The remainder is spread over the days left in the month, today included.
					// Example: 1.50 over 30 days left gives 0.05.
					float feeLeftAvg = flowValueRound
							/ (rightNow.getActualMaximum(Calendar.DAY_OF_MONTH) - nowRiqi + 1);

					// Each table calls the formatter twice with the same input, once for the
					// number and once for the unit, so the two always agree.
					nowUsedTable
							.setFlowNum(StringUtils
									.formatNumber(DataFlowFormatter
											.formatShortFlow(nowFlowValueG,
													DataFlowFormatter.unitG).value));
					nowUsedTable
							.setFlowUnit(DataFlowFormatter.formatShortFlow(
									nowFlowValueG, DataFlowFormatter.unitG).unit);

					threeGTotalTable
							.setFlowNum(StringUtils
									.formatNumber(DataFlowFormatter
											.formatShortFlow(totalFlowValue,
													DataFlowFormatter.unitG).value));
					threeGTotalTable
							.setFlowUnit(DataFlowFormatter.formatShortFlow(
									totalFlowValue, DataFlowFormatter.unitG).unit);

					feeLeftTable
							.setFlowNum(StringUtils
									.formatNumber(DataFlowFormatter
											.formatShortFlow(flowValueRound,
													DataFlowFormatter.unitG).value));
					feeLeftTable
							.setFlowUnit(DataFlowFormatter.formatShortFlow(
									flowValueRound, DataFlowFormatter.unitG).unit);

					// The two per-day averages use formatScaledFlow, while the three totals use
					// formatShortFlow.
					dateBeUsedTable
							.setFlowNum(StringUtils
									.formatNumber(DataFlowFormatter
											.formatScaledFlow(feeLeftAvg,
													DataFlowFormatter.unitG).value));
					dateBeUsedTable
							.setFlowUnit(DataFlowFormatter.formatScaledFlow(
									feeLeftAvg, DataFlowFormatter.unitG).unit);

					dateUsedTable
							.setFlowNum(StringUtils
									.formatNumber(DataFlowFormatter
											.formatScaledFlow(avgDailyFlow,
													DataFlowFormatter.unitG).value));
					dateUsedTable
							.setFlowUnit(DataFlowFormatter.formatScaledFlow(
									avgDailyFlow, DataFlowFormatter.unitG).unit);

					// 数字单位自动转换

					flowCircle.startAnimation(nowFlowValueG, totalFlowValue);

					// The used share of the total picks the mode. Example: 3.50 of 5.00 is 70%,
					// which is at most 80, so the calm text shows and buyState is 0. Above 80% the
					// text turns red and buyState is 1. With a zero total and usage of zero or
					// more, the ratio is NaN or infinite, so the red branch is taken.
					if ((100 * nowFlowValueG / totalFlowValue) <= 80) { // 红灯预警
						warningText.setText("本月剩余流量充足，请放心使用");
						warningText.setTextColor(FlowServiceActivity.this
								.getResources().getColor(R.color.slategray));
						buyState = 0;
						buyFlowText.setText("剩余流量可以做什么");
					} else {
						warningText.setTextColor(FlowServiceActivity.this
								.getResources().getColor(R.color.red));
						warningText.setText("本月流量不足，购买流量卡节省高达200%的费用，还可跨月使用哟~");
						buyState = 1;
						buyFlowText.setText("购买超值流量卡");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Object t) {
				showMessage("亲，暂未查到您的流量数据哦");
			}
		});
		task.execute(); // 执行任务
	}

	/**
	 * Sends the daily average with two decimals. Example: 0.35 becomes avgFlow=0.35 in the URL
	 * that the web page opens.
	 */
	public void onShare(View view) {
		Intent intent = new Intent(activityContext, CommWebkitActivity.class);
		Logger.info(
				"Request",
				"http://share.example:8080/flowshare.do?avgFlow="
						+ String.format("%.2f", avgDailyFlow));
		intent.putExtra("TITLE", "我的流量诊断");
		intent.putExtra("URL",
				"http://share.example:8080/flowshare.do?avgFlow="
						+ String.format("%.2f", avgDailyFlow));
		activityContext.startActivity(intent);
	}

	/**
	 * Does nothing when the last load found enough data left (buyState 0).
	 */
	public void onBuyFlow(View view) {
		if (buyState != 0)
			ReChargeMainActivity.openPage1(activityContext);
	}
}
