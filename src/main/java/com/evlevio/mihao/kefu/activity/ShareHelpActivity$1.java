package com.evlevio.mihao.kefu.activity;

import android.app.Activity;
import android.content.Intent;

import com.evlevio.mihao.kefu.share.Share2friend;

/**
 * Runnable that reads share parameters from the hosting activity's intent and opens the share
 * dialog.
 */
class ShareHelpActivity$1
  implements Runnable
{
  final ShareHelpActivity this$0;

  ShareHelpActivity$1(ShareHelpActivity shareHelpActivity)
  {
    this.this$0 = shareHelpActivity;
  }

  public void run()
  {
    try
    {
      // Waits half a second before showing the share UI; if interrupted, the share is skipped and
      // only the trace is printed.
      Thread.sleep(500L);
      Intent intent = this.this$0.getIntent();
      // Missing int extras default to 0; missing string extras come back null and are passed on
      // unchanged.
      int notifIcon = intent.getIntExtra("NotifIcon", 0);
      String notifTitle = intent.getStringExtra("NotifTitle");
      String title = intent.getStringExtra("title");
      String titleUrl = intent.getStringExtra("titleUrl");
      String text = intent.getStringExtra("text");
      int resImg = intent.getIntExtra("resImg", 0);
      String imageUrl = intent.getStringExtra("imageUrl");
      String url = intent.getStringExtra("url");
      String comment = intent.getStringExtra("comment");
      String site = intent.getStringExtra("site");
      String siteUrl = intent.getStringExtra("siteUrl");
      Share2friend share2friend = new Share2friend(this.this$0.activity);
      Activity activity = this.this$0.activity;
      Integer notifIconValue = Integer.valueOf(notifIcon);
      Integer resImgValue = Integer.valueOf(resImg);
      share2friend.showShare(activity, notifIconValue, notifTitle, title, titleUrl, text, resImgValue, imageUrl, url, comment, site, siteUrl);
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
