/*
 * Shows one recommended data package (tip text, image and an order button labelled with size,
 * price and cycle) above a wheel of package categories. setData must run before onCreateView,
 * because binding reads the recommendation and the category list straight away. Wheel rotations
 * are forwarded as category indexes to a WheelSelectListener, which only takes effect 2 s after
 * setWheelListener. Ordering opens a dialog that may ask for a verification code and a real-name
 * confirmation, then submits an OrderTask and opens the result screen. orderSucceeded is shared
 * between the order callback and the dialog's dismiss listener, which logs the outcome.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.Ll4gllbOrderResponse;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItemLlbItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListLlbYouLike;
import com.evlevio.mihao.communication.response.model.PkgDataFlowInfo;
import com.evlevio.mihao.communication.task.OrderTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.PopupDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 流量套餐页面，流量包推荐界面
 */
public class LtePackageSuggestFragment extends BaseFragment {

	/**
	 * Receives the detail text of the selected package when the more-info link is clicked.
	 */
	public interface MoreInfoListener {
		void onMoreInfo(String moreInfo);
	}

	private PartWheelMenu wheelMenu;
	private TextView plateTextView;
	private ImageView imageView;
	private TextView descriptionView;
	private Button orderButton;
	/**
	 * Replaced with a new loader each time the recommendation is bound or an order dialog is
	 * built.
	 */
	private AsyncBitmapLoader imageLoader = new AsyncBitmapLoader();
	private List<Ll4gllbSalesListClassItemItem> classItems;
	private Ll4gllbSalesListLlbYouLike recommendation;
	private Ll4gllbSalesListClassItemItemLlbItem selectedLlbItem;
	private WheelSelectListener wheelListener;

	private MoreInfoListener moreInfoListener;
	/**
	 * Set to true by the order success callback. The dialog's dismiss listener reads it to pick
	 * the logged event type, then resets it.
	 */
	private boolean orderSucceeded = false;
	private int selectedPosition = -1;// 上次回调的位置，避免重复通知

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle bundle) {
		Logger.e(TAG, "onCreateView getActivity():" + getActivity());
		View fragmentView = inflater.inflate(
				R.layout.fragment_buy_lte_package_suggest, container, false);
		wheelMenu = (PartWheelMenu) fragmentView.findViewById(R.id.wheel);
		imageView = (ImageView) fragmentView.findViewById(R.id.image);
		descriptionView = (TextView) fragmentView
				.findViewById(R.id.description);
		plateTextView = (TextView) fragmentView.findViewById(R.id.plate_tv);
		orderButton = (Button) fragmentView.findViewById(R.id.orderIt);
		orderButton.setOnClickListener(clickListener);
		fragmentView.findViewById(R.id.getMoreInfo).setOnClickListener(clickListener);
		bindRecommendation();
		// 分类不足时显示提示文字
		if (classItems != null && classItems.size() > 4) {
			setupWheelMenu();
		} else {
			plateTextView.setVisibility(View.VISIBLE);
			plateTextView.setText("流量包神秘失踪了\n  待会再来看它吧");
			plateTextView.setTextColor(getResources().getColor(
					R.color.refresh_failtext_bg));
		}
		return fragmentView;
	}

	// 绑定推荐数据
	private void bindRecommendation() {
		// An empty tip is shown as an empty string rather than left as it is.
		String text = recommendation.recomTip;
		if (StringUtils.isEmpty(recommendation.recomTip))
			text = "";
		descriptionView.setText(text);
		// selectedLlbItem is assigned only here in this class, so the order dialog and the
		// more-info link both act on the recommended item.
		selectedLlbItem = recommendation.ll4gllbSalesListLlbYouLikeLlbItem;
		String string = "";
		try {
			// The size is read as megabytes and reformatted into a value and unit. If the parsing
			// or formatting throws, the raw size string with "MB" appended is shown instead.
			PkgDataFlowInfo df = DataFlowFormatter.formatByteFlow(
					Double.parseDouble(selectedLlbItem.llbSize),
					DataFlowFormatter.unitMB);
			string = StringUtils.formatNumber(df.value) + df.unit;
		} catch (Exception e) {
			e.printStackTrace();
			string = selectedLlbItem.llbSize + "MB";
		}
		// The button reads size, two spaces, then price, "元/" and cycle. This text is also what
		// the dismiss listener logs.
		orderButton.setText(string + "  " + selectedLlbItem.llbPrice + "元/"
				+ selectedLlbItem.llbCycle);
		imageLoader = new AsyncBitmapLoader();
		DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions()
				.build();
		imageLoader.loadImage(recommendation.recomImgUrl, imageView, options,
				null);
	}

	// 初始化+拨动数据
	private void setupWheelMenu() {
		// Builds one wheel entry per category, in list order. An entry is marked as default only
		// when its isDefault string is exactly "true".
		wheelItems = new WheelItem[classItems.size()];
		for (int i = 0; i < classItems.size(); i++) {
			Ll4gllbSalesListClassItemItem item = classItems.get(i);
			wheelItems[i] = new WheelItem(item.title, item.iconUrl,
					item.isDefault.equals("true"));
		}
		// The two radii are 322 dp and 276 dp, converted to pixels for the current screen.
		wheelMenu.setRadii(DataFlowFormatter.dpToPx(getActivity(), 322),
				DataFlowFormatter.dpToPx(getActivity(), 276));
		wheelMenu.setEntries(wheelItems);
		// 设置拨动回调
		wheelMenu.setOnRotateListener(new PartWheelMenu.OnRotateListener() {

			@Override
			public void onRotated(int position) {
				// The wheel reports its resting position on every idle redraw. Reports before
				// wheelListener is attached (the turn to the default) and the first report are
				// recorded as that position, so only a pick on the wheel fires; repeats are skipped.
				if (wheelListener == null || selectedPosition == -1) {
					selectedPosition = position;
				}
				if (wheelListener != null && selectedPosition != position) {
					// The reported position can run past the entry count, so it is wrapped. For
					// example, position 7 with 5 categories selects index 2.
					int index = position % classItems.size();
					wheelListener.onWheelSelected(index);
					// Logs the chosen category title under event type 3.
					StatisticsUtils.logEvent(
							classItems.get(index).title,
							3);
					selectedPosition = position;
				}
			}
		});
	}

	// 设置流量包推荐数据
	public void setData(final List<Ll4gllbSalesListClassItemItem> classItems,
			final Ll4gllbSalesListLlbYouLike recommendation) {
		// Only stores references. Nothing is redrawn here, so this must be called before the view
		// is created.
		this.classItems = classItems;
		this.recommendation = recommendation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 订购流量包的事件
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The order button opens the order dialog. The more-info link forwards the selected
			// package's detail text, or does nothing if no listener is set.
			switch (v.getId()) {
			case R.id.orderIt:
				showOrderDialog();
				break;
			case R.id.getMoreInfo:
				if (moreInfoListener != null) {
					moreInfoListener.onMoreInfo(selectedLlbItem.llbDetail);
				}
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	// 订购对话框
	private void showOrderDialog() {
		final PopupDialog dialog = new PopupDialog(getActivity());
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_order_it, null);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView description = (TextView) view.findViewById(R.id.descrpiton);
		TextView packageContent = (TextView) view
				.findViewById(R.id.packageContent);
		TextView packageStarttime = (TextView) view
				.findViewById(R.id.packageStarttime);
		TextView packageEndtime = (TextView) view
				.findViewById(R.id.packageEndtime);

		final LinearLayout ll_randomCode = (LinearLayout) view
				.findViewById(R.id.ll_randomCode);
		final TextView inputCode = (TextView) view.findViewById(R.id.inputCode);
		TextView btnGetIDenCodetext = (TextView) view
				.findViewById(R.id.btnGetIDenCodetext);
		Button btnGetIDenCode = (Button) view.findViewById(R.id.getCode);
		// The code row is hidden only when the package needs no validation and the user type is 2.
		// Every other combination shows it.
		if (selectedLlbItem.needValidation.equals("false")) {
			if (MyApplication.communicationManager.userType == 2) {
				ll_randomCode.setVisibility(View.GONE);
			} else {
				ll_randomCode.setVisibility(View.VISIBLE);
			}
		} else {
			ll_randomCode.setVisibility(View.VISIBLE);
		}

		// The listener receives the countdown label and the request button, so the code response
		// and the timer can swap which one is visible.
		btnGetIDenCode.setOnClickListener(new OrderClickListener(this,
				btnGetIDenCodetext, btnGetIDenCode));
		final Button orderButton = (Button) view.findViewById(R.id.orderId);

		imageLoader = new AsyncBitmapLoader();
		DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions()
				.build();
		imageLoader.loadImage(selectedLlbItem.llbImgUrl, icon, options, null);

		// The dialog shows the raw size with "M", unlike the formatted size on the main button.
		description.setText(selectedLlbItem.llbSize + "M "
				+ selectedLlbItem.llbPrice + "元/" + selectedLlbItem.llbCycle);
		packageContent.setText("套餐包含: " + selectedLlbItem.getAllPackageInfo(true));
		packageStarttime.setText("生效时间: " + selectedLlbItem.effTime);
		packageEndtime.setText("失效时间: " + selectedLlbItem.invTime);
		orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// A code is required only while the code row is visible. A hidden row lets the
				// order go through with whatever text the field holds.
				if (ll_randomCode.getVisibility() == View.VISIBLE
						&& StringUtils.isEmpty(inputCode.getText().toString())) {
					showToast("请输入验证码！");
				} else {
					// An unverified user gets a confirmation dialog first, and the order is
					// submitted only from its callback.
					if(!MyApplication.communicationManager.realNameVerified){

						showRealNameSystemDialog(getString(R.string.btn_confirm), getString(R.string.zjd)
								+ MyApplication.communicationManager.phoneNumber
								+ getString(R.string.real_name_system_Acontent), new DialogCallback() {
							@Override
							public void onCallback() {
								submitOrder(inputCode, dialog);
							}
						});
					}else{
						submitOrder(inputCode, dialog);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		dialog.addBodyView(view);
		// On dismissal, the main button's text is logged with type 0 after a successful order or
		// type 1 otherwise. The flag is then cleared for the next dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (orderSucceeded) {
					StatisticsUtils.logEvent(LtePackageSuggestFragment.this.orderButton.getText().toString(),
							0);
				} else {
					StatisticsUtils.logEvent(LtePackageSuggestFragment.this.orderButton.getText().toString(),
							1);
				}
				orderSucceeded = false;
			}
		});
		dialog.show();
	}

	private void submitOrder(final TextView inputCode,
			final PopupDialog dialog) {
		// Cleared before each attempt, so a retry in the same dialog starts out as not succeeded.
		orderSucceeded = false;
		OrderTask orderTask = new OrderTask(getActivity());
		orderTask.setSalesProdId(selectedLlbItem.salesProdId);
		// The code is sent exactly as typed, which is empty when the code row was hidden and left
		// blank.
		orderTask.setRandom(inputCode.getText().toString());
		orderTask.setShowLoading(true);
		orderTask.setLoadingMessage("请稍候...");
		orderTask.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object obj) {
				dialog.dismiss();
				Intent i = new Intent(getActivity(),
						LtePackageResultActivity.class);
				i.putExtra("IS_SUCC", true);
				startActivity(i);
				orderSucceeded = true;
			}

			@Override
			public void onFail(Object obj) {
				Ll4gllbOrderResponse res = (Ll4gllbOrderResponse) obj;
				// For this one result code the dialog stays open and only a toast is shown, so the
				// user can retry. Any other failure closes the dialog and opens the result screen
				// with IS_SUCC false.
				if ("9152".equals(res.getResultCode())) {
					showToast("错误的随机码!");
				} else {
					dialog.dismiss();
					Intent i = new Intent(getActivity(),
							LtePackageResultActivity.class);
					i.putExtra("IS_SUCC", false);
					startActivity(i);
				}

			}
		});
		orderTask.execute();
	}

	/**
	 * Starts empty and is replaced by setupWheelMenu when the wheel is built.
	 */
	private WheelItem[] wheelItems = new WheelItem[] {};

	// 设置滚轮回调函数，延迟2秒生效
	public void setWheelListener(final WheelSelectListener wheelListener) {
		// The listener is assigned 2000 ms later on the calling thread's looper. Until then,
		// onRotated only records positions. Each call schedules its own assignment, so the last
		// one to run wins.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LtePackageSuggestFragment.this.wheelListener = wheelListener;
			}
		}, 2000);
	}

	/**
	 * A null listener makes the more-info link a no-op.
	 */
	public void setMoreInfoListener(
			final MoreInfoListener moreInfoListener) {
		this.moreInfoListener = moreInfoListener;
	}
}
