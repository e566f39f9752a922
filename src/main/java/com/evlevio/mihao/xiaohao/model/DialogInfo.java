package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * MyAliaActivity 标题栏与页面的设置，放在 PromotionData.value 中随 Intent 传递
 */
public class DialogInfo implements Serializable
{
	public String title;
	public boolean showTitle;
	public boolean backButtonVisible;
	/** 需要确认时的提示文字 */
	public String message;
	public boolean needConfirm;
	public boolean enabled;
	public boolean visible;
}
