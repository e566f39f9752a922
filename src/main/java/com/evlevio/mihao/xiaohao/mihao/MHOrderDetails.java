/*
 * Loads an order list from the server each time this activity resumes and shows one row per order.
 * Each row's buttons and status text depend on the order's offerType and orderStatusCode.
 * getdataFromServer replaces the shared dataLists and sets a fresh adapter. The inner adapter
 * reads dataLists by position, both to bind a row and inside that row's click handlers, which
 * cancel, pay, resubmit documents or open an invoice screen. A cancel updates the row and
 * dataLists at once, and a failed cancel reloads the whole list from the server.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.ChargeOrder;
import com.evlevio.mihao.communication.task.CancelOrderTask;
import com.evlevio.mihao.communication.task.QryOrderListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.response.CancelOrderResponse;
import com.evlevio.mihao.communication.response.QryOrderListResponse;
import com.evlevio.mihao.communication.response.model.DataList;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.xiaohao.t9search.TimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.List;

public class MHOrderDetails extends MyFragmentActivity implements
		View.OnClickListener {
	/** 界面控件引用 */
	private ImageView title_left;
	private ListView mhorder_details_listview;
	/**
	 * The image and order_loading_text are always shown or hidden together; together they act as
	 * the placeholder for an empty list or a failed load.
	 */
	private ImageView order_loading;
	private TextView order_loading_text;
	/**
	 * Shared by the load callback, the adapter and goInvoice. It stays unset until the first
	 * successful load, and the adapter is only created once a load returns at least one row.
	 */
	private List<DataList> dataLists;
	/**
	 * A new adapter is built on every non-empty load. The previous one is kept only so that an
	 * empty result can notify it.
	 */
	private OrderDetailsAdapter adapter;
	private Boolean goFinish = false;

	private String statusCode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The matching unregister is in onDestroy, so the two calls stay balanced over the
		// activity's life.
		SkinManager.getInstance().register(this);
		setContentView(R.layout.activity_mhorder_details);
		initViews();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// onResume also runs right after onCreate, so this one call covers the first display. It
		// also refreshes rows after returning from the pay, document or invoice screens these rows
		// open.
		getdataFromServer();

	}

	private void getdataFromServer() {
		QryOrderListTask task = new QryOrderListTask(this);
		// The query ends at today's short date string from TimeUtils and leaves the start empty;
		// how an empty start is read is up to QryOrderListTask.
		task.setEndTime(TimeUtils.getStringDateShort());
		task.setStartTime("");
		task.setShowProgress(true);
		task.setResultCallback(new ResultCallback(){

			@Override
			public void onSucc(Object resultjson) {
				QryOrderListResponse response = (QryOrderListResponse)resultjson;
				dataLists = response.getDataLists();
				// With one or more rows, the list is shown with a new adapter and the placeholder
				// is hidden. With zero rows, the list is hidden and the placeholder is shown
				// instead.
				if(dataLists.size()>0){
					mhorder_details_listview.setVisibility(View.VISIBLE);
					adapter = (new OrderDetailsAdapter());
					mhorder_details_listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					order_loading.setVisibility(View.GONE);
					order_loading_text.setVisibility(View.GONE);
					response.getResultDesc();
				}else{
					mhorder_details_listview.setVisibility(View.GONE);
					// An adapter from an earlier non-empty load may still be attached. Notifying
					// it makes it re-read the now-empty dataLists, so getCount returns 0.
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					order_loading.setVisibility(View.VISIBLE);
					order_loading_text.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(Object resCode) {
				CustomToast.makeText(MyApplication.appContext, "网络故障", Toast.LENGTH_SHORT);
				// On failure the placeholder is shown, but the list's visibility is left alone, so
				// rows from an earlier load stay on screen beneath it.
				order_loading.setVisibility(View.VISIBLE);
				order_loading_text.setVisibility(View.VISIBLE);


			}
			
		});
		task.sendRequest();
	}



	private void initViews() {
		mhorder_details_listview = (ListView) findViewById(R.id.mhorder_details_listview);
		order_loading = (ImageView)findViewById(R.id.order_loading);
		order_loading_text = (TextView)findViewById(R.id.order_loading_text);
		title_left = (ImageView)findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		// The cancel and document resubmit handlers set this same refresh flag again after acting
		// on an order.
		MyApplication.userModel.xiaoHaoInfo.needRefresh=true;
	}

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls wrap the whole handler. Each click handler in this class
		// calls exit as its last step, keeping every enter paired with an exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;

			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private class OrderDetailsAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			// dataLists is read directly instead of through a copy, so a new list from a reload is
			// picked up at the next notify or setAdapter.
			return dataLists.size();
		}

		@Override
		public Object getItem(int position) {
			return dataLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since no stable id from the order is used.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// New rows are inflated and their views are looked up once into a ViewHolder stored as
			// the tag. Recycled rows reuse that holder, so every state set below must be reset on
			// each bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mhorder_details_item, null);
				holder = new ViewHolder();
				holder.textZH = (TextView) convertView
						.findViewById(R.id.textZH);
				holder.textXH = (TextView) convertView
						.findViewById(R.id.textXH);
				holder.textdesc = (TextView) convertView
						.findViewById(R.id.textdesc);
				holder.textorderid = (TextView) convertView
						.findViewById(R.id.textorderid);
				holder.texttime = (TextView) convertView
						.findViewById(R.id.texttime);
				holder.textprice = (TextView) convertView
						.findViewById(R.id.textprice);
				holder.order_desc = (TextView) convertView
						.findViewById(R.id.order_desc);
				holder.reloadcard = (Button) convertView
						.findViewById(R.id.reloadcard);
				holder.cancle = (Button) convertView.findViewById(R.id.cancle);
				// The cancel button's label from the layout is saved once per inflated row. The
				// cancel handler overwrites the label, and this saved copy is what the next bind
				// restores.
				holder.cancleText = holder.cancle.getText();
				holder.payorder = (Button) convertView
						.findViewById(R.id.payorder);
				holder.fp = (Button) convertView.findViewById(R.id.fp);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Skin is applied on every bind, so recycled rows also get the current skin.
			SkinManager.getInstance().injectSkin(convertView);
			// This restores the original label on a recycled row that last showed the post-cancel
			// text. The clickable state is not touched here.
			holder.cancle.setText(holder.cancleText);

			// Three offerType values each set the buttons and the status text, using labels
			// prefixed 订购, 续订 or 退订. For any other offerType no branch runs, so the row keeps
			// whatever visibility its recycled views last had.
			if (dataLists.get(position).offerType.equals("196")) {
				// ZFZ and PAY_WAIT both show only the cancel and pay buttons and hide the status
				// text.
				if (dataLists.get(position).orderStatusCode.equals("ZFZ")
						|| dataLists.get(position).orderStatusCode
								.equals("PAY_WAIT")) {
					holder.cancle.setVisibility(View.VISIBLE);
					holder.payorder.setVisibility(View.VISIBLE);
					holder.reloadcard.setVisibility(View.GONE);
					holder.order_desc.setVisibility(View.GONE);

				} else if (dataLists.get(position).orderStatusCode
						.equals("PAY_SUCCESS")) {
					holder.cancle.setVisibility(View.GONE);
					holder.payorder.setVisibility(View.GONE);
					holder.reloadcard.setVisibility(View.GONE);
					holder.order_desc.setText("订购支付成功");
					holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
					holder.order_desc.setVisibility(View.VISIBLE);
				} else if (dataLists.get(position).orderStatusCode
						.equals("ORDER_A_ZJ_AUDITFAIL")) {
					holder.cancle.setVisibility(View.GONE);
					holder.payorder.setVisibility(View.GONE);
					holder.reloadcard.setVisibility(View.VISIBLE);
					holder.order_desc.setVisibility(View.GONE);
				} else {
					holder.cancle.setVisibility(View.GONE);
					holder.payorder.setVisibility(View.GONE);
					holder.reloadcard.setVisibility(View.GONE);
					// The status text starts INVISIBLE, so it keeps its space in the row. Each
					// status code matches at most one of the independent checks below, and a code
					// that matches none leaves the text blank. Red marks pending or failed states.
					// Grey (102,102,102) marks cancelled, succeeded, refunded or closed states.
					holder.order_desc.setVisibility(View.INVISIBLE);
					if (dataLists.get(position).orderStatusCode.equals("YQX")) {
						holder.order_desc.setText("订购已取消");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("TRANSACT_ING")) {
						holder.order_desc.setText("订购办理中");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("TRANSACT_SUCCESS")) {
						holder.order_desc.setText("订购办理成功");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("TRANSACT_FAIL")) {
						holder.order_desc.setText("订购办理失败");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode.equals("CZ_TKZ")) {
						holder.order_desc.setText("订购退款中");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode.equals("CZ_TKSB")) {
						holder.order_desc.setText("订购退款失败");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode.equals("CZ_TKCG")) {
						holder.order_desc.setText("订购退款成功");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("ORDER_IDCARD_RESUBMIT")) {
						holder.order_desc.setText("证件已重新提交");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("ORDER_CLOSE")) {
						holder.order_desc.setText("订购订单关闭");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
				}

			} else if (dataLists.get(position).offerType.equals("9196")) {
				if (dataLists.get(position).orderStatusCode.equals("ZFZ")
						|| dataLists.get(position).orderStatusCode
								.equals("PAY_WAIT")) {
					holder.cancle.setVisibility(View.VISIBLE);
					holder.payorder.setVisibility(View.VISIBLE);
					holder.reloadcard.setVisibility(View.GONE);
					holder.order_desc.setVisibility(View.GONE);
				} else if (dataLists.get(position).orderStatusCode
						.equals("PAY_SUCCESS")) {
					holder.cancle.setVisibility(View.GONE);
					holder.payorder.setVisibility(View.GONE);
					holder.reloadcard.setVisibility(View.GONE);
					holder.order_desc.setText("续订支付成功");
					holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
					holder.order_desc.setVisibility(View.VISIBLE);
				} else {
					holder.cancle.setVisibility(View.GONE);
					holder.payorder.setVisibility(View.GONE);
					holder.reloadcard.setVisibility(View.GONE);
					holder.order_desc.setVisibility(View.INVISIBLE);
					if (dataLists.get(position).orderStatusCode.equals("CZ_TKZ")) {
						holder.order_desc.setText("续订退款中");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode.equals("YQX")) {
						holder.order_desc.setText("续订已取消");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("CZ_TKSB")) {
						holder.order_desc.setText("续订退款失败");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("CZ_TKCG")) {
						holder.order_desc.setText("续订退款成功");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}

					if (dataLists.get(position).orderStatusCode
							.equals("TRANSACT_ING")) {
						holder.order_desc.setText("续订办理中");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("TRANSACT_SUCCESS")) {
						holder.order_desc.setText("续订办理成功");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
					if (dataLists.get(position).orderStatusCode
							.equals("TRANSACT_FAIL")) {
						holder.order_desc.setText("续订办理失败");
						holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
						holder.order_desc.setVisibility(View.VISIBLE);
					}

					if (dataLists.get(position).orderStatusCode
							.equals("ORDER_CLOSE")) {
						holder.order_desc.setText("续订订单关闭");
						holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
						holder.order_desc.setVisibility(View.VISIBLE);
					}
				}
			} else if (dataLists.get(position).offerType.equals("8196")) {
				holder.cancle.setVisibility(View.GONE);
				holder.payorder.setVisibility(View.GONE);
				holder.reloadcard.setVisibility(View.GONE);
				holder.order_desc.setVisibility(View.INVISIBLE);
				if (dataLists.get(position).orderStatusCode
						.equals("ORDER_CLOSE")) {
					holder.order_desc.setText("退订订单关闭");
					holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
					holder.order_desc.setVisibility(View.VISIBLE);
				}
				if (dataLists.get(position).orderStatusCode
						.equals("TRANSACT_ING")) {
					holder.order_desc.setText("退订办理中");
					holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
					holder.order_desc.setVisibility(View.VISIBLE);
				}
				if (dataLists.get(position).orderStatusCode
						.equals("TRANSACT_SUCCESS")) {
					holder.order_desc.setText("退订办理成功");
					holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
					holder.order_desc.setVisibility(View.VISIBLE);
				}
				if (dataLists.get(position).orderStatusCode
						.equals("TRANSACT_FAIL")) {
					holder.order_desc.setText("退订办理失败");
					holder.order_desc.setTextColor(Color.rgb(255, 0, 0));
					holder.order_desc.setVisibility(View.VISIBLE);
				}

				if (dataLists.get(position).orderStatusCode.equals("YQX")) {
					holder.order_desc.setText("退订取消");
					holder.order_desc.setTextColor(Color.rgb(102, 102, 102));
					holder.order_desc.setVisibility(View.VISIBLE);
				}
			}

			// Concatenating with an empty string turns a null field into the text "null" instead
			// of throwing an exception.
			holder.textZH.setText("" + ( dataLists.get(position).phoneNumber));
			holder.textXH.setText("" + ( dataLists.get(position).phone_Number));
			holder.textdesc.setText("" + (dataLists.get(position).comboDescription));
			holder.textorderid.setText("" + (dataLists.get(position).orderId));
			holder.texttime.setText("" + (dataLists.get(position).orderCreatedDate));
			holder.textprice.setText("" + ( dataLists.get(position).orderPrice));
			// The invoice button's label is the order's statusName, and its visibility is set
			// further down from statusCode.
			holder.fp.setText("" + (dataLists.get(position).statusName));

			// Listeners are set again on every bind, so a recycled row's buttons act on the
			// current position and holder, not the row they last showed.
			holder.cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					MyApplication.userModel.xiaoHaoInfo.needRefresh=true;
					// The row is changed right after the request is sent. If the CancelOrderTask
					// request fails, the list is reloaded so the row shows the server's state.
					cancleOrder(dataLists.get(position).orderId, position);
					// The label and clickable flags change before the server replies. Only the
					// cancel request's failure callback can undo this, by reloading the list.
					holder.cancle.setText("取消成功");
					holder.cancle.setClickable(false);
					holder.payorder.setClickable(false);
					holder.payorder.setVisibility(View.INVISIBLE);
					// Writing YQX into the shared list means a later rebind of this position takes
					// the cancelled path, hiding both buttons and showing the cancelled status
					// text.
					dataLists.get(position).orderStatusCode = "YQX";
					NBSEventTraceEngine.onClickEventExit();
				}

			});
			holder.payorder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent payintent = new Intent(MHOrderDetails.this,
							MhBuyPayActivity.class);
					payintent.putExtra("fromOrderDetialsOrderid",
							dataLists.get(position).orderId);
					// The flag is sent as the String "true" rather than a boolean extra.
					payintent.putExtra("fromOrderDetials", "true");
					payintent.putExtra("mihao",
							dataLists.get(position).phone_Number);
					payintent.putExtra("realPrice",
							dataLists.get(position).orderPrice);

					// These communicationManager fields are written before MhBuyPayActivity
					// starts. smsCode is cleared, and selectedText falls back to 未选择 when
					// opDescription is null or empty.
					MyApplication.communicationManager.smsCode = "";
					MyApplication.communicationManager.couponName = dataLists.get(position).phone_Number;
					MyApplication.communicationManager.selectedText = TextUtils.isEmpty(dataLists
							.get(position).opDescription) ? "未选择"
							: dataLists.get(position).opDescription;
					MyApplication.communicationManager.serviceTip = dataLists
							.get(position).comboDescription + "";

					MHOrderDetails.this.startActivity(payintent);

					// 跳转到付款界面
					NBSEventTraceEngine.onClickEventExit();
				}

			});
			holder.reloadcard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// autoRenew is set, and the orderId is stored in ChargeOrder.lastAccount,
					// before CardapproveFront is started.
					MyApplication.communicationManager.autoRenew = true;
					ChargeOrder.lastAccount = dataLists.get(position).orderId;
					Intent intent = new Intent(MyApplication.appContext,
							CardapproveFront.class);
					MHOrderDetails.this.startActivity(intent);

					// The label change and disabling happen immediately after the screen is
					// launched, not after anything is resubmitted. The next onResume reload
					// rebinds the row from server data.
					holder.reloadcard.setText("重新上传成功");
					MyApplication.userModel.xiaoHaoInfo.needRefresh=true;
					holder.reloadcard.setClickable(false);
					NBSEventTraceEngine.onClickEventExit();
				}

			});
			// statusCode 0 to 3 shows the invoice button and 4 hides it. Any other code leaves the
			// button's visibility as it was in the recycled view.
			if (dataLists.get(position).statusCode.equals("1")
					|| dataLists.get(position).statusCode.equals("0")
					|| dataLists.get(position).statusCode.equals("2")
					|| dataLists.get(position).statusCode.equals("3")) {
				Logger.log("statusCode",
						"---" + dataLists.get(position).statusCode);
				Logger.log("statusName",
						"---" + dataLists.get(position).statusName);

				holder.fp.setVisibility(View.VISIBLE);
			} else {

				if (dataLists.get(position).statusCode.equals("4")) {
					Logger.log("statusCode",
							"--4-" + dataLists.get(position).statusCode);
					Logger.log("statusName",
							"--4-" + dataLists.get(position).statusName);

					holder.fp.setVisibility(View.GONE);
				}

			}

			holder.fp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);

					goInvoice(position);

					NBSEventTraceEngine.onClickEventExit();
				}

			});

			return convertView;

		}

		/**
		 * Holds the view references that are looked up once per inflated row, plus the cancel
		 * button's original label.
		 */
		public class ViewHolder {

			private TextView textZH;
			private TextView textXH;
			private TextView textdesc;
			private TextView textorderid;
			private TextView texttime;
			private TextView textprice;
			private TextView order_desc;
			private Button fp;
			private Button reloadcard;
			private Button cancle;
			private Button payorder;
			private CharSequence cancleText;

		}

	}

	/**
	 * statusCode 0 opens MihaoE_invoice with the price, order id and phone number. Codes 1 to 3
	 * open MihaoE_invoice_finish with only the order id. Any other code does nothing, for example
	 * code 4, whose button is hidden anyway.
	 */
	private void goInvoice(int position) {
		if (dataLists.get(position).statusCode.equals("0")) {

			Intent intent = new Intent(MyApplication.appContext,
					MihaoE_invoice.class);
			intent.putExtra("fp_monkey", dataLists.get(position).orderPrice);
			intent.putExtra("fpOrderid", dataLists.get(position).orderId);
			intent.putExtra("phone_number", dataLists.get(position).phone_Number);
			startActivity(intent);

		} else if (dataLists.get(position).statusCode.equals("1")
				|| dataLists.get(position).statusCode.equals("2")
				|| dataLists.get(position).statusCode.equals("3")) {
			Intent intent = new Intent(MyApplication.appContext,
					MihaoE_invoice_finish.class);
			intent.putExtra("fpOrderid", dataLists.get(position).orderId);

			startActivity(intent);
		}
	}

	/**
	 * A success is ignored, since the row was already updated by the click handler. A failure
	 * reloads the list.
	 */
	private void cancleOrder(String orderId, int position) {
		CancelOrderTask task = new CancelOrderTask(this);
		task.setOrderId(orderId);
		task.setResultCallback(new ResultCallback(){

			@Override
			public void onSucc(Object abstractResponse) {
				CancelOrderResponse response = (CancelOrderResponse)abstractResponse;
			}

			@Override
			public void onFail(Object resCode) {
				showToast("取消失败");
				// A reload replaces dataLists and the adapter, which undoes the local YQX status
				// and the button changes made by the click handler.
				getdataFromServer();
			}
			
		});
		task.sendRequest();


	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the registration made in onCreate.
		SkinManager.getInstance().unregister(this);
	}

}
