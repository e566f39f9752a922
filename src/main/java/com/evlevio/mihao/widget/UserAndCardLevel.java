/*
 * Holds a level image and a card image, both looked up once inflation finishes.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlevio.mihao.R;

public class UserAndCardLevel extends LinearLayout {

    private ImageView levelView;
    private ImageView cardView;
    
    public UserAndCardLevel(Context context) {
        super(context);
    }
    
    public UserAndCardLevel(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
	@Override
	protected void onFinishInflate() {
	    super.onFinishInflate();
	    // These children exist only after inflation, so the lookups run here rather than in the
	    // constructors.
	    levelView = (ImageView)findViewById(R.id.levelView);
	    cardView = (ImageView)findViewById(R.id.cardView);
	}

}
