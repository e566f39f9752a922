/*
 * A title-bar holder that shows the user-icon widget only when the shared share-event data has an
 * entry for the current item, or when a page URL contains zds=1. Gestures on that icon open share
 * popups. setItem and updateShareVisibility re-add the single widget at 30 dp with the gesture
 * listener and then decide its visibility; a broadcast received while attached repeats the item
 * lookup once the event list arrives. A tap or swipe down copies the looked-up event into a
 * ShareToPlatData and opens a popup at the widget's window position. onShare fills placeholders in
 * the share URL and message, runs a direct share, and reports each platform's share to the server.
 */
package com.evlevio.mihao.share.selfecomshare;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.AddShareInfoResponse;
import com.evlevio.mihao.communication.response.model.HdEventListFirstItem;
import com.evlevio.mihao.communication.response.model.ShareToPlatData;
import com.evlevio.mihao.communication.task.AddShareInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.onekeyshare.ShareListener;
import com.evlevio.mihao.share.ShareController;
import com.evlevio.mihao.widget.CustomToast;

/**
 * 标题栏分享控件
 */
public class UserIconShareTitlebar extends RelativeLayout {

	private Context context;

	/**
	 * Created once in createWidget; addWidgetToLayout re-adds this same instance each time.
	 */
	private UserIconShareBaseWidget shareWidget;

	/**
	 * 需要分享的事件列表节点中第一节点的实体数据
	 */
	private HdEventListFirstItem eventItem;

	/**
	 * Lookup key for findEvent; both parts must be non-empty, otherwise the widget stays hidden.
	 */
	private String itemId;
	private String itemType;

	/**
	 * Kept in a field so the per-platform share callback can call getFlag on it.
	 */
	private ShareController shareHelper;

	/**
	 * When non-empty, this replaces the event's title as the label for shareType and for the click
	 * statistics.
	 */
	private String shareTypeName = "";

	/**
	 * Rebuilt by buildShareData on each tap or swipe down; when no event item is set, it keeps its
	 * previous value.
	 */
	private ShareToPlatData shareData;

	public UserIconShareTitlebar(Context context) {
		super(context);
		createWidget(context, null);
	}

	public UserIconShareTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		createWidget(context, attrs);
	}

	public UserIconShareTitlebar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		createWidget(context, attrs);
	}

	public void setShareType(String shareTypeName) {
		this.shareTypeName = shareTypeName;
	}
	
	/**
	 * 请求指定itemId的图标信息，以确定是否显示分享控件
	 */
	public void setItem(String itemId, String itemType) {
		// Re-adding the widget hides it (GONE), so only loadEventItem decides whether it shows.
		addWidgetToLayout(context, null);
		this.itemId = itemId;
		this.itemType = itemType;

		loadEventItem();
	}

	public boolean updateShareVisibility(String url) {
		boolean needShow = false;
		// needShow is true only when share info is loaded, url is non-empty and it contains zds=1.
		addWidgetToLayout(context, null);
		// URL含zds=1且事件列表已加载时，显示分享控件
		if (MyApplication.communicationManager.shareInfo != null && !StringUtils.isEmpty(url)) {
			if (url.contains("zds=1")) {
				needShow = true;
                shareWidget.loadUserIcon();
				shareWidget.setVisibility(View.VISIBLE);
			} else {
				shareWidget.setVisibility(View.GONE);
			}
		} else {
			shareWidget.setVisibility(View.GONE);
		}
		return needShow;
	}

	/**
	 * loadEventItem and hasEventItem also assign this field, so a value set here can be replaced
	 * by a later lookup.
	 */
	public void setEventItem(HdEventListFirstItem eventItem) {
		this.eventItem = eventItem;
	}

	/**
	 * Copies the event's share fields into a fresh ShareToPlatData. shareType is the label plus
	 * "-分享"; for example, a shareTypeName of "Game" gives "Game-分享". shareProp is set to 6, the
	 * same value passed with the click statistics.
	 */
	private void buildShareData() {
		if (eventItem != null) {
			shareData = new ShareToPlatData();
			shareData.link = eventItem.link;
			shareData.linkType = eventItem.linkType;
			shareData.shareImage = eventItem.shareImage;
			shareData.shareIntro = eventItem.shareIntro;
			shareData.shareLink = eventItem.shareLink;
			shareData.shareRichText = eventItem.shareRichText;
			shareData.shareTitle = eventItem.shareTitle;
			if (!StringUtils.isEmpty(shareTypeName)) {
				shareData.shareType = shareTypeName + "-分享";
			} else {
				shareData.shareType = eventItem.shareTitle + "-分享";
			}
			shareData.shareProp = 6;
		}
	}

	/**
	 * 初始化控件
	 * 
	 * @param context
	 * @param attrs
	 */
	private void createWidget(Context context, AttributeSet attrs) {
		this.context = context;
		// The widget is only built here, not added, so nothing shows until setItem or
		// updateShareVisibility runs.
		shareWidget = new UserIconShareBaseWidget(context);
	}

	private void addWidgetToLayout(Context context, AttributeSet attrs) {
		// Removing all views first keeps addView from throwing when the same widget already has
		// this layout as its parent.
		removeAllViews();
		addView(shareWidget);
		// addView gives the child default layout params, so the params read back here are
		// non-null.
		ViewGroup.LayoutParams lp = shareWidget.getLayoutParams();
		lp.height = DataFlowFormatter.dpToPx(context, 30.0F);
		lp.width = DataFlowFormatter.dpToPx(context, 30.0F);
		shareWidget.setLayoutParams(lp);
		shareWidget.setShareListener(gestureListener);
		shareWidget.setVisibility(View.GONE);
	}
	
	@Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        
        // Paired with unregisterEventReceiver on detach, so list-loaded broadcasts are handled
        // only while attached.
        registerEventReceiver();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        Logger.log("share:: onDetachedFromWindow");
        unregisterEventReceiver();
    }

	public void onShare(String shareTitle, String shareMsg, String shareUrl,String sourceType, String sourceId){
        shareHelper  = new ShareController(context);
		//处理shareUrl中的参数
		shareUrl = StringUtils.replaceParam(shareUrl, "$phonenumber$", MyApplication.communicationManager.phoneNumber, "cust");
		shareUrl = StringUtils.replaceParam(shareUrl, "$ctchannel$", ChannelUtils.getChannel(context), "channel0");
		String token = MyApplication.communicationManager.recommendNumber;
		shareUrl = StringUtils.replaceParam(shareUrl, "$recomnbr$", token, "unknown");
		shareUrl = StringUtils.replaceParam(shareUrl, "$salesprodid$", sourceId, "unknown");
		shareMsg = StringUtils.replaceParam(shareMsg, "$recomnbr$", token, "unknown");
		shareHelper.setTitle(shareTitle);
		shareHelper.setText(shareMsg);
        shareHelper.setUrl(shareUrl);
        shareHelper.setDirectShare(true);
        shareHelper.prepareShare();
        // Called when a platform is chosen. It puts the platform name into $sharetype$ and copies
        // the resulting URL into the title URL, URL and site URL. It then adjusts the fields for
        // certain platforms and reports the share.
        shareHelper.setListener(new ShareListener() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			    //处理不同分享方式中的shareUrl
				String shareTypeUrl = StringUtils.replaceParam(paramsToShare.getUrl(), "$sharetype$", platform.getName(), "unknown");
				paramsToShare.setTitleUrl(shareTypeUrl);
				paramsToShare.setUrl(shareTypeUrl);
				paramsToShare.setSiteUrl(shareTypeUrl);
				// For this platform the image URL or image path is set again to its own value,
				// depending on getFlag. Two other platforms append the final URL to the text, and
				// one of those also clears the image path. Another copies the text into the title.
				if ("QZone".equals(platform.getName())) {
					if(shareHelper.getFlag()){
						paramsToShare.setImageUrl(paramsToShare.getImageUrl());
					}else {
						paramsToShare.setImagePath(paramsToShare.getImagePath());
					}
				} else if("SinaWeibo".equals(platform.getName())){
                    paramsToShare.setText(paramsToShare.getText()+" "+shareTypeUrl);
                } else if("ShortMessage".equals(platform.getName())){
                    paramsToShare.setText(paramsToShare.getText()+" "+shareTypeUrl);
                    paramsToShare.setImagePath(null);
                } else if("WechatMoments".equals(platform.getName())){
                    paramsToShare.setTitle(paramsToShare.getText());
				}
				Logger.debug("Request", shareTypeUrl);
				// The reported text is taken after the platform edits, while the reported title is
				// the original shareTitle.
				submitShareInfo(shareTitle, paramsToShare.getText(), shareTypeUrl, sourceType, sourceId, platform.getName());

            }
        });
        shareHelper.share();
    }
	
	private void registerEventReceiver()
    {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("ACTION_GET_SHAREEVENTLIST_SUCCESS");
        context.registerReceiver(eventListReceiver, mFilter);
    }
    
    private void unregisterEventReceiver()
    {
        context.unregisterReceiver(eventListReceiver);
    }
    
    /**
     * 分享事件列表获取成功后收到广播，重新加载该类型的图标
     */
    private BroadcastReceiver eventListReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	if("ACTION_GET_SHAREEVENTLIST_SUCCESS".equals(intent.getAction())){
                loadEventItem();
        	}
        }
    };
    
    /**
     * 加载前自行根据类型获取响应的图标数据
     */
    private void loadEventItem()
    {	
    	// The widget is shown only when share info is loaded, both key parts are set and findEvent
    	// finds a match; the icon is reloaded before it is made visible.
    	if (MyApplication.communicationManager.shareInfo != null
				&& !StringUtils.isEmpty(itemId) && !StringUtils.isEmpty(itemType)) {
			eventItem = MyApplication.communicationManager.shareInfo
					.findEvent(itemId, itemType);
			if (eventItem == null) {
                shareWidget.setVisibility(View.GONE);
			} else {
				shareWidget.loadUserIcon();
				shareWidget.setVisibility(View.VISIBLE);
			}
		} else {
			shareWidget.setVisibility(View.GONE);
		}
    }
    
    /**
     * Does the same lookup as loadEventItem without touching visibility, but it still overwrites
     * eventItem with the result.
     */
    public boolean hasEventItem()
    {
        if (MyApplication.communicationManager.shareInfo != null
				&& !StringUtils.isEmpty(itemId) && !StringUtils.isEmpty(itemType)) {
			eventItem = MyApplication.communicationManager.shareInfo
					.findEvent(itemId, itemType);
			if (eventItem == null) {
			    return false;
			}
			return true;
		}
        return false;
    }
    
    private UserIconShareBaseWidget.ShareGestureListener gestureListener = new UserIconShareBaseWidget.ShareGestureListener() {
        @Override
        public void onSwipeUp() {
        }

        @Override
        public void onSwipeDown() {
            // The popup gets shareData even when it is null; the popup's own tap handler then
            // shows the failure toast.
            buildShareData();
            SharePopup showPopup = new SharePopup(context, shareWidget, shareData);
            showPopup.showAt(getWidgetLocation());
            // The widget stays invisible while a popup is open; SharePopup makes it visible again
            // when it closes.
            shareWidget.setVisibility(INVISIBLE);
        }

        @Override
        public void onTap() {
            buildShareData();
            // Casts context to Activity, so the titlebar must be created with an Activity context.
            KeyboardUtils.hideKeyboard((Activity) context);
            if (shareData != null) {
                SharePopupController controller = new SharePopupController(context, shareWidget, shareData);
                controller.showAt(getWidgetLocation());
                shareWidget.setVisibility(INVISIBLE);
            } else {
                CustomToast.makeText(context, "获取分享信息失败", Toast.LENGTH_SHORT).show();
            }
            // Statistics are recorded whether or not share data was built; the label follows the
            // same choice as buildShareData.
            if(!StringUtils.isEmpty(shareTypeName)){
                StatisticsUtils.record(shareTypeName+"-分享", 6);
            }else if (eventItem != null) {
                StatisticsUtils.record(eventItem.shareTitle + "-分享", 6);//记录模块点击
            }
        }
    };
    
    /**
     * 调用该方法来提交一次分享行为
     */
    public void submitShareInfo(String contentTitle, String content, String link,
            String sourceType, String sourceId, String plateNumber)
    {
        // Sends one share record with an empty image URL; plateNumber receives the platform name
        // from onShare. The server's result text is shown as a toast on both success and failure.
        AddShareInfoTask task = new AddShareInfoTask(context);
        task.setContentTitle(contentTitle);
        task.setContent(content);
        task.setImageUrl("");
        task.setLink(link);
        task.setSourceType(sourceType);
        task.setSourceId(sourceId);
        task.setPlatform(plateNumber);
        
        task.setCallback(new ResultCallback()
        {
            @Override
            public void onSucc(Object obj)
            {
                AddShareInfoResponse response = (AddShareInfoResponse) obj;
                ToastUtil.show(context, response.getResultDesc());
            }
            
            @Override
            public void onFail(Object obj)
            {
                // A null failure result means no response arrived, so the no-connection message is
                // shown.
                if (obj == null)
                {
                    ToastUtil.show(context, context.getResources().getString(R.string.network_no_connect));
                }
                else
                {
                    AddShareInfoResponse response = (AddShareInfoResponse) obj;
                    ToastUtil.show(context, response.getResultDesc());
                }
            }
        });
        task.execute();
    }
    
    public int[] getWidgetLocation()
    {
        // Delegates to the widget, returning its window position as [x, y] for the popups.
        return shareWidget.getWindowLocation();
    }
}
