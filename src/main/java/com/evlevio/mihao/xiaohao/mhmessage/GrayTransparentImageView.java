/*
 * An ImageView that swallows every touch event sent to it and, when a CleanListener is set, calls
 * onClean for each one.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evlevio.mihao.common.Logger;

public class GrayTransparentImageView extends ImageView {

    public GrayTransparentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GrayTransparentImageView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called for each event of a gesture (down, any moves, up), so one tap can call onClean
        // more than once.
        if (cleanListener != null) {
            Logger.log("clean", "------------进来了");
            cleanListener.onClean();
        }
        // Returning true without calling super marks every event consumed, so the view's own touch
        // and click handling never runs.
        return true;
    }

    private CleanListener cleanListener;

    public void setCleanListener(CleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    public interface CleanListener {
        void onClean();
    }
}
