/*
 * Collects title, text, image and link through setters; prepareShare then turns them into a fresh
 * AppShare with a listener that rewrites parameters per target platform before sending. share
 * applies any caller-supplied listener and callbacks over that setup and fires the share, ignoring
 * calls within a second of the previous one. shareAndReset instead freezes the current title,
 * link, text and site values into a QQ/QZone listener and blanks those fields. share and
 * shareAndReset both work on the AppShare built by the last prepareShare; shareAndReset requires
 * prepareShare first, while share does nothing without it.
 */
package com.evlevio.mihao.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;

import com.evlevio.mihao.common.AppShare;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.onekeyshare.OneKeyShare;
import com.evlevio.mihao.onekeyshare.ShareListener;

public class ShareController {
	
	private AppShare shareParams;
	private String title;
	private String text;
	private String imagePath;
	private String url;
	/**
	 * Copied to isImageUrl; it chooses whether the QZone image is sent as a URL or as a local
	 * path.
	 */
	private boolean flag = false;
	private boolean directShare = false;
	private ShareListener listener;
	private OneKeyShare.EditCallback editCallback;
	private OneKeyShare.ResultCallback resultCallback;
	
	private long lastShareTime;
	
	public Context context;
	
	public ShareController(Context context) {
		this.context = context;
	}
	
	public void prepareShare() {
		shareParams = new AppShare(context);
		// Empty setter values leave AppShare's own defaults in place.
		if (!StringUtils.isEmpty(title))
			shareParams.title = title;
		if (!StringUtils.isEmpty(text))
			shareParams.text = text;
		if (!StringUtils.isEmpty(imagePath))
			shareParams.imagePath = imagePath;
        if (!StringUtils.isEmpty(url)) 
        {
        	shareParams.titleUrl = url;
        	shareParams.url = url;
			shareParams.siteUrl = url;
		}
        
        shareParams.isImageUrl = flag;
        
        shareParams.setCustomIcon(directShare);

        shareParams.setOneKeyShareConfig(new ShareListener() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// QQ, QZone and both WeChat targets get the fixed shareUrl as their link
				// regardless of setUrl; Weibo and SMS instead append the setUrl value to the text.
				if ("QQ".equals(platform.getName())) 
					{
					paramsToShare.setTitleUrl(shareUrl);
					paramsToShare.setUrl(shareUrl);
					paramsToShare.setSiteUrl(shareUrl);
					}
				if ("QZone".equals(platform.getName())) 
				{
					paramsToShare.setTitleUrl(shareUrl);
					paramsToShare.setUrl(shareUrl);
					paramsToShare.setSiteUrl(shareUrl);
					// Read at share time from the current shareParams.
					if (shareParams.isImageUrl) {
						paramsToShare.setImageUrl(shareParams.imagePath);
					} else {
						paramsToShare.setImagePath(shareParams.imagePath);
					}
				}
				if ("Wechat".equals(platform.getName())) 
					paramsToShare.setUrl(shareUrl);
				if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setUrl(shareUrl);
					paramsToShare.setTitle(shareParams.text);
				}
				if ("SinaWeibo".equals(platform.getName())) 
					paramsToShare.setText(shareParams.text + " " +shareParams.url);
				if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(shareParams.text + " " +shareParams.url);
					// SMS is sent without an image.
					paramsToShare.setImagePath(null);
				}
			}
		});
	}
	
	public void shareAndReset(){
		// Captured before the fields are blanked below, so the listener still sends these values;
		// imagePath and isImageUrl are not cleared and are read when the share happens.
		final String title = shareParams.title;
		final String titleUrl = shareParams.titleUrl;
		final String text = shareParams.text;
		final String siteName = shareParams.site;
		final String siteUrl = shareParams.siteUrl;

		shareParams.setOneKeyShareConfig(new ShareListener() {			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("QQ".equals(platform.getName())) 
				{
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
				}
				if ("QZone".equals(platform.getName())) 
				{
					paramsToShare.setTitle(title);
					paramsToShare.setTitleUrl(titleUrl);
					paramsToShare.setText(text);
					paramsToShare.setSite(siteName);
					paramsToShare.setSiteUrl(siteUrl);
					if (shareParams.isImageUrl) {
						paramsToShare.setImageUrl(shareParams.imagePath);
					} else {
						paramsToShare.setImagePath(shareParams.imagePath);
					}
				}
			}
		});
		shareParams.title = "";
		shareParams.titleUrl = "";
		shareParams.text = "";
		shareParams.url = "";
		shareParams.extraText = "";
		shareParams.site = "";
		shareParams.siteUrl = "";
	}
	
	public void share(){
		if (listener != null && shareParams != null){
			// A listener set here replaces the platform listener installed by prepareShare or
			// shareAndReset.
			shareParams.setOneKeyShareConfig(listener);
		}
		if (editCallback != null && shareParams != null) {
			shareParams.editCallback = editCallback;
		}
		if (resultCallback != null && shareParams != null) {
			shareParams.resultCallback = resultCallback;
		}
		
		// 1秒内的重复点击不再分享
		long now = System.currentTimeMillis();
		// The timestamp moves on skipped calls too, so taps 600 ms apart keep being ignored until
		// a full second passes without one; lastShareTime starts at 0, so the first call goes
		// through.
		if(now - lastShareTime > 1000){
			if (shareParams != null)
				shareParams.onShare();
			lastShareTime = now;
		}else{
			lastShareTime = now;
			return ;
		}
		
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public void setImagePath(String imagePath){
		this.imagePath = imagePath;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public boolean getFlag(){
		return flag;
	}
	
	public void setFlag(boolean flag){
		this.flag = flag;
	}
	
	public void setDirectShare(boolean directShare){
		this.directShare = directShare;
	}
	
	/**
	 * Link used by the prepareShare listener for QQ, QZone and the two WeChat targets.
	 */
	private String shareUrl = "http://share.example/app";
	
	public void setListener(ShareListener listener){
		this.listener = listener;
	}
	
	public AppShare getShareParams(){
		return shareParams;
	}
	
	public void setEditCallback(OneKeyShare.EditCallback editCallback) {
		this.editCallback = editCallback;
	}
	
	public void setResultCallback(OneKeyShare.ResultCallback resultCallback) {
		this.resultCallback = resultCallback;
	};
}
