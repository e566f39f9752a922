/*
 * Draws a vertical strip of the 26 letters plus "#" in equal-height rows and turns touches on it
 * into letter selections. dispatchTouchEvent maps the touch's y coordinate to a row and looks that
 * letter up in the map given to setLetterIndexMap. When the row changes and a listener is set, it
 * reports the mapped position, or -1 when the letter has no entry. A letter that is found also
 * becomes selectedIndex, which onDraw renders larger and bold. Lifting or cancelling clears the
 * selection and reports -1 with show false.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evlevio.mihao.R;

import java.util.Map;

public class AlphabetView extends View {

    /**
     * Row order is fixed by this string: index i is row i on screen, 27 rows in all.
     */
    private final String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private OnLetterChangeListener letterChangeListener;
    /**
     * Keys are single-letter strings taken from letters; a key with no value is reported to the
     * listener as -1.
     */
    private Map<String, Integer> letterIndexMap;
    /**
     * -1 means no letter is highlighted; it is set only when a touched letter is found in the map.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    /**
     * True from ACTION_DOWN until up or cancel; onDraw uses it to shade the whole background.
     */
    private boolean touching = false;

    public AlphabetView(Context context) {
        super(context);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 触摸时改变背景颜色.
        if (touching){
            canvas.drawColor(Color.parseColor("#10000000"));
        }
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division: a height of 540 px gives 540 / 27 = 20 px per row, and any remainder
        // is left blank at the bottom.
        int singleHeight = height / letters.length();// 获取每一个字母的高度
        // The paint is configured again on every pass because reset() at the end of the loop
        // clears the colour, size and bold set for the previous letter.
        for (int i = 0; i < letters.length(); i++) {
            paint.setColor(getResources().getColor(R.color.golden_yellow));
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.h5));
            // 选中的状态
            if (i == selectedIndex) {
                paint.setTextSize(getResources().getDimension(R.dimen.h3));
                paint.setFakeBoldText(true);
            }
            // Centres the glyph horizontally; width / 2 is integer division, done before the float
            // subtraction.
            float xPos = width / 2 - paint.measureText(String.valueOf(letters.charAt(i)))
                    / 2;
            // Text is drawn from its baseline, so each letter's baseline sits at the bottom of its
            // row: with 20 px rows, letter 0 is at y=20 and letter 1 at y=40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(String.valueOf(letters.charAt(i)), xPos, yPos, paint);
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so the bar reacts to nothing until
        // setLetterIndexMap has been called.
        if (letterIndexMap == null) {
            return false;
        }
        final int action = event.getAction();
        final float y = event.getY();
        // The row comes from the y proportion: y=105 on a 540 px view gives (int)(105/540*27) = 5,
        // which is "F". The local selectedIndex declared below shadows the field, so the field is
        // written through this.selectedIndex.
        final int oldSelectedIndex = selectedIndex;
        final OnLetterChangeListener listener = letterChangeListener;
        // 点击y坐标所占总高度的比例*letters数组的长度就等于点击的那个项
        final int selectedIndex = (int) (y / getHeight() * letters.length());
        // 状态改变的时候监听才被调用
        switch (action) {
            case MotionEvent.ACTION_DOWN://手指按下的事件
                touching = true;
                // Fires only when the row differs from the current selection. A letter missing
                // from the map is reported as -1 but leaves selectedIndex unchanged, so further
                // events in that row report -1 again.
                if (oldSelectedIndex != selectedIndex && listener != null) {
                    // 表示是一个有效数据出现
                    if (selectedIndex >= 0 && selectedIndex < letters.length()) {
                        // 在map中查找该字母对应的位置
                        if (letterIndexMap.get(String.valueOf(letters.charAt(selectedIndex))) != null) {
                            listener.onLetterChanged(
                                    letterIndexMap.get(String.valueOf(letters.charAt(selectedIndex))),
                                    true, String.valueOf(letters.charAt(selectedIndex)));
                            this.selectedIndex = selectedIndex;
                            invalidate();
                        }
                        else {
                            listener.onLetterChanged(-1, true, String.valueOf(letters.charAt(selectedIndex)));
                        }
                    }

                }
                break;
            // Repeats the ACTION_DOWN logic but leaves touching unchanged.
            case MotionEvent.ACTION_MOVE:
                // 按下状态的变化
                if (oldSelectedIndex != selectedIndex && listener != null) {
                    // 表示是一个有效数据出现
                    if (selectedIndex >= 0 && selectedIndex < letters.length()) {
                        // 在map中查找该字母对应的位置
                        if (letterIndexMap.get(String.valueOf(letters.charAt(selectedIndex))) != null) {
                            listener.onLetterChanged(
                                    letterIndexMap.get(String.valueOf(letters.charAt(selectedIndex))),
                                    true, String.valueOf(letters.charAt(selectedIndex)));
                            this.selectedIndex = selectedIndex;
                            invalidate();
                        }
                        else {
                            listener.onLetterChanged(-1, true, String.valueOf(letters.charAt(selectedIndex)));
                        }
                    }

                }
                break;
            case MotionEvent.ACTION_UP://手指抬起的事件
            case MotionEvent.ACTION_CANCEL:
                // Clears the highlight and the shading, and sends the listener position -1, show
                // false and an empty letter, so it learns that the gesture has ended.
                touching = false;
                this.selectedIndex = -1;
                if (listener != null) {
                    listener.onLetterChanged(-1,false,"");
                }
                invalidate();
                break;
        }
        // super.dispatchTouchEvent is never called, so onTouchEvent and any OnTouchListener on
        // this view never see these events.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置字母改变监听事件
     */
    public void setOnLetterChangeListener(final OnLetterChangeListener onLetterChangeListener) {
        letterChangeListener = onLetterChangeListener;
    }

    /** Each letter's first row in the list; the bar answers touches once it is set. */
    public void setLetterIndexMap(Map<String, Integer> letterIndexMap) {
        this.letterIndexMap = letterIndexMap;
    }

    public interface OnLetterChangeListener {
        /**
         * i is the mapped position or -1; show is true during a touch and false when the touch
         * ends.
         */
        void onLetterChanged(int i,boolean show,String letter);
    }
}
