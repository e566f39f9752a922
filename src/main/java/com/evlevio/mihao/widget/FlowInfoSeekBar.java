/*
 * Compound view that inflates the listitem_querry_flow layout into itself and keeps references to
 * its seek bar, text views, background layouts and image. It sets no values of its own.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class FlowInfoSeekBar extends RelativeLayout {

	public FlowInfoSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// attachToRoot true makes the inflated layout a child of this RelativeLayout, so the
		// findViewById calls below search it.
		layoutInflater.inflate(R.layout.listitem_querry_flow, this, true);
		
		this.flowSeekBar = (SeekBar) findViewById(R.id.sb_flow);
		this.packageNameView = (TextView) findViewById(R.id.tv_packagename);
		this.packageFlowView = (TextView) findViewById(R.id.tv_packageflow);
		this.sonPackageNameView = (TextView) findViewById(R.id.tv_sonpackagename);
		this.sonPackageFlowView = (TextView) findViewById(R.id.tv_sonpackageflow);
		this.packageMaxFlowView = (TextView) findViewById(R.id.packagemaxflow);
		this.flowBgLayout = (LinearLayout) findViewById(R.id.linear_flow_bg);
		this.orangeBgImage = (ImageView) findViewById(R.id.iv_bg_orange);
		this.percentView = (TextView) findViewById(R.id.tv_percent);
		this.percentLayout = (RelativeLayout) findViewById(R.id.relative_percent);
		this.packageMidFlowView = (TextView) findViewById(R.id.packagemidflow);
		this.packageMidLayout = (RelativeLayout) findViewById(R.id.package_mid_elative);
	}

	/**
	 * Java runs field initializers before the constructor body, so offset is 0 and the view fields
	 * assigned in the constructor are not reset, even though they are declared below it.
	 */
	private int offset = 0;
	private SeekBar flowSeekBar;
	private TextView packageNameView;
	private TextView packageFlowView;
	private TextView sonPackageNameView;
	private TextView sonPackageFlowView;
	private TextView packageMaxFlowView;
	private LinearLayout flowBgLayout;
	private ImageView orangeBgImage;
	private TextView percentView;
	private RelativeLayout percentLayout ;
	private TextView packageMidFlowView;
	private RelativeLayout packageMidLayout;
}
