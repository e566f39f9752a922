/*
 * Shows a screen where the user picks a virtual number, agrees to the service terms and applies
 * for it, alongside product details, a photo banner and a share action. onCreate binds the views,
 * shows a loading dialog and starts two requests in parallel: the virtual-number fetch through
 * VirtualNoConfig and the product-info request through QryBdSalesComInfoTask. Each answer posts
 * one message to finishHandler, which dismisses the dialog when the running count reaches two. The
 * fetch result either fills the number grid or jumps straight to CallLogActivity. Tapping a number
 * stores it in selectedNo, which onSelPackage checks before confirming and calling applyVirtualNo.
 */
package com.evlevio.mihao.supercall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.common.util.NetworkUtils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.ApplyVirtualNoResponse;
import com.evlevio.mihao.communication.response.QryBdSalesComInfoResponse;
import com.evlevio.mihao.communication.response.model.GetVirtualNoItem;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfo;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfoAlbumItem;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfoShareConfig;
import com.evlevio.mihao.communication.task.ApplyVirtualNoTask;
import com.evlevio.mihao.communication.task.CompletionCallback;
import com.evlevio.mihao.communication.task.QryBdSalesComInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.onekeyshare.ShareListener;
import com.evlevio.mihao.share.ShareController;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.AutoLoopViewPager;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.InnerHorMoveScrollView;
import com.evlevio.mihao.widget.PointsDialog;
import com.evlevio.mihao.widget.RotateProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 号码确认 */
public class BuyVirtualNumberActivity extends MyFragmentActivity {

    private InnerHorMoveScrollView scrollView;
    private LinearLayout serviceLayout, mainLayout, phoneSelectLayout, loadingContainer, phonePicInfoLayout;
    private TextView myNumberText, selPhoneText,  phoneNameText;
    private TextView selCityText;
    private GridView virtualNumsGrid;
    private QryBdSalesComInfo comInfo = null;
    private CheckBox serviceCheckBox;
    private WebView webView;
    private ProgressBar webProgressBar;
    private ShareController shareHelper;

    private PointsDialog confirmDialog;
    private ImageView phonePicInfoImage;
    private AutoLoopViewPager bannerPager;

    private String selectedNo = "";
    public static int serviceRequestCode = 1;
    private QryBdSalesComInfoShareConfig shareConfig = null;
    private String comId = "";
    private RotateProgressDialog loadingDialog;
    private String loadingMessage = "玩命加载中,请稍候...";
    /**
     * Counts answers from the two startup requests; it is never reset, so the loading dialog can
     * only be dismissed at the moment the count equals exactly 2.
     */
    private int responseCount = 0;
    // Dismisses the loading dialog once both requests have answered
    private Handler finishHandler = new Handler() {

        // Created during field initialisation on the UI thread, so it runs on the main looper and
        // may touch the dialog directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            responseCount++;
            if(responseCount == 2 && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    };
    
    /**
     * Receives the outcome of VirtualNoConfig.fetchVirtualNo, started in onCreate. It always
     * counts toward finishHandler first, so the loading dialog can close whichever branch follows.
     */
    private VirtualNoConfig.ResultCallback taskCallback = new VirtualNoConfig.ResultCallback() {

        @Override
        public void onResult(boolean success, boolean cond) {
            Logger.log("myTaskHandler ::  getvirtualnook");
            finishHandler.sendEmptyMessage(0);
            // Three outcomes: success without cond fills the grid from
            // VirtualNoConfig.virtualNoItems; success with cond greets the user and opens
            // CallLogActivity instead of this screen; any failure just closes the screen.
            if(success && !cond) {
                loadVirtualNumbers();
            }else if(success && cond) {
                CustomToast.makeText(activity, "主人，欢迎回来，小号随时准备为你联系Ta。", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(activity, CallLogActivity.class);
                activity.startActivity(intent);
                finish();
            }else {
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyvirtualnumber);

        // Uses the inherited activity reference as the context for sharing, toasts and tasks
        // throughout the class.
        shareHelper = new ShareController(activity);

        phoneNameText = (TextView)findViewById(R.id.phone_name_tv);
        webView = (WebView)findViewById(R.id.phone_webview);
        webProgressBar = (ProgressBar) findViewById(R.id.pb_webview_loading);
        phonePicInfoLayout = (LinearLayout)findViewById(R.id.phone_pic_info_layout);
        loadingContainer = (LinearLayout) findViewById(R.id.ll_loading_container);
        phonePicInfoImage = (ImageView) findViewById(R.id.phone_pic_info_img);
        scrollView = (InnerHorMoveScrollView)findViewById(R.id.phone_info_layout);

        mainLayout = (LinearLayout) findViewById(R.id.ll_mainlayout);
        myNumberText = (TextView) findViewById(R.id.tv_mynumber);
        virtualNumsGrid = (GridView) findViewById(R.id.gv_virtualnums);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        serviceCheckBox = (CheckBox) findViewById(R.id.cb_service);
        phoneSelectLayout = (LinearLayout) findViewById(R.id.ll_phone_select);
        selPhoneText = (TextView) findViewById(R.id.tv_sel_phone);
        selCityText = (TextView) findViewById(R.id.tv_sel_city);

        // Reads the main number from the shared communication manager; it is only displayed here,
        // not sent with the application.
        myNumberText.setText("当前主号  " +
                MyApplication.communicationManager.phoneNumber);

        phonePicInfoLayout.setOnClickListener(clickListener);
        serviceLayout.setOnClickListener(clickListener);

        // Product id passed by the caller under the key "id"; it may be null if the extra is
        // absent, and it is forwarded unchanged to the info request.
        comId = getIntent().getStringExtra("id");

        // Must run before onResume, which calls bannerPager.startAutoLoop and relies on initBanner
        // having assigned bannerPager.
        initBanner();
        
        // The dialog is shown before either request starts, so it already exists when
        // finishHandler checks it after the first answer.
        showLoadingDialog();

        VirtualNoConfig.fetchVirtualNo(activity, taskCallback);

        loadComInfo(comId);

    }
    
    /**
     * Back press cancels the dialog and also finishes the activity, so the user cannot stay on a
     * half-loaded screen; touching outside does nothing because outside cancellation is disabled.
     */
    private void showLoadingDialog() {
        loadingDialog = new RotateProgressDialog(activity);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                loadingDialog.dismiss();
                finish();
            }
        });
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(loadingMessage);
        loadingDialog.show();
    }

    @Override
    protected void onResume() {
        bannerPager.startAutoLoop();
        super.onResume();
    }

    @Override
    protected void onPause() {
        bannerPager.pauseAutoLoop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing are dismissed before super.onDestroy so their windows are not left
        // attached to a destroyed activity.
        if(confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if(loadingDialog != null && loadingDialog.isShowing()) {
        	loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The agreement box is ticked only when the service screen returned an Intent for
        // serviceRequestCode; a result without data leaves the box as it was.
        if(data != null) {
            if(requestCode == serviceRequestCode) {
                serviceCheckBox.setChecked(true);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Two clickable areas share this listener: the service row opens the agreement screen
            // for a result, and the picture row toggles the product web view.
            switch (view.getId()) {
            case R.id.ll_service:
                Intent intent = new Intent();
                intent.setClass(activity, VirtualNoServiceActivity.class);
                activity.startActivityForResult(intent, serviceRequestCode);
                break;
            case R.id.phone_pic_info_layout:
                // Collapsing hides both the web view and its loading container and flips the arrow
                // down; expanding shows them, flips the arrow up and schedules the scroll.
                if(webView.isShown()) {
                    webView.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    phonePicInfoImage.setImageResource(R.drawable.ic_arrow_down);
                }else {
                    webView.setVisibility(View.VISIBLE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    phonePicInfoImage.setImageResource(R.drawable.ic_arrow_up);
                    // Posted with a 100 ms delay so the scroll runs after the newly visible views
                    // have been laid out, moving the page down by 200 dp to reveal them.
                    handler.postDelayed(scrollRunnable, 100);
                }
                break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Backing data for the grid; each map holds one number under the key "no", the same key the
     * SimpleAdapter binds and the click handler reads.
     */
    private List<Map<String, Object>> numberItems = new ArrayList<Map<String, Object>>();
    private Handler handler = new Handler();
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            scrollView.scrollBy(0, DataFlowFormatter.dpToPx(activity, 200));
        }
    };

    private void initBanner() {
        bannerPager = (AutoLoopViewPager) findViewById(R.id.vPager);

        RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.rl_banner);
        // The banner keeps a 3:2 aspect ratio: for a screen width of 1080 px the height becomes
        // (int)(1080 / 1.5) = 720 px.
        int screenWidth = NetworkUtils.screenWidth;
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth, (int) (screenWidth / 1.5)));
    }
    
    /**
     * Only called after comInfo has been checked for null. When the product carries no picture
     * HTML the web view is left empty.
     */
    private void showComInfo() {
        phoneNameText.setText(comInfo.getName());
        if(!StringUtils.isEmpty(comInfo.getSalesProdPicInfo())) {
            // Loads the HTML string directly with a fixed base URL, so relative links inside it
            // resolve against that base.
            webView.loadDataWithBaseURL("http://www.shop.example", comInfo.getSalesProdPicInfo(), "text/html", "utf-8", null);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
            // The client drives the progress bar: visible while a page loads, hidden once it
            // finishes.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    webProgressBar.setVisibility(View.VISIBLE);
                }
                
            });
        }
    }

    /**
     * Appends one grid entry per item in VirtualNoConfig.virtualNoItems, then sizes the grid so it
     * shows every row without its own scrolling inside the outer scroll view.
     */
    public void loadVirtualNumbers() {
        mainLayout.setVisibility(View.VISIBLE);
        for(GetVirtualNoItem item : VirtualNoConfig.virtualNoItems) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("no", item.item);
            numberItems.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(activity, numberItems, R.layout.itemlistview_phonenumcheckbox,
                new String[] { "no" }, new int[] { R.id.tv_phonenum });
        virtualNumsGrid.setAdapter(adapter);
        adjustGridHeight(virtualNumsGrid);

        virtualNumsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Logger.log("mGvNos  OnItemClickListener:: + " + position + "; no="
                        + numberItems.get(position).get("no"));
                // Positions map straight into numberItems because the adapter was built from that
                // same list.
                selectNumber(numberItems.get(position).get("no").toString());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Checks run in a fixed order: a number must be selected before the agreement is checked, and
     * only when both pass is the confirmation dialog shown.
     */
    public void onSelPackage(View view) {
        if(StringUtils.isEmpty(selectedNo)) {
            CustomToast.makeText(activity, "请选择一个号码。", Toast.LENGTH_LONG).show();
        }else if(!serviceCheckBox.isChecked()) {
            CustomToast.makeText(activity, "请阅读并同意服务协议。", Toast.LENGTH_LONG).show();
        }else {
            // The dialog is created once and reused; it is reconfigured only when not already
            // showing, so repeated taps cannot stack a second dialog.
            if(confirmDialog == null) {
                confirmDialog = new PointsDialog(activity);
            }
            if(!confirmDialog.isShowing()) {
                confirmDialog.setTitle("确认");
                confirmDialog.setHasTitleDrawable(false);
                confirmDialog.setYesText("申请");
                confirmDialog.setNoText("放弃");
                // The reminder from comInfo is only added when the info request returned data.
                confirmDialog.setContent("您确定申请" + selectedNo + "为小号吗？" + (comInfo != null ? "\n温馨提示：\n" + comInfo.getComInfoPackage().getAmoutBack() : ""));
                confirmDialog.setYesListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Applies with the number selected when the dialog was confirmed and
                        // dismisses the dialog right away; the request runs silently in the
                        // background.
                        applyVirtualNo(selectedNo);
                        confirmDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }

                });
                confirmDialog.setNoListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        confirmDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                confirmDialog.show();
            }
        }
    }

    /**
     * Builds one banner page per album item. With exactly two items the list becomes four pages:
     * [last, first, second, first]. The original count is still passed to setAdPages, so the pager
     * knows how many real pages there are. An empty list leaves the banner untouched.
     */
    private void setupBanner(List<QryBdSalesComInfoAlbumItem> adList) {
        int count = adList.size();
        if (count > 0) {
            ArrayList<View> list = new ArrayList<View>();
            LayoutInflater inflater = getLayoutInflater();
            View view;
            
            // With two pages, wrap the loop with copies of the last and first page
            if (count == 2) {
                view = inflater.inflate(R.layout.home_banner1, null);
                AsyncLoadImage aliv = (AsyncLoadImage) view
                        .findViewById(R.id.ali_banner);
                aliv.loadImage(adList.get(adList.size() - 1).getUrl());
                list.add(view);
            }

            for (final QryBdSalesComInfoAlbumItem item : adList) {
                view = inflater.inflate(R.layout.home_banner1, null);
                AsyncLoadImage aliv = (AsyncLoadImage) view
                        .findViewById(R.id.ali_banner);
                aliv.loadImage(item.getUrl());

                // The click listener only records trace events; tapping a page performs no other
                // action.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                list.add(view);
            }
            if (count == 2) {
                view = inflater.inflate(R.layout.home_banner1, null);
                AsyncLoadImage aliv = (AsyncLoadImage) view
                        .findViewById(R.id.ali_banner);
                aliv.loadImage(adList.get(0).getUrl());
                list.add(view);
            }
            bannerPager.setAdPages(list, count, null);
        }
    }

    /**
     * Used as the completion callback of the info request; whenever the task calls it, this screen
     * closes.
     */
    class FinishCallback implements CompletionCallback {

        @Override
        public void onComplete() {
            finish();
        }

    }

    private void loadComInfo(String id) {
        QryBdSalesComInfoTask task = new QryBdSalesComInfoTask(activity);
        task.setId(id);
        task.setResultCallback(new ResultCallback() {

            @Override
            public void onSucc(Object obj) {
                // Counts as the second of the two answers finishHandler waits for. Banner, share
                // data and product details are set only when the response actually contains
                // comInfo.
                finishHandler.sendEmptyMessage(0);
                QryBdSalesComInfoResponse response = (QryBdSalesComInfoResponse)obj;
                comInfo = response.bdSalesComInfo;
                if(comInfo != null) {
                    shareConfig = comInfo.getComInfoShareConfig();
                    setupBanner(comInfo.getPhotoAlbumList());
                    showComInfo();
                }
            }

            @Override
            public void onFail(Object obj) {
                CustomToast.makeText(activity, "请求出错啦，请稍后再试！", Toast.LENGTH_LONG).show();
                finish();
            }
        });
        task.setCompletionCallback(new FinishCallback());
        task.execute();
    }

    /**
     * On success, reports the applied number and replaces this screen with CallLogActivity. On
     * failure the screen stays open so the user can try again.
     */
    public void applyVirtualNo(final String no) {
        ApplyVirtualNoTask task = new ApplyVirtualNoTask(activity);
        task.setVirtualNo(no);
        task.setSilent(true);
        task.setResultCallback(new ResultCallback() {
            @Override
            public void onSucc(Object obj) {
                ApplyVirtualNoResponse resp = (ApplyVirtualNoResponse) obj;
                CustomToast.makeText(activity,
                        "成功申请虚号 " + no,
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(activity, CallLogActivity.class);
                activity.startActivity(intent);
                finish();
            }

            @Override
            public void onFail(Object obj) {
                // A null failure object is treated as a lost connection; otherwise the server's
                // trimmed result description is shown after replaceNullResponse.
                if (obj == null) {
                    CustomToast.makeText(activity,
                            getResources().getString(R.string.network_no_connect),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ApplyVirtualNoResponse resp = (ApplyVirtualNoResponse) obj;
                    CustomToast.makeText(
                            activity,
                            KeyboardUtils.replaceNullResponse(resp.getResultDesc().trim()),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    /**
     * Stores the choice that onSelPackage later validates and reveals the selection row; the city
     * label is always the same fixed text whatever number is picked.
     */
    private void selectNumber(String no){
        selectedNo = no;
        phoneSelectLayout.setVisibility(View.VISIBLE);
        selCityText.setText("四川成都");
        selPhoneText.setText(no);
    }

    private int itemHeightDp = 45;
    private int columnCount = 2;
    /**
     * Sets the grid height to the number of rows times 45 dp. With two columns, remain is 0 or 1,
     * so rows + remain equals the rounded-up row count: 5 items give 2 + 1 = 3 rows, 4 items give
     * 2 + 0 = 2.
     */
    protected void adjustGridHeight(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int itemHeight = DataFlowFormatter.dpToPx(activity, itemHeightDp);
            int rows = listAdapter.getCount() / columnCount;
            int remain = listAdapter.getCount() % columnCount;
            int totalHeight = (rows + remain) * itemHeight;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }

    public void onShare(View view) {
        // shareConfig comes from the info response; until it arrives, or when the response has no
        // comInfo, the else branch shares a fixed text and download link directly.
        if (shareConfig != null) {
            shareHelper.setTitle(shareConfig.getShareTitle());
            // Each field falls back to a default when the configured value is empty: the fixed
            // promotional text for the body and the download link for the URL.
            if (!StringUtils.isEmpty(shareConfig.getComString())) {
                shareHelper.setText(shareConfig.getComString());
            } else {
                shareHelper.setText("买手机、选靓号、定套餐，下载掌上营业厅，就够了！");
            }
            if (!StringUtils.isEmpty(shareConfig.getShareLink())) {
                shareHelper.setUrl(shareConfig.getShareLink());
            } else {
                shareHelper.setUrl("http://wap.shop.example/xiazai");
            }
            // With an image the share carries it and sets the flag. Without one the flag is
            // cleared and direct sharing is requested.
            if (!StringUtils.isEmpty(shareConfig.getShareImg())) {
                shareHelper.setImagePath(shareConfig.getShareImg());
                shareHelper.setFlag(true);
            } else {
                shareHelper.setFlag(false);
                shareHelper.setDirectShare(true);
            }
            shareHelper.prepareShare();

            // Per-platform adjustments are installed only when the prepared URL differs from the
            // default download link, so a share that fell back to that link goes out unmodified.
            if (!shareHelper.getShareParams().url
                    .equals("http://wap.shop.example/xiazai")) {
                shareHelper.setListener(new ShareListener() {

                    @Override
                    public void onShare(Platform platform,
                            Platform.ShareParams paramsToShare) {
                        // Each platform gets its own tweak: the image URL for one, the title for
                        // another, and title plus URL as the text for two more. The SMS-style
                        // target also drops its image path so only text is sent.
                        if ("QZone".equals(platform.getName())) {
                            paramsToShare.setImageUrl(shareHelper
                                    .getShareParams().imagePath);
                        } else if ("WechatMoments".equals(platform.getName())) {
                            paramsToShare.setTitle(shareHelper.getShareParams().title);
                        } else if ("SinaWeibo".equals(platform.getName())) {
                            paramsToShare.setText(shareHelper.getShareParams().title
                                            + " "
                                            + shareHelper.getShareParams().url);
                        } else if ("ShortMessage".equals(platform.getName())) {
                            paramsToShare.setText(shareHelper.getShareParams().title
                                    + " "
                                    + shareHelper.getShareParams().url);
                            paramsToShare.setImagePath(null);
                        }
                    }
                });
            }
        } else {
            shareHelper.setText("买手机、选靓号、定套餐，下载掌上营业厅，就够了！");
            shareHelper.setUrl("http://wap.shop.example/xiazai");
            shareHelper.setDirectShare(true);
        }
        // Runs for both branches, sending whatever was configured above.
        shareHelper.share();
    }
}
