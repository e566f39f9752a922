/*
 * Shows the landing page of the xiaohao section: a one-row strip of three promotional images, a
 * button that switches MainActivity to the "MihaoSignin" fragment, and a bottom menu for WeChat
 * sharing and other screens. onCreateView builds the views, registers the WeChat API and fills the
 * image grid. It also clears the current xiaohao state: the "Mymihao" preference, xiaoHaoNumber
 * and currentMihao. onHiddenChanged clears that state again each time the fragment becomes
 * visible. showMore opens the menu dialog and starts fetching the share link. The dialog's buttons
 * come back through the same onClick, whose share cases read url and the dialog field set there.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.webview.MiHaoOnLineService;
import com.evlevio.mihao.common.webview.MiHaoStrategy;
import com.evlevio.mihao.communication.response.MHWeixinUrlResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.WeixinUrlTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ultrapower.utils.PreferenceUtils;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Comments Logo界面
 */
public class MihaoLogo extends BasePromotionFragment implements OnClickListener
{
    private ImageView title_right, title_left;
    private TitleFragment titlebar;
    /**
     * Reloaded in every onResume, so the title_left animation replays each time the fragment
     * resumes.
     */
    private Animation animation;
    private AlphaAnimation alphaAnimation;
    private ScaleAnimation scaleAnimation;
    private AnimationSet animationSet;

    private ImageView mRightBtn;

    private GridView mGridView;
    private GridViewAdapter mGridViewAdapter;

    private MainActivity mainActivity;
    private LinearLayout mainbutton;

    private HorizontalScrollView mImageContainer;
    /**
     * Created and registered in onCreateView; the two share cases ask it whether WeChat is
     * installed and send requests through it.
     */
    private com.tencent.mm.sdk.openapi.IWXAPI api;

    private WXWebpageObject webpage;
    private WXMediaMessage mediaMessage;
    /**
     * Share link delivered by getWeiXinUrl; showMore resets it to null, and the share cases refuse
     * to send while it is null or empty.
     */
    private String url;
    private Bitmap bitmap;
    private SendMessageToWX.Req req;
    private Button go_mihao;
    /**
     * Holds the menu layout inflated by showMore; the local view in onCreateView is separate and
     * hides this field there.
     */
    private View view;
    private Button cancle;
    /**
     * Created anew by each showMore call; the onClick cases that cancel it are reached only from
     * views inside its layout, so it is set by then.
     */
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.mihao_first_buy, container, false);

        // Paired with the unregister in onDestroyView.
        SkinManager.getInstance().register(getActivity());
        mainActivity = (MainActivity)getActivity();

        // The main button bar belongs to the activity layout, not this fragment's, so it is looked
        // up through getActivity and made visible while this page shows.
        mainbutton = (LinearLayout)getActivity().findViewById(R.id.mainbutton);
        mainbutton.setVisibility(View.VISIBLE);
        go_mihao = (Button)view.findViewById(R.id.go_mihao);
        go_mihao.setOnClickListener(this);
        mGridView = (GridView)view.findViewById(R.id.image_grid_view);
        // A transparent selector hides the pressed and selected highlight on grid cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mImageContainer = (HorizontalScrollView)view.findViewById(R.id.horizontalscrollView);
        mGridViewAdapter = new GridViewAdapter();
        mGridView.setAdapter(mGridViewAdapter);
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
        api.registerApp("YOUR_WEIXIN_APP_ID");
        // Needs mImageContainer, mGridView and mGridViewAdapter, so it must stay after they are
        // assigned above.
        refreshImageGridview();

        title_right = (ImageView)view.findViewById(R.id.title_right);
        title_left = (ImageView)view.findViewById(R.id.title_left);
        title_right.setOnClickListener(this);
        title_left.setOnClickListener(this);
        Logger.log("t9问题", "mylogo的resume执行了");
        // Clears the current xiaohao in three places (preference, user model and communication
        // manager); onHiddenChanged repeats this because onCreateView does not run again when a
        // hidden fragment is shown.
        PreferenceUtils.putString(MyApplication.appContext, "Mymihao","");
        MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber= "";
        MyApplication.communicationManager.currentMihao = null;
        return view;

    }

    @Override
    public void onResume()
    {
        super.onResume();
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_xh_miji);
        title_left.startAnimation(animation);
    }

    /**
     * Builds the list of the three logo image URLs from communicationManager, hands it to the
     * adapter, and sizes the grid as a single row with one column per image.
     */
    private void refreshImageGridview()
    {
        mImageContainer.setVisibility(View.VISIBLE);
        List<String> tmpList = new ArrayList<String>();
        tmpList.add(MyApplication.communicationManager.logoImageUrl1);
        tmpList.add(MyApplication.communicationManager.logoImageUrl2);
        tmpList.add(MyApplication.communicationManager.logoImageUrl3);

        // Always 3, since exactly three entries are added above.
        final int picNum = tmpList.size();
        mGridViewAdapter.setBitmaps(tmpList);

        int columnWidth = getResources().getDimensionPixelSize(R.dimen.image_gridview_width);
        int columnHeight = getResources().getDimensionPixelSize(R.dimen.image_gridview_hige);
        final int gridWidth = getResources().getDimensionPixelSize(R.dimen.image_gridview_gap);

        // Dividing by 1 leaves no remainder, so the increment below never runs and colNum equals
        // picNum; with 3 images that gives 3 columns.
        int colNum = picNum / 1;
        if (picNum % 1 != 0)
        {
            ++colNum;
        }

        // Each column takes its width plus one gap: with a column width of 100px and a gap of
        // 10px, (100 + 10) * 3 = 330px. The height is one row plus one gap.
        int totalWidth = (columnWidth + gridWidth) * colNum;
        int totalHeight = (columnHeight + gridWidth) * 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, totalHeight);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(columnWidth);
        mGridView.setHorizontalSpacing(gridWidth);
        mGridView.setVerticalSpacing(gridWidth);
        // NO_STRETCH keeps every column at columnWidth, so a grid wider than the screen scrolls
        // inside the HorizontalScrollView instead of shrinking.
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(colNum);

    }

    @Override
    public void onClick(View v)
    {
        // Paired with onClickEventExit at the end; every case ends with break rather than return
        // so the exit call always runs.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = null;
        switch (v.getId())
        {
            // Does the same as the menu's score entry: opens MiHaoStrategy with an empty EXTERN
            // extra and request code 0.
            case R.id.title_left:
                intent = new Intent(getActivity(), MiHaoStrategy.class);
                intent.putExtra("EXTERN", "");
                startActivityForResult(intent, 0);
                break;

            case R.id.title_right:
                showMore();
                break;

            case R.id.go_mihao:
                // Switches the fragment first, then toggles the main button bar.
                mainActivity.switchFragment("MihaoSignin");
                mainActivity.toggleMainButton();
                break;

            case R.id.sendtofriends:
                // url is null from showMore until the link request succeeds, so a tap before then
                // shows the toast and leaves the menu open.
                if (TextUtils.isEmpty(url))
                {
                    showToast("网络异常");
                    break;
                }
                // Sends the link to a single WeChat chat (WXSceneSession). url is the link the
                // request started in showMore delivered.
                if (api.isWXAppInstalled())
                {
                    // The menu is cancelled before the request is built, so it is already closed
                    // when WeChat opens.
                    dialog.cancel();
                    webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    mediaMessage = new WXMediaMessage(webpage);

                    mediaMessage.title = "小号 为你的隐私加把锁";
                    mediaMessage.description = "无需换机再增一号，百变身份任意切换，打车、租房买卖、二手交易、网购、陌生人，就用小号\n";

                    // The thumbnail is decoded from a drawable and turned into bytes by
                    // WxUtil.bmpToByteArray on every tap; this case and the share case differ only
                    // in the scene set below.
                    bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_xiaoh1);
                    mediaMessage.thumbData = WxUtil.bmpToByteArray(bitmap, true);

                    req = new SendMessageToWX.Req();
                    // Produces "webpage" followed by the current time in milliseconds.
                    req.transaction = buildTransaction("webpage");
                    req.message = mediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    api.sendReq(req);
                }
                else
                {
                    Toast.makeText(MyApplication.appContext, " 微信不可用", Toast.LENGTH_SHORT).show();
                }

                break;

            // Builds the same web-page message as sendtofriends but posts it to the WeChat
            // timeline (WXSceneTimeline) instead of a single chat.
            case R.id.share:
                if (TextUtils.isEmpty(url))
                {
                    showToast("网络异常");
                    break;
                }
                if (api.isWXAppInstalled())
                {
                    dialog.cancel();
                    webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    mediaMessage = new WXMediaMessage(webpage);

                    mediaMessage.title = "小号 为你的隐私加把锁";
                    mediaMessage.description = "无需换机再增一号，百变身份任意切换，打车、租房买卖、二手交易、网购、陌生人，就用小号\n";

                    bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_xiaoh1);
                    mediaMessage.thumbData = WxUtil.bmpToByteArray(bitmap, true);

                    req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = mediaMessage;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;

                    api.sendReq(req);
                }
                else
                {
                    Toast.makeText(MyApplication.appContext, " 微信不可用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.advices:
                // The activity is started before the menu is cancelled; the same order holds for
                // aboutus, score and online_service.
                intent = new Intent(MyApplication.appContext, MihaoAdviceActivity.class);
                startActivity(intent);
                dialog.cancel();
                break;
            case R.id.aboutus:
                intent = new Intent(MyApplication.appContext, MihaoAboutUs.class);
                startActivity(intent);
                dialog.cancel();
                break;
            case R.id.score:
                intent = new Intent(getActivity(), MiHaoStrategy.class);
                intent.putExtra("EXTERN", "");
                startActivityForResult(intent, 0);
                dialog.cancel();
                break;
            case R.id.online_service:
                startActivity(new Intent(getActivity(), MiHaoOnLineService.class));
                dialog.cancel();
                break;
            case R.id.mihao_canclebutton:
                // Only closes the menu; tapping outside the dialog does the same, as set in
                // showMore.
                dialog.cancel();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取微信分享链接
     */
    public void getWeiXinUrl()
    {
        // Runs without a progress indicator. A response with an empty url is ignored, so url
        // stays empty. On failure, the toast appears only when the result is an
        // MHWeixinUrlResponse.
        WeixinUrlTask task = new WeixinUrlTask(getActivity());
        task.setShowProgress(false);
        // The request carries the isOthers flag and userId currently held by communicationManager.
        task.isOther = MyApplication.communicationManager.isOthers;
        task.userId = MyApplication.communicationManager.userId;

        task.setCallback(new ResultCallback()
        {

            @Override
            public void onSucc(Object taskResult)
            {
                // Results of any other type are ignored, so url keeps its null value from
                // showMore.
                if (taskResult instanceof MHWeixinUrlResponse)
                {
                    MHWeixinUrlResponse response = (MHWeixinUrlResponse)taskResult;
                    if (!TextUtils.isEmpty(response.url))
                    {
                        url = response.url;
                        Log.d("WeiXinUrl", ":" + response.url);
                    }
                }
            }

            @Override
            public void onFail(Object taskResult)
            {
                if (taskResult instanceof MHWeixinUrlResponse)
                {
                    MHWeixinUrlResponse response = (MHWeixinUrlResponse)taskResult;
                    showToast("网络异常");
                }
            }

        });
        task.execute();

    }

    private String buildTransaction(final String type)
    {
        // A null type gives just the millisecond timestamp; otherwise the timestamp is appended to
        // type, so two calls in the same millisecond return the same string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Each call inflates a fresh menu layout and a fresh Dialog, replacing the view, cancle and
     * dialog fields, and starts a new share-link request.
     */
    private void showMore()
    {
        view = getActivity().getLayoutInflater().inflate(R.layout.mihao_more, null);
        SkinManager.getInstance().injectSkin(view);
        ImageView sendtofriends = (ImageView)view.findViewById(R.id.sendtofriends);
        ImageView share = (ImageView)view.findViewById(R.id.share);
        ImageView advices = (ImageView)view.findViewById(R.id.advices);
        ImageView aboutus = (ImageView)view.findViewById(R.id.aboutus);
        ImageView score = (ImageView)view.findViewById(R.id.score);
        ImageView online_service = (ImageView)view.findViewById(R.id.online_service);

        cancle = (Button)view.findViewById(R.id.mihao_canclebutton);

        // Cleared before the fetch so a link from an earlier opening is not sent while the new
        // request is still pending.
        url = null;
        getWeiXinUrl();

        sendtofriends.setOnClickListener(this);
        share.setOnClickListener(this);
        advices.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        score.setOnClickListener(this);
        online_service.setOnClickListener(this);
        cancle.setOnClickListener(this);
        dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        // The content is full width and as tall as its content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // x and y are window offsets; y is set to the full display height in pixels.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the changed attributes to the window before show is called.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Runs only when the fragment becomes visible: it refreshes the activity's main button and
        // then clears the same xiaohao state that onCreateView clears.
        if (!hidden)
        {
            mainActivity.updateMainButton();
            if (!hidden)
            {
                Logger.log("t9问题", "mylogo的parentOnHiddenChanged执行了");
                PreferenceUtils.putString(MyApplication.appContext, "Mymihao","");
                MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber= "";
                MyApplication.communicationManager.currentMihao = null;
            }
        }
        // The superclass call comes after this fragment's own handling.
        super.onHiddenChanged(hidden);
    }

    /**
     * Despite the field name, the adapter holds image URL strings; each cell loads its URL
     * asynchronously into an AsyncLoadImage.
     */
    private class GridViewAdapter extends BaseAdapter
    {
        private List<String> mBitmaps = new ArrayList<String>();

        /**
         * A single holder field reassigned on every getView call; it refers to the current cell
         * only while that call runs.
         */
        private ViewHolder mViewHolder;

        /**
         * Keeps the given list itself, so later changes to it show up after the next
         * notifyDataSetChanged.
         */
        public void setBitmaps(List<String> bitmaps)
        {
            mBitmaps = bitmaps;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            // A null list counts as empty.
            return mBitmaps != null ? mBitmaps.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mBitmaps != null ? mBitmaps.get(position) : null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A new cell is inflated only when there is no recycled view to reuse; the holder is
            // stored as the view's tag so reuse can skip the findViewById.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.mihaologo_gridview_item, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.mImageView = (AsyncLoadImage)convertView.findViewById(R.id.image_view);

                convertView.setTag(mViewHolder);
            }
            else
            {
                mViewHolder = (ViewHolder)convertView.getTag();
            }

            // Positions 0 to 2 each get their own drawable through setLoadedBackground; any other
            // position sets none.
            if(position==0)
            {
                mViewHolder.mImageView.setLoadedBackground(R.drawable.xiaohao_1);
            }
            else if(position==1)
            {
                mViewHolder.mImageView.setLoadedBackground(R.drawable.xiaohao_2);
            }
            else if(position==2)
            {
                mViewHolder.mImageView.setLoadedBackground(R.drawable.xiaohao_3);
            }
            // Starts loading the URL at this position into the cell's image view.
            mViewHolder.mImageView.loadImage(mBitmaps.get(position));

            return convertView;
        }

        public class ViewHolder
        {
            public AsyncLoadImage mImageView;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Matches the register call in onCreateView.
        SkinManager.getInstance().unregister(getActivity());
    }
}
