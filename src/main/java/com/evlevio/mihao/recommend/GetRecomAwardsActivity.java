/*
 * Lists the user's recommendation awards page by page and shows either the list with a total worth
 * or an empty-state panel. onCreate binds the views, wires the pull-down list to the shared awards
 * list and requests the first page. Each automatic load-more repeats the request, using the
 * current list size as the offset. Each response updates totalCount, appends items, toggles the
 * two panels, and hides the footer once the loaded count reaches the total. Both prompt texts open
 * the award rules screen.
 */
package com.evlevio.mihao.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.response.QryAwardsResponse;
import com.evlevio.mihao.communication.response.model.RecommendAwardsInfo;
import com.evlevio.mihao.communication.task.QryAwardsTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.PullDownView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class GetRecomAwardsActivity extends MyFragmentActivity implements
		View.OnClickListener {

	private LinearLayout layoutShowAwards ;
	private LinearLayout layoutNothingAwards ;
	private TextView tvPromptAwards ;
	private TextView tvPromptNothing ;
	private TextView tvPriceContent ;
	private PullDownView pullDownView ;
	private AwardListAdapter adapter ;


	/**
	 * Backs the adapter directly, so items are appended here and the adapter only needs
	 * notifyDataSetChanged. Its size is also the paging offset.
	 */
	private List<RecommendAwardsInfo> awards = new ArrayList<RecommendAwardsInfo>();
	private int totalCount =0 ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_recommendawards);
		initViews() ;
		initListView() ;
		requestAwards() ;
	} 
	
	private void initViews(){
			layoutShowAwards = (LinearLayout) findViewById(R.id.ll_show_awards) ;
			layoutNothingAwards = (LinearLayout) findViewById(R.id.ll_nothing_awards) ;
			tvPromptAwards = (TextView) findViewById(R.id.tx_prompt_awards) ;
			tvPromptNothing = (TextView) findViewById(R.id.tx_prompt_nothing) ;
			tvPriceContent = (TextView) findViewById(R.id.tv_price_content) ;
			tvPromptAwards.setOnClickListener(this);
			tvPromptNothing.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent;
		intent = new Intent(activity, RecomAwardsRuleActivity.class);
		// Both prompt views lead to the same rules activity, so the intent is built once before
		// the switch.
		switch (v.getId()) {
			case R.id.tx_prompt_awards:
				activity.startActivity(intent);
				break;
			case R.id.tx_prompt_nothing:
				activity.startActivity(intent);
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	

	/**
	 * listview初始化
	 */
	private void initListView(){
		pullDownView = (PullDownView) findViewById(R.id.lv_recawards_list);
		adapter = new AwardListAdapter(activity, awards);
		pullDownView.getListView().setAdapter(adapter);
		pullDownView.getListView().setDivider(getResources().getDrawable(R.drawable.line_hor));
		pullDownView.getListLayoutParams().topMargin = 0;
		pullDownView.getListLayoutParams().leftMargin = 0;
		pullDownView.getListLayoutParams().rightMargin = 0;
		// Pull-to-refresh is off, so onRefresh stays empty and new pages arrive only through
		// onLoadMore.
		pullDownView.setRefreshEnabled(false);
		pullDownView.setAutoLoadMore(true, 0);
		pullDownView.setRefreshingText("玩命查询中，请稍候…...");
		pullDownView.setLoadingMoreText("玩命查询中，请稍候…...");
		pullDownView.setPullDownListener(new PullDownView.PullDownListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				requestAwards();
			}
		});
	}

	/**
	 * 奖品查询
	 */
	private void requestAwards(){
        QryAwardsTask qryAwardsTask = new QryAwardsTask(activity);
        qryAwardsTask.setPhoneNbr(MyApplication.communicationManager.phoneNumber);
        qryAwardsTask.setShopId("20070");
        qryAwardsTask.setPageSize("10");
		// The offset equals the number of items already held; for example, after two full pages of
		// ten the next request starts at 20.
		qryAwardsTask.setPageByOffset(awards.size());
		qryAwardsTask.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object result) {
				QryAwardsResponse response = (QryAwardsResponse) result;
				// Each response overwrites totalCount, so the latest reply decides both the panel
				// shown and whether more pages remain.
				totalCount = response.getTotalCount();
				if(totalCount>0) {
					appendAwards(response.dataLists);
					layoutShowAwards.setVisibility(View.VISIBLE);
					layoutNothingAwards.setVisibility(View.GONE);
					tvPriceContent.setText(response.totalWorth.trim());
				}
				else {
					layoutShowAwards.setVisibility(View.GONE);
					layoutNothingAwards.setVisibility(View.VISIBLE);
				}
				// Example: with a total of 25 and pages of 10, the list holds 10, 20, then 25
				// items, and only the third reply makes isAllLoaded true and hides the footer. A
				// zero total leaves the list empty, 0 >= 0 holds, so the footer hides at once.
				pullDownView.setFooterHidden(isAllLoaded(awards, totalCount));
				pullDownView.setNoMoreData(isAllLoaded(awards, totalCount));
				adapter.notifyDataSetChanged();
			}
			@Override
			public void onFail(Object result) {
				// Any failure switches to the empty panel and stops further loading, even after
				// earlier pages have loaded.
				Logger.d("查询失败");
				layoutShowAwards.setVisibility(View.GONE);
				layoutNothingAwards.setVisibility(View.VISIBLE);
				pullDownView.setFooterHidden(true);
				pullDownView.setNoMoreData(true);

			}
		});
        qryAwardsTask.request();
	}
	
	private boolean isAllLoaded(List<RecommendAwardsInfo> recoms, int totalCount) {
		// Uses >= rather than ==, so a list that grows past the reported total still counts as
		// complete.
		if (recoms.size() >= totalCount) {
			return true;
		}
		return false;
	}
	
	private void appendAwards(List<RecommendAwardsInfo> recomAwardsList) {
		// A null or empty page adds nothing, leaving the offset unchanged for the next load.
		if (recomAwardsList != null && recomAwardsList.size() > 0) {
			awards.addAll(recomAwardsList);
		}
	}

}
