/*
 * Shows the about screen with static about text, the installed version name and a details dialog
 * reached by repeated taps. The version label counts its taps in a field. Once the count passes
 * six, each further tap builds a multi-line summary from ChannelUtils, Logger and MyApplication
 * flags and passes it to showInfoDialog.
 */
package com.evlevio.mihao.more;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AboutActivity extends MyFragmentActivity {

    private TextView versionText;
    private TextView contentText;
    /**
     * Tap counter for the version label. It starts at zero and is never reset while this activity
     * lives, so the seventh tap and every tap after it opens the dialog.
     */
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        versionText = (TextView) findViewById(R.id.help_version_text);
        contentText = (TextView) findViewById(R.id.help_content_text);
        contentText.setText(R.string.about_content);

        String currentVersion = ChannelUtils.getVersionName(activityContext);

        versionText.setText("版本：" + currentVersion);

        // Tapping the version text more than six times shows build and environment details
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Incremented before the check, so the first dialog appears on the seventh tap:
                // count becomes 7, and 7 > 6.
                count++;
                if (count > 6) {
                    String s = "版本号:" + ChannelUtils.getVersionCode(activityContext);
                    s += "\n版本名:" + ChannelUtils.getVersionName(activityContext);
                    s += "\n内部版本号:" + ChannelUtils.getInnerVersion(activityContext);
                    s += "\n渠道号:" + ChannelUtils.getChannel(activityContext);
                    s += "\nDebug开关:" + ChannelUtils.isDebugEnabled(activityContext);
                    s += "\nLog开关:" + Logger.enabled;
                    s += "\n崩溃日志收集开关:" + MyApplication.isPushEnabled;
                    s += "\n通讯环境:" + ChannelUtils.getEnvironment(activityContext);
                    showInfoDialog(s);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
