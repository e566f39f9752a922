/*
 * About screen that opens the intro page and offers an upgrade when the shared app info reports a
 * new version. Tapping the update icon shows a confirm dialog, unless a download is already
 * flagged as running. Confirming first checks that the system download provider is enabled and
 * sends the user to its settings if it is not. Otherwise it removes the previously stored
 * download, enqueues the new APK with DownloadManager and saves the new download id. The shared
 * isDownloading flag is set when a download starts and is cleared only in the empty-URL branch.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

public class MihaoAboutUs extends MyFragmentActivity implements OnClickListener{

	private ImageView back,mhupdate_img;
	private TextView mhupdate_text;
	private RelativeLayout xhintruduce;
	private AuthDialog mFlowNoticeDialog,mNetWorkDialog;
	private DownloadManager downloadManager;
	/**
	 * Package of the system download provider; its enabled state decides whether the upgrade can
	 * use DownloadManager.
	 */
	private String packageName = "com.android.providers.downloads";
	/**
	 * Closes the upgrade dialog on the back key; checkUpdate installs it only when the URL is
	 * non-empty.
	 */
	private AuthDialog.BackPressedListener backPressed02 = new AuthDialog.BackPressedListener() {
		@Override
		public void onBackPressed() {
			mNetWorkDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mihao_about_us);
		SkinManager.getInstance().register(MihaoAboutUs.this);
		xhintruduce = (RelativeLayout) findViewById(R.id.relativeLayout);
		mhupdate_text = (TextView) findViewById(R.id.mhupdate_text);
		xhintruduce.setOnClickListener(this);
		mhupdate_text = (TextView) findViewById(R.id.mhupdate_text);
		back = (ImageView) findViewById(R.id.back);
		mhupdate_img = (ImageView) findViewById(R.id.mhupdate_img);
		back.setOnClickListener(this);
		mhupdate_img.setOnClickListener(this);

		// Exactly one of the icon or the text is visible. INVISIBLE keeps the text's space in the
		// layout while the icon shows.
		if (MyApplication.appInfo.hasNewVersion) {
			mhupdate_img.setVisibility(View.VISIBLE);
			mhupdate_text.setVisibility(View.INVISIBLE);
		} else {
			mhupdate_img.setVisibility(View.GONE);
			mhupdate_text.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.relativeLayout:
			this.startActivity(new Intent(this, MhIntroduce.class));
			break;
		case R.id.mhupdate_img:
			// Stops a second upgrade dialog while a download started by this flow is still flagged
			// as running.
			if (MyApplication.appInfo.isDownloading) {
				showToast("正在下载升级包!");
			} else {
				checkUpdate(MyApplication.appInfo.updateLength, "有新版本!", MyApplication.appInfo.updateUrl);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void closeApp() {
	}

	public void checkUpdate(String length, String note, final String url) {
		// Builds a new dialog on each call and stores it in mNetWorkDialog, which every callback
		// and backPressed02 dismiss.
		mNetWorkDialog = new AuthDialog(mContext);
		mNetWorkDialog.setTitle("升级提示");
		mNetWorkDialog.setContentText(note + "");
		mNetWorkDialog.setSureText("升级");
		mNetWorkDialog.setSureCallback(new DialogCallback() {
			@Override
			public void onCallback() {
				int enabled = mContext.getPackageManager().getApplicationEnabledSetting(packageName);
				// Any of the three disabled states means DownloadManager cannot be used, so the
				// user is sent to settings instead.
				if (enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
						|| enabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
					Logger.log("下载管理", "1-----不能使用下载");
					try {
						// Opens the download provider's app details page. If that fails to start,
						// the catch falls back to the general application list.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + packageName));
						startActivity(intent);
						ToastUtil.show(MyApplication.appContext, "请手动打开下载功能");
						Logger.log("下载管理", "3-----打开下载");
					} catch (Exception e) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						startActivity(intent);
						Logger.log("下载管理", "4-----打开下载");
					}
				} else {
					// Set before the URL check so that a repeated tap is rejected; the empty-URL
					// branch clears it again.
					MyApplication.appInfo.isDownloading = true;
					downloadManager = (DownloadManager) getSystemService(mContext.DOWNLOAD_SERVICE);
					try {
						// Removes the download whose id the previous upgrade saved. If no id is
						// stored or it isn't numeric, parseLong throws; the error is only logged
						// and the new download still goes ahead.
						downloadManager.remove(Long.parseLong(MyApplication.getInstance().loadApkId()));
						Logger.log("升级", "删除历史文件成功 id是" + Long.parseLong(MyApplication.getInstance().loadApkId()));
					} catch (Exception e) {
						e.printStackTrace();
						Logger.log("升级", "删除历史文件错误");
					}
					if (TextUtils.isEmpty(url)) {
						MyApplication.appInfo.isDownloading = false;
						CustomToast.makeText(mContext, "升级路径错误!", Toast.LENGTH_SHORT).show();
					} else {
						Uri uri = Uri.parse(url);
						DownloadManager.Request request = new DownloadManager.Request(uri);

						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
						request.setTitle("小号");
						request.setDescription("小号下载中...");
						request.setVisibleInDownloadsUi(false);
						// 如果我们希望下载的文件可以被系统的Downloads应用扫描到并管理，
						// 我们需要调用Request对象的setVisibleInDownloadsUi方法，传递参数true.
						request.allowScanningByMediaScanner();
						// This later true call overrides the earlier false one, so the download
						// shows in the system Downloads app.
						request.setVisibleInDownloadsUi(true);
						// The APK MIME type lets the downloaded file be recognised as an
						// installable package.
						request.setMimeType("application/vnd.android.package-archive");
						// enqueue returns an id at once while the system service performs the
						// download; that id is what the next upgrade removes.
						long downloadId = downloadManager.enqueue(request);
						// 保存下载处理码
						MyApplication.getInstance().saveApkId(Long.toString(downloadId));
						Logger.log("升级", "开始下载了 id是" + Long.parseLong(MyApplication.getInstance().loadApkId()));
						// The dialog closes itself only after a successful enqueue; in the
						// settings branches and the empty-URL branch it stays open.
						mNetWorkDialog.dismiss();
					}
				}

			}
		});
		mNetWorkDialog.setSkipText("退出");
		mNetWorkDialog.setSkipCallback(new DialogCallback() {
			@Override
			public void onCallback() {
				mNetWorkDialog.dismiss();
			}
		});
		mNetWorkDialog.setCloseCallback(new DialogCallback() {
			@Override
			public void onCallback() {
				mNetWorkDialog.dismiss();
			}
		});
		// Back-key handling is handed to backPressed02 only when there is a URL to download.
		if (!TextUtils.isEmpty(url)) {
			mNetWorkDialog.setBackPressedListener(backPressed02);
		}
		mNetWorkDialog.setDismissOnBack(false);
		mNetWorkDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(MihaoAboutUs.this);
	}

}
