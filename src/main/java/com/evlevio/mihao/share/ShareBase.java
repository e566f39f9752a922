package com.evlevio.mihao.share;

import android.content.Context;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.onekeyshare.OneKeyShare;
import com.evlevio.mihao.onekeyshare.OneKeyShareDialog;
import com.evlevio.mihao.onekeyshare.ShareListener;

/**
 * 分享内容，startShare 用一键分享界面分享出去。
 */
public class ShareBase
{
	protected Context context;
	public String title;
	public String titleUrl;
	public String text;
	/** 附加在 text 后面的文字 */
	public String extraText;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;
	/** 本地图片路径；isImageUrl 为 true 时是网络图片地址 */
	public String imagePath;
	/** 网络图片地址 */
	public String image;
	public boolean isImageUrl;
	/** 图片已由调用方设置，不再生成 */
	public boolean imagePreset;
	public ShareListener shareListener;
	public OneKeyShare.EditCallback editCallback;
	public OneKeyShare.ResultCallback resultCallback;

	public ShareBase(Context context)
	{
		this.context = context;
	}

	/**
	 * @param silent   true 时不显示编辑页，直接分享
	 * @param platform 指定平台名，为 null 时显示平台列表
	 */
	public void startShare(boolean silent, String platform)
	{
		OneKeyShareDialog dialog = new OneKeyShareDialog();
		dialog.setTitle(title);
		dialog.setTitleUrl(titleUrl);
		dialog.setText(StringUtils.isEmpty(extraText) ? text : text + extraText);
		if (isImageUrl)
		{
			dialog.setImageUrl(StringUtils.isEmpty(image) ? imagePath : image);
		}
		else if (!StringUtils.isEmpty(imagePath))
		{
			dialog.setImagePath(imagePath);
		}
		dialog.setUrl(url);
		dialog.setComment(comment);
		dialog.setSite(site);
		dialog.setSiteUrl(siteUrl);
		dialog.setSilent(silent);
		if (platform != null)
		{
			dialog.setPlatform(platform);
		}
		if (shareListener != null)
		{
			dialog.setShareContentCustomizeCallback(shareListener);
		}
		if (editCallback != null)
		{
			dialog.setEditCallback(editCallback);
		}
		if (resultCallback != null)
		{
			dialog.setResultCallback(resultCallback);
		}
		dialog.show(context);
	}
}
