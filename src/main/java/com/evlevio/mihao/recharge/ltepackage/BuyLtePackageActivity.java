/*
 * Builds the screen for buying 4G data packages. A tab list fetched from the ad service becomes
 * one fragment per tab in a pager, and a sales-list request then fills the recommended and
 * self-chosen tabs. If the ad request fails or returns nothing, two default tabs are made instead.
 * Setup is posted through refreshHandler, which binds listeners to the tab fragments, builds the
 * pager and only then loads sales data, so the fragment fields are set before data arrives. A
 * suggestion fragment can cover the recommended tab until a wheel pick removes it, and detail
 * links from the tabs open their HTML in a popup WebView.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.StatisticsUtils;
import com.evlevio.mihao.common.navigation.ActionRouter;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.Ll4gllbSalesListResponse;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.response.model.Ll4gllbSalesListClassItemItem;
import com.evlevio.mihao.communication.task.CompletionCallback;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SalesListTask;
import com.evlevio.mihao.promotion.WebViewFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.share.selfecomshare.UserIconShareTitlebar;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.IndexViewPager;
import com.evlevio.mihao.widget.PopupDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 购买4G流量包页面
 */
public class BuyLtePackageActivity extends MyFragmentActivity implements WheelSelectListener {
    /**
     * Assigned only in setupViewPager, so it is null until the tab config has been handled; the
     * sales callback and wheel handler read its current item.
     */
    private IndexViewPager packageViewPager;
    private PackagePagerAdapter pagerAdapter;
    /**
     * Tab definitions, one per page; fragments holds the matching fragment at the same index, and
     * the adapter takes its count and titles from here.
     */
    private List<AdItem> adItems;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * flowFragment and selfFragment point at the tab fragments of those types found by
     * bindFragmentCallbacks; they stay null when no tab has that type, which is why the sales
     * callbacks check them.
     */
    private LtePackagePromotionFragment flowFragment;
    private LtePackageFragment selfFragment;
    /**
     * Created in onCreate and added to R.id.container only when a sales response carries a
     * suggestion; it is not one of the tab fragments.
     */
    private LtePackageSuggestFragment youLikeFragment;
    /**
     * Holds the last WebViewFragment createFragment made; each web tab overwrites it.
     */
    private WebViewFragment promotionFragment;
    /**
     * True while the suggestion overlay should show; set by a suggestion response and cleared by a
     * wheel pick.
     */
    private boolean showYouLike = false;
    /**
     * Message code that the refresh handler accepts; both the sender and the check read this
     * field, and it is never reassigned here.
     */
    private int refreshWhat = 0;
    private Button settingButton;
    private UserIconShareTitlebar shareTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_lte_package_main);
        // Without a login the activity closes right after setting its layout and makes no
        // requests.
        if (!checkLoginState()) {
			finish();
		} else {
	        settingButton = (Button) findViewById(R.id.btn_setting);
			shareTitlebar = (UserIconShareTitlebar) findViewById(R.id.hpsi_share);
			shareTitlebar.setItem("1","100009");
			shareTitlebar.setShareType("订流量包");
			// Only one of the share bar and the settings button is shown, depending on whether the
			// share bar reports an event item.
			if (shareTitlebar.hasEventItem()) {
				shareTitlebar.setVisibility(View.VISIBLE);
				settingButton.setVisibility(View.GONE);
			} else {
				shareTitlebar.setVisibility(View.GONE);
				settingButton.setVisibility(View.VISIBLE);
			}
	        adItems = new ArrayList<AdItem>();
	        // Made before the tab request so that loadSalesList can use it whenever the sales
	        // response arrives.
	        youLikeFragment = new LtePackageSuggestFragment();
	        youLikeFragment.setMoreInfoListener(new LtePackageSuggestFragment.MoreInfoListener() {
	            @Override
	            public void onMoreInfo(String moreInfoUrl) {
	                showOrderDescription(moreInfoUrl);
	            }
	        });
	        // Starts the chain: tab config, then pager, then sales list.
	        loadTabConfig();
		}
    }

    @Override
    protected void onDestroy() {
        // Records the back event only when the suggestion was still showing, that is, when no
        // wheel pick was made.
        if (showYouLike) {
            StatisticsUtils.recordEvent("后退", 2);
        }
        // Removes each tab fragment in its own transaction; commitAllowingStateLoss lets this run
        // even after the activity state has been saved.
        for (Fragment fragment: fragments) {
        	getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        super.onDestroy();
    }

    private void loadTabConfig() {
        // Asks for page 1 of the ads at the 4G order position; each returned ad item becomes a
        // tab.
        QueryAdListTask adTask = new QueryAdListTask(this, ApiConfig.AdPosition.LLB_ORDER_FLOW4G);
        adTask.setPageIndex(1);
        adTask.setShowDialog(true);
        adTask.setListener(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
            	Logger.error("HRX", "拿到平台配置的标签成功~~");
                handleTabConfig(result);
            }

            @Override
            public void onFail(Object result) {
                // A failed request is handled like an empty one, so the default tabs are used.
                handleTabConfig(null);
            }
        });
        adTask.execute();
    }

    private void handleTabConfig(Object result) {
        // A null or zero-count response leaves adItems as it was, which is empty on the first
        // call.
        QueryAdListResponse response = (QueryAdListResponse) result;
        if (response != null && response.getTotalCount() > 0) {
        	adItems.clear();
            for (AdItem item:response.getAdItems()) {
            	adItems.add(item);
            }
        }
        Logger.error("HRX", "获取到平台配标签项数:" + adItems.size());
        // Fallback of two tabs with link type 1, whose links createFragment resolves to fragment
        // classes through ActionRouter; otherIntro is set but createFragment does not read it.
        if (adItems.size() == 0) {
        	AdItem item = new AdItem();
        	item.setLink("F00005");
        	item.setOrder("1");
        	item.setTitle("精品推荐");
        	item.setLinkType("1");
        	item.setOtherIntro(LtePackagePromotionFragment.class.getName());
        	adItems.add(item);
        	item = new AdItem();
        	item.setLink("F00006");
        	item.setOrder("2");
        	item.setTitle("自己做主");
        	item.setLinkType("1");
        	item.setOtherIntro(LtePackageFragment.class.getName());
        	adItems.add(item);
        }
        // Rebuilt from scratch so that fragments and adItems keep the same size and order, which
        // the pager adapter relies on.
        fragments.clear();
        for (int i = 0; i < adItems.size(); i++) {
        	AdItem item = adItems.get(i);
        	fragments.add(createFragment(item));
        }
        if (fragments.size() > 0) {
        	// Posted with zero delay, so pager setup runs on a later pass of the main message loop
        	// rather than inside this callback.
        	refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(refreshWhat), 0);
        }
    }
    
    public Fragment createFragment(AdItem item) {
    	Fragment fragment = null;
        // Type 1: the link resolves to a class that is built with its no-argument constructor; if
        // that throws, the stack trace is printed and null is returned and stored in fragments.
        if ("1".equals(item.getLinkType())) {
        	Class clazz = (Class) new ActionRouter(this, item.getLink()).getTarget();
            try {
				fragment = (Fragment) clazz.newInstance();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
        } else if ("2".equals(item.getLinkType()) || "5".equals(item.getLinkType())) {
			// Types 2 and 5 become a web tab whose PromotionData name is the item link.
			promotionFragment = new WebViewFragment();
			PromotionData data = new PromotionData();
			data.name = item.getLink();
			promotionFragment.setParams(data);
			fragment = promotionFragment;
        } else {
			// Any other link type gets a web tab with a fixed address.
			promotionFragment = new WebViewFragment();
			PromotionData data = new PromotionData();
			data.name = "http://www.baidu.com";
			promotionFragment.setParams(data);
			fragment = promotionFragment;
        }
    	return fragment;
    }

    public void loadSalesList() {
        SalesListTask salesTask = new SalesListTask(mContext);
        salesTask.setShowDialog(true);
        salesTask.setLoadingMessage("请稍候...");
        salesTask.setListener(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                Ll4gllbSalesListResponse listResponse = (Ll4gllbSalesListResponse) result;
                // Fewer than two class groups counts as bad data; only a toast is shown and no tab
                // is filled.
                if(listResponse.classItems.size() < 2){
                    showToast("套餐数据异常...");
                }else{
                	List<Ll4gllbSalesListClassItemItem> trafficPackages = null;
                	List<Ll4gllbSalesListClassItemItem> combos = null;
                	// Group type 1 supplies the recommended packages and type 2 the combos; a
                	// later group of the same type replaces an earlier one, and a missing type
                	// leaves its list null.
                	for (int i = 0; i < listResponse.classItems.size(); i ++) {
                		if (listResponse.classItems.get(i).type.equals("1")) {
                			trafficPackages = listResponse.classItems.get(i).classItemItems;
                		}
                		if (listResponse.classItems.get(i).type.equals("2")) {
                			combos = listResponse.classItems.get(i).classItemItems;
                		}
                	}
                    // 精品推荐套餐
                    if (flowFragment != null) {
                        flowFragment.setData(trafficPackages);
                    }

                    // 自己做主套餐
                    if (selfFragment != null) {
                        selfFragment.bindPackages(combos);
                    }
                    
                    // The suggestion appears only when the response has a suggested item; the
                    // fragment is added to the container once, and later responses just refresh
                    // its data.
                    if(listResponse.ll4gllbSalesListLlbYouLike.ll4gllbSalesListLlbYouLikeLlbItem != null){
                        if (!youLikeFragment.isAdded()) {
                            getSupportFragmentManager().beginTransaction().add(R.id.container, youLikeFragment).commitAllowingStateLoss();
                        }
                        youLikeFragment.setData(trafficPackages, listResponse.ll4gllbSalesListLlbYouLike);
                        youLikeFragment.setWheelListener(BuyLtePackageActivity.this);
                        showYouLike = true;
                        // Shows the overlay at once if the pager is already on the recommended
                        // tab.
                        showYouLikeOver(packageViewPager.getCurrentItem());
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                Ll4gllbSalesListResponse listResponse = (Ll4gllbSalesListResponse) result;
                showToast(listResponse.getResultDesc());
                if (flowFragment != null) {
                    flowFragment.showEmptyState();
                }
                if (selfFragment != null) {
                    selfFragment.showEmptyState();
                }
            }
        });
        salesTask.setOnCompleteListener(new CompletionCallback() {
            @Override
            public void onComplete() {
               finish();
            }
        });
        salesTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Average daily flow is (llAccAmount - llBalanceAmount) / day of month, clamped at zero and formatted
     * to 2 decimals. For example, 300 and 60 on the 12th give 240 / 12 = 20. A parse failure
     * leaves the unparsed value at 0. The day is 1 to 31, so the division never divides by zero.
     */
    public void onShare(View view) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        double heartbeatTask = 0.0;
        double apkId = 0.0;
		try{
			heartbeatTask = Double.parseDouble(MyApplication.communicationManager.llAccAmount);
			apkId = Double.parseDouble(MyApplication.communicationManager.llBalanceAmount);
		}catch(Exception e){
			e.printStackTrace();
		}
        double shareData = heartbeatTask - apkId;
        shareData = shareData < 0 ? 0 : shareData;
        String avgFlow = StringUtils.toSafeString(DataFlowFormatter.formatWithPrecision(shareData / day, 2));

        // The average opens in the shared web activity, passed as the avgFlow query value together
        // with a fixed title.
        Intent intent = new Intent(mContext, CommWebkitActivity.class);
        Logger.debug("Request", "http://flow.example:8080/flowshare.do?avgFlow=" + avgFlow);
        intent.putExtra("TITLE", "我的流量诊断");
        intent.putExtra("URL", "http://flow.example:8080/flowshare.do?avgFlow=" + avgFlow);
        mContext.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created as a field while the activity is built on the main thread, so it runs on the main
     * looper. It overrides dispatchMessage and handles only messages whose what equals
     * refreshWhat. The order matters: binding sets flowFragment and selfFragment, the pager is
     * attached, and then loadSalesList fills those fragments.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
        	if (refreshWhat == msg.what) {
                bindFragmentCallbacks();
                setupViewPager();
                loadSalesList();
            }
        }
    };

    @Override
    public void onWheelSelected(int position) {
    	// Drops the suggestion and hands the wheel position to the recommended tab; clearing
    	// showYouLike hides the container and stops onDestroy from recording its back event.
    	getSupportFragmentManager().beginTransaction().remove(youLikeFragment).commitAllowingStateLoss();
        flowFragment.setWheelPosition(position);
        showYouLike = false;
        showYouLikeOver(packageViewPager.getCurrentItem());
    }

    /** The suggestion stands over the recommended tab's page, below the tab titles, until a pick on its wheel. */
    private void showYouLikeOver(int position) {
        // Compares by reference, so only the recommended fragment instance itself makes the
        // container visible.
        findViewById(R.id.container).setVisibility(showYouLike && fragments.get(position) == flowFragment ? View.VISIBLE : View.GONE);
    }

    private void bindFragmentCallbacks() {
    	// If several fragments share a type, the last one is kept in the field; each listener
    	// sends refresh to loadSalesList and detail text to the popup.
    	for (Fragment fragment:fragments) {
    		if (fragment instanceof LtePackagePromotionFragment) {
    			flowFragment = (LtePackagePromotionFragment) fragment;
                flowFragment.setListener(new LtePackagePromotionFragment.PromotionListener() {
                    @Override
                    public void onRefresh() {
                        loadSalesList();
                    }

                    @Override
                    public void onMoreInfo(String moreInfoUrl) {
                        showOrderDescription(moreInfoUrl);
                    }
                });
    		} else if (fragment instanceof LtePackageFragment) {
    			selfFragment = (LtePackageFragment) fragment;
                selfFragment.setListener(new LtePackageFragment.LtePackageListener() {
                    @Override
                    public void onDetailRequested(String detail) {
                        showOrderDescription(detail);
                    }

                    @Override
                    public void onRefreshRequested() {
                        loadSalesList();
                    }
                });
    		}
    	}
    }
    class PackagePagerAdapter extends FragmentPagerAdapter {

		public PackagePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Both lists have the same size, so the modulo changes no position below getCount.
			return fragments.get(position % fragments.size());
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return adItems.get(position % getCount()).getTitle();
		}
		@Override
		public int getCount() {
			return adItems.size();
		}
    	
    }
    
    private void setupViewPager() {
    	pagerAdapter = new PackagePagerAdapter(getSupportFragmentManager());
        packageViewPager = (IndexViewPager) findViewById(R.id.redeem_viewpager);
        packageViewPager.setScrollEnabled(false);
        // The offscreen limit equals the tab count, so every tab's page stays alive and the
        // recommended and self-chosen fragments are not destroyed when another tab is shown.
        packageViewPager.setOffscreenPageLimit(adItems.size());
        packageViewPager.setAdapter(pagerAdapter);
        // Each page change checks the overlay again against the new tab.
        packageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showYouLikeOver(position);
            }
        });
    }
    
    private void showOrderDescription(String moreInfoUrl) {
        PopupDialog dialog = new PopupDialog(this);
        // The moreInfoUrl string is given to the WebView as HTML content, not fetched as an
        // address.
        View widgetView = getLayoutInflater().inflate(R.layout.dialog_order_description, null);
        loadDetailWebView(widgetView, moreInfoUrl);
        dialog.addBodyView(widgetView);
        dialog.show();
    }
    
    @SuppressLint({"NewApi", "InlinedApi"}) 
    private void loadDetailWebView(View widgetView, String url){
        WebView webView_detail = (WebView) widgetView.findViewById(R.id.webview_detail);
        webView_detail.setEnabled(true);
        webView_detail.setVerticalScrollBarEnabled(false); //滚动条是否可见
        webView_detail.getSettings().setJavaScriptEnabled(true);//支持JavaScript
        webView_detail.getSettings().setDefaultTextEncodingName("GBK");
        webView_detail.requestFocus();
        webView_detail.getSettings().setLoadsImagesAutomatically(true);
        webView_detail.setWebChromeClient(new WebChromeCallbackClient(this));
        webView_detail.setWebViewClient(
        new WebViewClient() {
            /**
             *点击网页控制是否在WebView中显示
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from following links, so a click inside the
                // popup loads nothing.
                return (true);
            };
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info("", "WidgetProductDetailWebview onPageStarted");
            };
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info("", "WidgetProductDetailWebview onPageFinished");
            };
            
            //当加载错误的时候，会回调
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the page is stopped, cleared and replaced by an empty URL before
                // a toast tells the user.
                view.stopLoading();
                view.clearView();
                view.loadUrl("");
                CustomToast.makeText(BuyLtePackageActivity.this, "页面加载失败！", Toast.LENGTH_LONG).show();
            }
        });
        
        // Non-empty content is rendered as HTML with a fixed base URL for relative links; empty
        // content loads a fixed site instead.
        if (!StringUtils.isEmpty(url)) {
            webView_detail.loadDataWithBaseURL("http://www.portal.example/", url, "text/html", "utf-8", null);
        } else {
            webView_detail.loadUrl("http://www.baidu.com");
        }
    }
    
    /**
     * Both overrides only call the superclass, and the stored context is not read.
     */
    public class WebChromeCallbackClient extends WebChromeClient {
        Context context;
        public WebChromeCallbackClient(Context context) {
            this.context = context;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
