/*
 * Skin and volume settings screen: a two-page ViewPager whose first page is a two-column grid of
 * skins and whose second page is a SeekBar that saves its level to preferences. The skin list
 * starts with two built-in skins and grows from a server query, or from SkinDao rows when the
 * query fails. Before each redraw, every entry's download marker is refreshed from the database.
 * Download sends a skin file through DownloadManager into the app's files directory, where
 * DownloadCallback updates the visible cell and saves the finished skin; use switches the
 * SkinManager skin, samples the resulting color and recolors the SeekBar. Downloads pause when the
 * activity pauses or connectivity changes, and the SkinManager registration and the broadcast
 * receiver are released in onDestroy.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.SkinList;
import com.evlevio.mihao.communication.response.XhQuerySkinResponse;
import com.evlevio.mihao.communication.response.model.XhUseDetailsItem;
import com.evlevio.mihao.communication.task.QuerySkinTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.xiaohao.skin.SkinDao;
import com.evlevio.mihao.xiaohao.skindownload.TasksCompletedView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;
import com.zhy.changeskin.callback.ISkinChangingCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MihaoChangeSkin extends MyFragmentActivity implements OnClickListener {

    /**
     * Download folder, assigned in onCreate; the use-button handler rebuilds the same path, this
     * folder plus skinName + ".apk", to load a downloaded skin.
     */
    public static File mDownloadDir;
    public static AudioManager am = null;
    private LinearLayout call;
    private LinearLayout becall;
    private ViewPager record_viewpager;
    private int currIndex = 0;
    private int textViewW = 0;
    private ImageView title_left;
    private ArrayList<View> viewpagerList;
    private LinearLayout record_linearlayout_withoutline;
    private LayoutInflater inflater;
    private View call_layout, becall_layout, message_layout;//三个页面布局
    private SkinDao dao;
    private List<XhUseDetailsItem> list1;
    private List<XhUseDetailsItem> list2;
    private String month = "2016-02";
    private RecyclerViewAdapter mAdapter;
    private RecyclerView recyclerView;
    private SeekBar seekbar_song;
    private List<SkinList> skinlists;
    private ImageView record_tabhost;
    /**
     * Two-decimal formatter used by getDownloadPerSize.
     */
    private static final DecimalFormat DF = new DecimalFormat("0.00");
    private int downskin;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ConnectionChangeReceiver myReceiver;

    ColorStateList mColorStateListProgress;
    ColorStateList mColorStateListThumb;
    ColorStateList mColorStateListProgressBackground;
    /**
     * Index-aligned with states, one color per state set in the same order;
     * setupProgressColorLollipop overwrites entries 0 and 1 with the skin color, so the disabled
     * and default colors stay fixed.
     */
    int[] colorsProgress = {
            0xff000000, 0xff000000, 0xffcccccc, 0xff000000
    };
    /**
     * ColorStateList takes the first state set that matches the view state, and the empty set
     * matches anything, so it acts as the fallback in last place.
     */
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_enabled},//enabled
            new int[]{android.R.attr.state_pressed},//pressed
            new int[]{-android.R.attr.state_enabled},//disabled
            new int[]{}//default
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mihao_changeskin);
        // Registered here and unregistered in onDestroy, so SkinManager tracks the activity for
        // its whole life.
        SkinManager.getInstance().register(this);
        registerReceiver();
        // 指定下载器的下载目录为getFilesDir()，即项目app目录下的files目录
        mDownloadDir = getFilesDir();
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdirs();
        }
        // addImage creates skinlists, which refreshImageGridview in initViewPager iterates, and
        // initView must come before initViewPager because it creates the inflater and dao used
        // there.
        addImage();
        initView();
        initViewPager();
        initListener();
        initData();
    }

    private void initData() {

    }

    private void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // dao is read by refreshImageGridview, searchdb and the download callbacks.
        dao = new SkinDao(this);
        inflater = getLayoutInflater();
        title_left = (ImageView) findViewById(R.id.title_left);
        changeskin_getcolor = (ImageView) findViewById(R.id.changeskin_getcolor);
        title_left.setOnClickListener(this);
        this.list1 = new ArrayList<>();
        this.list2 = new ArrayList<>();
        call = (LinearLayout) findViewById(R.id.record_call);
        becall = (LinearLayout) findViewById(R.id.record_becall);
        // Each tab header jumps the pager to its page index: 0 is the skin grid, 1 the volume
        // page.
        call.setOnClickListener(new MyOnClickListener(0));
        becall.setOnClickListener(new MyOnClickListener(1));
        record_viewpager = (ViewPager) findViewById(R.id.record_viewpager);
        record_viewpager.setOffscreenPageLimit(1); //设置页面的缓存数目，超过移除
    }

    /**
     * Seeds skinlists with the two built-in skins at positions 0 and 1, then asks the server for
     * more; their picUrl values "1" and "2" are the markers bindData uses to recognise them
     * instead of loading an image.
     */
    private void addImage() {
        skinlists = new ArrayList<>();

        SkinList skin1 = new SkinList();
        skin1.picUrl = "1";
        skin1.skinName = "丝绒红";
        skin1.skinCode = "LOCAL_RED";
        skinlists.add(0, skin1);

        SkinList skin2 = new SkinList();
        skin2.picUrl = "2";
        skin2.skinName = "绅士蓝";
        skin2.skinCode = "IOS_BLUE";
        skinlists.add(1, skin2);
        getSkinList();
    }

    private void initViewPager() {
        viewpagerList = new ArrayList<>();
        record_linearlayout_withoutline = (LinearLayout) findViewById(R.id.record_linearlayout_withoutline);
        // Applies the current skin to the tab header row.
        SkinManager.getInstance().injectSkin(record_linearlayout_withoutline);
        call_layout = inflater.inflate(R.layout.mihao_changeskin_1, null);

        mAdapter = new RecyclerViewAdapter();
        recyclerView = (RecyclerView) call_layout.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));

        // This GridLayoutManager replaces the one set just above and is the one carrying the span
        // lookup.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The footer spans both columns and each content cell takes one; e.g. with 5
                // skins, positions 0 to 4 take one column each and position 5, the footer, takes
                // the whole row.
                return mAdapter.isBottomView(position) ? (gridLayoutManager.getSpanCount()) : 1;
            }
        });
        // 30 becomes each cell's top and bottom gap; SpacesItemDecoration sets the sides.
        recyclerView.addItemDecoration(new SpacesItemDecoration(30));
        // Fills the adapter at once with whatever skinlists holds at this point, the two built-ins
        // at least.
        refreshImageGridview();
        becall_layout = inflater.inflate(R.layout.mihao_changesvoice_1, null);
        seekbar_song = (SeekBar) becall_layout.findViewById(R.id.seekbar_song);
        // Colors the bar and restores its saved level before the listener is attached.
        setBarColor(seekbar_song);
        seekbar_song.setOnSeekBarChangeListener(mSeekChange);
        record_tabhost = (ImageView) findViewById(R.id.record_tabhost);
        viewpagerList.add(call_layout);
        viewpagerList.add(becall_layout);
        // The order of viewpagerList is the page index used by the tab clicks and by
        // onPageSelected.
        record_viewpager.setAdapter(new MyPagerAdapter(viewpagerList));
        record_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        record_viewpager.setCurrentItem(0);
    }

    /**
     * Takes the skin's "fenhong_button" color, falling back to communicationManager.skinColor when
     * the lookup gives 0 or -1, then tints the bar by the route for the running API level and
     * restores the level saved under "value".
     */
    private void setBarColor(SeekBar bar) {

        // mSeekChange stores the level as a String, so it is parsed with Integer.parseInt below;
        // "0" is the default.
        String values = (String) PreferenceUtils.get(MyApplication.appContext, "value", "0");
        int skincolor = SkinManager.getInstance().getColor("fenhong_button");
        if (skincolor == 0 || skincolor == -1) {
            colors = MyApplication.communicationManager.skinColor;
        } else {
            colors = skincolor;
        }
        if (lollipopAndAbove()) {
            setupProgressColorLollipop(bar, colors);
        } else {
            setupProgressColor(bar, colors);
        }
        int v = Integer.parseInt(values);
        // With a max of 10 the saved value is a step from 0 to 10; e.g. a saved "3" shows the bar
        // at 3 of 10.
        bar.setMax(10);
        if (v + 1 > 10) {
            bar.setProgress(v - 1);
        } else {
            bar.setProgress(v + 1);
        }
        bar.setProgress(v);
        bar.invalidate();//重绘
        bar.requestLayout();
    }

    //该方法可以判断是否是Android5.0以上的系统 SDK>=21
    private boolean lollipopAndAbove() {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 21) {
            return true;
        }
        return false;
    }

    @TargetApi(21)
    private void setupProgressColorLollipop(SeekBar seekBar, int color) {
        // Replaces the enabled and pressed colors; the array is a shared field, so each call
        // overwrites the previous skin color.
        colorsProgress[0] = color;
        colorsProgress[1] = color;
        mColorStateListProgress = new ColorStateList(states, colorsProgress);
        // setProgressTintList exists only from API 21, hence the @TargetApi and the caller's
        // version check.
        seekBar.setProgressTintList(mColorStateListProgress);
    }

    private void setupProgressColor(SeekBar seekBar, int color) {
        // Any failure here, such as a progress drawable that is not a LayerDrawable with
        // ClipDrawable and GradientDrawable layers, is caught and leaves the bar's default colors.
        try {
            //seekbar的坐标点有两层view构成。所以修改颜色也要两层
            LayerDrawable layer = (LayerDrawable) seekBar.getProgressDrawable();
            ClipDrawable progress = (ClipDrawable) layer.findDrawableByLayerId(android.R.id.progress);
            // SRC_ATOP paints the skin color only over the progress layer's existing pixels, so
            // the layer keeps its shape.
            progress.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            GradientDrawable bk = (GradientDrawable) layer.findDrawableByLayerId(android.R.id.background);
            // A fully transparent source under SRC_ATOP leaves the background layer's pixels as
            // they are.
            bk.setColorFilter(0x00000000, PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
    }

    private SeekBar.OnSeekBarChangeListener mSeekChange = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //把进度保存到本地配置
            String progress_new = String.valueOf(progress);
            // onProgressChanged also fires for programmatic setProgress calls (fromUser false), so
            // setBarColor's restore writes back to the same key.
            PreferenceUtils.put(MyApplication.appContext, "value", progress_new);
        }
    };
    private ImageView changeskin_getcolor;
    private int colors;

    /**
     * Builds a request named skinName + ".apk" in mDownloadDir, the same name the use button later
     * loads; url is the key DownloadManager holds for this task and the one pause takes, and
     * bindData passes skinUrl for it.
     */
    private void download(final int position, final String url, final SkinList bitmap) {
        final DownloadRequest request = new DownloadRequest.Builder()
                .setTitle((CharSequence) (bitmap.skinName + ".apk"))
                .setUri(bitmap.skinUrl)
                .setFolder(mDownloadDir)
                .build();
        DownloadManager.getInstance().download(request, url, new DownloadCallback(position, bitmap));

    }

    private void pause(String url) {
        DownloadManager.getInstance().pause(url);
    }

    /**
     * Holds the grid position and the skin for one download; each callback sets a status code on
     * the SkinList and, when the cell at mPosition is on screen, updates that cell's holder
     * directly instead of rebinding.
     */
    class DownloadCallback implements CallBack {
        private SkinList mAppInfo;
        private int mPosition;

        public DownloadCallback(int position, SkinList appInfo) {
            mAppInfo = appInfo;
            mPosition = position;
        }

        @Override
        public void onStarted() {
            // A cell that is not laid out has no holder, so visibility is checked before
            // getViewHolder.
            if (isCurrentListViewItemVisible(mPosition)) {
                RecyclerViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.download.setVisibility(View.GONE);
                mAppInfo.isdownloading = "true";
            }
        }

        @Override
        public void onConnecting() {
            mAppInfo.setStatus(1);
        }

        @Override
        public void onConnected(final long total, final boolean isRangeSupport) {
            mAppInfo.setStatus(3);

        }

        @Override
        public void onProgress(final long finished, final long total, final int progress) {
            getDownloadPerSize(finished, total);
            if (isCurrentListViewItemVisible(mPosition)) {
                RecyclerViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                // The cell's progress view gets the library's progress value against a max of 100.
                holder.progressBar.setProgress(progress);
                holder.progressBar.setMaxProgress(100);
            }
        }

        @Override
        public void onCompleted() {
            mAppInfo.setStatus(6);
            mAppInfo.isdownloading = "false";
            // Saving the row with the "download" marker lets refreshImageGridview set
            // skinList.download, so the next bind takes the downloaded branch and shows the use
            // button.
            dao.saveSkin(mAppInfo.picUrl, mAppInfo.skinName, mAppInfo.skinCode, mAppInfo.fontColor, mAppInfo.skinType, mAppInfo.skinUrl, "download", null);
            if (isCurrentListViewItemVisible(mPosition)) {
                RecyclerViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.progressBar.setProgress(0);
                holder.progressBar.setVisibility(View.GONE);
                holder.use.setVisibility(View.VISIBLE);
            }
            refreshImageGridview();
        }

        @Override
        public void onDownloadPaused() {
            mAppInfo.setStatus(4);
            if (isCurrentListViewItemVisible(mPosition)) {
                RecyclerViewAdapter.ViewHolder holder = getViewHolder(mPosition);
            }
        }

        @Override
        public void onDownloadCanceled() {
            mAppInfo.setStatus(0);
            mAppInfo.setDownloadPerSize("");
            if (isCurrentListViewItemVisible(mPosition)) {
                RecyclerViewAdapter.ViewHolder holder = getViewHolder(mPosition);

            }
        }

        @Override
        public void onFailed(DownloadException errorException) {
            // Clearing isdownloading and refreshing sends the cell back to bindData's
            // download-button branch.
            mAppInfo.setStatus(5);
            mAppInfo.isdownloading = "false";
            if (isCurrentListViewItemVisible(mPosition)) {
                RecyclerViewAdapter.ViewHolder holder = getViewHolder(mPosition);
                holder.progressBar.setVisibility(View.GONE);
                holder.use.setVisibility(View.GONE);
                holder.download.setVisibility(View.VISIBLE);
            }
            refreshImageGridview();
        }
    }

    /**
     * e.g. finished 1572864 and total 3145728 bytes give "1.50M/3.00M".
     */
    private String getDownloadPerSize(long finished, long total) {
        return DF.format((float) finished / (1024 * 1024)) + "M/" + DF.format((float) total / (1024 * 1024)) + "M";
    }


    private boolean isCurrentListViewItemVisible(int position) {

        // GridLayoutManager extends LinearLayoutManager, so the cast holds for the manager set in
        // initViewPager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // Inclusive range of positions currently shown; e.g. with first 0 and last 3, position 4
        // is not visible.
        return first <= position && position <= last;
    }

    private RecyclerViewAdapter.ViewHolder getViewHolder(int position) {
        // Returns null when no holder is laid out at that position, which is why callers check
        // visibility first.
        return (RecyclerViewAdapter.ViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
    }

    /**
     * For each skin, copies column 7 of its database rows into skinList.download, the last row
     * read winning, so a skin saved with "download" shows as downloaded; a skin with no row keeps
     * its current value. The same list is then handed to the adapter, which redraws everything.
     */
    private void refreshImageGridview() {
        for (SkinList skinList : skinlists) {
            String name = skinList.skinName;
            Cursor skin = dao.querySkinByName(name);
            if (skin != null) {
                while (skin.moveToNext()) {
                    String downloadinfo = skin.getString(7);
                    if (downloadinfo != "") {
                        skinList.download = downloadinfo;
                    } else {
                        skinList.download = "";
                    }
                }
                skin.close();
            }
        }
        mAdapter.setBitmaps(skinlists);
    }

    /**
     * Shows mBitmaps followed by mBottomCount footer rows: positions below mBitmaps.size() are
     * skin cells and the rest are footers.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int ITEM_TYPE_CONTENT = 1;
        public static final int ITEM_TYPE_BOTTOM = 2;
        List<SkinList> mBitmaps = new ArrayList<>();
        /**
         * One footer row; isBottomView and getItemViewType both check this count, so 0 would drop
         * the footer.
         */
        private int mBottomCount = 1;

        public void setBitmaps(List<SkinList> bitmaps) {
            // Keeps the caller's list object, so after refreshImageGridview mBitmaps and skinlists
            // are the same list.
            this.mBitmaps = bitmaps;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == ITEM_TYPE_CONTENT) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.changeskin_item, parent, false));
            } else if (viewType == ITEM_TYPE_BOTTOM) {
                return new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.changeskin_item_footer, parent, false));
            }

            // getItemViewType yields only the two types above, so this return is not reached.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ViewHolder) {
                bindData((ViewHolder) holder, position);

            } else if (holder instanceof BottomViewHolder) {
            }
        }

        @Override
        public int getItemCount() {

            // e.g. 2 built-in skins plus 3 from the server give 6 items, the last being the
            // footer.
            return mBitmaps.size() + mBottomCount;
        }

        public int getContentItemCount() {
            return mBitmaps.size();
        }

        public boolean isBottomView(int position) {
            return mBottomCount != 0 && position >= getContentItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            int contentItemCount = getContentItemCount();
            return mBottomCount != 0 && position >= contentItemCount ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
        }

        /**
         * Picks one of five cell layouts in this order: built-in "1", built-in "2", downloaded
         * (marker "download"), downloading (isdownloading "true"), and not yet downloaded. Earlier
         * branches win, so the built-ins never show a download button; appInfo.use is first
         * refreshed from "isUsing", which holds the active skin's skinCode.
         */
        private void bindData(final ViewHolder holder, final int position) {
            final SkinList appInfo = mBitmaps.get(position);
            if (appInfo != null) {
                appInfo.use = (String) PreferenceUtils.get(MyApplication.appContext, "isUsing", "");
            }
            // picUrl marker set in addImage.
            if (mBitmaps.get(position).picUrl == "1") {
                holder.mImageView.setLoadedBackground(R.drawable.xh_fenhong);
                holder.name.setText(mBitmaps.get(0).skinName);
                holder.download.setVisibility(View.GONE);
                if (appInfo.use.equals(appInfo.skinCode)) {
                    holder.use.setVisibility(View.GONE);
                    holder.select.setVisibility(View.VISIBLE);
                } else if (PreferenceUtils.get(MyApplication.appContext, "changeskin", "").equals("")) {
                    // With no "changeskin" preference yet, no skin was ever chosen, so the first
                    // built-in shows as selected.
                    holder.use.setVisibility(View.GONE);
                    holder.select.setVisibility(View.VISIBLE);
                } else {
                    holder.use.setVisibility(View.VISIBLE);
                    holder.select.setVisibility(View.INVISIBLE);
                }
                holder.use.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Removing any skin without applying another returns to the app's own
                        // resources, which form this first built-in skin.
                        SkinManager.getInstance().removeAnySkin();
                        // Samples the now-active color into communicationManager.skinColor, which
                        // setBarColor uses as its fallback below.
                        getColor(changeskin_getcolor);
                        MyApplication.communicationManager.skinChanged = true;
                        // Only a downloaded skin stores a sampled color in downloadedSkinColor;
                        // the built-ins reset it to -1.
                        MyApplication.communicationManager.downloadedSkinColor = -1;
                        PreferenceUtils.put(MyApplication.appContext, "changeskin", "fenhong");
                        holder.use.setVisibility(View.GONE);
                        holder.select.setVisibility(View.VISIBLE);
                        // The next bind compares isUsing with each cell's skinCode, so after
                        // notifyDataSetChanged only this cell shows as selected.
                        PreferenceUtils.put(MyApplication.appContext, "isUsing", appInfo.skinCode);
                        appInfo.use = appInfo.skinCode;
                        setTranslucentStatus(R.drawable.zhuangtailanback, 2);
                        setBarColor(seekbar_song);
                        RecyclerViewAdapter.this.notifyDataSetChanged();
                        NBSEventTraceEngine.onClickEventExit();
                    }

                });

            } else if (mBitmaps.get(position).picUrl == "2") {
                holder.mImageView.setLoadedBackground(R.drawable.xh_blue);
                holder.name.setText(mBitmaps.get(1).skinName);
                holder.download.setVisibility(View.GONE);
                if (appInfo.use.equals(appInfo.skinCode)) {
                    holder.use.setVisibility(View.GONE);
                    holder.select.setVisibility(View.VISIBLE);
                } else {
                    holder.use.setVisibility(View.VISIBLE);
                    holder.select.setVisibility(View.INVISIBLE);
                }
                holder.use.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        SkinManager.getInstance().removeAnySkin();
                        // Clears any skin first, then applies the in-app resource set named
                        // "blue".
                        SkinManager.getInstance().changeSkin("blue");
                        getColor(changeskin_getcolor);
                        MyApplication.communicationManager.skinChanged = true;
                        MyApplication.communicationManager.downloadedSkinColor = -1;
                        PreferenceUtils.put(MyApplication.appContext, "changeskin", "blue");
                        holder.use.setVisibility(View.GONE);
                        holder.select.setVisibility(View.VISIBLE);
                        PreferenceUtils.put(MyApplication.appContext, "isUsing", appInfo.skinCode);
                        appInfo.use = appInfo.skinCode;
                        setBarColor(seekbar_song);
                        setTranslucentStatus(R.drawable.zhuangtailanback, 2);
                        RecyclerViewAdapter.this.notifyDataSetChanged();
                        NBSEventTraceEngine.onClickEventExit();
                    }

                });

            } else if (mBitmaps.get(position).download.equals("download")) {
                // The "download" marker was copied from the database by refreshImageGridview after
                // onCompleted saved it.
                holder.mImageView.loadImage(appInfo.picUrl);
                holder.name.setText(appInfo.skinName);
                holder.download.setVisibility(View.GONE);
                if (appInfo.use.equals(appInfo.skinCode)) {
                    holder.use.setVisibility(View.GONE);
                    holder.select.setVisibility(View.VISIBLE);
                } else {
                    holder.use.setVisibility(View.VISIBLE);
                    holder.select.setVisibility(View.INVISIBLE);
                }

                holder.use.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Loads the file saved by download, this folder plus skinName + ".apk",
                        // under a fixed plugin package name; the callback reports success or
                        // failure later.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // 读取下载APK文件路径
                        final String path = mDownloadDir + File.separator + appInfo.skinName + ".apk";
                        // 皮肤包名
                        SkinManager.getInstance().changeSkin(path, "com.example.skinyellow", new ISkinChangingCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onError(Exception e) {
                                showToast("换肤失败~");
                                // Clearing the row's download marker and refreshing moves the cell
                                // back to the download branch so the file can be fetched again.
                                dao.updateSkin(appInfo.picUrl, appInfo.skinName, appInfo.skinCode,
                                        appInfo.fontColor, appInfo.skinType, appInfo.skinUrl, "");
                                refreshImageGridview();
                                RecyclerViewAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onComplete() {
                                showToast("换肤成功~");
                                PreferenceUtils.put(MyApplication.appContext, "changeskin", "1");
                                holder.use.setVisibility(View.GONE);
                                holder.select.setVisibility(View.VISIBLE);
                                PreferenceUtils.put(MyApplication.appContext, "isUsing", appInfo.skinCode);
                                appInfo.use = appInfo.skinCode;
                                RecyclerViewAdapter.this.notifyDataSetChanged();
                                MyApplication.communicationManager.skinChanged = true;
                                // Unlike the built-ins, a downloaded skin keeps its sampled color
                                // in downloadedSkinColor.
                                MyApplication.communicationManager.downloadedSkinColor = getColor(changeskin_getcolor);
                                setBarColor(seekbar_song);
                                setTranslucentStatus(R.drawable.zhuangtailanback, 2);
                                // The package name SkinManager reports for the loaded skin is
                                // saved under "Skinappid" and mirrored in
                                // communicationManager.skinAppId.
                                String appidpifu = SkinManager.getInstance().getPluginPackageName();
                                PreferenceUtils.put(MyApplication.appContext, "Skinappid", appidpifu);
                                MyApplication.communicationManager.skinAppId = appidpifu;
                                Logger.log("皮肤名字", MyApplication.communicationManager.skinAppId);
                            }
                        });
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });


            } else if ("true".equals(appInfo.isdownloading)) {
                // isdownloading is set in DownloadCallback.onStarted and cleared on completion or
                // failure.
                holder.mImageView.loadImage(appInfo.picUrl);
                holder.name.setText(appInfo.skinName);
                holder.download.setVisibility(View.GONE);//下载按钮先隐藏，等到下载失败再显示
                holder.use.setVisibility(View.GONE);
            } else {
                holder.mImageView.loadImage(appInfo.picUrl);
                holder.name.setText(appInfo.skinName);
                holder.download.setVisibility(View.VISIBLE);
                holder.use.setVisibility(View.GONE);
                holder.download.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // position is captured for DownloadCallback, which updates this cell
                        // later.
                        download(position, appInfo.skinUrl, appInfo);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }

        /**
         * Footer holder; onBindViewHolder binds nothing to it.
         */
        public final class BottomViewHolder extends RecyclerView.ViewHolder {

            public BottomViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Caches the cell's views; DownloadCallback reaches them through getViewHolder to toggle
         * the download, use and progress views.
         */
        public final class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView select;
            public TextView name;
            public AsyncLoadImage mImageView;
            public Button download;
            public Button use;
            public TasksCompletedView progressBar;

            public ViewHolder(View itemView) {
                super(itemView);
                mImageView = (AsyncLoadImage) itemView.findViewById(R.id.iv_image);
                download = (Button) itemView.findViewById(R.id.btn_download);
                progressBar = (TasksCompletedView) itemView.findViewById(R.id.probar);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                select = (ImageView) itemView.findViewById(R.id.iv_select);
                use = (Button) itemView.findViewById(R.id.btn_use);
            }
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Runs the task without a loading indicator; on success, server skins are appended after the
     * two built-ins and the grid is refreshed, while a failing response shows its description and
     * falls back to the skins saved in the database.
     */
    public void getSkinList() {
        QuerySkinTask querySkinTask = new QuerySkinTask(this);
        querySkinTask.setShowLoading(false);
        querySkinTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                XhQuerySkinResponse response = (XhQuerySkinResponse) result;
                if (response.isSuccess()) {
                    List<SkinList> lists = response.skinLists;
                    if (lists != null) {
                        for (SkinList skinText : lists) {
                            skinlists.add(skinText);
                        }
                    }
                    refreshImageGridview();
                }
            }

            @Override
            public void onFail(Object result) {
                // Failure results of other types do nothing.
                if (result instanceof XhQuerySkinResponse) {
                    XhQuerySkinResponse response = (XhQuerySkinResponse) result;
                    ToastUtil.show(MyApplication.appContext, response.getResultDesc());
                    searchdb();
                }
            }

        });
        querySkinTask.start();
    }

    /**
     * Builds one SkinList per database row from columns 1 to 7, with column 7 being the download
     * marker that refreshImageGridview also reads, appends them to skinlists and refreshes the
     * grid.
     */
    private void searchdb() {
        Cursor skins = dao.querySkins();

        if (skins != null) {
            while (skins.moveToNext()) {
                String picUrl = skins.getString(1);
                String skinName = skins.getString(2);
                String skinCode = skins.getString(3);
                String fontColor = skins.getString(4);
                String skinType = skins.getString(5);
                String skinUrl = skins.getString(6);
                String downloadinfo = skins.getString(7);
                SkinList skin = new SkinList();
                skin.picUrl = picUrl;
                skin.skinName = skinName;
                skin.skinCode = skinCode;
                skin.fontColor = fontColor;
                skin.skinType = skinType;
                skin.skinUrl = skinUrl;
                skin.download = downloadinfo;

                skinlists.add(skin);
            }
        }
        skins.close();
        refreshImageGridview();
    }

    private int color;

    /**
     * 设置标题字体颜色
     */
    private void setTextTitleSelectedColor(int position) {
        int childCount = record_viewpager.getChildCount();  //计算ViewPager中view的个数
        int skincolor = SkinManager.getInstance().getColor("fenhong_button");
        // Same fallback rule as setBarColor: 0 or -1 from the skin lookup means
        // communicationManager.skinColor is used.
        if (skincolor == 0 || skincolor == -1) {
            color = MyApplication.communicationManager.skinColor;
        } else {
            color = skincolor;
        }
        int outerColor = Color.parseColor("#666666");
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) record_linearlayout_withoutline
                    .getChildAt(i);
            TextView text = (TextView) linearLayout.getChildAt(0);
            // The selected tab's first child text takes the skin color and every other tab gets
            // #666666.
            if (position == i) {
                text.setTextColor(color);
            } else {
                text.setTextColor(outerColor);
            }
        }
    }

    /**
     * Touches the layout params only when the width changes, avoiding a layout request on every
     * page switch.
     */
    private void setImageViewWidth(int width) {
        if (width != record_tabhost.getWidth()) {
            FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) record_tabhost
                    .getLayoutParams();
            para.width = width;
            record_tabhost.setLayoutParams(para);
        }
    }

    /**
     * 绘制导航图标
     */
    private void InitImageView() {
        Matrix matrix = new Matrix();
        // A zero translation leaves the indicator at its starting spot.
        matrix.postTranslate(0, 0);
        record_tabhost.setImageMatrix(matrix);
    }

    /**
     * Stores a fixed page index; a click moves the pager there, which calls onPageSelected when
     * the page changes.
     */
    private class MyOnClickListener implements OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            record_viewpager.setCurrentItem(index);
            NBSEventTraceEngine.onClickEventExit();
        }
    }


    public class MyOnPageChangeListener implements OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float pos, int posOffsetPix) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            // The tab width is read on first selection, since views report 0 width before layout.
            if (textViewW == 0) {
                textViewW = call.getWidth();
            }
            // Slides the indicator from the old tab to the new one; e.g. with 360 px tabs, going
            // from page 0 to 1 moves it from x 0 to x 360. currIndex is updated only after this,
            // so the start point uses the old page.
            Animation animation = new TranslateAnimation(textViewW * currIndex,
                    textViewW * position, 0, 0);
            currIndex = position;
            // Keeps the indicator at its end position after the animation.
            animation.setFillAfter(true);
            animation.setDuration(300);
            record_tabhost.startAnimation(animation);
            setTextTitleSelectedColor(position);
            setImageViewWidth(textViewW);
            NBSEventTraceEngine.onPageSelectedExit();
        }

    }

    /**
     * The pages are the prebuilt views themselves: instantiateItem adds a view and returns it as
     * its key, isViewFromObject compares by identity, and destroyItem removes it.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the skin registration and the receiver that onCreate set up.
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
        unregisterReceiver();
    }

    /**
     * item的间距
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = space;
            outRect.top = space;
            // Even positions (left column) get a 30 px left margin and odd positions (right
            // column) a 30 px right margin; e.g. position 4 gets left 30 and position 5 gets right
            // 30, and the footer follows the same rule by its position.
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.left = 30;
            } else if (parent.getChildLayoutPosition(view) % 2 == 1) {
                outRect.right = 30;
            }
        }
    }

    /**
     * Reads pixel (0,0) of the view's background bitmap, stores it in
     * communicationManager.skinColor and the "down_changeskin" preference, and returns it; the
     * background must be a BitmapDrawable or the cast fails.
     */
    private int getColor(View view) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view).getBackground();
        Bitmap bitmap = drawable.getBitmap();
        int color = bitmap.getPixel(0, 0);
        MyApplication.communicationManager.skinColor = color;
        PreferenceUtils.put(MyApplication.appContext, "down_changeskin", MyApplication.communicationManager.skinColor);
        return color;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every download is paused whenever the screen leaves the foreground.
        DownloadManager.getInstance().pauseAll();
    }

    private void registerReceiver() {
        // Listens for connectivity change broadcasts.
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        registerReceiver(myReceiver, mFilter);

    }

    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    /**
     * Any connectivity change pauses every download, whichever way the connection changed.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.getInstance().pauseAll();
        }
    }
}
