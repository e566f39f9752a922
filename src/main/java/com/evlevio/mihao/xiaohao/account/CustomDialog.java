/*
 * Builds and sizes a themed dialog. DialogBuilder collects the button texts, listeners, a message
 * or a content view, and an optional key listener. create inflates either the layout given by
 * contentId or the default custom_dialog layout. It hides any button that has no text and wires
 * each listener to receive the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. It then sets the
 * window to 85% of the display width and 70% of its height. The constructor centres the window.
 * The context must be an Activity, because applyDialogSize casts it to one.
 */
package com.evlevio.mihao.xiaohao.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class CustomDialog extends Dialog {

    public static class DialogBuilder {

        private Context context;
        private String positiveText;
        private String negativeText;
        private String title;
        private String message;
        private OnClickListener positiveListener, negativeListener;
        private TextView messageView;
        private View contentView;
        private Button positiveButton,negativeButton;
        private OnKeyListener keyListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        
        /**
         * This returns null until create has run, because create is the only place that assigns
         * positiveButton.
         */
        public Button getPositiveButton(){
        	return  positiveButton;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public DialogBuilder setPositiveButton(int id, OnClickListener listener) {
            // context.getText returns a CharSequence. The id must name a plain string resource, or
            // the cast to String throws. The same holds for setNegativeButton.
            this.positiveText = (String) context.getText(id);
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(int id, OnClickListener listener) {
            this.negativeText = (String) context.getText(id);
            this.negativeListener = listener;
            return this;
        }

        @SuppressWarnings("deprecation")
        public CustomDialog create(int contentId) {

            LayoutInflater inflater = LayoutInflater.from(context);

            // dialog is final so that the button click listeners below can pass this same instance
            // to the caller's listeners.
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            if (this.keyListener != null) {
            	dialog.setOnKeyListener(keyListener);
            }
            // Layout inflated from xml form
            View layout = inflater.inflate(contentId > 0 ? contentId
                    : R.layout.custom_dialog, null);
            // set content view
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set title text
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            }
            // Set the positive button
            positiveButton = (Button) layout.findViewById(R.id.positiveButton);
            // Null or empty text hides the button. When text is present but the listener is null,
            // the button is shown and gets no click handler from this code.
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }

            // Set the negative button
            negativeButton = (Button) layout.findViewById(R.id.negativeButton);
            // This follows the same rule as the positive button: without text the button is
            // hidden, and a listener is attached only when both text and listener are set.
            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }

            // set the content message
            messageView = (TextView) layout.findViewById(R.id.message);
            // A non-empty message takes precedence. The content view replaces every child of
            // R.id.content only when no message is set.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content))
                        .removeAllViews();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        contentView, params);
            }
            dialog.setContentView(layout);
            // The window is sized after the layout is set. That size overrides the width given to
            // the layout params above.
            CustomDialog.applyDialogSize(context, dialog);
            return dialog;
        }
    }

    /**
     * The size comes from the default display. For example, a 1080 by 1920 display gives a width
     * of (int)(1080*0.85) = 918 and a height of (int)(1920*0.7) = 1344. A context that is not an
     * Activity throws ClassCastException at the cast.
     */
    public static Window applyDialogSize(Context context, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        Activity activity = (Activity) context;
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = (int) (d.getHeight() * 0.7);
        p.width = (int) (d.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        return dialogWindow;
    }

    /**
     * The window is centred here, at construction. create later sets its size on the same window
     * attributes.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
        applyWindowLayout();
    }

    private void applyWindowLayout() {
        // center the dialog window
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
