/*
 * A RelativeLayout holding a round user-icon image; raw touches on that image become swipe-up,
 * swipe-down and tap callbacks for a single registered listener. Both constructors inflate the
 * layout into the widget itself, then find the image, attach the touch listener and load the icon
 * from the path stored in the application's communication manager. While the widget is attached to
 * a window, a broadcast receiver reloads the icon whenever the user-image action arrives; it is
 * registered on attach and unregistered on detach.
 */
package com.evlevio.mihao.share.selfecomshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.BitmapUtils;
import com.evlevio.mihao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class UserIconShareBaseWidget extends RelativeLayout
{
	/**
	 * Kept so the receiver can be registered and unregistered on this same context, and so images
	 * can load.
	 */
	private Context context;
	
	private RoundImageView imageView;

    private ShareGestureListener listener;

	public UserIconShareBaseWidget(Context context)
	{
		super(context);
		
		// The layout has to be inflated before initImage, because initImage looks up iv_share
		// inside it.
		initLayout(context, null);
		initImage(context, null);
	}
	
	public UserIconShareBaseWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initLayout(context, attrs);
		initImage(context, attrs);
	}

	private void initLayout(Context context,AttributeSet attrs)
	{
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_usericonsharewidget, this);
    }
	
	private void initImage(Context context,AttributeSet attrs)
	{
		imageView = (RoundImageView)findViewById(R.id.iv_share);
        imageView.setOnTouchListener(touchListener);
		loadUserIcon();
        invalidate();
	}

    /**
     * Thresholds are in pixels. A vertical swipe needs horizontal drift under 150 and vertical
     * travel over 150; a tap needs both under 50. For example, down (100, 100) and up (120, 300)
     * gives dx 20 and dy 200 downward, which fires onSwipeDown. Vertical travel between 50 and 150
     * fires nothing.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Coordinates are relative to the image view; the down position is stored here until the
        // matching up event.
        private float downX, downY;
        private float upX, upY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int verticalMinDistance = 150;
            int min_distance = 50;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    Logger.log("MotionEvent.ACTION_DOWN: " + downX + "; " + downY);
                    break;

                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    Logger.log("MotionEvent.ACTION_UP: " + upX + "; " + upY);
                    if (Math.abs(upX - downX) < verticalMinDistance
                            && Math.abs(upY - downY) > verticalMinDistance
                            && upY > downY) {
                        Logger.log("MotionEvent下滑");
                        if (listener != null) {
                            listener.onSwipeDown();
                        }
                    } else if (Math.abs(upX - downX) < verticalMinDistance
                            && Math.abs(upY - downY) > verticalMinDistance
                            && upY < downY) {
                        Logger.log("MotionEvent上滑");
                        if (listener != null) {
                            listener.onSwipeUp();
                        }
                    } else if (Math.abs(upX - downX) < min_distance
                                && Math.abs(upY - downY) < min_distance) {
                        Logger.log("MotionEvent点击");
                        if (listener != null) {
                            listener.onTap();
                        }
                    }
                    break;
            }
            // Returning false does not consume the event, so the view's own touch handling still
            // runs.
            return false;
        }
    };


	@Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Paired with unregisterImageReceiver in onDetachedFromWindow, so the receiver is
        // registered only while the widget is attached.
        registerImageReceiver();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        Logger.log("share:: onDetachedFromWindow");
        unregisterImageReceiver();
    }
    
    /**
     * Returns the widget's top-left corner in window coordinates as [x, y]; callers pass it to the
     * popups as their offsets.
     */
    public int[] getWindowLocation()
    {
        int[] location = {0, 0};
        this.getLocationInWindow(location);
        return location;
    }
	
	
	private void registerImageReceiver()
    {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_GET_USER_IMAGE_URL_SUCCESS");
        context.registerReceiver(imageUrlReceiver, mFilter);
    }
    
    private void unregisterImageReceiver()
    {
        context.unregisterReceiver(imageUrlReceiver);
    }
    
    private BroadcastReceiver imageUrlReceiver = new BroadcastReceiver()
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if("ACTION_GET_USER_IMAGE_URL_SUCCESS".equals(intent.getAction())){
                loadUserIcon();
            }
        }
    };

	/**
	 * Reads userImageUrl each time it is called, so every reload picks up the current path. The
	 * path is wrapped as a file URI, and ic_login_head is shown as the placeholder.
	 */
	public void loadUserIcon(){
        BitmapUtils.loadImage(context, imageView, ImageDownloader.Scheme.FILE.wrap(MyApplication.communicationManager.userImageUrl), R.drawable.ic_login_head, false);
        Logger.info("Tavi", "位图路径："+MyApplication.communicationManager.userImageUrl);
	}

    /**
     * Only one listener is held; a new one replaces the old, and with null no callbacks are made
     * because each one is guarded.
     */
    public void setShareListener(ShareGestureListener listener){
        this.listener = listener;
    }

    public interface ShareGestureListener{
        public void onSwipeUp();
        public void onSwipeDown();
        public void onTap();
    }
}
