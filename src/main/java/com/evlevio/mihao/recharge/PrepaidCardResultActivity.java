/*
 * Shows the outcome of a prepaid card recharge: it inflates a title-less layout and copies the
 * launching intent's "VCResSerial" and "Result" string extras into the serial-number and amount
 * views.
 */
package com.evlevio.mihao.recharge;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

public class PrepaidCardResultActivity extends MyFragmentActivity {

	private TextView serialNumberView;
	private TextView amountView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is the order
		// Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_recharge_prepaid_card_result);
		
		serialNumberView = (TextView)this.findViewById(R.id.tv_serial_number);
		amountView = (TextView)this.findViewById(R.id.tv_amount);
		
		serialNumberView.setText(getIntent().getStringExtra("VCResSerial"));
		amountView.setText(getIntent().getStringExtra("Result"));
	}

}
