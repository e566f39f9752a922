/*
 * Implements ShareListener with an onShare that does nothing, leaving every platform's share
 * parameters as given.
 */
package com.evlevio.mihao.kefu.share;

import cn.sharesdk.framework.Platform;

import com.evlevio.mihao.onekeyshare.ShareListener;

public class ShareContentCustomizeDemo implements ShareListener {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

	}

}
