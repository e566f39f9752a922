/*
 * Reuses the update layout but always reports that a newer version exists, next to the installed
 * version name. The update button stays enabled. Its click handler only records the tap with the
 * NBS tracing engine and starts no download or navigation.
 */
package com.evlevio.mihao.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class UpdateTestActivity extends MyFragmentActivity {

    private TextView currentVersionView;
    private TextView latestVersionView;
    private LinearLayout updateButton;
    String currentVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);

        currentVersionView = (TextView) findViewById(R.id.now_version);
        latestVersionView = (TextView) findViewById(R.id.new_version);
        updateButton = (LinearLayout) findViewById(R.id.updateBtn);

        currentVersion = ChannelUtils.getVersionName(activityContext);

        currentVersionView.setText("当前版本: " + currentVersion); // 当前版本
        latestVersionView.setText("有最新版本！");

		// The enter and exit trace calls wrap an empty body, so a tap has no visible effect.
		updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
			}
		});
    }


}
