/*
 * Screen for uploading the phone's contacts to a cloud copy, downloading them back, and rolling
 * back the last download. After the login and contacts-permission checks, it runs a startup sync
 * task; on success, one of four status panels is filled from SyncManager's static results. Upload
 * and download each run a count task first, then a confirm dialog, and on OK they hand the work to
 * the SyncManager instance, which reports back through refreshHandler. Dragging the green handle
 * up and confirming starts a RecoveryTask. Its percent progress moves the handle and line back
 * toward the top, and the restoring flag blocks other actions meanwhile.
 */
package com.evlevio.mihao.addressbook;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.addressbook.sync.AddressBookCountTask;
import com.evlevio.mihao.addressbook.sync.CloudSummaryTask;
import com.evlevio.mihao.addressbook.sync.RecoveryTask;
import com.evlevio.mihao.addressbook.sync.SyncTask;
import com.evlevio.mihao.common.ConfirmDialogActivity;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.PermissionUtil;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.RotateProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class AddressBookMainActivity extends MyFragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Set true once a rollback finishes; it is static, so it outlives this activity instance.
     */
    public static boolean restored = false;
    private RelativeLayout uploadLayout, downloadLayout;
    private TextView lastLoadHelloText, lastLoadDescText, lastLoadTimeText, lastDownTimeText;
    private ImageView greyImage, greenImage, lineImage, historyImage;
    private ImageView goBackTipImage;
    private TextView goBackTipText;
    private RotateProgressDialog waitDialog;
    /**
     * Status panels in fixed order 0 to 3. showDescLayout indexes into this list, so its order
     * must match the adds in initViews.
     */
    private List<LinearLayout> descLayouts = new ArrayList<>(4);

    private AddressBookCountTask uploadTask;
    private CloudSummaryTask downloadTask;

    private SyncTask startupDialog;
    private SyncManager contactState;

    /**
     * Resting geometry of the handle and line, in parent pixels. Each touch-down keeps the largest
     * value seen, so a drag that starts after the handle has moved up does not replace the resting
     * position. maxDistance ends up equal to the handle's resting top and is the full travel that
     * restore progress is scaled over.
     */
    private int originX = 0;
    private int originY = 0;
    private int lineX = 0;
    private int lineY = 0;
    private int maxDistance = 0;
    /**
     * restoring is true while a RecoveryTask runs and blocks back, history and the action panels.
     * dialogPending stops a second confirm dialog from opening before onActivityResult reports the
     * first.
     */
    private boolean restoring = false;
    private boolean dialogPending = false;

    /**
     * Result of the startup sync task: success redraws the panels from SyncManager's static state,
     * and failure shows a toast and closes the screen.
     */
    private ResultCallback startupCallback = new ResultCallback() {
        @Override
        public void onSucc(Object obj) {
            refreshView();
        }

        @Override
        public void onFail(Object obj) {
            CustomToast.makeText(activity, "通讯失败，请稍后再试。", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    /**
     * Runs after RecoveryTask. Success logs a history row of type 3, which the history screen
     * lists as a rollback, with the restored count and the previous upload count. Failure puts the
     * handle back at rest so the user can try again.
     */
    private ResultCallback restoreCallback = new ResultCallback() {
        @Override
        public void onSucc(Object obj) {
            new LoadHistoryDbHelper(activity).insertRecord(
                    3,
                    SyncManager.downloadResult.count,
                    SyncManager.uploadCount);
            // Must follow the insert, which needs the upload count from before the restore.
            SyncManager.uploadCount = SyncManager.downloadResult.count;
        }

        @Override
        public void onFail(Object obj) {
            CustomToast.makeText(activity, "亲，本次操作没成功，再试一次吧~", Toast.LENGTH_SHORT).show();
            resetProgressLayout();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both checks close the screen before any layout is set, so nothing after them in onCreate
        // runs and the view fields stay null.
        if(!isReady()) {
            finish();
            return;
        }

        if (!MyApplication.userInfo.loggedIn) {
            finish();
            return;
        } else {
            // Android requires the window feature request before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_addressbookmain);
        }

        // initViews must come after setContentView, since findViewById needs the inflated layout.
        contactState = new SyncManager(this.activity);
        waitDialog = new RotateProgressDialog(activity);
        initViews();

        // A false return starts the startup task now; otherwise startup waits for
        // onRequestPermissionsResult with request code 55.
        if (!PermissionUtil.requestIfNeeded(activity, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{55})) {
            showStartupDialog();
        }

    }

    /**
     * Starts the startup sync with a loading indicator; startupCallback receives the result.
     */
    private void showStartupDialog() {
        startupDialog = new SyncTask(activity);
        startupDialog.setLoadingText("玩命启动中,请稍候...");
        startupDialog.setShowLoading(true);
        startupDialog.setCallback(startupCallback);
        startupDialog.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        uploadLayout = (RelativeLayout) findViewById(R.id.rl_upload);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
        uploadLayout.setOnClickListener(clickListener);
        downloadLayout.setOnClickListener(clickListener);

        goBackTipImage = (ImageView) findViewById(R.id.iv_gobacktip);
        goBackTipText = (TextView) findViewById(R.id.tv_gobacktip);

        descLayouts.add((LinearLayout) findViewById(R.id.ll_maindesc1));
        descLayouts.add((LinearLayout) findViewById(R.id.ll_maindesc2));
        descLayouts.add((LinearLayout) findViewById(R.id.ll_maindesc3));
        descLayouts.add((LinearLayout) findViewById(R.id.ll_maindesc4));

        greyImage = (ImageView) findViewById(R.id.iv_grey);
        greenImage = (ImageView) findViewById(R.id.iv_green);
        lineImage = (ImageView) findViewById(R.id.tv_line);
        historyImage = (ImageView) findViewById(R.id.iv_history);
        historyImage.setOnClickListener(clickListener);
        greenImage.setOnTouchListener(dragListener);

        lastDownTimeText = (TextView) findViewById(R.id.tv_lastdown_time);
        lastLoadHelloText = (TextView) findViewById(R.id.tv_lastload_hello);
        lastLoadDescText = (TextView) findViewById(R.id.tv_lastload_desc);
        lastLoadTimeText = (TextView) findViewById(R.id.tv_lastload_time);
    }

    /**
     * Picks the status panel from SyncManager. Panel 0 shows before any sync. Panel 2 shows after
     * a download, with the rollback handle and line enabled. Panel 3 shows after an upload, with
     * the greeting, the uploaded count and the operation time.
     */
    private void refreshView() {
        if (!SyncManager.hasSynced) {
            showDescLayout(0);
        } else if (SyncManager.syncResult.startIndex == 2) {
            String t = SyncManager.downloadResult.label;
            try {
                // Keeps the first 16 characters of the label. A shorter label makes substring
                // throw; that is caught and the full label is shown.
                t = t.substring(0, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastDownTimeText.setText(t);
            greenImage.setEnabled(true);
            goBackTipImage.setVisibility(View.VISIBLE);
            lineImage.setVisibility(View.VISIBLE);
            showDescLayout(2);
        } else if (SyncManager.syncResult.startIndex == 1) {
            String user = MyApplication.userInfo.name;
            user = StringUtils.isEmpty(user) ? "" : user;
            String date = SyncManager.syncResult.label;
            int type = SyncManager.syncResult.startIndex;
            // endIndex holds the contact count of the record, as in the history list.
            String line = "已上传" + SyncManager.syncResult.endIndex + "个联系人";
            lastLoadHelloText.setText(user + "你好，");
            lastLoadDescText.setText(line);
            lastLoadTimeText.setText("操作时间：" + date);
            showDescLayout(3);
        } else if (SyncManager.syncResult.startIndex == 3) {
        }
    }

    /**
     * Hides all four panels, then shows one. id must be 0 to 3, or get throws
     * IndexOutOfBoundsException.
     */
    private void showDescLayout(int id) {
        for (LinearLayout v : descLayouts) {
            v.setVisibility(View.GONE);
        }
        descLayouts.get(id).setVisibility(View.VISIBLE);
    }

    /**
     * Handles the confirm dialogs by request code: 0 is upload, 1 is download, 2 is rollback. Each
     * clears dialogPending whatever the answer, so the next tap can open a dialog again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                dialogPending = false;
                if (resultCode == RESULT_OK) {
                    contactState.startUpload(refreshHandler);
                }
                break;
            case 1:
                dialogPending = false;
                if (resultCode == RESULT_OK) {
                    contactState.startDownload(refreshHandler);
                }
                break;
            case 2:
                dialogPending = false;
                if (resultCode == RESULT_OK) {
                    // Progress arrives through progressHandler. lockOperations runs right after
                    // start, so the panels and handle are disabled while the task works.
                    RecoveryTask rt = new RecoveryTask(activity, SyncManager.downloadResult.count, progressHandler);
                    rt.setCallback(restoreCallback);
                    rt.start();
                    lockOperations();
                    goBackTipImage.setVisibility(View.GONE);
                    goBackTipText.setVisibility(View.GONE);
                } else {
                    // On cancel the tip returns beside the handle, which resetProgressLayout
                    // already moved back to rest on release.
                    goBackTipImage.setVisibility(View.VISIBLE);
                    goBackTipText.setVisibility(View.VISIBLE);
                }
                break;
            case 101:
                // On OK, broadcasts the action string ACTION_MAIN_HOME and closes this screen.
                if(resultCode == RESULT_OK) {
                    Intent data1 = new Intent();
                    data1.setAction("ACTION_MAIN_HOME");
                    activity.sendBroadcast(data1);
                    finish();
                }
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // While a rollback runs, back only shows a toast.
        if (restoring) {
            showRestoringToast();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The three confirm helpers differ only in message and request code. dialogPending is set even
     * when a dialog was already open, so only onActivityResult clears it.
     */
    private void showLocalUploadConfirm() {
        if (!dialogPending) {
            Intent sync = new Intent(activity, ConfirmDialogActivity.class);
            sync.putExtra("title", "提示");
            sync.putExtra("content", "本操作将使用手机通讯录替换云端通讯录，是否继续？");
            activity.startActivityForResult(sync, 0);
        }
        dialogPending = true;
    }

    private void showCloudDownloadConfirm() {
        if (!dialogPending) {
            Intent sync = new Intent(activity, ConfirmDialogActivity.class);
            sync.putExtra("title", "提示");
            sync.putExtra("content", "本操作将使用云端通讯录替换手机通讯录，是否继续？");
            activity.startActivityForResult(sync, 1);
        }
        dialogPending = true;
    }

    private void showRollbackConfirm() {
        if (!dialogPending) {
            Intent sync = new Intent(activity, ConfirmDialogActivity.class);
            sync.putExtra("title", "提示");
            sync.putExtra("content", "亲，即将倒流到上次操作前的状态，是否继续？");
            activity.startActivityForResult(sync, 2);
        }
        dialogPending = true;
    }

    /**
     * Enters restore mode. onRestoreSuccess undoes it, except for the handle, which stays
     * disabled.
     */
    private void lockOperations() {
        restoring = true;
        uploadLayout.setClickable(false);
        downloadLayout.setClickable(false);
        greenImage.setEnabled(false);
        CustomToast.makeText(activity, "时光倒流开始，请勿进行其他操作~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ends restore mode: parks the handle at the top, hides the line and re-enables the two action
     * panels.
     */
    private void onRestoreSuccess() {
        restoring = false;
        greenImage.layout(originX, 0, originX + greenImage.getWidth(), 0 + greenImage.getHeight());
        lineImage.layout(lineX, 0, lineX + LINEWIDTH, originY + 0);
        lineImage.setVisibility(View.INVISIBLE);
        goBackTipText.setVisibility(View.GONE);
        uploadLayout.setClickable(true);
        downloadLayout.setClickable(true);
        CustomToast.makeText(activity, "亲，已成功倒流上次操作前的状态~", Toast.LENGTH_SHORT).show();
        restored = true;
    }

    /**
     * Puts the handle and line back at their resting geometry and shows the rollback tip. Used
     * when a drag is released and when a restore fails.
     */
    private void resetProgressLayout() {
        greenImage.layout(originX, originY, originX + greenImage.getWidth(), originY + greenImage.getHeight());
        lineImage.layout(lineX, lineY, lineX + LINEWIDTH, lineY + originY);
        lineImage.setVisibility(View.VISIBLE);
        goBackTipText.setText("时光倒流，回到操作前~");
        goBackTipImage.setVisibility(View.VISIBLE);
        goBackTipText.setVisibility(View.VISIBLE);
    }

    // msg.what carries the restore progress in percent
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.what;
            // At 100 the task is done: restore mode ends and both views are pinned at the top.
            if (progress == 100) {
                onRestoreSuccess();
                lineImage.layout(lineX, lineY, lineX + LINEWIDTH, lineY);
                greenImage.layout(originX, 0, originX + greenImage.getWidth(), greenImage.getHeight());
                greenImage.invalidate();
            } else {
                // The remaining distance shrinks linearly with progress. Example: maxDistance 300
                // and progress 40 give d = 300 - 300*40/100 = 180, so the handle's top sits at 180
                // and the line is 180 pixels long.
                int d = maxDistance - (maxDistance * progress / 100);
                Logger.log("progress = " + progress + ", restDistance=" + d);
                lineImage.layout(lineX, lineY, lineX + LINEWIDTH, lineY + d);
                greenImage.layout(originX, d, originX + greenImage.getWidth(), d + greenImage.getHeight());
                greenImage.invalidate();
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Passed to SyncManager for uploads and downloads; any message redraws the status panels.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshView();
            super.handleMessage(msg);
        }
    };

    private void showRestoringToast() {
        CustomToast.makeText(activity, "正在时光倒流，请稍后再进行操作~", Toast.LENGTH_SHORT).show();
    }

    /**
     * Upload first counts local contacts and download first fetches the cloud summary; each
     * callback decides whether to show the confirm dialog. The trace-engine enter and exit calls
     * bracket the handling.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.rl_upload:
                    //获取本地通讯录数量
                    uploadTask = new AddressBookCountTask(activity);
                    uploadTask.setCallback(localCountCallback);
                    uploadTask.start();
                    break;
                case R.id.rl_download:
                    downloadTask = new CloudSummaryTask(activity);
                    downloadTask.setCallback(cloudCallback);
                    downloadTask.start();
                    break;
                // History opens only when no rollback is running.
                case R.id.iv_history:
                    if (!restoring) {
                        Intent hist = new Intent();
                        hist.setClass(activity, LoadHistoryActivity.class);
                        activity.startActivity(hist);
                    }
                    break;
                default:

            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Asks for upload confirmation only when the count task found at least one local contact.
     */
    private ResultCallback localCountCallback = new ResultCallback() {
        @Override
        public void onSucc(Object obj) {
            if (SyncManager.uploadCount > 0) {
                showLocalUploadConfirm();
            } else {
                CustomToast.makeText(activity, "亲，你的手机中没有联系人哦~", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(Object obj) {
            Logger.log("getlocalcount fail!");
            CustomToast.makeText(activity, "获取本地联系人失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Checks in order: first whether the cloud has no contacts, then whether getAvailableMemory is
     * below 20*1024*1024 = 20,971,520. Only when both pass does it ask for download confirmation.
     */
    private ResultCallback cloudCallback = new ResultCallback() {
        @Override
        public void onSucc(Object obj) {
            if (SyncManager.downloadCount <= 0) {
                CustomToast.makeText(activity, "亲，云端没有联系人，立即上传吧~", Toast.LENGTH_SHORT).show();
            } else if (NetworkUtils.getAvailableMemory() < 20 * 1024 * 1024) {
                CustomToast.makeText(activity, "亲，内存不足，请先清理~", Toast.LENGTH_SHORT).show();
            } else {
                showCloudDownloadConfirm();
            }
        }

        @Override
        public void onFail(Object obj) {
            Logger.log("getCloudSummary fail!");
            CustomToast.makeText(activity, "云端通讯失败，请稍后再试。", Toast.LENGTH_SHORT).show();
        }
    };

    // Dragging the green handle upwards rewinds the line; releasing asks to confirm the rollback
    private OnTouchListener dragListener = new OnTouchListener() {
        // downX and downY are the finger position at touch-down, relative to the handle. topLimit
        // is the highest point reached so far, so within a drag the handle can only move up.
        private float downX, downY;
        private int newX, newY, topLimit;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    if (v.getLeft() > originX) {
                        originX = v.getLeft();
                    }
                    if (v.getTop() > originY) {
                        originY = v.getTop();
                    }
                    if (lineImage.getLeft() > lineX) {
                        lineX = lineImage.getLeft();
                    }
                    if (lineImage.getTop() > lineY) {
                        lineY = lineImage.getTop();
                    }
                    if (originY > maxDistance) {
                        maxDistance = originY;
                    }
                    topLimit = originY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: with originY 300 and e.getY() - downY of -50, newY is 250; it is
                    // accepted and stored as topLimit. A later newY of 270 is then ignored, as is
                    // anything below 0 or past maxDistance.
                    newX = (int) (originX + e.getX() - downX);
                    newY = (int) (originY + e.getY() - downY);
                    Logger.log("maxTop = " + maxDistance);
                    if (newY < 0 || newY > maxDistance || newY > topLimit) {
                        break;
                    }
                    v.layout(originX, newY, originX + v.getWidth(), newY + v.getHeight());
                    // The line runs from lineY down to the handle's new top, so it trails the
                    // handle.
                    lineImage.layout(lineX, lineY, lineX + LINEWIDTH, lineY + newY);
                    topLimit = newY;
                    // The tip shows only while the handle is still at its resting top.
                    if (v.getTop() < maxDistance) {
                        goBackTipImage.setVisibility(View.GONE);
                        goBackTipText.setVisibility(View.GONE);
                    } else {
                        goBackTipImage.setVisibility(View.VISIBLE);
                        goBackTipText.setVisibility(View.VISIBLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Any release, even without movement, snaps the views back and asks to confirm
                    // the rollback. The RecoveryTask starts only after an OK in onActivityResult.
                    resetProgressLayout();
                    showRollbackConfirm();
                    break;
                default:
            }
            v.invalidate();
            return true;
        }
    };

    /**
     * Line width in pixels, used in every layout call on the line.
     */
    private final static int LINEWIDTH = 1;

    /**
     * Empty grant results, which Android gives when the request is interrupted, only show a toast.
     * For code 55, a grant starts the startup sync and a denial closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length < 1) {
            CustomToast.makeText(activity, "请检查权限后再试", Toast.LENGTH_SHORT).show();
        } else {
            switch (requestCode) {
                case 55:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showStartupDialog();
                    } else {
                        CustomToast.makeText(activity, "请在权限设置中手动开启通讯录权限后再试", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
            }
        }
    }
}
