/*
 * Fragment whose view is a bare TextView filled with a random opaque color, picked anew each time
 * the view is created. Construction and the destroy callbacks are logged.
 */
package com.evlevio.mihao.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;

import java.util.Random;

public class RandomColorFragment extends BaseFragment {
	/**
	 * Each channel is 0 to 255 in hex, padded to two digits so the result is always "#rrggbb",
	 * e.g. 10 gives "a" and then "0a".
	 */
	private String randomHexColor() {
		Random rand = new Random();
		String r = Integer.toHexString(rand.nextInt(256));
		String g = Integer.toHexString(rand.nextInt(256));
		String b = Integer.toHexString(rand.nextInt(256));
		r = r.length() == 1 ? "0" + r : r;
		g = g.length() == 1 ? "0" + g : g;
		b = b.length() == 1 ? "0" + b : b;
		return "#" + r + g + b;
	}

	public RandomColorFragment() {
		Logger.log("dev-trace", getClass().getName() + " init...");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// No layout is inflated, and the container is not used.
		View v = new TextView(inflater.getContext());

		v.setBackgroundColor(Color.parseColor(randomHexColor()));

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log("dev-trace", getClass().getSimpleName() + " onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Logger.log("dev-trace", getClass().getSimpleName() + " onDestroy");
	}

}
