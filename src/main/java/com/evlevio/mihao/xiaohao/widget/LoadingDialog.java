/*
 * Non-cancellable progress dialog with a custom layout holding an animated image and a message
 * line, shown in a transparent style. The message has a fixed default and can be changed before or
 * after creation: setMessage stores it, and onCreate copies it into the TextView. The image's
 * background animation is started when window focus changes.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;

public class LoadingDialog extends ProgressDialog {

    private ImageView imageView;
    private CharSequence message = "查询数据";
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.mydialog_style_transparent);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress_dlg);

        // The minimum size of 160 by 90 dp keeps the box from shrinking around a short message.
        View waitingView = findViewById(R.id.waitingdialog);
        waitingView.setBackgroundResource(R.drawable.shape_toast_nor);
        waitingView.setMinimumHeight(DataFlowFormatter.dpToPx(getContext(),90f));
        waitingView.setMinimumWidth(DataFlowFormatter.dpToPx(getContext(),160f));

        // Neither the back key nor outside touches close it, so callers must dismiss it
        // themselves.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        imageView = (ImageView) findViewById(R.id.loadingImageView);
        messageView = (TextView) findViewById(R.id.id_tv_loadingmsg);
        // messageView is first set here. Later setMessage calls update the stored value and
        // this TextView.
        messageView.setText(message);


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The cast needs the loadingImageView background in progress_dlg to be an
        // AnimationDrawable. start() runs on every focus change, whether focus is gained or lost.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    @Override
    public void setMessage(CharSequence message) {
        // The super call keeps ProgressDialog's own message in step. The field covers calls made
        // before onCreate, while messageView is still null.
        super.setMessage(message);
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
