/*
 * An EditText that shows a search icon on its left only while empty and no compound drawables once
 * it has text. The icon is updated at construction, on each focus change and on each text change.
 * onTextPresenceChanged is an empty hook a subclass can override: it gets false at construction
 * and on focus loss, and whether there is text on focus gain and on each change. Any touch clears
 * the hint.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evlevio.mihao.R;

public class LeftEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    private Drawable searchIcon;

    public LeftEditText(Context context) {
        this(context, null);
    }

    public LeftEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LeftEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructors, so a subclass override of onTextPresenceChanged is called before
     * that subclass's own fields are initialized.
     */
    private void initView() {
        // 获取左边的搜索图标
        searchIcon = getResources().getDrawable(R.drawable.search_edit1);
        // 根据文字内容更新图标
        updateCompoundDrawables();
        onTextPresenceChanged(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        setHint("");
        // updateCompoundDrawables only ever sets the left drawable, so normal handling follows
        // unless a right drawable was set some other way.
        if (getCompoundDrawables()[2] == null){
            // 右边没有图标
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP){
            //event.getX()坐标点是 相对于控件的坐标
            boolean touchable = event.getX() > getWidth() - getPaddingRight() && event.getX() < getWidth() - getPaddingLeft();
            if (touchable){
                // 清空输入内容
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            updateCompoundDrawables();
            this.onTextPresenceChanged(getText().length() > 0);
        } else {
            updateCompoundDrawables();
            this.onTextPresenceChanged(false);
        }

    }

    /**
     * 更新 EditText 的外面上下左右的图片
     */
    private void updateCompoundDrawables() {
        if (getText().length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null,
                    null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    protected void onTextPresenceChanged(boolean on) {

    }

    // ---------------------TextChangeListener-----------------
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCompoundDrawables();
        this.onTextPresenceChanged(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
