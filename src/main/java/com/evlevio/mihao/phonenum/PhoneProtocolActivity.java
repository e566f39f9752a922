/*
 * Shows the service protocol text, read from a string resource and rendered as HTML, and reports
 * back to the caller once it has been read.
 */
package com.evlevio.mihao.phonenum;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

public class PhoneProtocolActivity extends MyFragmentActivity {

	private TextView tvServiceProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_protocol);

		tvServiceProtocol = (TextView) findViewById(R.id.tv_protocol_content);

		tvServiceProtocol.setText(Html.fromHtml(getString(R.string.protocol_content)));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returns RESULT_OK with type "service" to the starting activity and closes the page.
	 */
	public void onisread(View v){
		Intent data=new Intent();
		data.putExtra("type", "service");
		setResult(RESULT_OK, data);
		finish();
	}

}
