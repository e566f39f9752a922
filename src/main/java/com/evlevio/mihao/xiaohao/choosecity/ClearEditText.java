/*
 * An EditText that shows a clear icon in its right compound slot while it has focus and holds
 * text, and empties itself when that icon is tapped. The icon is the right drawable set in the
 * layout, or a default drawable if none is set. setClearIconVisible swaps it in or out of slot 2
 * and keeps the other three. The view registers itself as its own focus listener and text watcher,
 * so calling setOnFocusChangeListener from outside replaces the focus handling.
 */
package com.evlevio.mihao.xiaohao.choosecity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evlevio.mihao.R;

//带清除按钮的输入框

public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon() {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right one.
        clearIcon = getCompoundDrawables()[2];
        if (null == clearIcon) {
            clearIcon = getResources().getDrawable(
                    R.drawable.emotionstore_progresscancelbtn);
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so they must be set to its
        // intrinsic size first.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // Starts hidden; focus and text changes decide when it appears.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are only checked while the icon is shown. A tap counts when its x lies in the
        // icon-wide strip just inside the right padding: with width 300, padding 10 and icon 40, x
        // must be between 250 and 290. Its y is not checked. The event still goes to super, so
        // normal cursor handling continues.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - clearIcon
                        .getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // On gaining focus, the icon reflects the text already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        // Shows the icon only while the field has focus and text is non-empty.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
