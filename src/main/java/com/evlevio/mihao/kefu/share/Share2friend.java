package com.evlevio.mihao.kefu.share;

import android.app.Activity;

import com.evlevio.mihao.onekeyshare.OneKeyShareDialog;

/**
 * Shares to friends through the one-key share dialog; showShare may be called from any thread,
 * the dialog opens on the activity's UI thread.
 */
public class Share2friend {

	private Activity activity;

	public Share2friend(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The notification icon and title and the image resource are not used: the one-key share
	 * dialog posts no notification and shares the image by its address.
	 */
	public void showShare(Activity activity, Integer notifIcon, String notifTitle, String title, String titleUrl,
			String text, Integer resImg, String imageUrl, String url, String comment, String site, String siteUrl) {
		final OneKeyShareDialog dialog = new OneKeyShareDialog();
		dialog.setTitle(title);
		dialog.setTitleUrl(titleUrl);
		dialog.setText(text);
		dialog.setImageUrl(imageUrl);
		dialog.setUrl(url);
		dialog.setComment(comment);
		dialog.setSite(site);
		dialog.setSiteUrl(siteUrl);
		final Activity target = activity;
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show(target);
			}
		});
	}
}
