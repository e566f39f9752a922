/*
 * Shows a full-screen popup over an anchor view: the user icon grows out from the anchor's
 * position, and then a side panel unfolds beside it. Tapping the background or swiping up on the
 * icon plays the same steps in reverse and closes the popup. showAt works out margins and offsets
 * from the given window position, wires the listeners, starts animateIn and shows the window;
 * animateIn and animateOut both reuse the stored offsets, so the icon returns to the spot it came
 * from. animateOut ends by posting message 4 to the handler that showAt creates, which dismisses
 * the window and shows the anchor again. Tapping the icon hands over to a SharePopupController,
 * and this popup fades out until that controller is dismissed.
 */
package com.evlevio.mihao.share.selfecomshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.communication.response.model.ShareToPlatData;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SharePopup {

	private Context context;
	private PopupWindow popupWindow;

	private View anchorView;
	private UserIconShareBaseWidget headerWidget;
	private LinearLayout leftLayout;
	private RelativeLayout backgroundLayout;

	public String title = "";

	/**
	 * Created at the end of showAt; the last step of animateOut posts message 4 here, so
	 * animateOut relies on showAt having run first.
	 */
	private Handler handler;

	/**
	 * Pixel distance from the icon's place in the popup back to the anchor: animateIn translates
	 * from these values to 0, and animateOut translates from 0 to them.
	 */
	private int offsetX;
	private int offsetY;

	/**
	 * Margins of the side panel inside the full-screen content view, set once in showAt.
	 */
	private int leftMargin;
	private int topMargin;

	/**
	 * 缩放动画的参数, 缩放到1/2
	 */
	private float scale = 1f / 2;
	/**
	 * Both durations are in milliseconds; hideDuration also times the panel unfolding in
	 * animateIn.
	 */
	private int showDuration = 300;
	private int hideDuration = 300;

	private ShareToPlatData shareData;

	/**
	 * Leaves context, anchor and share data null, so showAt needs an instance made with the
	 * three-argument constructor.
	 */
	public SharePopup() {
	}

	public SharePopup(Context context, View anchorView, ShareToPlatData shareData) {
		this.context = context;
		this.anchorView = anchorView;
		this.shareData = shareData;
	}

	/**
	 * offsets is the anchor's window position as [x, y], for example from getWindowLocation, so it
	 * needs at least two elements.
	 */
	public void showAt(int[] offsets) {
		// 获取屏幕的宽高。
		int screenWidth = NetworkUtils.screenWidth;
		int screenHeight = NetworkUtils.screenHeight;

		//设置分享界面左侧部分的边距
		leftMargin = offsets[0] - DataFlowFormatter.dpToPx(context, 116.0F);
		// The panel's top sits at a third of the screen height, and its left edge is 116 dp to the
		// left of the anchor's x. For example, a 1920 px screen gives topMargin 640, and an anchor
		// at y = 100 then gives offsetY = -540, so the icon enters from 540 px above.
		topMargin = screenHeight / 3;
		//图标相对于左侧部分顶部的偏移值，缩放动画需要
		offsetY = offsets[1] - topMargin;
		// The horizontal slide is fixed at 10 px, so almost all of the entry movement is vertical.
		offsetX = 10;
		View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_header, null);
		// The window covers the whole screen, so a touch anywhere outside the panel reaches the
		// background click listener.
		popupWindow = new PopupWindow(contentView, screenWidth, screenHeight);
		backgroundLayout = (RelativeLayout)contentView.findViewById(R.id.layout_bg);
		headerWidget = (UserIconShareBaseWidget) contentView.findViewById(R.id.iv_header);
		leftLayout = (LinearLayout) contentView.findViewById(R.id.linear_left);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
		// Editing the inflated layout params in place positions the panel, and the change takes
		// effect when the window is first laid out.
		lp.setMargins(leftMargin, topMargin, 0, 0);
		LinearLayout btShouyi = (LinearLayout) contentView.findViewById(R.id.btshouyi);
		LinearLayout btShuoming = (LinearLayout) contentView.findViewById(R.id.btshuoming);
		// This listener only records the click, but having a listener makes the panel take its own
		// clicks, so taps on it do not fall through to the background and close the popup.
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// A tap outside the icon and the panel plays the exit sequence, which ends by dismissing
		// the window.
		backgroundLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				animateOut(headerWidget, leftLayout);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		headerWidget.setShareListener(new UserIconShareBaseWidget.ShareGestureListener() {
			@Override
			public void onSwipeUp() {
				animateOut(headerWidget, leftLayout);
			}

			@Override
			public void onSwipeDown() {
			}

			@Override
			public void onTap() {
				// Without share data the tap only shows a failure toast, and the popup stays open.
				if (shareData != null) {
					// The controller is opened over the same anchor; its dismiss listener fades
					// the icon and panel back in.
					SharePopupController controller = new SharePopupController(context, anchorView, shareData);
					controller.show2();
					controller.setDismissListener(new SharePopupController.ShareDismissListener() {
						@Override
						public void onDismiss() {
							// Only the icon and panel are restored here; the anchor stays hidden
							// until this popup closes through message 4.
							fadeViews(headerWidget, leftLayout, false);
							headerWidget.setVisibility(View.VISIBLE);
							leftLayout.setVisibility(View.VISIBLE);
						}
					});
					// Fades out and hides the icon, the panel and the anchor while the controller
					// is on screen.
					fadeViews(headerWidget, leftLayout, true);
					headerWidget.setVisibility(View.INVISIBLE);
					leftLayout.setVisibility(View.INVISIBLE);
					anchorView.setVisibility(View.INVISIBLE);
				} else {
					CustomToast.makeText(context, "获取分享信息失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This button only records the click.
		btShouyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btShuoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Logger.info("Tavi", "说明");
				// Opens the guide page in the in-app web activity.
				openWebPage("赚豆秘籍", "http://share.example:9092/happybeans/happyBeans_makebean.html");
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		animateIn(headerWidget, leftLayout);
		popupWindow.showAtLocation(anchorView, Gravity.FILL, 0, 0);
		// A Handler built without a Looper binds to the calling thread's looper, so showAt has to
		// run on a thread that has one, such as the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Sent only by the final step of animateOut: it hides the icon, closes the popup
				// and shows the anchor again.
				case 4:
					headerWidget.setVisibility(View.INVISIBLE);
					popupWindow.dismiss();
					anchorView.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * The icon scales from half size to full while it moves from (offsetX, offsetY) to its layout
	 * spot. When that finishes, the panel unfolds horizontally from a pivot near its right side.
	 */
	private void animateIn(final View headerView, final View leftView){
		// 设置水平移动动画
		TranslateAnimation ta = new TranslateAnimation(
				offsetX, 0, 0, 0);
		ta.setInterpolator(new LinearInterpolator());
		ta.setRepeatCount(0);
		ta.setFillAfter(true);

		// 设置垂直移动动画
		TranslateAnimation myAR = new TranslateAnimation(
				0, 0, offsetY, 0);
		myAR.setInterpolator(new AccelerateInterpolator());
		// This call replaces the interpolator set on the line above, so the vertical move bounces
		// as it settles.
		myAR.setInterpolator(new BounceInterpolator());
		myAR.setRepeatCount(0);
		myAR.setFillAfter(true);

		// 设置缩放动画
		Animation sa = new ScaleAnimation(
				scale, 1, scale, 1,Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.ABSOLUTE, 0);
		// The scale above pivots at the icon's horizontal centre and its top edge, so the icon
		// grows downward from the top.
		sa.setRepeatCount(0);
		sa.setFillAfter(true);

		// 设置动画集合
		AnimationSet enterSet = new AnimationSet(false);
		// AnimationSet(false) keeps each child's own interpolator, and the set's duration replaces
		// each child's duration with showDuration.
		enterSet.setFillAfter(false);
		enterSet.addAnimation(sa);
		enterSet.addAnimation(ta);
		enterSet.addAnimation(myAR);
		enterSet.setDuration(showDuration);

		// Animation callbacks are delivered as frames are drawn, so attaching the listener just
		// after startAnimation still receives onAnimationStart.
		headerView.startAnimation(enterSet);

		enterSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				headerView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Logger.info("Tavi", "动画结束");
				// 设置缩放动画
				Animation aSacle = new ScaleAnimation(
						0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.843f, Animation.RELATIVE_TO_SELF, 0f);
				// The panel scales its width from 0 to 1 about a point at 84.3% of its width,
				// keeping its height, over hideDuration.
				AnimationSet leftSet = new AnimationSet(false);
				leftSet.addAnimation(aSacle);
				leftSet.setDuration(hideDuration);
				leftView.startAnimation(leftSet);
				leftSet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						leftView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
			}
		});

	}

	/**
	 * Reverses animateIn. First the panel folds its width to zero about 83.5% of its width, then
	 * it is hidden. After that the icon shrinks to half size about 45% of its width and its top
	 * edge while moving by (offsetX, offsetY), and then the handler closes the popup.
	 */
	private void animateOut(View headerView, final View leftView){
		// 设置缩放动画
		Animation aScale = new ScaleAnimation(
				1f, 0, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.835443f, Animation.RELATIVE_TO_SELF, 0f);

		AnimationSet leftSet = new AnimationSet(false);
		leftSet.addAnimation(aScale);
		leftSet.setDuration(hideDuration);
		leftView.startAnimation(leftSet);
		leftSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the panel so it does not reappear at full width once its animation ends.
				leftView.setVisibility(View.INVISIBLE);

				// 设置移动动画
				TranslateAnimation ta = new TranslateAnimation(
						0, offsetX, 0, offsetY);
				ta.setInterpolator(new LinearInterpolator());
				ta.setRepeatCount(0);
				ta.setFillAfter(true);

				// 设置缩放动画
				Animation sa = new ScaleAnimation(
						1, scale, 1, scale,Animation.RELATIVE_TO_SELF, 0.45f,
						Animation.ABSOLUTE, 0);
				sa.setRepeatCount(0);
				sa.setFillAfter(true);

				// 设置动画集合
				AnimationSet enterSet = new AnimationSet(false);
				// As in animateIn, the children keep their own interpolators and all of them take
				// hideDuration.
				enterSet.setFillAfter(false);
				enterSet.addAnimation(sa);
				enterSet.addAnimation(ta);
				enterSet.setDuration(hideDuration);

				// 开始播放动画
				headerView.startAnimation(enterSet);
				enterSet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Message 4 is handled by the handler from showAt, which dismisses the
						// window and shows the anchor again.
						handler.sendEmptyMessage(4);
					}
				});
			}
		});
	}

	/**
	 * Fades both views together over 450 ms: fadeOut true runs alpha from 1 to 0, and false runs
	 * it from 0 to 1. Visibility is not changed here, so callers set it themselves.
	 */
	private void fadeViews(View headerView, View backView, boolean fadeOut) {
		AlphaAnimation animation;
		if (fadeOut) {
			animation = new AlphaAnimation(1.0f, 0.0f); // 范围，从完全不透明到完全透明
		} else {
			animation = new AlphaAnimation(0.0f, 1.0f);
		}

		AnimationSet enterSet = new AnimationSet(false);
		enterSet.addAnimation(animation);
		enterSet.setDuration(450);
		// The same AnimationSet instance is started on both views, so they stay in step.
		headerView.startAnimation(enterSet);
		backView.startAnimation(enterSet);
	}

	/**
	 * Starts the web activity with TITLE and URL extras. Starting an activity from a non-Activity
	 * context without FLAG_ACTIVITY_NEW_TASK throws, so context must be an Activity.
	 */
	private void openWebPage(String title, String url){
		Intent intent = new Intent(context, CommWebkitActivity.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		context.startActivity(intent);
	}

}
