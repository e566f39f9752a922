package com.evlevio.mihao.kefu.share;

import cn.sharesdk.framework.Platform;

/**
 * Leaves the share parameters as they are, so every platform shares the values already set.
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

	}

}
