/*
 * Shows the recommendation award rules and, when allowed, a button that shares a recommendation
 * through the share controller. The rule text and the button's visibility come from values already
 * held on the shared communication manager, or else from an award-config request. The button reads
 * title, text, link and image from the same shared holder and falls back to fixed text and a
 * download link when those are empty. It then opens the share panel with per-platform adjustments
 * and logs a statistics event for each chosen platform.
 */
package com.evlevio.mihao.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.GetAwardConfigResponse;
import com.evlevio.mihao.communication.task.AwardConfigTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.onekeyshare.OneKeyShare;
import com.evlevio.mihao.onekeyshare.ShareListener;
import com.evlevio.mihao.share.ShareController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RecomAwardsRuleActivity extends MyFragmentActivity implements View.OnClickListener {
	private Button btnRecommend ;
	private TextView tvRule;
	private ShareController shareManager;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_rule);
		shareManager = new ShareController(activity);
		
		btnRecommend = (Button) findViewById(R.id.recommend);
		tvRule = (TextView) findViewById(R.id.tv_rule);
		btnRecommend.setOnClickListener(this);
		
		//已有规则内容时直接展示，否则请求规则
		if (!StringUtils.isEmpty(MyApplication.communicationManager.recommendPayAdapter.phoneNumber)) {
			showRule(MyApplication.communicationManager.recommendPayAdapter.phoneNumber,
					MyApplication.communicationManager.recommendPayAdapter.sceneType);
		} else {
			loadRule();
		}
	}


	/**
	 * 点击事件
	 */ 
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.recommend:
			StatisticsUtils.logEvent("马上推荐");
			// The title comes from orderId and the text from userId on the shared holder. Empty
			// text falls back to the fixed promotion line.
			shareManager.setTitle(MyApplication.communicationManager.recommendPayAdapter.orderId);
			if (!StringUtils.isEmpty(MyApplication.communicationManager.recommendPayAdapter.userId)) {
				shareManager.setText(MyApplication.communicationManager.recommendPayAdapter.userId);
			} else {
				shareManager.setText("下载电信营业厅，享优惠活动，便宜不止于“想”！");
			}
			if (!StringUtils.isEmpty(MyApplication.communicationManager.recommendPayAdapter.shareUrl)) {
				shareManager.setUrl(MyApplication.communicationManager.recommendPayAdapter.shareUrl);
			} else {
				shareManager.setUrl("http://download.example/app");
			}
			// With an image path the flag is set to true. Without one the flag is false and direct
			// share is switched on.
			if (!StringUtils.isEmpty(MyApplication.communicationManager.recommendPayAdapter.imagePath)) {
				shareManager.setImagePath(MyApplication.communicationManager.recommendPayAdapter.imagePath);
				shareManager.setFlag(true);
			} else {
				shareManager.setFlag(false);
				shareManager.setDirectShare(true);
			}
			// The listener below depends on getShareParams().url, which is read only after
			// prepareShare has run.
			shareManager.prepareShare();
			// Per-platform overrides are installed only when url is not the fallback download
			// URL. Otherwise no listener is set here.
			if(!shareManager.getShareParams().url.equals("http://download.example/app")){
				shareManager.setListener(new ShareListener() {
					@Override
					public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
						// QZone gets the image path as its image URL, WechatMoments uses the share
						// text as its title, and SinaWeibo gets the text and url joined by one
						// space.
						if ("QZone".equals(platform.getName())) {
							paramsToShare.setImageUrl(shareManager.getShareParams().imagePath);
						} else if ("WechatMoments".equals(platform.getName())) {
							paramsToShare.setTitle(shareManager.getShareParams().text);
						} else if ("SinaWeibo".equals(platform.getName())) {
							paramsToShare.setText(shareManager.getShareParams().text + " "
									+ shareManager.getShareParams().url);
						} else if ("ShortMessage".equals(platform.getName())) {
							paramsToShare.setText(shareManager.getShareParams().text + " "
									+ shareManager.getShareParams().url);
							// For ShortMessage, the image path is cleared and the text joins
							// text and url with one space.
							paramsToShare.setImagePath(null);
						}
					}
				});
			}
			shareManager.setEditCallback(new OneKeyShare.EditCallback() {

				@Override
				public void onEdit(View view, List<Object> platformList) {
					// For each listed platform, its lowercased name is looked up as a string
					// resource, so "QZone" becomes "qzone". The resolved label is logged as a
					// share event.
					for (Object platform : platformList) {
						String name = ((Platform) platform).getName();
						int strId = getResources().getIdentifier(name.toLowerCase(), "string",
								getPackageName());
						StatisticsUtils.logEvent("分享-" + getResources().getString(strId));
					}
				}
			});
			shareManager.share();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	


	/**
	 * 展示规则内容
	 * 
	 * @param rule
	 */
	private void showRule(String rule, boolean showRecommendButton) {
		// The button is shown only when the flag is true, so a rule without a recommend option
		// hides it.
		tvRule.setText(rule);
		if (showRecommendButton)
			btnRecommend.setVisibility(View.VISIBLE);
		else
			btnRecommend.setVisibility(View.GONE);
	}

	private void loadRule(){
			AwardConfigTask ruleTask = new AwardConfigTask(activity);
			// The request sends userId from the communication manager as the phone number,
			// together with shop id 20070.
			ruleTask.setPhoneNbr(MyApplication.communicationManager.userId);
			ruleTask.setShopId("20070");
			ruleTask.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object result) {
					GetAwardConfigResponse response = (GetAwardConfigResponse) result;
					// Only a trimmed value of exactly "1" shows the recommend button. Anything
					// else, including "01" or "true", hides it.
					boolean comShowType = response.comShowType.toString().trim().equals("1");
					showRule(response.ruleString.trim(), comShowType);
				}

				@Override
				public void onFail(Object result) {
					// On failure the rule text stays unset and only a toast is shown. No retry
					// happens.
					showToast("通讯失败，请稍候再试！"); }

			});
			ruleTask.request();

	}

}
