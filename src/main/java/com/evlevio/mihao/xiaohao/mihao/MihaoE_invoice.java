/*
 * Collects invoice details for an order and submits them to the server. onCreate binds the views,
 * then reads the order id and amount from the launching Intent. The radio group sets invoice_title
 * to "0", "1" or "3" and shows or hides the unit-name and taxpayer-number fields to match. On
 * submit, onClick checks the fields required for the chosen type and the email format, then
 * sendDataToServer passes everything to a RepairInvoiceTask. Its callback shows the server message
 * and closes the screen unless the result code is "4".
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.RepairInvoiceTask;
import com.evlevio.mihao.communication.request.XiHaoRepairInvoiceResponse;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 米号 申请发票
 */
public class MihaoE_invoice extends MyFragmentActivity implements View.OnClickListener {
	private TextView tv_fp_nr, notice;
	private TextView tv_fp_money;
	private RadioButton rb_fp_personal, rb_fp_company, fp_qiye;
	private EditText fp_taker, fp_mail, fp_taxPayerNo;
	private Button bt_submit, bt_cancel;
	private String money;
	private String id;
	private String sp_name;
	private String sp_mail;
	/**
	 * Sent as the top type. It starts at "0" to match the personal button checked in initView, and
	 * only the radio listener changes it.
	 */
	private String invoice_title = "0";//个人传0，非企业单位传1，企业传3
	private String sp_number;
	private String phoneNum;
	private ImageView back;
	private RadioGroup rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform throws if a window feature is
		// requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SkinManager.getInstance().register(this);
		setContentView(R.layout.e_voice);
		// initData writes into tv_fp_money and tv_fp_nr, which stay null until initView has bound
		// them.
		initView();
		initData();
	}

	private void initView() {
		tv_fp_nr = (TextView) findViewById(R.id.fp_nr);
		notice = (TextView) findViewById(R.id.notice);
		tv_fp_money = (TextView) findViewById(R.id.fp_money);
		rb_fp_personal = (RadioButton) findViewById(R.id.fp_personal);
		rb_fp_company = (RadioButton) findViewById(R.id.fp_company);
		fp_qiye = (RadioButton) findViewById(R.id.fp_qiye);
		fp_taker = (EditText) findViewById(R.id.fp_taker);
		fp_taxPayerNo = (EditText) findViewById(R.id.fp_taxPayerNo);
		fp_mail = (EditText) findViewById(R.id.fp_mail);
		rg = (RadioGroup) findViewById(R.id.fp_rg);
		// The listener is attached only after this call, so it does not fire here. The taker and
		// tax fields keep their layout visibility until the user changes the selection.
		rg.check(R.id.fp_personal);
		bt_submit = (Button) findViewById(R.id.pf_submit);
		bt_cancel = (Button) findViewById(R.id.pf_cancel);
		back = (ImageView) findViewById(R.id.back);
		bt_submit.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		notice.setOnClickListener(this);
		back.setOnClickListener(this);
		//根据选中的发票抬头切换输入框
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rb_fp_personal.getId() == checkedId) {
					invoice_title = "0";
					// Submit reads the tax field for every type and always sends it. Clearing it
					// stops a number typed under the enterprise option from going out with a
					// personal title.
					fp_taxPayerNo.setText("");
					fp_taxPayerNo.setVisibility(View.GONE);
					fp_taker.setVisibility(View.GONE);
				} else if (rb_fp_company.getId() == checkedId) {
					invoice_title = "1";
					fp_taxPayerNo.setText("");
					fp_taxPayerNo.setVisibility(View.GONE);
					fp_taker.setVisibility(View.VISIBLE);
				} else if (fp_qiye.getId() == checkedId) {
					invoice_title = "3";
					// The enterprise option clears nothing, so a tax number typed earlier is kept.
					fp_taxPayerNo.setVisibility(View.VISIBLE);
					fp_taker.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void initData() {

		Intent intent = getIntent();
		// The amount is kept as a String and displayed unchanged. If the extra is missing, the
		// text view ends up empty.
		money = intent.getStringExtra("fp_monkey");
		id = intent.getStringExtra("fpOrderid");

		// Read once when the screen is created, so later changes to the shared value are not
		// picked up.
		phoneNum = MyApplication.communicationManager.phoneNumber;

		tv_fp_money.setText(money);
		tv_fp_nr.setText("服务费");
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.back:
			// Falls through, so the back icon and the cancel button both just close the screen.
			case R.id.pf_cancel:
				finish();
				break;
			case R.id.notice:

				Intent io = new Intent(MyApplication.appContext, MihaoE_invoiceNotice.class);
				startActivity(io);
				break;
			case R.id.pf_submit:
				// Trimming makes whitespace-only input count as empty in the checks below.
				sp_name = fp_taker.getText().toString().trim();
				sp_mail = fp_mail.getText().toString().trim();
				sp_number = fp_taxPayerNo.getText().toString().trim();
				// Checks run in order and stop at the first failure, with one toast. For example,
				// type "3" with a unit name but no tax number shows the unit prompt and never
				// reaches the email checks.
				if (invoice_title == "") {
					showToast("请选择发票抬头");
				} else if (invoice_title == "1" && TextUtils.isEmpty(sp_name)) {
					showToast("请填写收票单位");
				} else if (invoice_title == "3" && (TextUtils.isEmpty(sp_name)||TextUtils.isEmpty(sp_number))) {
					showToast("请填写收票单位");
				} else if (TextUtils.isEmpty(sp_mail)) {
					showToast("请填写收件人邮箱");
				} else if (!isEmail(sp_mail)) {
					showToast("亲，邮箱格式不对哦~");
				} else {
					sendDataToServer();

				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	/**
	 * 判断Email
	 */
	public boolean isEmail(String Email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(Email);
		return m.matches();
	}

	private void sendDataToServer() {
		// The taker field is hidden for personal titles, so the fixed text "个人" is sent as the
		// title text instead.
		if (invoice_title.equals("0")) {
			sp_name = "个人";
		}
		RepairInvoiceTask repairInvoiceTask = new RepairInvoiceTask(this);
		repairInvoiceTask.setOrderId(id);
		repairInvoiceTask.setPhoneNum(phoneNum);
		repairInvoiceTask.setTopType(invoice_title);
		repairInvoiceTask.setTopText(sp_name);
		repairInvoiceTask.setEmail(sp_mail);
		// Sent for every type. It is empty unless the enterprise option was chosen and the field
		// was filled.
		repairInvoiceTask.setTaxPayerNo(sp_number);
		repairInvoiceTask.setShowProgress(true);
		repairInvoiceTask.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object object) {
				XiHaoRepairInvoiceResponse mRepairInvoiceResponse = (XiHaoRepairInvoiceResponse) object;
				if (mRepairInvoiceResponse.isSuccess()) {
					showToast(mRepairInvoiceResponse.getResultDesc());
					// With code "4" the message is shown but the screen stays open; any other
					// successful code closes it. If isSuccess is false, nothing is shown.
					if (!mRepairInvoiceResponse.getResultCode().equals("4")) {
						finish();
					}
				}
			}

			@Override
			public void onFail(Object object) {
				// A response object carries the server's own description. Any other failure object
				// is treated as a network fault.
				if (object instanceof XiHaoRepairInvoiceResponse) {
					XiHaoRepairInvoiceResponse mRecommendedMihaoDetailnformation = (XiHaoRepairInvoiceResponse) object;
					showToast(mRecommendedMihaoDetailnformation.getResultDesc());
				} else {
					CustomToast.makeText(MyApplication.appContext, "网络故障", Toast.LENGTH_SHORT);
				}
			}
		});
		repairInvoiceTask.execute();
	}

}
