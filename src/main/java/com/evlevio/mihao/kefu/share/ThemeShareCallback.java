/*
 * Declares one callback that receives share details per platform, each as a map of string-keyed
 * values.
 */
package com.evlevio.mihao.kefu.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {
	
	/**
	 * 分享回调
	 */
	void doShare(HashMap<Platform, HashMap<String, Object>> ShareInfo);

}
