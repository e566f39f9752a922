package com.evlevio.mihao.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlevio.mihao.R;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享：收集分享内容，show 时分享出去。未指定平台时先列出平台供选择；不是静默分享时先显示可编辑的分享文字。
 * 分享前 ShareListener 可按平台修改内容，结果由 PlatformActionListener 收到。
 */
public class OneKeyShareDialog
{
	/** 未指定平台时列出的平台 */
	private static final String[] PLATFORM_NAMES = { "Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo",
			"ShortMessage" };

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String imagePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String venueDescription;
	private OneKeyShareTheme theme = OneKeyShareTheme.CLASSIC;
	private boolean dialogMode;
	private boolean ssoDisabled;
	private boolean silent;
	private String platform;
	private PlatformActionListener callback;
	private ShareListener customizeCallback;
	private OneKeyShare.EditCallback editCallback;
	private OneKeyShare.ResultCallback resultCallback;

	private Platform.ShareParams shareParams;
	private List<String> platformNames;

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTitleUrl(String titleUrl)
	{
		this.titleUrl = titleUrl;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public void setSite(String site)
	{
		this.site = site;
	}

	public void setSiteUrl(String siteUrl)
	{
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName)
	{
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription)
	{
		this.venueDescription = venueDescription;
	}

	public void setTheme(OneKeyShareTheme theme)
	{
		this.theme = theme;
	}

	/** 编辑页以对话框显示；否则编辑页占满屏幕 */
	public void setDialogMode()
	{
		this.dialogMode = true;
	}

	/** 授权时不用客户端（SSO），改用网页授权 */
	public void disableSSOWhenAuthorize()
	{
		this.ssoDisabled = true;
	}

	/** true 时不显示编辑页，直接分享 */
	public void setSilent(boolean silent)
	{
		this.silent = silent;
	}

	/** 指定分享的平台名，如 "Wechat" */
	public void setPlatform(String platform)
	{
		this.platform = platform;
	}

	public void setCallback(PlatformActionListener callback)
	{
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareListener customizeCallback)
	{
		this.customizeCallback = customizeCallback;
	}

	public void setEditCallback(OneKeyShare.EditCallback editCallback)
	{
		this.editCallback = editCallback;
	}

	public void setResultCallback(OneKeyShare.ResultCallback resultCallback)
	{
		this.resultCallback = resultCallback;
	}

	/** 用已设置的内容生成分享参数 */
	public void setup()
	{
		shareParams = new Platform.ShareParams();
		shareParams.setTitle(title);
		shareParams.setTitleUrl(titleUrl);
		shareParams.setText(text);
		shareParams.setImageUrl(imageUrl);
		shareParams.setImagePath(imagePath);
		shareParams.setUrl(url);
		shareParams.setComment(comment);
		shareParams.setSite(site);
		shareParams.setSiteUrl(siteUrl);
		shareParams.setVenueName(venueName);
		shareParams.setVenueDescription(venueDescription);
	}

	/** 确定可选的平台：指定的平台，或全部平台 */
	public void init()
	{
		platformNames = new ArrayList<String>();
		if (platform != null)
		{
			platformNames.add(platform);
		}
		else
		{
			for (String name : PLATFORM_NAMES)
			{
				platformNames.add(name);
			}
		}
	}

	public void show(final Context context)
	{
		setup();
		init();
		if (platformNames.size() == 1)
		{
			share(context, platformNames.get(0));
			return;
		}
		String[] labels = new String[platformNames.size()];
		for (int i = 0; i < labels.length; i++)
		{
			labels[i] = getLabel(context, platformNames.get(i));
		}
		new AlertDialog.Builder(context, theme.dialogTheme).setTitle(R.string.share)
				.setItems(labels, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						share(context, platformNames.get(which));
					}
				}).setNegativeButton(R.string.cancel, cancelListener).show();
	}

	private String getLabel(Context context, String name)
	{
		int resId = cn.sharesdk.framework.utils.R.getStringRes(context, name.toLowerCase());
		return resId > 0 ? context.getString(resId) : name;
	}

	private void share(Context context, String name)
	{
		final Platform target = ShareSDK.getPlatform(name);
		if (silent)
		{
			doShare(target);
			return;
		}
		final EditText textEdit = new EditText(context);
		textEdit.setText(text);
		AlertDialog editPage = new AlertDialog.Builder(context, theme.dialogTheme).setTitle(getLabel(context, name)).setView(textEdit)
				.setPositiveButton(R.string.share, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						shareParams.setText(textEdit.getText().toString());
						if (editCallback != null)
						{
							List<Object> platforms = new ArrayList<Object>();
							platforms.add(target);
							editCallback.onEdit(textEdit, platforms);
						}
						doShare(target);
					}
				}).setNegativeButton(R.string.cancel, cancelListener).show();
		if (!dialogMode)
		{
			editPage.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	private void doShare(Platform target)
	{
		if (customizeCallback != null)
		{
			customizeCallback.onShare(target, shareParams);
		}
		target.SSOSetting(ssoDisabled);
		target.setPlatformActionListener(callback);
		target.share(shareParams);
	}

	private DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (resultCallback != null)
			{
				resultCallback.onCancel();
			}
		}
	};
}
