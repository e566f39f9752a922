package com.evlevio.mihao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ct.emmagee.MonitorData;

import java.util.Arrays;
import java.util.List;

/**
 * 性能监控（调试用）：选择采样间隔，找到本应用的进程后启动监控服务。
 */
public class MemoryMonitorActivity extends Activity
{
	SharedPreferences preferences;
	StringBuilder logBuffer = new StringBuilder();
	PackageInfo packageInfo;
	String packageName;
	MonitorData monitorData;
	ProcessInfo processInfo;
	String processName;
	String launchActivityName;
	Context context = this;
	int pid;
	int uid;
	int interval;
	TextView logText;
	TextView intervalText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		preferences = getSharedPreferences("memory_monitor", MODE_PRIVATE);
		interval = preferences.getInt("interval", 5);
		packageName = getPackageName();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		intervalText = new TextView(this);
		intervalText.setText(Integer.toString(interval));
		SeekBar seekBar = new SeekBar(this);
		// 间隔 1~60 秒，进度从 0 开始
		seekBar.setMax(59);
		seekBar.setProgress(interval - 1);
		seekBar.setOnSeekBarChangeListener(new MemoryMonitorSeekBarListener(this));
		Button startButton = new Button(this);
		startButton.setText("开始监控");
		startButton.setOnClickListener(new MemoryMonitorClickListener(this));
		logText = new TextView(this);
		root.addView(intervalText);
		root.addView(seekBar);
		root.addView(startButton);
		root.addView(logText);
		setContentView(root);
	}

	/**
	 * 在运行中的进程里查找 packageName 所属的进程，记下 pid、uid 和进程信息。
	 * 找不到时 processInfo 为包名本身，pid、uid 为 0。
	 */
	void searchProcess(String packageName)
	{
		processInfo = new ProcessInfo(packageName);
		pid = 0;
		uid = 0;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (packageName.equals(info.processName)
						|| (info.pkgList != null && Arrays.asList(info.pkgList).contains(packageName))) {
					processInfo = new ProcessInfo(info.processName);
					pid = info.pid;
					uid = info.uid;
					logBuffer.append("\n进程: ").append(info.processName).append(" pid=").append(pid);
					return;
				}
			}
		}
		logBuffer.append("\n未找到进程: ").append(packageName);
	}

	static class ProcessInfo
	{
		private final String processName;

		ProcessInfo(String processName)
		{
			this.processName = processName;
		}

		String getProcessName()
		{
			return processName;
		}
	}
}
