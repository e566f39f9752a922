/*
 * Launch activity that makes the system bars translucent, records the first launch, initialises
 * ChannelUtils and saves the "towhere" extra, then calls goToMain at once, which starts
 * MainActivity and finishes this screen. Permission results and returns from settings lead to
 * startNetworkFlow. Its SplashTask reports through requestCallback into LoadTracker as step 4 or
 * 5. onShare builds a share from stored configuration and records its progress in the same
 * tracker. The tracker calls goToMain once the request result and the share state both allow it.
 * Back presses on the auth dialogs, refused permissions and empty permission results end in
 * exitApp.
 */
package com.evlevio.mihao;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.ChannelUtils;
import com.evlevio.mihao.common.util.ConnectivityUtils;
import com.evlevio.mihao.common.util.PermissionUtil;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SplashTask;
import com.evlevio.mihao.communication.response.model.HomePageUrlShareConfig;
import com.evlevio.mihao.onekeyshare.OneKeyShare;
import com.evlevio.mihao.share.ShareController;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.PermissionDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;

import java.util.List;

public class SplashActivity extends MyFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener
{

    /**
     * Passed to PermissionUtil.checkPermissions together with permissionRequestCodes; position i
     * here matches position i of permissionLabels (storage, phone, location).
     */
    public static String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static String defaultText1 = "";
    public static String defaultText2 = "";
    public static String defaultText3 = "";

    /**
     * updatePageIndicator indexes entries 0–5, so this array needs six views before pageTicker
     * runs.
     */
    private ImageView[] pointViews;

    private PromptState promptState = PromptState.NONE;

    private boolean activityStopped = false;

    //所有权限请求的权限码
    private int[] permissionRequestCodes = new int[] { 51, 52, 53 };

    /**
     * Looked up by the position of the matching code in permissionRequestCodes: request code 52 is
     * at index 1, so the denial dialog names the second label.
     */
    private String[] permissionLabels = new String[] {"存储","电话","位置" };

    private boolean loaded = false;

    private TextView progressView;

    /**
     * Reads stepTracker when it fires, so a tracker replaced by onShare still receives this
     * request's result.
     */
    ResultCallback requestCallback = new ResultCallback()
    {

        @Override
        public void onSucc(Object result)
        {
            stepTracker.markStep(4);
        }

        @Override
        public void onFail(Object result)
        {
            stepTracker.markStep(5);
        }
    };

    private AuthDialog firstDialog;

    private AuthDialog secondDialog;
    /**
     * A back press on the first auth dialog dismisses it and leaves the app.
     */
    private AuthDialog.BackPressedListener firstDialogListener = new AuthDialog.BackPressedListener()
    {

        @Override
        public void onBackPressed()
        {
            firstDialog.dismiss();
            exitApp();
        }
    };

    private AuthDialog.BackPressedListener secondDialogListener = new AuthDialog.BackPressedListener()
    {

        @Override
        public void onBackPressed()
        {
            secondDialog.dismiss();
            exitApp();
        }
    };
    /**
     * Set one second after the general settings screen is opened; checked in onResume.
     */
    private boolean returnedFromSettings = false;

    private int pageIndex = 0;

    private Handler handler = new Handler();
    /**
     * Each tick highlights dot pageIndex, advances it modulo 6 (4, 5, 0, 1, …) and reposts itself
     * after 500 ms, so it keeps running until its callback is removed from handler.
     */
    private Runnable pageTicker = new Runnable()
    {

        @Override
        public void run()
        {
            updatePageIndicator(pageIndex);
            pageIndex++;
            pageIndex %= 6;
            handler.postDelayed(pageTicker, 500);
        }
    };
    private ShareController shareHelper;
    /**
     * onShare replaces this tracker, so each share starts with no steps recorded.
     */
    private LoadTracker stepTracker = new LoadTracker();
    private String targetPage;
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        setTransparentStatusBar(R.drawable.zhuangtailanback);

        splashImage = (ImageView) findViewById(R.id.iv_splash_image);


        if (Logger.enabled)
        {
        }

        MyApplication.isFirstLaunch = true;
        // A stored launch time of 0 means none was recorded yet, so markLaunched runs only when no
        // launch time exists.
        if (SharedPrefs.getLaunchTime(context) == 0)
        {
            SharedPrefs.markLaunched(context);
        }

        ChannelUtils.init(context);

        // Kept for goToMain, which forwards only two recognised values of this extra.
        targetPage = this.getIntent().getStringExtra("towhere");
        // Control leaves immediately; goToMain starts MainActivity and finishes this activity.
        goToMain();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (returnedFromSettings)
        {
        }

        // Paired with JPushInterface.onPause in onPause, so the push library sees each resume
        // matched by a pause.
        JPushInterface.onResume(context);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        JPushInterface.onPause(context);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        showMessage("onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy()
    {
        Logger.debug(TAG, "ondestroy");

        if (activityStopped)
        {
            Logger.debug(TAG, "ondestroy stopActivity");
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        //启动页不响应返回键
    }

    private void startNetworkFlow()
    {
        // Without a network the message is shown and the app still proceeds to the main screen
        // rather than waiting.
        if (!ConnectivityUtils.isNetworkAvailable(context))
        {
            Logger.info("splash", "走了1");

            showMessage("亲,网络未连接哦...");

            goToMain();
        }
        else
        {
            Logger.info("splash", "走了1");

            // Progress is written to progressView, and the outcome arrives through requestCallback
            // as step 4 (success) or step 5 (failure).
            SplashTask task = new SplashTask(this);
            task.setTextView(progressView);
            task.setShowOnFail(false);
            task.setEnforceMinDelay(true);
            task.setCallback(requestCallback);
            task.execute();
        }
    }

    class LoadTracker
    {
        /**
         * One flag per step number, indexed by the step itself, so valid steps are 0 to 5.
         */
        private boolean[] stepDone = new boolean[] { false, false, false, false, false, false };

        /**
         * 步骤编号
         * 
         Step 0 打开分享
         Step 1 点击分享按钮
         Step 2 取消分享
         Step 3 分享结束
         Step 4 请求成功
         Step 5 请求失败
         */

        public void markStep(int step)
        {
            // The share-ended step is recorded only after the share was opened (step 0); if the
            // request has already finished (step 4 or 5), the app moves on. Example: steps 0, 4, 3
            // in that order call goToMain at step 3.
            if (step == 3)
            {
                if (stepDone[0])
                {
                    stepDone[step] = true;

                    if (stepDone[4] || stepDone[5])
                    {
                        goToMain();
                    }
                }
            }
            else
            {
                stepDone[step] = true;
            }
            // A request result moves on unless a share is open and still pending. Example: with
            // steps 0 and 1 recorded, step 4 waits; with step 0 and then 2 (cancel), step 4 calls
            // goToMain.
            if (step == 4 || step == 5)
            {
                if (!stepDone[0] || stepDone[2] || stepDone[3])
                {
                    goToMain();
                }
            }
            else if (step == 2)
            {
                if (!stepDone[4] && stepDone[5])
                {
                }
            }
        }

    }

    private void goToMain()
    {
        Intent intent = new Intent(context, MainActivity.class);
        // Started as a new task, and finish() below removes the splash screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only "MihaoMessageListView2" and "notice" are forwarded; any other value, including
        // null, starts MainActivity without the extra.
        if ("MihaoMessageListView2".equals(targetPage))
        {
            intent.putExtra("towhere", "MihaoMessageListView2");
        }
        else if ("notice".equals(targetPage))
        {
            intent.putExtra("towhere", "notice");
        }
          Logger.info("打开哪个界面呢","---------"+targetPage);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request 1: an OK result opens network settings; any other result closes the splash
            // screen.
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    // 打开手机网络设置界面
                    openWirelessSettings();
                }
                else
                {
                    finish();
                }
                break;
            case 2:
                // Request 2 comes back from the wireless settings screen started by
                // openWirelessSettings on older systems. When checkPermissions returns false the
                // network flow starts and super is still called; otherwise the method returns
                // without calling super.
                if (!PermissionUtil.checkPermissions(context, permissions, permissionRequestCodes))
                {
                    startNetworkFlow();
                    break;
                }
                return;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void exitApp()
    {
        // The task is sent to the background before MyApplication.exitApp runs.
        moveTaskToBack(true);

        MyApplication.exitApp();
    }

    private void openWirelessSettings()
    {
        // Newer systems open the general settings screen and mark the return after a delay; API 10
        // and lower open the wireless settings component for a result.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);

            // delay 1 second
            new Handler().postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // Runs one second after startActivity, so onResume sees the flag only after
                    // that delay.
                    returnedFromSettings = true;
                }

            }, 1000);

            startActivity(intent);
            return;
        }

        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
        intent.setComponent(comp);
        intent.setAction("android.intent.action.VIEW");
        // Code 2 routes the return to case 2 of onActivityResult, which rechecks permissions.
        startActivityForResult(intent, 2);
    }

    private void updatePageIndicator(int index)
    {
        // Maps any non-negative index onto 0–5, e.g. 7 becomes 1, so exactly one dot is
        // highlighted.
        index %= 6;
        for (int i = 0; i < 6; i++)
        {
            if (i == index)
            {
                pointViews[i].setImageResource(R.drawable.point_sel);

            }
            else
            {
                pointViews[i].setImageResource(R.drawable.point_nor);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        }
    }

    private enum PromptState
    {
        NONE, YES, NO, YES_HIDE;
    }

    public void onShare(View v)
    {
        // The stored configuration may be null, so each field is applied only when the
        // configuration exists and that field is non-empty. An image sets the image path and flag;
        // without one the share is marked as direct.
        HomePageUrlShareConfig shareConfig = SharedPrefs.getShareConfig(context);
        stepTracker = new LoadTracker();
        shareHelper = new ShareController(context);
        if (shareConfig != null && !StringUtils.isEmpty(shareConfig.shareTitle))
        {
            shareHelper.setTitle(shareConfig.shareTitle);
        }
        if (shareConfig != null && !StringUtils.isEmpty(shareConfig.shareImg))
        {
            shareHelper.setImagePath(shareConfig.shareImg);
            shareHelper.setFlag(true);
        }
        else
        {
            shareHelper.setDirectShare(true);
        }
        if (shareConfig != null && !StringUtils.isEmpty(shareConfig.comString))
        {
            shareHelper.setText(shareConfig.comString);
        }

        if (shareConfig != null && !StringUtils.isEmpty(shareConfig.shareLink))
        {
            shareHelper.setUrl(shareConfig.shareLink);
        }

        shareHelper.prepareShare();

        // Pressing the share button records step 1, and cancelling records step 2, which lets a
        // pending request result go to the main screen.
        shareHelper.setEditCallback(new OneKeyShare.EditCallback()
        {

            @Override
            public void onEdit(View v, List<Object> bridges)
            {
                stepTracker.markStep(1);
                Logger.log("zhoumx setOnShareButtonClickListener  onClick");

            }
        });

        shareHelper.setResultCallback(new OneKeyShare.ResultCallback()
        {

            @Override
            public void onCancel()
            {
                stepTracker.markStep(2);
                Logger.log("zhoumx setOnShareButtonClickListener  oncancle");

            }
        });

        // shareAndReset runs before share, and step 0 is recorded after share returns, so the
        // tracker counts the share as open from then on.
        shareHelper.shareAndReset();

        shareHelper.share();
        stepTracker.markStep(0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty result array, for any request code, shows a toast and exits without checking
        // any permission.
        if (grantResults.length < 1)
        {
            CustomToast.makeText(context, "请检查权限后再试", Toast.LENGTH_SHORT).show();
            exitApp();
            return;
        }
        //批量权限处理
        if (requestCode == 50)
        {
            // Code 50 is the batch request: the first refused permission shows a dialog whose
            // confirm, second and cancel callbacks all exit, and the return stops the loop. If
            // every permission is granted, the network flow starts.
            Logger.info("Pat", "批量权限处理");
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] !=  PackageManager.PERMISSION_GRANTED)
                {
                    PermissionUtil.showPermissionDialog(context, "请您根据提示开启相关权限或在权限设置中手动开启.", "", "确定",
                            new DialogCallback()
                            {
                                @Override
                                public void onCallback()
                                {
                                    exitApp();
                                }
                            }, new DialogCallback()
                            {
                                @Override
                                public void onCallback()
                                {
                                    exitApp();
                                }
                            }, new PermissionDialog.CancelListener()
                            {
                                @Override
                                public void onCancel()
                                {
                                    exitApp();
                                }
                            });
                    return;
                }
            }

            startNetworkFlow();
        }
        else
        { //单独权限处理
            Logger.info("Pat", "单独权限处理");
            // Stays 0 when the request code matches none of permissionRequestCodes, so the first
            // label is used.
            int grantPermissionLabelIndex = 0;
            for (int i = 0; i < permissionRequestCodes.length; i++)
            {
                if (requestCode == permissionRequestCodes[i])
                {
                    grantPermissionLabelIndex = i;
                    break;
                }
            }

            //用户同意了授予权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // After a grant, the network flow starts only when checkPermissions returns false.
                if (!PermissionUtil.checkPermissions(context, SplashActivity.permissions, permissionRequestCodes))
                {
                    startNetworkFlow();
                }
            }
            else
            {
                //拒绝授予权限
                Logger.info("Pat", "拒绝权限，请求码:"+requestCode);
                // The first callback exits, the second opens the system application settings list
                // without leaving the splash screen, and cancelling exits.
                PermissionUtil.showPermissionDialog(context, "请在应用信息-权限中开启"+permissionLabels[grantPermissionLabelIndex]+"权限，以正常使用", "确定", "", new DialogCallback()
                {
                    @Override
                    public void onCallback()
                    {
                        exitApp();
                    }
                }, new DialogCallback()
                {
                    @Override
                    public void onCallback()
                    {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        startActivity(intent);
                    }
                }, new PermissionDialog.CancelListener()
                {
                    @Override
                    public void onCancel()
                    {
                        exitApp();
                    }
                });
            }
        }
    }

    protected void setTransparentStatusBar(int id)
    {
        // The translucent status and navigation flags are added only on KitKat (API 19) and later;
        // the drawable id argument is not read here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // android4.4以上
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

}
