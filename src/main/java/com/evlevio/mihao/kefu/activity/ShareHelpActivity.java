package com.evlevio.mihao.kefu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evlevio.mihao.kefu.share.Share2friend;

/**
 * Transparent helper screen through which the kefu plugin shares: the share extras of its intent
 * (NotifIcon, NotifTitle, title, titleUrl, text, resImg, imageUrl, url, comment, site, siteUrl)
 * are shared to friends half a second after it opens.
 */
public class ShareHelpActivity extends Activity
{
  Activity activity;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = this;
    // The runnable sleeps before sharing, so it runs off the UI thread.
    new Thread(new ShareStarter(this)).start();
  }

  /**
   * Runnable that reads share parameters from the hosting activity's intent and opens the share
   * dialog.
   */
  static class ShareStarter
    implements Runnable
  {
    final ShareHelpActivity host;

    ShareStarter(ShareHelpActivity host)
    {
      this.host = host;
    }

    public void run()
    {
      try
      {
        // Waits half a second before showing the share UI; if interrupted, the share is skipped and
        // only the trace is printed.
        Thread.sleep(500L);
        Intent intent = this.host.getIntent();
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
        Share2friend share2friend = new Share2friend(this.host.activity);
        share2friend.showShare(this.host.activity, notifIcon, notifTitle, title, titleUrl, text, resImg, imageUrl, url, comment, site, siteUrl);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
