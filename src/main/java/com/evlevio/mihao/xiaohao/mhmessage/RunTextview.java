/*
 * A TextView that scrolls its text left by drawing it a second time at a moving x offset. A
 * Handler message with what 0 moves the offset one pixel every 30 ms; once the offset passes the
 * text width plus 100, it resets and waits 2 s. Text and width are read only on attach, and
 * detaching removes pending messages.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯效果
 */
public class RunTextview extends TextView {
    private boolean detached;
    private float textWidth; //文字宽度
    private String text; //显示的内容
    private float scrollOffset;

    public RunTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        text = getText().toString();
        textWidth = getPaint().measureText(text);
        if (!TextUtils.isEmpty(text)) {
            // Scrolling starts 2 s after attach; empty text never schedules a step.
            scrollHandler.sendEmptyMessageDelayed(0, 2000);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        if (scrollHandler.hasMessages(0)) {
            scrollHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            //第二个参数让文字以scrollOffset开始画
            canvas.drawText(text, scrollOffset, 15, getPaint());
        }
    }

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //偏移量绝对值 大于 文字宽度 +100 时重新开始
                    if (Math.abs(scrollOffset) > textWidth + 100) {
                        scrollOffset = 0; //重置 偏移量
                        invalidate(); //调用 onDraw()
                        // Once detached, no further step is scheduled.
                        if (!detached) {
                            sendEmptyMessageDelayed(0, 2000);
                        }
                    } else {
                        scrollOffset -= 1;
                        invalidate();
                        if (!detached) {
                            sendEmptyMessageDelayed(0, 30);
                        }
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
