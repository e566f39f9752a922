/*
 * Inflates loading_view into itself. Its only constructor takes attributes, which fits use from
 * XML layouts.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evlevio.mihao.R;

public class LoadingView extends LinearLayout {
	
	public LoadingView(Context context, AttributeSet as) {
		super(context, as);
		inflateView();
	}
	
	private void inflateView() {
		inflate(getContext(), R.layout.loading_view, this);
	}
}
