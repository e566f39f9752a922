/*
 * Inflates the invoice form layout into this LinearLayout and turns its radio groups into an
 * InvoiceInfo. A shared listener on the two invoice-type groups and the title group keeps the type
 * groups mutually exclusive. It also shows the company-name field only when the company title is
 * checked. getInvoiceInfo reads the title and content groups when the form is submitted.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.request.model.InvoiceInfo;

/**
 * 开发票信息Widget
 */
public class WidgetInvoiceInfo extends LinearLayout {
	
	private Context context;
	private RadioGroup invoiceType1Group;
	private RadioGroup invoiceType2Group;
	private RadioGroup invoiceTitleGroup;
	private RadioGroup invoiceContentGroup;
	
	private EditText companyTitleInput;
	
	public WidgetInvoiceInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.includelayout_invoiceinfo, this);
		initViews();
	}
	
	private void initViews() {
		invoiceType1Group = (RadioGroup) findViewById(R.id.radiogroup_invoice_type1);
		invoiceType2Group = (RadioGroup) findViewById(R.id.radiogroup_invoice_type2);
		invoiceTitleGroup = (RadioGroup) findViewById(R.id.radiogroup_invoicetitle);
		invoiceContentGroup = (RadioGroup) findViewById(R.id.radiogroup_invoicecontent);
		companyTitleInput = (EditText) findViewById(R.id.et_invoice_companytitlename);
		
		// The content group gets no listener; its choice is only read in getInvoiceInfo.
		invoiceType1Group.setOnCheckedChangeListener(checkedChangeListener);
		invoiceType2Group.setOnCheckedChangeListener(checkedChangeListener);
		
		invoiceTitleGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A check in either type group clears the other, so the two groups behave as one
			// choice.
			switch (group.getId()) {
			case R.id.radiogroup_invoice_type1:
				if(checkedId != -1){
					// The listener is detached while clearing, so clearCheck does not re-enter
					// this listener for the other group.
					invoiceType2Group.setOnCheckedChangeListener(null);
					invoiceType2Group.clearCheck();
					invoiceType2Group.setOnCheckedChangeListener(checkedChangeListener);
				}
			break;
			case R.id.radiogroup_invoice_type2:
				if(checkedId != -1){
					invoiceType1Group.setOnCheckedChangeListener(null);
					invoiceType1Group.clearCheck();
					invoiceType1Group.setOnCheckedChangeListener(checkedChangeListener);
				}
			
			break;
			default:
				break;
			}
			// Runs for every group that changes, but only the title group's button ids match a
			// case here.
			switch (checkedId) {
			case (R.id.cb_invoice_personal):
				companyTitleInput.setVisibility(View.GONE);
				break;
			case (R.id.cb_invoice_company):
				companyTitleInput.setVisibility(View.VISIBLE);
			break;
		}
		}
	};
	
	/**
	 * @Title: getInvoiceInfo
	 * @Description: 获取发票信息
	 * @return InvoiceInfo 发票信息
	 */
	public InvoiceInfo getInvoiceInfo(){
		InvoiceInfo invoiceInfo = new InvoiceInfo();
		// InvoiceType is always "0".
		invoiceInfo.InvoiceType = "0";
		// With nothing checked the id is -1, which matches no case, so InvoiceInfoType and
		// InvoiceInfo stay unset.
		int id = invoiceTitleGroup.getCheckedRadioButtonId();
		switch (id) {
		case R.id.cb_invoice_personal:
			invoiceInfo.InvoiceInfoType = "0";
			break;
		case R.id.cb_invoice_company:
			invoiceInfo.InvoiceInfoType = "1";
			// The company name is copied only for the company title and may be an empty string.
			if(companyTitleInput.getText() != null) {
				invoiceInfo.InvoiceInfo = companyTitleInput.getText().toString();
			}
			break;
		}
		id = invoiceContentGroup.getCheckedRadioButtonId();
		switch (id) {
		case R.id.cb_invoicecontent_txqc:
			invoiceInfo.InvoiceContentType = "0";
			break;
		case R.id.cb_invoicecontent_detail:
			invoiceInfo.InvoiceContentType = "1";
			break;
		}
		return invoiceInfo;
	}
}
