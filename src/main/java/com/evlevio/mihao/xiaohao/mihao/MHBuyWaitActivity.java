/*
 * Shows the activity_mhbuy_wait layout without a title bar and does nothing else.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.view.Window;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

public class MHBuyWaitActivity extends MyFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mhbuy_wait);
	}

}
