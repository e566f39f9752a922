/*
 * Logs the page type and id, then packs type, id and content into a CommonLinkItem as linkType,
 * link and title, and lets its goTarget perform the navigation.
 */
package com.evlevio.mihao.kefu;

import android.content.Context;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;

public class CtPage {
	public static void goPage(Context context, String pagetype, String pageid,
			String content) {
			Logger.log("CtPage.goPage "
						+ " pagetype=" + pagetype
						+ ";pageid=" + pageid
						);
			CommonLinkItem item=new CommonLinkItem();
			item.linkType=pagetype;
			item.link=pageid;
			item.title=content;
			item.goTarget(context);
	}

}
