/*
 * Search box built from inflated children: an EditText with id content and a TextView with id
 * hint. onFinishInflate finds both and attaches a watcher that forwards every text change to the
 * registered listener. The same watcher shows the hint only while the field is empty. The view
 * therefore relies on being inflated from layout XML that contains both ids.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;

/**
 * Description: 小号的搜索框
 */
public class XhSearchEdit extends RelativeLayout {
    private EditText editText;
    private TextView hintView;
    private OnTextChangeListener textChangeListener;

    public XhSearchEdit(Context context) {
        super(context);
    }

    public XhSearchEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XhSearchEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be set at any time: the watcher reads the field on each change, so a new listener takes
     * effect at once and null stops forwarding.
     */
    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation finishes, which is why the lookups happen here
        // rather than in the constructors.
        editText = (EditText) BasePromotionFragment.findView(this,R.id.content);
        hintView = (TextView) BasePromotionFragment.findView(this,R.id.hint);
        bindTextWatcher();
    }

    private void bindTextWatcher(){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwarded from onTextChanged, so the listener sees the new text before
                // afterTextChanged updates the hint.
                if (textChangeListener != null){
                    textChangeListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                String content = s+"";
                int length = content.length();
                // INVISIBLE rather than GONE keeps the hint's space in the RelativeLayout, so
                // siblings positioned relative to it do not move.
                if (length > 0){
                    hintView.setVisibility(INVISIBLE);
                }else {
                    hintView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Delegates to ContactUtils.hideKeyboard with this view's context and the inner EditText.
     */
    public void showKeyboard(){
        ContactUtils.hideKeyboard(getContext(),editText);
    }

    public interface OnTextChangeListener{
        void  onTextChanged(CharSequence s);
    }
}
