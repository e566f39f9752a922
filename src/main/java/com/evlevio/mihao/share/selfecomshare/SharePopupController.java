/*
 * Shows a full-screen share popup over an activity and runs the share the user picks. showAt
 * captures a screenshot, inflates the layout, wires the ways to close, starts the entry animation
 * and builds the grid from the platform tables. A tap hands the platform name to prepareShare. It
 * fills placeholders in the share link, tailors the content per platform, records the share with
 * the server and opens the share dialog. ShareSDK reports the outcome through the
 * PlatformActionListener methods, which post to the handler created in showAt, so showAt must run
 * before any exit animation or share result.
 */
package com.evlevio.mihao.share.selfecomshare;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.yixin.friends.Yixin;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.AddShareInfoResponse;
import com.evlevio.mihao.communication.response.model.ShareToPlatData;
import com.evlevio.mihao.communication.task.AddShareInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.onekeyshare.OneKeyShareDialog;
import com.evlevio.mihao.share.ScreenshotSaver;
import com.evlevio.mihao.widget.CustomToast;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;

public class SharePopupController implements PlatformActionListener {

	private Context context;
	private View anchorView;
	private PopupWindow popupWindow;
	private View popupView;
	/**
	 * Supplies the rich text, link, intro, title, image, link type and statistics fields read by
	 * showAt, prepareShare and the item click; must not be null.
	 */
	private ShareToPlatData shareData;
	
	/**
	 * The three tables are parallel: entry i of each describes the same grid cell and platform, so
	 * they must keep equal lengths (eight here), and getCount reads the label table's length.
	 */
	private String[] platformNames;
	private String[] platformLabels;
	private int[] platformIcons;
	
	/**
	 * Assigned at the end of showAt. Codes in msg.what: 1 toasts obj, 2 reports a share result
	 * chosen by arg1, 3 cancels the notification whose id is arg1, 4 closes the popup after the
	 * exit animation.
	 */
	private Handler handler;

	private UserIconShareBaseWidget headerView;
	/**
	 * Optional; told after each close, whether it came from an item tap or from the exit
	 * animation.
	 */
	private ShareDismissListener listener;
	
    // 1: the header flies in from the given location, 2: it slides up from the bottom
    private int animMode;
    // Offsets between the given location and the header's final position
    private int offsetX;
    private int offsetY;
    /**
     * Replaced by every prepareShare call.
     */
    private OneKeyShareDialog shareDialog;
    /**
     * Holds what ScreenshotSaver.capture returned for the latest showAt; empty until then.
     */
    public String shareKey = "";

	/**
	 * Only stores its arguments and fills the platform tables; nothing is inflated or shown until
	 * showAt.
	 */
	public SharePopupController(Context context, View anchorView, ShareToPlatData shareData) {
		this.context = context;
		this.anchorView = anchorView;
		this.shareData = shareData;
        
        // These names go to the share dialog as platform identifiers and are compared by
        // prepareShare and onComplete, so their spelling must match exactly.
        platformNames = new String[]{
        		"WechatMoments", 
        		"Wechat",
        		"QQ",
        		"ShortMessage",        		
        		"YixinMoments",
        		"Yixin",
        		"SinaWeibo",
        		"QZone"
        	};
        platformLabels = new String[]{
        		"\u5fae\u4fe1\u670b\u53cb\u5708", 
        		"\u5fae\u4fe1\u597d\u53cb",
        		"QQ\u597d\u53cb",
        		"\u77ed\u4fe1",
        		"\u6613\u4fe1\u670b\u53cb\u5708",
        		"\u6613\u4fe1\u597d\u53cb",
        		"\u65b0\u6d6a\u5fae\u535a",
        		"QQ\u7a7a\u95f4"
        	};
        platformIcons = new int[]{
        		R.drawable.addcontact, 
        		R.drawable.addcontact,
        		R.drawable.addcontact,
        		R.drawable.addcontact,
        		R.drawable.addcontact,
        		R.drawable.addcontact,
        		R.drawable.addcontact,
        		R.drawable.addcontact
        	};
	}

	public void setDismissListener(ShareDismissListener listener) {
		this.listener = listener;
	}

	/**
	 * Passing null selects mode 2, where the header slides up from the bottom with the footer.
	 */
	public void show2() {
	        showAt(null);
	}

	/**
	 * locations, when given, is an x, y pair. The header then scales and flies from that point,
	 * and the anchor is made visible again on close.
	 */
	public void showAt(int[] locations) {

	        if (locations != null) {
	            animMode = 1;
	            // Example: if screenHeight is 1920 and dpToPx returns 1470, then locations[1] =
	            // 600 gives 600 - 450 = 150. With width 1080, locations[0] = 600 gives 600 - 490 =
	            // 110 (integer division).
	            offsetY = locations[1] - (NetworkUtils.screenHeight - DataFlowFormatter.dpToPx(context, 490));
	            offsetX = locations[0] - (NetworkUtils.screenWidth - 100) / 2;
	        } else {
	            animMode = 2;
	        }

	        // Save a screenshot of the current activity
	        ScreenshotSaver sliderSaver = new ScreenshotSaver(context);
	        // context must be an Activity or this cast throws ClassCastException.
	        shareKey = sliderSaver.capture((Activity) context);

	        popupView = LayoutInflater.from(context).inflate(
	            R.layout.popupwindow_share, null);
	        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT);
	        // Focus on both the window and its content view lets the key listener below receive
	        // the back key.
	        popupWindow.setFocusable(true);
	        popupView.setFocusable(true);
	        popupView.setFocusableInTouchMode(true);
	        headerView = (UserIconShareBaseWidget) popupView.findViewById(R.id.iv_header);
	        headerView.setAnimationCacheEnabled(false);
	        final RelativeLayout footerLayout = (RelativeLayout) popupView.findViewById(R.id.layout_footer);
	        final RelativeLayout backgroundLayout = (RelativeLayout) popupView.findViewById(R.id.layout_bg);
	        GridView gridView = (GridView) popupView.findViewById(R.id.gv_share);
	        gridView.setSelector(new ColorDrawable(0));

	        // Back key closes the popup with the exit animation
	        popupView.setOnKeyListener(new View.OnKeyListener() {
	            @Override
	            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
	                // It acts only on key-up, so one press starts one exit animation. Returning
	                // false leaves the event for other handlers.
	                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
	                    Logger.log("Rowan", "\u70b9\u51fb\u8fd4\u56de\u952e");
	                    if (popupView != null) {
	                        animateOut(backgroundLayout, footerLayout, headerView, animMode);
	                    }
	                }
	                return false;
	            }
	        });
	        // Swallow move events so the grid does not scroll
	        gridView.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                // Consuming only ACTION_MOVE stops scrolling while down and up still reach the
	                // grid, so item clicks keep working.
	                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
	                    return true;
	                }
	                return false;
	            }
	        });
	        WebView webView = (WebView) popupView.findViewById(R.id.share_web);
	        // Null rich text loads an empty page instead.
	        webView.loadDataWithBaseURL("http://www.portal.example/",shareData.shareRichText != null ? shareData.shareRichText : "","text/html","utf-8",null);

	        Button cancelBtn = (Button) popupView.findViewById(R.id.bt_cancle);
	        cancelBtn.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                NBSEventTraceEngine.onClickEventEnter(view, this);
	                animateOut(backgroundLayout, footerLayout, headerView, animMode);
	                NBSEventTraceEngine.onClickEventExit();
	            }
	        });
	        // Consume clicks on the footer so they do not close the popup
	        footerLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                NBSEventTraceEngine.onClickEventEnter(view, this);
	                NBSEventTraceEngine.onClickEventExit();
	            }
	        });
	        // Taps on the backdrop around the footer close the popup with the same exit animation
	        // as cancel and back.
	        backgroundLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                NBSEventTraceEngine.onClickEventEnter(view, this);
	                animateOut(backgroundLayout, footerLayout, headerView, animMode);
	                NBSEventTraceEngine.onClickEventExit();
	            }
	        });

	        animateIn(backgroundLayout, footerLayout, headerView, animMode);

	        // A match-parent window with Gravity.FILL covers the whole screen. anchorView only
	        // supplies the window token.
	        popupWindow.showAtLocation(anchorView, Gravity.FILL, 0, 0);

	        gridView.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int i, View view, ViewGroup viewGroup) {
					// Each cell shows the icon and label at position i of the parallel tables.
					View shareView = LayoutInflater.from(context).inflate(R.layout.share_gride_item, null);
					ImageView imageView = (ImageView) shareView.findViewById(R.id.iv_share_item);
					TextView textView = (TextView) shareView.findViewById(R.id.tv_share_item);
					imageView.setImageResource(platformIcons[i]);
					textView.setText(platformLabels[i]);
					return shareView;
				}

				@Override
				public long getItemId(int i) {
					return 0;
				}

				@Override
				public Object getItem(int i) {
					return null;
				}

				@Override
				public int getCount() {
					return platformLabels.length;
				}
			});
	        gridView.setOnItemClickListener(new ShareItemClickListener());

	        // Built without a Looper argument, so it runs messages on the thread that called
	        // showAt. That is how ShareSDK results reach the UI.
	        handler = new Handler() {
	            public void handleMessage(android.os.Message msg) {
	                switch (msg.what) {
	                    case 1: {
	                        // String.valueOf turns a null obj into the text "null" rather than
	                        // throwing.
	                        String message = String.valueOf(msg.obj);
	                        CustomToast.makeText(context,message, Toast.LENGTH_SHORT).show();
	                    }
	                    break;
	                    // Result of a share action
	                    case 2: {
	                        // arg1 is set by the listener methods below: 1 completed, 2 error, 3
	                        // canceled.
	                        switch (msg.arg1) {
	                            case 1: {
	                                int resId = cn.sharesdk.framework.utils.R.getStringRes(context, "share_completed");
	                                // getStringRes yields 0 when the resource is missing, and then
	                                // no message is posted.
	                                if (resId > 0)
	                                    showDelayedMessage(2000, context.getString(resId));
	                            }
	                            break;
	                            case 2: {
	                                // The platform's class simple name picks which client to
	                                // check. If ShareSDK reports that client invalid, the
	                                // client-unavailable text is shown after 2 s; otherwise a
	                                // generic text is toasted at once.
	                                String expName = msg.obj.getClass().getSimpleName();
	                                Logger.log("Rowan", "case2" + expName);
	                                if ("Wechat".equals(expName) || "WechatMoments".equals(expName)) {
	                                    if (!ShareSDK.getPlatform(Wechat.NAME).isValid()) {
	                                        int resId = cn.sharesdk.framework.utils.R.getStringRes(context, "wechat_client_inavailable");
	                                        showDelayedMessage(2000, context.getString(resId));
	                                    } else {
	                                        showToast("\u672a\u77e5\u9519\u8bef");
	                                    }
	                                } else if ("QQ".equals(expName)) {
	                                    if (!ShareSDK.getPlatform(QQ.NAME).isValid()) {
	                                        int resId = cn.sharesdk.framework.utils.R.getStringRes(context, "qq_client_inavailable");
	                                        showDelayedMessage(2000, context.getString(resId));

	                                    } else {
	                                        showToast("\u672a\u77e5\u9519\u8bef");
	                                    }
	                                } else if ("Yixin".equals(expName) || "YixinMoments".equals(expName)) {
	                                    if (!ShareSDK.getPlatform(Yixin.NAME).isValid()) {
	                                        int resId = cn.sharesdk.framework.utils.R.getStringRes(context, "yixin_client_inavailable");
	                                        if (resId > 0)
	                                            showDelayedMessage(2000, context.getString(resId));
	                                    } else {
	                                        showToast("\u672a\u77e5\u9519\u8bef");
	                                    }
	                                }
	                            }
	                            break;
	                            case 3: {
	                                int resId = cn.sharesdk.framework.utils.R.getStringRes(context, "share_canceled");
	                                if (resId > 0)
	                                    showDelayedMessage(2000, context.getString(resId));
	                            }
	                            break;
	                            default:
	                                break;
	                        }
	                    }
	                    break;
	                    case 3: {
	                        NotificationManager nm = (NotificationManager) msg.obj;
	                        if (nm != null) {
	                            // arg1 is the notification id and obj the NotificationManager; a
	                            // null manager is ignored.
	                            nm.cancel(msg.arg1);
	                        }
	                    }
	                    break;
	                    // Exit animation finished
	                    case 4:{
	                        // Only the background fade-out's end listener posts this code, so the
	                        // window stays up until the 400 ms exit finishes. Then the listener is
	                        // told and, in mode 1, the anchor is shown again.
	                        popupWindow.dismiss();
	                        if (listener != null) {
	                            listener.onDismiss();
	                        }
	                        if (animMode == 1) {
	                            anchorView.setVisibility(View.VISIBLE);
	                        }
	                    }
	                    break;
	                }
	                super.handleMessage(msg);
	            }

	    };
	}

	/**
	 * Every part runs 400 ms. The background fades in and the footer slides up 900 px. The header
	 * either slides up the same way (mode 2) or, in mode 1, grows from a third of its size while
	 * moving in from offsetX, offsetY to its resting place.
	 */
	private void animateIn(final View backgroundView, final View footerView, final View iconView, int mode) {
	        AlphaAnimation backgroundAlphaAnimation = new AlphaAnimation(0, 1);
	        AnimationSet animationSet = new AnimationSet(false);
	        animationSet.addAnimation(backgroundAlphaAnimation);
	        animationSet.setDuration(400);
	        backgroundView.startAnimation(animationSet);
	        footerView.startAnimation(createSlideIn(iconView, 900, 400));
	        if (mode == 2) {
	            // If the header has not been laid out yet, getHeight is 0 and this becomes a plain
	            // 900 px slide.
	            iconView.startAnimation(createSlideIn(iconView, 900-iconView.getHeight()/2, 400));
	        } else {
	            // X decelerates while Y accelerates, so the header travels on a curve rather than
	            // a straight line.
	            TranslateAnimation translateAnimationX = new TranslateAnimation(offsetX, 0, 0, 0);
	            translateAnimationX.setInterpolator(new DecelerateInterpolator());
	            translateAnimationX.setRepeatCount(0);
	            translateAnimationX.setFillAfter(true);
	            TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, offsetY, 0);
	            translateAnimationY.setInterpolator(new AccelerateInterpolator());
	            translateAnimationY.setRepeatCount(0);
	            translateAnimationX.setFillAfter(true);
	            // With no pivot given, the scale is about the view's top-left corner.
	            ScaleAnimation scaleAnimation = new ScaleAnimation(0.33f, 1, 0.33f, 1);
	            scaleAnimation.setRepeatCount(0);
	            scaleAnimation.setFillAfter(true);
	            AnimationSet animationSet2 = new AnimationSet(false);
	            animationSet2.setFillAfter(false);
	            animationSet2.addAnimation(scaleAnimation);
	            animationSet2.addAnimation(translateAnimationY);
	            animationSet2.addAnimation(translateAnimationX);
	            animationSet2.setDuration(400);
	            iconView.startAnimation(animationSet2);
	       }
	    }

	    /**
	     * Mirrors animateIn with the same 400 ms timing. Only the background set carries a
	     * listener, and its end posts code 4, which dismisses the window.
	     */
	    private void animateOut(final View backgroundView, final View footerView, final View iconView, int mode) {
	        AlphaAnimation backgroundAlphaAnimation = new AlphaAnimation(1, 0);
	        AnimationSet animationSet = new AnimationSet(false);
	        animationSet.addAnimation(backgroundAlphaAnimation);
	        animationSet.setDuration(400);
	        animationSet.setAnimationListener(new Animation.AnimationListener() {
	            @Override
	            public void onAnimationStart(Animation animation) {

	            }

	            @Override
	            public void onAnimationRepeat(Animation animation) {

	            }

	            @Override
	            public void onAnimationEnd(Animation animation) {
	                Logger.log("Rowan", "\u52a8\u753b\u7ed3\u675f");
	                handler.sendEmptyMessage(4);
	            }
	        });
	        backgroundView.startAnimation(animationSet);
	        footerView.startAnimation(createSlideOut(900, 400));

	        if (mode == 2) {
	            iconView.startAnimation(createSlideOut(900 - iconView.getHeight() / 2, 400));
	        } else {
	            // Ends at offsetX, offsetY at a third of full size, so the header shrinks back
	            // toward the point it came from.
	            TranslateAnimation translateAnimationX = new TranslateAnimation(0, offsetX, 0, 0);
	            // The interpolators are swapped relative to animateIn: accelerate on X, decelerate
	            // on Y.
	            translateAnimationX.setInterpolator(new AccelerateInterpolator());
	            translateAnimationX.setRepeatCount(0);
	            translateAnimationX.setFillAfter(true);
	            TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, offsetY);
	            translateAnimationY.setInterpolator(new DecelerateInterpolator());
	            translateAnimationY.setRepeatCount(0);
	            translateAnimationX.setFillAfter(true);
	            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.33f, 1, 0.33f);
	            scaleAnimation.setRepeatCount(0);
	            scaleAnimation.setFillAfter(true);
	            AnimationSet animationSet2 = new AnimationSet(false);
	            animationSet2.setFillAfter(false);
	            animationSet2.addAnimation(scaleAnimation);
	            animationSet2.addAnimation(translateAnimationY);
	            animationSet2.addAnimation(translateAnimationX);
	            animationSet2.setDuration(400);
	            iconView.startAnimation(animationSet2);
	        }
	    }

	    /**
	     * Slides a view up from the given offset and makes {@code v} visible when it starts.
	     */
	    private Animation createSlideIn(final View v, int y, int duration) {
	        // y is a pixel offset below the final position. The duration is set on the enclosing
	        // set, not on the translate.
	        TranslateAnimation ta = new TranslateAnimation(0, 0, y, 0);
	        AnimationSet as = new AnimationSet(false);
	        as.addAnimation(ta);
	        as.setDuration(duration);
	        as.setAnimationListener(new Animation.AnimationListener() {
	            @Override
	            public void onAnimationStart(Animation animation) {
	                v.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onAnimationRepeat(Animation animation) {

	            }

	            @Override
	            public void onAnimationEnd(Animation animation) {
	                Logger.log("Rowan", "\u52a8\u753b\u7ed3\u675f");
	            }
	        });

	        return as;
	    }


	private Animation createSlideOut(int y, int duration) {
	        // Moves the view from its place to y pixels below it over duration ms, with no
	        // listener attached.
	        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, y);
	        AnimationSet as = new AnimationSet(false);
	        as.addAnimation(ta);
	        as.setDuration(duration);
	        return as;
	    }

	/**
	 * A tap shares at once and closes the popup without the exit animation, so code 4 is never
	 * posted. The listener call and anchor visibility are handled here instead.
	 */
	class ShareItemClickListener implements GridView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			NBSEventTraceEngine.onItemClickEnter(view, i, this);
			// Not silent, and the name at index i selects the platform.
			prepareShare(false, platformNames[i], false);
			if (shareData.shareType!=null) {
	            // The event name joins the share type and the visible label with a dash. For
	            // example, type A and label B record "A-B", with shareProp passed along.
	            StatisticsUtils.recordEvent(shareData.shareType + "-" + platformLabels[i], shareData.shareProp);
	        }

			popupWindow.dismiss();
			if (listener != null) {
				listener.onDismiss();
			}
			if (animMode == 1) {
				anchorView.setVisibility(View.VISIBLE);
			}
			NBSEventTraceEngine.onItemClickExit();
		}

	}

	interface ShareDismissListener {
		void onDismiss();
	}

	/**
	 * silent is passed to setSilent. platName must be non-null, since the platform comparisons
	 * below call equals on it.
	 */
	private void prepareShare(boolean silent, String platName, boolean directShare) {
        shareDialog = new OneKeyShareDialog();

        // Empty or null share fields become empty strings before the placeholders are filled.
        String url = "";
        if (!StringUtils.isEmpty(shareData.shareLink)) {
            url = shareData.shareLink;
        }


        String info = "";
        if (!StringUtils.isEmpty(shareData.shareIntro)) {
            info = shareData.shareIntro;
        }

        String title = "";
        if (!StringUtils.isEmpty(shareData.shareTitle)) {
            title = shareData.shareTitle;
        }

        String imageUrl = "";
        if (!StringUtils.isEmpty(shareData.shareImage)) {
            imageUrl = shareData.shareImage;
        }
        String linkType = shareData.linkType;
        String link = shareData.link;

        // Fill the placeholders in the share link and intro
        url = StringUtils.replacePlaceholder(url, "$phonenumber$", MyApplication.communicationManager.phoneNumber, "cust");
        url = StringUtils.replacePlaceholder(url, "$ctchannel$", ChannelUtils.getChannel(context), "channel0");
        // The login flag value also serves as the value for the $recomnbr$ token, in both the link
        // and the intro.
        String recomchannle = MyApplication.communicationManager.isLoginFlag;
        url = StringUtils.replacePlaceholder(url, "$recomnbr$", recomchannle, "unknown");
        // The item's link, which is later sent as the source id, fills the $salesprodid$ token.
        url = StringUtils.replacePlaceholder(url, "$salesprodid$", link, "unknown");
        url = StringUtils.replacePlaceholder(url, "$sharetype$", platName, "unknown");

        // Only this one token is filled in the intro text.
        info = StringUtils.replacePlaceholder(info, "$recomnbr$", recomchannle, "unknown");

        shareDialog.setTitle(title);

        shareDialog.setText(info);
        shareDialog.setImageUrl(imageUrl);
        shareDialog.setUrl(url);
        shareDialog.setTitleUrl(url);
        shareDialog.setSiteUrl(url);
        // QQ and QZone keep the default content
        if (!platName.equals("QZone") && !platName.equals("QQ")) {
            if (platName.equals("SinaWeibo")) {
                // Weibo text gets the link appended right after the intro, with no separator.
                shareDialog.setText(info + url);
            } else if (platName.equals("ShortMessage")) {
                // Short messages start from a fresh dialog, so only intro plus link is kept. The
                // title, image and URLs set above are not on it.
                shareDialog = new OneKeyShareDialog();
                shareDialog.setText(info + url);
            } else if (platName.equals("WechatMoments")) {
                // Moments uses the intro as its title, while the text stays the intro too.
                shareDialog.setTitle(info);
            }
        }

        shareDialog.setSilent(silent);
        if (platName != null) shareDialog.setPlatform(platName);

        shareDialog.setup();
        shareDialog.init();
        // Registers this controller, so ShareSDK's completion, error and cancel reach the listener
        // methods below.
        shareDialog.setCallback(this);
        // The share is recorded with the server before the dialog opens, whether or not the user
        // finishes sharing.
        addShareInfo(title, info, url, linkType, link, platName);
        shareDialog.show(context);
    }

	/**
	 * Sends the share record in the background through AddShareInfoTask, with the introduction
	 * always an empty string.
	 */
	public void addShareInfo(String title, String content, String link, String sourceType, String sourceId, String destinationName) {
        AddShareInfoTask addShareInfoTask = new AddShareInfoTask(context);
        addShareInfoTask.setTitle(title);
        addShareInfoTask.setContent(content);
        addShareInfoTask.setIntroduction("");
        addShareInfoTask.setLink(link);
        addShareInfoTask.setSourceType(sourceType);
        addShareInfoTask.setSourceId(sourceId);
        addShareInfoTask.setDestinationName(destinationName);
        addShareInfoTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object o) {
                AddShareInfoResponse addShareInfoResponse = (AddShareInfoResponse)o;
            }

            @Override
            public void onFail(Object o) {
            }
        });
        addShareInfoTask.execute();
    }

    /**
     * Posts code 1 with msg as obj; the handler toasts it after delay ms.
     */
    private void showDelayedMessage(long delay, String msg) {
        handler.sendMessageDelayed(handler.obtainMessage(1, msg), delay);
    }

    /**
     * Shows the toast at once, unlike showDelayedMessage.
     */
    public void showToast(String info) {
        CustomToast.makeText(context,info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Results go to the handler instead of being shown here, so the toasts run on the thread that
     * built the handler in showAt.
     */
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Logger.log("Rowan", "complete");

        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = i;
        msg.obj = platform;
        // Weibo and short-message completions post nothing, so no completed message appears for
        // them.
        if (!"SinaWeibo".equals(platform.getName())&&!"ShortMessage".equals(platform.getName()))
            handler.sendMessage(msg);
    }

    /**
     * Posts code 2 with arg1 2; the handler picks a client-missing or generic text from the
     * platform's class name.
     */
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Logger.log("Rowan", "error");
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = i;
        msg.obj = platform;
        handler.sendMessage(msg);

        ShareSDK.logDemoEvent(4, platform);
    }


    /**
     * Posts code 2 with arg1 3, which shows the canceled text after 2 s when that resource exists.
     */
    public void onCancel(Platform platform, int i) {
        Message msg = new Message();
        Logger.log("Rowan", "cancel");
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = i;
        msg.obj = platform;
        handler.sendMessage(msg);

    }

}
