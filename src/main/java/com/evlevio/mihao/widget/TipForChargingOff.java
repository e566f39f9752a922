/*
 * Builds a tip row whose text view is found after inflation and can be switched to an
 * indirect-query wording.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class TipForChargingOff extends LinearLayout {

	TextView tipView;

	public TipForChargingOff(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public TipForChargingOff(Context context) {
	    super(context);
	}
	
	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
	    // Children exist only once inflation has finished, so the lookup is here rather than in a
	    // constructor; calling setTipMode before this point would hit a null field.
	    tipView = (TextView) findViewById(R.id.tv_tishi);
	}

    public enum TipMode {
        DIRECT,
        INDIRECT
    }
    
    public void setTipMode(TipMode mode) {
        switch(mode) {
            // DIRECT leaves the tip exactly as inflated.
            case DIRECT:
                break;
            case INDIRECT:
                // INDIRECT removes any compound drawables and their padding, then shows the query
                // tip string with a prefix.
                tipView.setCompoundDrawables(null, null, null, null);
                tipView.setCompoundDrawablePadding(0);
                String tip = getContext().getString(R.string.tipForQuery);
                tipView.setText("注：" + tip);
                break;
        }
    }
}
