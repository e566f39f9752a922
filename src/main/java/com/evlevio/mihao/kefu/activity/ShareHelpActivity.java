package com.evlevio.mihao.kefu.activity;

import android.app.Activity;
import android.os.Bundle;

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
    new Thread(new ShareHelpActivity$1(this)).start();
  }
}
