/*
 * Vertical index bar of A to Z plus "#": onDraw splits the height into equal slices, one per
 * letter, and dispatchTouchEvent maps the touch's y to a slice. While the finger moves, each
 * change of slice updates selectedIndex, notifies the OnLetterChangedListener and shows the letter
 * in the optional hint view. Lifting the finger clears the selection, hides the hint and makes the
 * background transparent, and the selected letter is redrawn in yellow.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.zhy.changeskin.SkinManager;

public class SideBar extends View {
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnLetterChangedListener listener;
    /**
     * -1 means no letter is selected, so the first touch always counts as a change.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView hintView;
    private int whiteColor;
    private int skinColor;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHintView(TextView view) {
        this.hintView = view;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slice height; for example, 540 px over 27 letters gives 20, and any remainder is
        // left empty at the bottom.
        int singleHeight = height / LETTERS.length;
        whiteColor = Color.parseColor("#ffffff");
        skinColor = SkinManager.getInstance().getColor("mhmain_white");
        for (int i = 0; i < LETTERS.length; i++) {
            // A skin color of 0 is treated as missing and falls back to white.
            if (skinColor!=0){
                paint.setColor(skinColor);
            }else{
                paint.setColor(whiteColor);
            }
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            float tempTextSize = (float) ChannelUtils.spToPx(MyApplication.appContext, 11f);
            paint.setTextSize(tempTextSize);

            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.yellow));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of each letter's slice; with slices of 20, letter 0
            // is drawn at y 20 and letter 1 at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Because the paint is reset after each letter, the color, typeface, antialiasing and
            // size are set again on every pass.
            paint.reset();
        }
    }

    /**
     * View.setAlpha exists only from API 11, hence the NewApi suppression on this method.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangedListener listener = this.listener;
        // 根据y轴坐标进行判断选取
        final int index = (int) (y / getHeight() * LETTERS.length);

        // The index scales y to the letter count; for example, y 100 on a 540 px bar gives
        // 100/540*27 = 5, which is "F", and y equal to the height gives 27, which the range check
        // ignores.
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00808080));
                selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundResource(R.drawable.sidebar_background);
                setAlpha(0.7f);
                if (oldSelectedIndex != index) {
                    if (index >= 0 && index < LETTERS.length) {
                        if (listener != null) {
                            listener.onLetterChanged(LETTERS[index]);
                        }

                        if (hintView != null) {
                            hintView.setText(LETTERS[index]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event keeps the whole gesture on this view, so the later move
        // and up events keep arriving.
        return true;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

}
