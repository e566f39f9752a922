/*
 * A progress dialog with its own layout that spins an image while shown, shows an optional message
 * and offers a close button. The message and views are set up in onCreate. show() starts the spin
 * only after the superclass has run onCreate.
 */
package com.evlevio.mihao.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RotateProgressDialog extends ProgressDialog {
	private String message;  //message
	private ImageView rotateImage;//图片
	private Animation rotateAnimation;   //动画
	
	private ImageView closeImage;
	private Context context;
	private TextView messageView;
	private DialogCallback closeCallback;
	
	public RotateProgressDialog(Context context) {
		super(context, R.style.mydialog_style_transparent);
		setContext(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.e("MyProgressDialogE", "onCreate");
		setContentView(R.layout.my_progressdialog_e);
		messageView = (TextView)findViewById(R.id.tv_content);
		rotateImage = (ImageView)findViewById(R.id.img_rotate);
		closeImage = (ImageView)findViewById(R.id.img_close);
		// The message is copied to messageView only here, so setMessage calls after the first show
		// do not change this view.
		if (message != null) {
			messageView.setText(message);
		}
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (closeCallback != null) {
					closeCallback.onCallback();
				}
				// The close callback runs before the dismissal.
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Loaded with the context passed to the constructor; the linear interpolator keeps the
		// rotation speed constant.
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
		rotateAnimation.setInterpolator(new LinearInterpolator());
	}

	@Override
	public void show() {
		// super.show() must come first: on the first show it runs onCreate, which creates
		// rotateImage and rotateAnimation.
		super.show();
		rotateImage.startAnimation(rotateAnimation);
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}	
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	@Override
	public void setMessage(CharSequence m) {
		super.setMessage(m);
		// The cast requires a String or null; another CharSequence type, such as a spanned text,
		// throws ClassCastException.
		message = (String) m;
	}
	
	public void setCloseCallback(DialogCallback callback) {
		this.closeCallback = callback;
	}

}
