/*
 * Builds a screen with a vertical pager of five promotion pages, two title buttons and a bottom
 * menu dialog for WeChat sharing, feedback, about, strategy and online service. onCreateView wires
 * the views, registers the WeChat API, clears the stored xiaohao number and pending data, then
 * fills the pager. Every click, from the title bar or the menu, goes through the one onClick
 * switch. Opening the menu clears shareUrl and starts loadShareUrl, whose callback refills it;
 * both share cases refuse to build a WeChat webpage message until that field holds a link.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.webview.MiHaoOnLineService;
import com.evlevio.mihao.common.webview.MiHaoStrategy;
import com.evlevio.mihao.communication.response.MHWeixinUrlResponse;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.WeixinUrlTask;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.mihao.MihaoAboutUs;
import com.evlevio.mihao.xiaohao.mihao.MihaoAdviceActivity;
import com.evlevio.mihao.xiaohao.mihao.WxUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ultrapower.utils.SPUtils;

public class LoginFragment extends BasePromotionFragment implements
        View.OnClickListener {

    /**
     * Set by casting the host activity in onCreateView, so hosting this fragment in any other
     * activity throws ClassCastException there.
     */
    private MainActivity activity;
    private VerticalViewPager viewPager;
    private LinearLayout mainButtonBar;
    private ImageView rightButton;
    private ImageView leftButton;
    private Button cancelButton;
    private Animation animation;

    private IWXAPI wxApi;
    /**
     * Rebuilt on every showMoreMenu call; the menu cases in onClick cancel whichever dialog was
     * built last.
     */
    private Dialog menuDialog;
    /**
     * Null from each menu opening until the request started with that menu returns a non-empty
     * link.
     */
    private String shareUrl;
    private View menuView;
    /**
     * These four are rebuilt on each share click and are not reused between clicks.
     */
    private SendMessageToWX.Req shareRequest;
    private WXWebpageObject webpageObject;
    private WXMediaMessage mediaMessage;
    private Bitmap thumbBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xiaohao_login, container,
                false);
        com.zhy.changeskin.SkinManager.getInstance().register(getActivity());
        activity = (MainActivity) getActivity();
        viewPager = (VerticalViewPager) contentView
                .findViewById(R.id.vertical_viewpager);
        // The button bar belongs to the activity layout rather than this fragment's view, so it is
        // looked up through getActivity and forced visible on every view creation.
        mainButtonBar = (LinearLayout) getActivity().findViewById(
                R.id.mainbutton);
        mainButtonBar.setVisibility(View.VISIBLE);
        
        rightButton = (ImageView) contentView.findViewById(R.id.title_right);
        leftButton = (ImageView) contentView.findViewById(R.id.title_left);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        contentView.findViewById(R.id.go_mihao).setOnClickListener(this);
        
        viewPager.setOnClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		
		// Each time the view is built, the saved "Mymihao" value, the global xiaohao number and
		// any pending data are cleared, so no earlier number carries over to this screen.
		SPUtils.putString(MyApplication.appContext, "Mymihao", "");
        MyApplication.globalData.xiaoHaoInfo.xiaoHaoNumber = "";
        MyApplication.userData.pendingData = null;
        setupViewPager();
        return contentView;
    }

    private void setupViewPager() {
        // Pages appear top to bottom in this order, FirstBuyFragment last; the child fragment
        // manager is used because the pages are nested inside this fragment.
        final FragmentListAdapter adapter = new FragmentListAdapter.Builder(getChildFragmentManager())
                .addFragment(MihaoLogo2.newInstance())
                .addFragment(LoginPromoFragmentOne.newInstance())
                .addFragment(LoginPromoFragmentTwo.newInstance())
                .addFragment(LoginPromoFragmentThree.newInstance())
                .addFragment(FirstBuyFragment.newInstance())
                .build();
        viewPager.setAdapter(adapter);
        // Turns off the overscroll edge effect at the first and last pages.
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setOffscreenPageLimit(0);
    }
    
    @Override
    public void onClick(View view) {
        // The trace engine's enter call here and its exit call at the end bracket every branch,
        // since each case leaves by break and none returns early.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent;
        switch (view.getId()) {
            // The left title button and the menu's score item both open MiHaoStrategy with an
            // empty EXTERN extra and request code 0; score also closes the menu.
            case R.id.title_left:
                intent = new Intent(getActivity(), MiHaoStrategy.class);
                intent.putExtra("EXTERN", "");
                startActivityForResult(intent, 0);
                break;

            case R.id.title_right:
                showMoreMenu();
                break;

            case R.id.go_mihao:
                // Switches the host to its "MihaoSignin" fragment and toggles the main button bar.
                activity.switchFragment("MihaoSignin");
                activity.toggleMainButton();
                break;

            // These menu cases call menuDialog.cancel(); the views wired to them are created in
            // showMoreMenu, which assigns menuDialog before showing it.
            case R.id.sendtofriends:
                // 分享给微信好友
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(MyApplication.appContext, " 微信不可用",
                            Toast.LENGTH_SHORT).show();
                    // On either failed check the case breaks before cancel(), so the menu stays
                    // open and the user can retry once the link arrives.
                    break;
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    Toast.makeText(MyApplication.appContext, "分享链接获取中，请稍后再试",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // The menu closes before the message is built, so it is gone by the time sendReq
                // runs.
                menuDialog.cancel();
                webpageObject = new WXWebpageObject();
                // shareUrl is the link the loadShareUrl started with this menu delivered.
                webpageObject.webpageUrl = shareUrl;
                mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = "小号 为你的隐私加把锁";
                mediaMessage.description = "无需换机再增一号，百变身份任意切换，打车、租房买卖、二手交易、网购、陌生人，就用小号\n";
                thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_xiaoh1);
                mediaMessage.thumbData = WxUtil.bmpToByteArray(thumbBitmap, true);
                shareRequest = new SendMessageToWX.Req();
                shareRequest.transaction = buildTransaction("webpage");
                shareRequest.message = mediaMessage;
                // WXSceneSession targets a single chat; the share case below is identical except
                // for WXSceneTimeline, which posts to Moments.
                shareRequest.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(shareRequest);
                break;

            case R.id.share:
                // 分享到朋友圈
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(MyApplication.appContext, " 微信不可用",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    Toast.makeText(MyApplication.appContext, "分享链接获取中，请稍后再试",
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                menuDialog.cancel();
                webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = shareUrl;
                mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = "小号 为你的隐私加把锁";
                mediaMessage.description = "无需换机再增一号，百变身份任意切换，打车、租房买卖、二手交易、网购、陌生人，就用小号\n";
                thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_xiaoh1);
                mediaMessage.thumbData = WxUtil.bmpToByteArray(thumbBitmap, true);
                shareRequest = new SendMessageToWX.Req();
                shareRequest.transaction = buildTransaction("webpage");
                shareRequest.message = mediaMessage;
                shareRequest.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(shareRequest);
                break;

            case R.id.advices:
                startActivity(new Intent(MyApplication.appContext,MihaoAdviceActivity.class));
                menuDialog.cancel();
                break;

            case R.id.aboutus:
                startActivity(new Intent(MyApplication.appContext,MihaoAboutUs.class));
                menuDialog.cancel();
                break;

            case R.id.score:

                intent = new Intent(getActivity(), MiHaoStrategy.class);
                intent.putExtra("EXTERN", "");
                startActivityForResult(intent, 0);
                menuDialog.cancel();
                break;

            case R.id.online_service:
                startActivity(new Intent(getActivity(),MiHaoOnLineService.class));
                menuDialog.cancel();
                break;
            case R.id.mihao_canclebutton:
                menuDialog.cancel();
                break;
            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Gives each WeChat request a distinct transaction tag from the clock: "webpage" at 1000 ms
     * yields "webpage1000", and a null type yields just "1000".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
    
    /**
     * Each call inflates a new menu view and dialog and restarts the link request, so a share
     * tapped before the new response arrives gets the "still fetching" toast.
     */
    private void showMoreMenu() {
        menuView = getActivity().getLayoutInflater().inflate(R.layout.mihao_more, null);
        com.zhy.changeskin.SkinManager.getInstance().injectSkin(menuView);
        ImageView sendtofriends = (ImageView) menuView
                .findViewById(R.id.sendtofriends);
        ImageView share = (ImageView) menuView
                .findViewById(R.id.share);
        ImageView advices = (ImageView) menuView
                .findViewById(R.id.advices);
        ImageView aboutus = (ImageView) menuView
                .findViewById(R.id.aboutus);
        ImageView score = (ImageView) menuView.findViewById(R.id.score);
        ImageView online_service =  (ImageView) menuView.findViewById(R.id.online_service);
        cancelButton = (Button) menuView.findViewById(R.id.mihao_canclebutton);
        // Cleared before the request starts so a link from an earlier opening is never shared from
        // this menu.
        shareUrl = null;
        loadShareUrl();
        sendtofriends.setOnClickListener(this);
        share.setOnClickListener(this);
        advices.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        score.setOnClickListener(this);
        online_service.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Listeners are set before the dialog exists, but no click can reach onClick until show()
        // below, by which time menuDialog is assigned.
        menuDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        menuDialog.setContentView(
                menuView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            );
        Window window = menuDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 菜单贴在屏幕底部，宽度铺满
        WindowManager.LayoutParams wl = window.getAttributes();
        // With gravity BOTTOM and both offsets 0, the window sits flush against the screen bottom.
        wl.x = 0;
        wl.gravity = Gravity.BOTTOM;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The changed attributes are applied through onWindowAttributesChanged before show().
        menuDialog.onWindowAttributesChanged(wl);
        // Tapping outside the panel cancels the dialog, the same as the cancel button.
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }
    

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Runs only when the fragment becomes visible again: it refreshes the main button, marks
        // the mihao state inactive and drops pending data.
        if (!hidden) {
            activity.updateMainButton();

            if (!hidden) {
                MyApplication.globalData.mihaoState.active = false;
                MyApplication.userData.pendingData = null;
            }

        }
        super.onHiddenChanged(hidden);
    }
    
    /**
     * This request runs asynchronously. An empty URL leaves shareUrl empty. A
     * failure shows a toast only when the result is an MHWeixinUrlResponse.
     */
    public void loadShareUrl() {
        WeixinUrlTask weixinUrlTask = new WeixinUrlTask(getActivity());
        // The request runs without a progress indicator, and its callback writes shareUrl, the
        // field the share cases read.
        weixinUrlTask.setShowProgress(false);
        // The request is keyed by the isOthers flag and userId taken from userData at the moment
        // the menu opens.
        weixinUrlTask.isOther = MyApplication.userData.isOthers;
        weixinUrlTask.userId = MyApplication.userData.userId;
        weixinUrlTask.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                if (result instanceof MHWeixinUrlResponse) {
                    MHWeixinUrlResponse response = (MHWeixinUrlResponse) result;
                    // An empty response url is ignored, so shareUrl stays null from showMoreMenu
                    // and the share cases keep showing the "still fetching" toast.
                    if (!TextUtils.isEmpty(response.url)) {
                        shareUrl = response.url;
                        Log.d("WeiXinUrl", ":" + response.url);

                    }
                }
            }

            @Override
            public void onFail(Object result) {

                if (result instanceof MHWeixinUrlResponse) {
                    MHWeixinUrlResponse response = (MHWeixinUrlResponse) result;
                    showToast("网络异常");
                }
            }
        });
        weixinUrlTask.startRequest();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The animation is reloaded and restarted on the left button every time the fragment
        // resumes.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_xh_miji);
        leftButton.startAnimation(animation);
        // Each resume returns the pager to its first page, whichever page was showing before.
        viewPager.setCurrentItem(0);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
