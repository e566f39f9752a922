/*
 * Shows a phone dial pad whose keys build a number in a read-only text field and report each
 * change to a DialpadListener. The constructor inflates the layout, routes every key and button to
 * the shared onClick dispatcher, then adds the pad to itself. Key presses go through appendDigit,
 * the delete button through deleteLastDigit, and a long press on the copy icon pastes a cleaned
 * clipboard number. Every text change then passes through one watcher that reveals the input area
 * and forwards the whole number. setListener must be called before the close or call buttons are
 * pressed, since those paths call the listener without a null check.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 电话拨号盘（退格）
 *
 */
public class T9TelephoneDialpadView extends LinearLayout implements View.OnClickListener{

    private Context context;

    private View dialpadView;

    /**
     * Shown by the text watcher on any change and hidden by clearInput, together with
     * callButtonLayout.
     */
    private LinearLayout editContainer;

    private RelativeLayout callButtonLayout;

    /**
     * Receives digits, deletions, number changes and button requests; while null, the digit and
     * text callbacks are skipped.
     */
    private DialpadListener listener = null;

    private Button mihaoCallButton;

    private Button localCallButton;
    private FrameLayout starKey;
    private FrameLayout hashKey;
    private FrameLayout zeroKey;
    private FrameLayout sixKey;
    private FrameLayout nineKey;

    private ImageView closeButton;

    private ImageView deleteButton;

    private EditText inputEditText;
    private ImageView copyButton;    //复制

    private ImageView marginImage;


    public T9TelephoneDialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        onInitExtra();
        initViews();
        bindListeners();

        // Added only after initViews and bindListeners have run, because both need the inflated
        // view's children.
        addView(dialpadView);
    }

    private void onInitExtra(){
        ;
    }

    private void initViews() {
        LayoutInflater mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with this as parent for layout parameters but not attached; the constructor
        // adds it itself.
        dialpadView = mLayoutInflater.inflate(R.layout.t9_telephone_dialpad_layout_withback, this, false);
        copyButton = dialpadView.findViewById(R.id.t9_copy);
        marginImage = dialpadView.findViewById(R.id.marginimage);

        editContainer = dialpadView.findViewById(R.id.dial_edittext);

        callButtonLayout = dialpadView.findViewById(R.id.t9_telephone_callbutton);

        closeButton = dialpadView.findViewById(R.id.telephone_dial_close_btn);

        deleteButton = dialpadView.findViewById(R.id.dial_delete_btn);

        inputEditText = dialpadView.findViewById(R.id.dial_input_edit_text);
        // TYPE_NULL keeps the soft keyboard from opening, so only the pad's keys and paste change
        // the text.
        inputEditText.setInputType(InputType.TYPE_NULL);
        mihaoCallButton = dialpadView.findViewById(R.id.mihaocall);
        localCallButton = dialpadView.findViewById(R.id.bendicall);
        starKey = (FrameLayout) dialpadView.findViewById(R.id.idialNumX);
        zeroKey = (FrameLayout) dialpadView.findViewById(R.id.idialNum0);
        hashKey = (FrameLayout) dialpadView.findViewById(R.id.idialNumJ);
        sixKey = (FrameLayout) dialpadView.findViewById(R.id.idialNum6);
        nineKey = (FrameLayout) dialpadView.findViewById(R.id.idialNum9);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    private void bindListeners() {
        mihaoCallButton.setOnClickListener(this);
        localCallButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        starKey.setOnClickListener(this);
        zeroKey.setOnClickListener(this);
        hashKey.setOnClickListener(this);

        sixKey.setOnClickListener(this);
        nineKey.setOnClickListener(this);
        // Long press empties the field and reports the whole number as deleted; deleteLastDigit
        // then finds empty text and falls through to clearInput, which hides the input area and
        // call buttons.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //清除号码列表
                clearInputAll();
                deleteLastDigit();
                return true;
            }
        });
        copyButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //复制功能
                Context ctxt = context;
                ClipboardManager mClipboard = (ClipboardManager) ctxt.getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence content = mClipboard.getText();
                Logger.log("复制的",content+"");
                if (!TextUtils.isEmpty(content)){
                    // Strips separators and the country prefix, e.g. "+86 138-1234" becomes
                    // "1381234".
                    String tempStr = content.toString().replace("-", "")
                            .replace(" ", "").replace("/", "").replace("+86","");
                    // Text that still holds other characters is ignored; a match replaces the
                    // current number rather than appending, so the listener hears onNumberChanged
                    // but no onDigitInput.
                    if (TextUtils.isDigitsOnly(tempStr)){
                        inputEditText.setText(tempStr+"");
                    }
                }
                return true;
            }
        });

        // nine dial keys 1-9
        int[] keyIds = {R.id.idialNum1, R.id.idialNum2, R.id.idialNum3, R.id.idialNum4, R.id.idialNum5,
                R.id.idialNum6, R.id.idialNum7, R.id.idialNum8, R.id.idialNum9};
        for (int i = 0; i < 9; i++) {
            // Keys 6 and 9 were already bound above; setting the same listener again replaces it,
            // so each key still fires once.
            dialpadView.findViewById(keyIds[i]).setOnClickListener(this);
        }

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Forwards the full text, not the change, so listeners see the resulting number
                // after appends, deletions, pastes and clears alike.
                if (editContainer.getVisibility() != VISIBLE) {
                    editContainer.setVisibility(VISIBLE);
                    callButtonLayout.setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onNumberChanged(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Consuming every touch bypasses the field's own touch handling, so taps cannot move the
        // cursor or select text.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes all touches on the pad so they are not passed up to the parent views.
        return true;
    }
    @Override
    public void onClick(View v) {
        // Every case runs between the trace enter and exit calls, so new cases must break rather
        // than return, or the exit call would be skipped.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.telephone_dial_close_btn:
                MainActivity.updateTime(100);
                listener.onCloseRequested();
                break;
            case R.id.dial_delete_btn:
                MainActivity.updateTime(100);
                deleteLastDigit();

                break;
            case R.id.idialNum1:
                // Each digit key passes its digit plus one to playSound, with star using 11 and
                // hash 12, then appends its character.
                MainActivity.playSound(2);
                MainActivity.updateTime(100);
                appendDigit("1");
                break;
            case R.id.idialNum4:
                MainActivity.playSound(5);
                MainActivity.updateTime(100);
                appendDigit("4");
                break;
            case R.id.idialNum7:
                MainActivity.playSound(8);
                MainActivity.updateTime(100);
                appendDigit("7");
                break;
            case R.id.idialNumX:
                MainActivity.playSound(11);
                MainActivity.updateTime(100);
                appendDigit("*");
                break;
            case R.id.idialNum2:
                MainActivity.playSound(3);
                MainActivity.updateTime(100);
                appendDigit("2");
                break;
            case R.id.idialNum5:
                MainActivity.playSound(6);
                MainActivity.updateTime(100);
                appendDigit("5");
                break;
            case R.id.idialNum8:
                MainActivity.playSound(9);
                MainActivity.updateTime(100);
                appendDigit("8");
                break;
            case R.id.idialNum0:
                MainActivity.playSound(1);
                MainActivity.updateTime(100);
                appendDigit("0");
                break;
            case R.id.idialNum3:
                MainActivity.playSound(4);
                MainActivity.updateTime(100);
                appendDigit("3");
                break;
            case R.id.idialNum6:
                MainActivity.playSound(7);
                MainActivity.updateTime(100);
                appendDigit("6");
                break;
            case R.id.idialNum9:
                MainActivity.playSound(10);
                MainActivity.updateTime(100);
                appendDigit("9");
                break;
            case R.id.idialNumJ:
                MainActivity.playSound(12);
                MainActivity.updateTime(100);
                appendDigit("#");
                break;
            case R.id.mihaocall:
                if (MyApplication.isAutoLogin == "true"){
                    MainActivity.instance.checkUpdate();
                }
                MainActivity.updateTime(100);
                // Passes the current text as it stands, which may be empty or contain * and #.
                listener.onMihaoCall(inputEditText.getText().toString());

                break;
            case R.id.bendicall:
                if (MyApplication.isAutoLogin == "true"){
                    MainActivity.instance.checkUpdate();
                }
                MainActivity.updateTime(100);
                listener.onLocalCall(inputEditText.getText().toString());
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setListener(DialpadListener listener) {
        this.listener = listener;
    }

    private void deleteLastDigit() {
        String inputDigitStr = inputEditText.getText().toString();
        // Text longer than one character loses its last character, which is reported, e.g. "138"
        // becomes "13" with onDigitDeleted("8"); a single character or empty text goes to
        // clearInput instead, which reports no deletion.
        if (inputDigitStr.length() > 1) {
            String lastDigitStr = inputDigitStr.substring(inputDigitStr.length() - 1, inputDigitStr.length());
            if (listener != null) {
                listener.onDigitDeleted(lastDigitStr);
            }
            inputEditText.setText(inputDigitStr.substring(0, inputDigitStr.length() - 1));
            // Puts the cursor back at the end, since setText does not keep it there.
            inputEditText.setSelection(inputEditText.getText().length());
        } else {
            clearInput();
        }
    }

    public void clearInput() {
        inputEditText.setText("");
        // Hidden after setText because the watcher shows these views again on every change,
        // including this clear.
        editContainer.setVisibility(INVISIBLE);
        callButtonLayout.setVisibility(GONE);
    }
    private void clearInputAll() {
        String inputDigitStr = inputEditText.getText().toString();
        if (inputDigitStr.length() > 0) {
            // substring(0, length) is the whole text, so "138" is reported as a single deletion
            // event.
            String lastDigitStr = inputDigitStr.substring(0, inputDigitStr.length());
            if (listener != null) {
                listener.onDigitDeleted(lastDigitStr);
            }
            inputEditText.setText("");
        }
    }

    private void appendDigit(String digit) {
        String inputDigitStr = inputEditText.getText().toString();

        if (!TextUtils.isEmpty(digit)) {
            // setText fires the watcher first, so the listener gets onNumberChanged with the new
            // number before onDigitInput below.
            inputEditText.setText(inputDigitStr + digit);
            inputEditText.setSelection(inputEditText.getText().length());

            if (listener != null) {
                listener.onDigitInput(digit);
            }
        }
    }

    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public int getVisibilityValue() {
        return this.getVisibility();
    }

    /**
     * Callbacks come from click and long-click handlers; onDigitInput always gets one key's
     * character, and onDigitDeleted gets one character except after a long press on delete, when
     * it gets the whole number at once.
     */
    public interface DialpadListener {
        public void onDigitInput(String eventChar);

        public void onDigitDeleted(String eventChar);

        public void onNumberChanged(String number);

        public void onLocalCall(String number);

        public void onMihaoCall(String number);

        public void onCloseRequested();
    }

}
