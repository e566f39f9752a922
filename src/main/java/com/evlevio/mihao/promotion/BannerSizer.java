/*
 * Sizes a promotion banner image to the full screen width with a fixed 72:42 aspect ratio. It does
 * this by replacing the image's layout params with RelativeLayout params, so the image's parent
 * must be a RelativeLayout.
 */
package com.evlevio.mihao.promotion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.evlevio.mihao.common.navigation.NavigationActions;
import com.evlevio.mihao.widget.AsyncLoadImage;

public class BannerSizer {

	public BannerSizer() {
	}

	public void onShowAll(View v) {
		NavigationActions.unsupportedAction.perform(v.getContext());
		return;
	}

	private Activity activity;

	public static void setBannerSize(Context ctx, AsyncLoadImage iv) {
		int pxWidth = ctx.getResources().getDisplayMetrics().widthPixels;

		// Integer math truncates, e.g. a 1080 px wide screen gives 1080*42/72 = 630 px high.
		int pxHeight = pxWidth * 42 / 72;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				pxWidth, pxHeight);

		iv.setLayoutParams(params);
	}

}
