/*
 * Starts monitoring of this app when clicked: it sets a monitoring flag in the activity's
 * preferences, looks up the app's own package and process through the activity, and then starts
 * the monitoring service with process, package, launch activity and interval as extras. It reads
 * and writes the activity's fields directly, so processInfo must be set once searchProcess
 * returns.
 */
package com.evlevio.mihao;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.ct.emmagee.EmmageeService;
import com.ct.emmagee.MonitorData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MemoryMonitorClickListener implements View.OnClickListener {
	final MemoryMonitorActivity activity;

	MemoryMonitorClickListener(MemoryMonitorActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
       NBSEventTraceEngine.onClickEventEnter(v, this);
		// commit writes synchronously, so the flag is stored before the service is started.
		activity.preferences.edit().putBoolean("monitoring", true).commit();
		activity.logBuffer.append("\n寻找进程...");
		try {
			// The lookup is for this app's own package; on NameNotFoundException packageName keeps
			// its previous value.
			activity.packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			activity.packageName = activity.packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		activity.monitorData = new MonitorData();
		activity.searchProcess(activity.packageName);
		activity.processName = activity.processInfo.getProcessName();
		activity.logText.setText(activity.logBuffer.toString());
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.packageName);
		// The launcher activity's short class name goes to the service as the startActivity extra.
		activity.launchActivityName = intent.resolveActivity(activity.getPackageManager()).getShortClassName();
		Intent startIntent = new Intent(activity.context, EmmageeService.class);
		startIntent.putExtra("processName", activity.processName);
		startIntent.putExtra("pid", activity.pid);
		startIntent.putExtra("uid", activity.uid);
		startIntent.putExtra("packageName", activity.packageName);
		startIntent.putExtra("startActivity", activity.launchActivityName);
		startIntent.putExtra("interval", activity.interval);
		activity.startService(startIntent);
       NBSEventTraceEngine.onClickEventExit();
	}
}
