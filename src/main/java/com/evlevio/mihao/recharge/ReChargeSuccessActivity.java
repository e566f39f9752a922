/*
 * Shows the confirmation screen after a recharge: order details from the launching intent, an ad
 * banner, and a grid of follow-up entries. onCreate wires the views and grid, fills the order text
 * through showOrderInfo, then starts an ad query whose callback fills adLink and adEntries. Items
 * with order "0" feed the banner, and the others become AdCardItem grid cells. If the query fails,
 * the grid falls back to the RechargeOptions continueItems. A banner click opens its link, after
 * which any onClick returns the card password and result type to the caller and finishes; a grid
 * click launches its entry and finishes.
 */
package com.evlevio.mihao.recharge;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.GridAdapter;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.share.selfecomshare.UserIconShareTitlebar;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.item.AdCardItem;

import java.util.ArrayList;
import java.util.List;

public class ReChargeSuccessActivity extends MyFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 充值选项数据源 */
	private RechargeOptions dataSource;

	/** 功能区数据 */
	private List<Object> adapterData = new ArrayList<Object>();
	/** 网格功能区适配器 */
	private GridAdapter adapter;
	/** 功能区网格 */
	private GridView funcGrid;
	/** 充值单位 */
	private TextView unitView;
	/** 充值号码 */
	private TextView phoneNumView;
	/** 充值金额 */
	private TextView priceView;
	/** 广告图片 */
	private AsyncLoadImage adImage;

	private String chargeType;
	private String calls;
	private String cityCode;
	private String phoneNumber;
	/**
	 * Overwritten from the "CardPwd" extra in showOrderInfo, so it may become null; onClick passes
	 * it back unchanged.
	 */
	private String cardPwd = "";

	private List<Object> adEntries = new ArrayList<Object>();
	/**
	 * Filled by the ad callback from an order "0" item; if none arrives, a banner click uses its
	 * default fields.
	 */
	CommonLinkItem adLink  = new CommonLinkItem ();

	private String resultType;

	// 分享标题栏
	private UserIconShareTitlebar shareTitlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_recharge_success);

		dataSource = new RechargeOptions (this);
		
		funcGrid = (GridView) findViewById(R.id.gv_funcs);
		setupGrid();

		unitView = (TextView) findViewById(R.id.tvUnit);

		phoneNumView = (TextView) findViewById(R.id.tvPhoneNum);

		priceView = (TextView) findViewById(R.id.tvPrice);

		adImage = (AsyncLoadImage)findView(R.id.iv_ad);
		adImage.setOnClickListener(ReChargeSuccessActivity.this);
		ViewGroup.LayoutParams lp = adImage.getLayoutParams();
		// The banner height is a fixed fraction of NetworkUtils.screenWidth, so the image keeps
		// its proportion on any screen width.
		lp.height = (int) (0.18055555F * NetworkUtils.screenWidth);
		adImage.setLayoutParams(lp);

		//分享标题栏
		shareTitlebar = (UserIconShareTitlebar)this.findViewById(R.id.hpsi_share);
		shareTitlebar.setItem("1", "S00001");
		shareTitlebar.setShareType("\u5145\u503c\u6210\u529f");
		// The order text is filled before requestAdList starts, so it is already visible while the
		// query's progress indicator shows.
		showOrderInfo();
		
		requestAdList();
	}

	private void setupGrid() {
		adapter = new GridAdapter (context, adapterData);
		// A transparent selector hides the grid's default touch highlight.
		funcGrid.setSelector(new ColorDrawable(0));
		funcGrid.setAdapter(adapter);
		funcGrid.setOnItemClickListener(this);
	}


	private void showOrderInfo() {
		Intent intent = getIntent();
		chargeType = intent.getStringExtra("chargeType");
		calls = intent.getStringExtra("calls");
		cityCode = intent.getStringExtra("cityCode");
		phoneNumber = intent.getStringExtra("phoneNumber");
		cardPwd = intent.getStringExtra("CardPwd");
		resultType = intent.getStringExtra("type");
		
		// The bare number is shown first; for chargeType "1" with a city code it is replaced by
		// "cityCode-phoneNumber".
		phoneNumView.setText(buildHighlightedText(phoneNumber, R.string.phoneMsg, R.color.black));
		priceView.setText(calls);
		
		// chargeType must be present, since a null value throws NullPointerException here. "1"
		// sets the unit to 元 and "2" to M; any other value leaves the unit from the layout.
		if(chargeType.equals("1")) {
			if(cityCode == null) {}
			else {
				phoneNumView.setText(buildHighlightedText(cityCode + "-" + phoneNumber, R.string.phoneMsg, R.color.black));
			}
			unitView.setText("元");
		}else if (chargeType.equals("2")) {
			unitView.setText("M");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the banner opens a link; every click, banner or not, then falls through to return
		// the result and finish.
		switch (v.getId()) {
		case R.id.iv_ad:
			adLink.goTarget(context);
			break;

		default:
			break;
		}
		Intent intent = new Intent();
		intent.putExtra("CardPwd", cardPwd);
		intent.putExtra("type", resultType);
		// RechargeFragment.REQUEST_CARD_PASSWORD is used as the result code, so the caller has to
		// match on that value.
		setResult(RechargeFragment.REQUEST_CARD_PASSWORD, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = adapterData.get(position);
		// Entries are continueItems after a failed query or AdCardItem objects after a successful
		// one; any other type launches nothing, but the screen still finishes.
		if(obj instanceof LaunchTarget) {
			((LaunchTarget)obj).launch(context);
		} else if (obj instanceof AdCardItem) {
			((AdCardItem) obj).launch(context);
		}
		finish();
	}

	/**请求广告列表*/
	private void requestAdList() {
		QueryAdListTask queryTask = new QueryAdListTask (context, ApiConfig.AdPosition.ORDERDONE_CHARGETYPE);
		queryTask.setShowProgress(true);
		queryTask.setPageIndex(1);
		queryTask.setCallback(new ResultCallback() {

			@Override
			public void onSucc(Object t) {
				QueryAdListResponse resp =  (QueryAdListResponse) t;
				// With a zero count, adEntries keeps its contents and refreshAdapter leaves the
				// grid as it was.
				if (resp.getTotalCount() > 0) {
					adEntries.clear();
					for (AdItem item : resp.getAdItems()) {
						// Order "0" marks the banner; if several items carry it, the last one
						// decides both the image and the link.
						if (item.getOrder().equals("0")) {
							adImage.setVisibility(View.VISIBLE);
							adImage.loadImage(item.getIconUrl());
							
							adLink.linkType = item.getLinkType();
							adLink.link = item.getLink();
						} else {
							AdCardItem adCardItem = new AdCardItem (context, "", item.getOrder(), item.getDetail(),
									item.getIconUrl(), item.getTitle(), item.getLinkType(), item.getLink(), -1);
							adEntries.add(adCardItem);
						}
					}
				}
				refreshAdapter ();
			}

			@Override
			public void onFail(Object t) {
				// The grid is replaced with the default continueItems so it never stays empty
				// after a failed query.
				adapterData.clear();
				adapterData.addAll(dataSource.continueItems);
				adapter.notifyDataSetChanged();
			}
		});
		queryTask.execute();
	}

	/**刷新配置列表*/
	private void refreshAdapter () {
		// An empty list returns early, so a successful query with no grid ads leaves the grid
		// empty rather than falling back to continueItems.
		if (adEntries == null || adEntries.size() <= 0)
			return;
		adapterData.clear();
		adapterData.addAll(adEntries);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * @Description: 把格式化字符串中的text高亮显示
	 * @param text 要高亮的字符
	 * @param resId 格式字符串资源
	 * @param rscolor 高亮颜色资源
	 * @return 高亮后的文本
	 */
	private SpannableStringBuilder buildHighlightedText(String text,int resId, int rscolor){
		// Example: a format "Number: %s" with text "138" gives "Number: 138", so fromI is 8 and
		// toI is 11. indexOf takes the first match, so text that also occurs earlier in the format
		// is highlighted there. A null text formats as "null" and gets no span.
		String message = String.format(this.getString(resId), text);
		SpannableStringBuilder ssb = null;
		if(TextUtils.isEmpty(text)){
			ssb = new SpannableStringBuilder(message);
		}else{
			int fromI = message.indexOf(text);
			int toI = fromI +text.length() ;
			ssb = new SpannableStringBuilder(message);
			ssb.setSpan(new ForegroundColorSpan(this
					.getResources().getColor(rscolor)), fromI, toI,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// The size 23 is in dip because the second argument is true; both spans cover the same
			// range.
			ssb.setSpan(new AbsoluteSizeSpan(23, true), fromI, toI,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return ssb;
	}
}
