/*
 * Marquee text view whose constructors pass straight through to TextView, so inflation and styling
 * are unchanged and only the focus report differs.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终视为已获得焦点，使跑马灯效果一直滚动。
 */
public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reporting focus to TextView's marquee logic lets several of these views scroll at the same
     * time, even while another view holds real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
