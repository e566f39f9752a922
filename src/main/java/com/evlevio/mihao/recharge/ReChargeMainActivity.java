/*
 * Hosts a single RechargeFragment inside a title-less standby layout, added once in onCreate. The
 * static openPage helpers start this activity with an integer "page" extra, while onCreate itself
 * reads only the "IS_FROM_KEFU" flag. Back presses run backClickListener first and then the
 * default behaviour, which finishes the activity.
 */
package com.evlevio.mihao.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;

@SuppressLint("Recycle")
/**
 * 使用FragmentActivity为了用Fragment
 *
 */
public class ReChargeMainActivity extends MyFragmentActivity {

	public static int PAGE_TYPE_1 = 1;
	public static int PAGE_TYPE_2 = 2;
	public static int PAGE_TYPE_3 = 3;
	public static int PAGE_TYPE_4 = 4;
	public static int PAGE_TYPE_5 = 5;
	public static int PAGE_TYPE_6 = 6;
	public static int PAGE_TYPE_7 = 7;
	public static int PAGE_TYPE_0 = 0;

	/**
	 * 来自于客服
	 */
	private boolean isFromKefu = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to false when the launching intent carries no such extra.
		isFromKefu = getIntent().getBooleanExtra("IS_FROM_KEFU", false);

		// Static, so this reset on every creation is seen by all instances and by any other class
		// reading the flag.
		initialized = false;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.fragment_activity_standby);
		standbyFragment = new RechargeFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.stanby_fl, standbyFragment);
		// commitAllowingStateLoss lets the add go through even after state has been saved, at the
		// cost of the transaction not being recorded for restore.
		ft.commitAllowingStateLoss();
	}

	public static boolean initialized = false;
	private RechargeFragment standbyFragment;

	public static void openPage0(Context context) {
		Intent intent = new Intent(context, ReChargeMainActivity.class);
		intent.putExtra("page", 0);
		context.startActivity(intent);
	}

	public static void openPage1(Context context) {
		Intent intent = new Intent(context, ReChargeMainActivity.class);
		intent.putExtra("page", 1);
		context.startActivity(intent);
	}

	public static void openPage2(Context context) {
		Intent intent = new Intent(context, ReChargeMainActivity.class);
		intent.putExtra("page", 2);
		context.startActivity(intent);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isFromKefu) {
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The listener never reads its view argument, so null is accepted here.
		backClickListener.onClick(null);
		super.onBackPressed();
	}
}
