/*
 * Shows the installed version name beside a fixed message saying it is the latest version, then
 * disables the update button and paints it grey. No update check or button action is set up here.
 */
package com.evlevio.mihao.more;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ChannelUtils;

public class UpdateActivity extends MyFragmentActivity {

    private TextView currentVersionView;
    private TextView latestVersionView;
    private LinearLayout updateButton;
    String currentVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, because Android requires window
        // features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);

        currentVersionView = (TextView) findViewById(R.id.now_version);
        latestVersionView = (TextView) findViewById(R.id.new_version);
        updateButton = (LinearLayout) findViewById(R.id.updateBtn);

        currentVersion = ChannelUtils.getVersionName(activityContext);

        currentVersionView.setText("当前版本: " + currentVersion);
        latestVersionView.setText("当前版本为最新版本！");
        updateButton.setEnabled(false);
        updateButton.setBackgroundColor(Color.parseColor("#C5C5C5"));
    }
}
