/*
 * Opens the web container activity on a fixed FAQ page, with the guide title from resources and
 * the title bar hidden, using the TITLE, URL and ISTITLEBARVISIBLE extra keys that the webkit
 * activities here read.
 */
package com.evlevio.mihao.common.webview;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.R;

public class HelpGuideLauncher {
    
    public static void launch(Context context) {
        Intent intent = new Intent(context, CommWebkitActivity.class);
        intent.putExtra("TITLE", context.getString(R.string.moreGuide));
        intent.putExtra("URL", "http://diy.carrier.example/client/faq/pages/help_index.html");
        intent.putExtra("ISTITLEBARVISIBLE", false);
        context.startActivity(intent);
    }
    
}
