/*
 * Shows a recharge order's number and amounts and lets the user pick one payment method from a
 * server-supplied list. Payment then starts through Alipay, an in-app web page or WeChat, chosen
 * by the method's LinkType. The order arrives as a serialized PayInfo in onViewCreated, which then
 * loads the payment methods, and later requests use that order's getPayTime() value as the order
 * id. A status query follows an Alipay success, a return from the web page, or a resume once
 * wxResp is set; a successful query stores the result in shared communicationManager fields, opens
 * the success screen and finishes the host activity.
 */
package com.evlevio.mihao.xiaohao.mihaopay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.OnlinePaymentActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.PayOrderAliResponse;
import com.evlevio.mihao.communication.response.QryPayment2Response;
import com.evlevio.mihao.communication.response.QryRechargeInfoResponse;
import com.evlevio.mihao.communication.response.WxPayResponse;
import com.evlevio.mihao.communication.response.model.Payment2Info;
import com.evlevio.mihao.communication.task.PayOrderAliTask;
import com.evlevio.mihao.communication.task.QueryPayment2Task;
import com.evlevio.mihao.communication.task.QueryRechargeInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.WxPayTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.recharge.AliPayResult;
import com.evlevio.mihao.recharge.RechargeFragment;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.changeskin.SkinManager;

import java.util.Iterator;
import java.util.List;

public class RechargePayFragment extends BasePromotionFragment implements
		View.OnClickListener {
	private RequestQueue requestQueue;

	private TextView numberText;
	private TextView moneyText;
	private TextView payMoneyText;
	private TextView payWithoutRebateText;
	private RelativeLayout payNowLayout;
	private ListView payWayList;

	private TextView payMoneyButton;

	private List<Payment2Info> paymentInfos;
	private Payment2Info selectedPayment;

	private Resources resources;
	private Drawable selectedIcon;
	private Drawable unselectedIcon;
	private Drawable selectedBlueIcon;
	private Drawable unselectedBlueIcon;

	private PayWayAdapter payWayAdapter;
	private PayInfo payOrder;
	/**
	 * Static slot read by onResume: a non-null value triggers one order-status query and is then
	 * cleared.
	 */
	public static BaseResp wxResp = null;
	/**
	 * Starts as the charge card type and is replaced by payOrder.time in onViewCreated. The Alipay
	 * failure branch skips its toast when this equals "7".
	 */
	private String payType = ApiConfig.BankCardType.CHARGE + "";
	private boolean shouldRefresh = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.rechargefragment_pay_new, container, false);
		payWayList = (ListView) contentView
				.findViewById(R.id.recharge_payway_listview);
		// Created with each view and stopped in onDestroyView.
		requestQueue = Volley.newRequestQueue(MyApplication.appContext);
		resources = getContext().getResources();
		// Paired with unregister in onDestroy.
		SkinManager.getInstance().register(getActivity());
		selectedIcon = resources.getDrawable(R.drawable.recharge_payway_select);
		unselectedIcon = resources
				.getDrawable(R.drawable.recharge_payway_notselect);
		selectedBlueIcon = resources
				.getDrawable(R.drawable.recharge_payway_select_blue);
		unselectedBlueIcon = resources
				.getDrawable(R.drawable.recharge_payway_notselect_blue);

		numberText = (TextView) contentView.findViewById(R.id.recharge_number);
		moneyText = (TextView) contentView.findViewById(R.id.recharge_money);
		payMoneyText = (TextView) contentView
				.findViewById(R.id.recharge_paymoney);
		payNowLayout = (RelativeLayout) contentView
				.findViewById(R.id.recharge_paynow);
		payMoneyButton = (TextView) contentView
				.findViewById(R.id.recharge_paymoney_button);
		payWithoutRebateText = (TextView) contentView
				.findViewById(R.id.recharge_pay_withoutrebate);

		payNowLayout.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = AliaActivityHelper.getInstance().getTargetBundle(
				getActivity());
		// Later tasks take their order id from payOrder.getPayTime(), so this must be set before
		// loadPaymentWays runs below.
		payOrder = (PayInfo) args.getSerializable("MiHaoPayOrder");
		numberText.setText(payOrder.number);
		moneyText.setText(payOrder.money);
		payMoneyText.setText(payOrder.getPayNumber());
		payType = payOrder.time;
		payMoneyButton.setText(payOrder.getPayNumber());

		payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				selectedPayment = paymentInfos.get(position);
				// Tapping the row that is already selected does nothing. Otherwise every flag is
				// cleared and only the tapped one is set, so one method stays selected and it
				// matches selectedPayment.
				if (selectedPayment.isSelected) {
					NBSEventTraceEngine.onItemClickExit();
					return;
				}
				Iterator i = paymentInfos.iterator();
				while (i.hasNext()) {
					Payment2Info info = (Payment2Info) i.next();
					info.isSelected = false;
				}
				paymentInfos.get(position).isSelected = true;
				payWayAdapter.notifyDataSetChanged();
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		loadPaymentWays();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent Cardpassword) {
		super.onActivityResult(requestCode, resultCode, Cardpassword);
		Logger.info("payconfirm  onActivityResult ，resultCode = " + resultCode);
		// The branch is chosen by resultCode alone. REQUEST_CARD_PASSWORD forwards the CardPwd and
		// type extras as the host activity's result and finishes it. REQUEST_RESERVED just
		// finishes. Anything else, including a cancelled return from the online payment page,
		// re-queries the order status.
		if (resultCode != Activity.RESULT_CANCELED && RechargeFragment.REQUEST_CARD_PASSWORD == resultCode) {
			// 关闭这个Fragment
			Intent mintent = new Intent();
			mintent.putExtra("CardPwd",
					Cardpassword.getStringExtra("CardPwd"));
			mintent.putExtra("type",
					Cardpassword.getStringExtra("type"));
			getActivity().setResult(RechargeFragment.REQUEST_CARD_PASSWORD, mintent);
			getActivity().finish();
		} else if (resultCode != Activity.RESULT_CANCELED && RechargeFragment.REQUEST_RESERVED == resultCode) {
			getActivity().finish();
		} else {
			shouldRefresh = false;
			refreshOrderStatus();
		}
	}

	/**
	 * Queries the methods available for this order and scene. On a non-empty list the first entry
	 * is pre-selected and becomes selectedPayment before the adapter is attached, so paying works
	 * without a tap. An empty list leaves the list view without an adapter and selectedPayment
	 * null, which makes startPay return at once. A failed query shows a toast and finishes the
	 * activity.
	 */
	private void loadPaymentWays() {
		QueryPayment2Task task = new QueryPayment2Task(getActivity());
		task.setOrderId(payOrder.getPayTime());
		task.setPayScene(payOrder.time);
		task.setShowProgress(true);
		task.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object result) {
				QryPayment2Response response = (QryPayment2Response) result;
				Logger.debug("支付宝", response + "");
				if (!response.paymentInfos.isEmpty()) {
					paymentInfos = response.paymentInfos;
					paymentInfos.get(0).isSelected = true;
					if (paymentInfos == null || paymentInfos.size() <= 0) {
						CustomToast.makeText(MyApplication.appContext,
								"网络异常，请检查。", Toast.LENGTH_LONG).show();
						getActivity().finish();
					}
					selectedPayment = paymentInfos.get(0);
					payWayAdapter = new PayWayAdapter();
					payWayList.setAdapter(payWayAdapter);
				}
			}

			@Override
			public void onFail(Object result) {
				CustomToast.makeText(getActivity(), "网络异常，请检查。",
						Toast.LENGTH_LONG).show();
				getActivity().finish();
			}
		});
		task.execute();
	}

	/**
	 * Reads the fragment's paymentInfos directly, so it is created only after that list has
	 * loaded. Selection flags are changed in place, so notifyDataSetChanged is enough to redraw.
	 */
	private class PayWayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paymentInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return paymentInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@TargetApi(16)
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PayWayViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.rechargefragment_payway_item, null);
				holder = new PayWayViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.payway);
				holder.icon = (AsyncLoadImage) convertView
						.findViewById(R.id.payitem_imageView);
				holder.unselectedSelector = (ImageView) convertView
						.findViewById(R.id.payway_item_selector);
				holder.selectedMark = (ImageView) convertView
						.findViewById(R.id.payway_item_selectoryes);
				convertView.setTag(holder);
			} else {
				holder = (PayWayViewHolder) convertView.getTag();
			}

			// Applied on every bind, recycled rows included, so each row follows the current skin.
			SkinManager.getInstance().injectSkin(convertView);

			holder.name.setText(paymentInfos.get(position).BankName);
			// "3" is the WeChat pay link type
			if (paymentInfos.get(position).LinkType
					.equals("3")) {
				holder.icon.setLoadedBackground(R.drawable.weixin);
			} else {
				holder.icon.setLoadedBackground(R.drawable.zhifubao);
			}

			// On either SDK branch the selected row shows selectedMark and hides
			// unselectedSelector, and the other rows do the reverse. Both views are set on every
			// bind because rows are recycled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (paymentInfos.get(position).isSelected) {
					holder.selectedMark.setVisibility(View.VISIBLE);
					holder.unselectedSelector.setVisibility(View.GONE);
				} else {
					holder.selectedMark.setVisibility(View.GONE);
					holder.unselectedSelector.setVisibility(View.VISIBLE);
				}
				Logger.debug("支付", "走了上面的");
			} else {
				if (paymentInfos.get(position).isSelected) {
					holder.selectedMark.setVisibility(View.VISIBLE);
					holder.unselectedSelector.setVisibility(View.GONE);
				} else {
					holder.selectedMark.setVisibility(View.GONE);
					holder.unselectedSelector.setVisibility(View.VISIBLE);
				}
				Logger.debug("支付", "走了下面的");
			}

			return convertView;
		}

		public class PayWayViewHolder {
			public TextView name;
			public AsyncLoadImage icon;
			public ImageView unselectedSelector;
			public ImageView selectedMark;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.recharge_paynow:
			onPayNowClicked();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Success copies the status code, the current time, the first item's price and the order
	 * number into shared communicationManager fields, then starts PaySuccessFragment and finishes
	 * this activity. Any exception in that sequence, such as an empty items list, shows the
	 * load-failure toast instead and leaves the user on this screen.
	 */
	private ResultCallback orderStatusListener = new ResultCallback() {
		@Override
		public void onSucc(Object result) {
			Logger.info("payconfirm  recharge succ reflash succ");
			try{
	            QryRechargeInfoResponse response = (QryRechargeInfoResponse) result;
	            MyApplication.communicationManager.rechargeStatus = response.orderStatusCode;
	            MyApplication.communicationManager.rechargeTime = TimeUtils.getStringDate();
	            MyApplication.communicationManager.rechargePrice = response.items.get(0).price;
	            MyApplication.communicationManager.rechargeNumber = payOrder.number;
	            // 跳转到充值成功界面
	            Intent intent = new Intent(MyApplication.appContext, PaySuccessFragment.class);
	            startActivity(intent);
	            getActivity().finish();
			}catch(Exception e){
				e.printStackTrace();
				ToastUtil.show(getActivity(), "数据加载失败!");
			}
			
		}

		@Override
		public void onFail(Object result) {
			ToastUtil.show(getActivity(), "数据加载失败!");
		}
	};

	/**
	 * Used by every payment path. It shows a progress message and sends its result to
	 * orderStatusListener.
	 */
	private void refreshOrderStatus() {
		QueryRechargeInfoTask task = new QueryRechargeInfoTask(getActivity());
		task.setOrderId(payOrder.getPayTime());
		task.setResultCallback(orderStatusListener);
		task.setShowProgress(true);
		task.enableDelay();
		task.setLoadingMessage("重新获取订单状态中,请稍候...");
		task.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("微信", "1" + wxResp);
		// Clearing after the query means one WeChat response triggers one status query, not one
		// per resume.
		if (wxResp != null) {
			Logger.debug("微信", "2" + wxResp);
			refreshOrderStatus();
			wxResp = null;
		}
	}

	private void onPayNowClicked() {
		startPay();
	}

	boolean payInProgress = false;

	// link type "1": Alipay, "2": online payment page, "3": WeChat pay
	private void startPay() {
		payInProgress = false;
		// Stays null until payment methods load, and until then the tap is ignored.
		if (selectedPayment == null) {
			return;
		}
		if ("1".equals(selectedPayment.LinkType)) {
			PayOrderAliTask task = new PayOrderAliTask(getActivity());
			task.setOrderId(payOrder.getPayTime());
			task.setShowProgress(true);
			task.setResultCallback(new ResultCallback() {
				@Override
				public void onSucc(Object result) {
					PayOrderAliResponse response = (PayOrderAliResponse) result;
					String payTemp = response.payString;
					try {
						// If decoding throws, the raw payString is used as it is. Backslashes are
						// then stripped from the resulting string before it goes to the Alipay
						// SDK.
						payTemp = Base64Utils.decode(response.payString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String pay = payTemp.replace("\\", "");
					Logger.debug("支付宝", pay);
					startAliPay(pay);
				}

				@Override
				public void onFail(Object result) {
					CustomToast.makeText(getActivity(), "网络异常，请检查。",
							Toast.LENGTH_LONG).show();
				}
			});
			task.execute();
		} else if ("2".equals(selectedPayment.LinkType)) {
			String url = selectedPayment.LinkUrl;
			Logger.info("url = " + url);
			Intent intent = new Intent(getActivity(),
					OnlinePaymentActivity.class);
			intent.putExtra("EXTERN", url);
			// Uses request code 0. Any result that is not one of the two special codes makes
			// onActivityResult re-query the order.
			startActivityForResult(intent, 0);
		} else if ("3".equals(selectedPayment.LinkType)) {
			startWeChatPay(getActivity(), payOrder.getPayTime());
		}

	}

	public void startWeChatPay(final Context context, String OrderId) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// Below this API level the user only sees a toast, and no prepay request is made.
		boolean isPaySupported = api.getWXAppSupportAPI() >= 0x22000001;
		if (!isPaySupported) {
			CustomToast.makeText(context,
					context.getString(R.string.wechat_client_inavailable_two),
					Toast.LENGTH_LONG).show();
		} else {
			final PayReq payReq = new PayReq();
			WxPayTask wxPayTask = new WxPayTask(context);
			wxPayTask.setOrderId(OrderId);
			wxPayTask.setShowProgress(true);
			wxPayTask.setLoadingMessage("请稍候...");
			wxPayTask.setResultCallback(new ResultCallback() {
				@Override
				public void onSucc(Object result) {
					WxPayResponse response = (WxPayResponse) result;

					Logger.debug("WxPayResponse", response + "");
					// The pay-now layout is disabled only while the request is filled and sent.
					// The outcome is picked up in onResume once wxResp is set.
					payNowLayout.setClickable(false);
					payReq.appId = response.appId;
					payReq.partnerId = response.partnerId;
					payReq.prepayId = response.prepayId;
					payReq.packageValue = response.Package;
					payReq.nonceStr = response.nonceStr;
					payReq.timeStamp = response.timestamp;
					payReq.sign = response.sign;
					// Registration has to come before sendReq.
					api.registerApp("YOUR_WECHAT_APP_ID");
					Logger.debug("微信支付", "走到了这一步");
					api.sendReq(payReq);
					payNowLayout.setClickable(true);
				}

				@Override
				public void onFail(Object result) {
					CustomToast.makeText(context, "获取预支付失败", Toast.LENGTH_SHORT)
							.show();
				}
			});
			wxPayTask.execute();
		}
	}

	// 支付宝异步支付消息

	private static final int SDK_PAY_FLAG = 1;
	// 支付宝异步支付
	private Handler payHandler = new Handler() {
		// Runs on the looper of the thread that built this fragment, not on the pay thread, so the
		// toasts and the status query happen there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				payResult.parse();
				String resultInfo = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultInfo, "9000")) {
					CustomToast.makeText(getActivity(), "支付成功",
							Toast.LENGTH_LONG).show();
					refreshOrderStatus();
					Logger.info("ali pay succ.");
				} else if (TextUtils.equals(resultInfo, "8000")) {
					CustomToast.makeText(getActivity(), "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					if (!"7".equals(payType)) {
						CustomToast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
					}
					try {
						Logger.info("ali pay fail. " + payResult.getMemo());
					} catch (Exception e) {
						e.printStackTrace();
						Logger.info("ali pay fail. ");
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. The result
	 * string comes back to payHandler as an SDK_PAY_FLAG message.
	 */
	public void startAliPay(final String orderString) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(getActivity());
				String result = alipay.pay(orderString, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Wraps this class's name and a dialog titled 充值支付 in PromotionData and launches it with args
	 * through AliaActivityHelper. onViewCreated later reads its bundle through the same helper and
	 * expects the order under "MiHaoPayOrder".
	 */
	public static void startRecharge(Activity activity, Bundle args) {
		PromotionData promotionData = new PromotionData();
		promotionData.name = RechargePayFragment.class.getName();
		DialogInfo dialogInfo = new DialogInfo();
		dialogInfo.enabled = true;
		dialogInfo.title = "充值支付";
		promotionData.value = dialogInfo;
		AliaActivityHelper.getInstance().launchDirect(activity, args,
				promotionData);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(getActivity());
	}

}
