package com.evlevio.mihao.xiaohao.model;

import java.io.Serializable;

/**
 * 随 PromotionData.value 传给宿主中 Fragment 的参数：tag 为标题栏 Fragment 的标签
 */
public class ExtraParams implements Serializable
{
	public String tag;
}
