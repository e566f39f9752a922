package com.evlevio.mihao.xiaohao.xhlogin;

/**
 * 提供 ViewPager 页标题的页面
 */
public interface PageTitleProvider
{
	CharSequence getTitle();
}
