/*
 * Shows a submitted invoice and its delivery status for the order whose id arrives in the
 * "fpOrderid" extra. onCreate binds the views, then initData reads the id and getDataFromServer
 * starts an InvoiceTask using the shared user id. The success callback fills in the amount, email,
 * title text and title type, and shows the taxpayer row only for type "3". It then shows one of
 * three status icons according to statusCode. Both back controls just close the screen.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.InvoiceTask;
import com.evlevio.mihao.communication.response.XihaoInvoiceResponse;
import com.evlevio.mihao.communication.response.model.InvoiceInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

/**
 * 米号 发票信息及发送状态
 */
public class MihaoE_invoice_finish extends MyFragmentActivity implements View.OnClickListener{
	private ImageView iv_sending_fail,iv_sending,iv_sending_succeed;
	private TextView tv_sending;
	private Button bt_back;
	private TextView  fwfei;// 分类
	private TextView monkey;//金额
	private TextView danwei;//抬头类型
	private TextView dwname;
	private TextView yx;
	private String id;
	/**
	 * Holds the single InvoiceInfo returned by the query, and stays null until the success
	 * callback runs.
	 */
	private InvoiceInfo invoiceInfoList;
	private TextView  taxPayerNonumber;
	private RelativeLayout taxPayerNo;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SkinManager.getInstance().register(this);  
		setContentView(R.layout.e_voice_finish);
		initView();
		// initData starts the query, so the views must already be bound by the time its callback
		// fills them.
		initData();
	}

	private void initView() {
		fwfei = (TextView) findViewById(R.id.fwfei);
		monkey = (TextView) findViewById(R.id.fp_money);
		danwei = (TextView) findViewById(R.id.fp_danwei);
		dwname = (TextView) findViewById(R.id.topname);
		yx = (TextView) findViewById(R.id.fp_yx);
		taxPayerNonumber = (TextView) findViewById(R.id.taxPayerNonumber);
		taxPayerNo = (RelativeLayout) findViewById(R.id.taxPayerNo);
		iv_sending = (ImageView) findViewById(R.id.iv_sending);
		iv_sending_fail = (ImageView) findViewById(R.id.iv_sending_fail);
		iv_sending_succeed = (ImageView) findViewById(R.id.iv_sending_succeed);
		tv_sending= (TextView) findViewById(R.id.tv_sending);
		bt_back= (Button) findViewById(R.id.bt_back);
		back= (ImageView) findViewById(R.id.back);
		bt_back.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("fpOrderid");
		getDataFromServer();
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// The back icon and the bottom button do the same thing through separate cases.
		case R.id.back:
			finish();
			break;
		case R.id.bt_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	//查询发票信息
	private void getDataFromServer() {
		Logger.log("lalatask", "-----走了");
		InvoiceTask mInvoiceTask = new InvoiceTask(this);
		// Read from the shared communication manager at the moment the query is built.
		mInvoiceTask.setUserId(MyApplication.communicationManager.userId);
		mInvoiceTask.setOrderId(id);
		mInvoiceTask.setShowProgress(true);
		mInvoiceTask.setCallback(new ResultCallback() {
			
			
			@Override
			public void onSucc(Object object) {
				Logger.log("XihaoInvoiceResponse", "------成功");
				XihaoInvoiceResponse mXihaoInvoiceResponse =  (XihaoInvoiceResponse) object;
				Logger.log("XihaoInvoiceResponse", "getResultDesc"+mXihaoInvoiceResponse.getResultDesc());
				Logger.log("XihaoInvoiceResponse", "getResultCode"+mXihaoInvoiceResponse.getResultCode());
				invoiceInfoList = mXihaoInvoiceResponse.getInvoiceInfoList();
				Logger.log("XihaoInvoiceResponse", "------invoiceInfoList"+invoiceInfoList);
				// When no info comes back, every field keeps what it showed before.
				if(invoiceInfoList != null) {
					fwfei.setText("服务费");
					// Appending "" turns the amount into text, whatever its type.
					monkey.setText(invoiceInfoList.amount+"");
					yx.setText(invoiceInfoList.email);
					dwname.setText(invoiceInfoList.topText);
					// These codes match the ones the request screen sends: "0" personal, "1"
					// non-enterprise unit, "3" enterprise. Any other code leaves the type label
					// unchanged.
					if(invoiceInfoList.topType.equals("0")) {
						danwei.setText("个人");
					}else if(invoiceInfoList.topType.equals("1")){
						danwei.setText("非企业单位");
					}else if(invoiceInfoList.topType.equals("3")){
						danwei.setText("企业");
						// This code reveals the tax row only for enterprise titles.
						taxPayerNo.setVisibility(View.VISIBLE);
						// A null or empty tax number is shown as an empty string.
						taxPayerNonumber.setText(TextUtils.isEmpty(invoiceInfoList.taxPayerNo)?"":invoiceInfoList.taxPayerNo);
					}
				}
				// The status is read outside the block above and also needs the invoice info.
				if (invoiceInfoList == null) {
					return;
				}
				// statusCode must be non-null here, because the checks below call equals on it.
				String statusCode = invoiceInfoList.statusCode;
				Logger.log("lalalla", "--------" + statusCode+ invoiceInfoList.statusName);
				// Each known code shows the server's status name and exactly one icon; for example
				// "2" shows the succeed icon and hides the other two. Codes other than "1" to "3"
				// leave the text and icons as they were.
				if(statusCode.equals("1")) {
					tv_sending.setText(invoiceInfoList.statusName);
					iv_sending.setVisibility(View.VISIBLE);
					iv_sending_fail.setVisibility(View.GONE);
					iv_sending_succeed.setVisibility(View.GONE);
				}else if(statusCode.equals("2")) {
					tv_sending.setText(invoiceInfoList.statusName);
					iv_sending_fail.setVisibility(View.GONE);
					iv_sending.setVisibility(View.GONE);
					iv_sending_succeed.setVisibility(View.VISIBLE);
				}else if(statusCode.equals("3")) {
					tv_sending.setText(invoiceInfoList.statusName);
					iv_sending.setVisibility(View.GONE);
					iv_sending_succeed.setVisibility(View.GONE);
					iv_sending_fail.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail(Object object) {
				// Only a failure carrying a response shows the server's description; any other
				// failure shows nothing on this screen.
				if (object instanceof XihaoInvoiceResponse) {
					XihaoInvoiceResponse mXihaoInvoiceResponse = (XihaoInvoiceResponse) object;
					Logger.log("XihaoInvoiceResponse", "getResultDesc"+mXihaoInvoiceResponse.getResultDesc());
					Logger.log("XihaoInvoiceResponse", "getResultCode"+mXihaoInvoiceResponse.getResultCode());
							showToast(mXihaoInvoiceResponse.getResultDesc());
				}
			}
		});
		mInvoiceTask.execute();
	}
}
