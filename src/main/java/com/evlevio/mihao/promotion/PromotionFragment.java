/*
 * Promotion home screen with an auto-looping ad banner, its own row of page dots, and a hidden
 * grid of six category buttons that a function button toggles with an animation. onViewCreated
 * builds the category list and views, then starts the ad request. When ads arrive,
 * onBannerDataLoaded builds the pages, hands them to the banner pager, attaches a page listener to
 * the pager's inner ViewPager, and creates dots whose selection follows the shown page. The loop
 * starts in onResume and pauses in onPause, which relies on onViewCreated having set bannerPager.
 * A static instance is kept for reuse and cleared when the fragment is destroyed.
 */
package com.evlevio.mihao.promotion;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.QueryAdListResponse;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.task.DataCallback;
import com.evlevio.mihao.communication.task.QueryAdListTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.AutoLoopViewPager;
import com.evlevio.mihao.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class PromotionFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

	/**
	 * One indicator dot; dotView stays null until the task posted by initDots creates it.
	 */
	class PageDot {
		ImageView dotView;
		int selectedResId = R.drawable.user_info_star_light;
		int unselectedResId = R.drawable.user_info_star_dark;
		int index;

		public PageDot(int index) {
			this.index = index;
		}

		public int getResId(int currentIndex) {
			// Lit only when its index equals the current index, so passing -1 always gives the
			// unselected image.
			return this.index == currentIndex ? selectedResId
					: unselectedResId;
		}

		public void updateSelection(int currentIndex) {
			if (dotView!=null)
				dotView.setImageResource(getResId(currentIndex));
		}
	}

	private PageDot[] dots;

	class CategoryItem {
		int index;
		String title;
		Runnable action;

		public CategoryItem(int index, String title, Runnable action) {
			super();
			this.index = index;
			this.title = title;
			this.action = action;
		}

	}

	/**
	 * Created lazily by getInstance with a double check under the class lock, and cleared in
	 * onDestroy so that the next call creates a new fragment.
	 */
	private static PromotionFragment instance;

	public static PromotionFragment getInstance() {
		if (instance == null) {
			synchronized (PromotionFragment.class) {
				if (instance == null) {
					instance = new PromotionFragment();
				}
			}
		}
		return instance;
	}

	public static final String TAG = PromotionFragment.class.getName();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private AutoLoopViewPager bannerPager;
	
	private ViewPager picPager;

	public PromotionFragment() {
		Logger.log("appdev", TAG + " init......");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_splash, container, false);
	}

	private LinearLayout pointsContainer;
	private FrameLayout funcsContainer;

	private ImageView funcButton;

	private List<Object> items;
	private PromotionAdapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Each title becomes a CategoryItem whose action shows that title as a toast, and the grid
		// shows them in this order.
		String[] catNameArray = { "套餐", "充值", "手机", "老用户", "新用户", "全部" };
		items = new ArrayList<Object>();
		for (int i = 0; i < catNameArray.length; i++) {
			CategoryItem item = new CategoryItem(i, catNameArray[i],
					new ToastRunnable(catNameArray[i]));
			items.add(item);
		}

		funcButton = (ImageView) view.findViewById(R.id.func);

		funcButton.setOnClickListener(this);

		pointsContainer = (LinearLayout) view
				.findViewById(R.id.pointsContainer);

		funcsContainer = (FrameLayout) view.findViewById(R.id.funcsContainer);

		// The category grid stays hidden until the function button is pressed.
		funcsContainer.setVisibility(View.GONE);

		GridView gridview = (GridView) view.findViewById(R.id.gv_funcs);

		adapter = new PromotionAdapter(getActivity(), items);
		adapter.setTextColor(getActivity().getResources().getColor(R.color.textColorForGoActivity));
		
		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(this);

		((View) pointsContainer.getParent()).setOnTouchListener(this);

		// The dots area's parent and the grid container both swallow touches that no child
		// handles, because onTouch returns true.
		funcsContainer.setOnTouchListener(this);

		// Starts the ad request; the banner stays empty until data arrives, and nothing is built
		// if no ad is legal.
		initBannerPager();

		loadAnimations();
	}

	@Override
	public void onResume() {
		// start loop banners
		bannerPager.startAutoLoop();
		super.onResume();
	}

	@Override
	public void onPause() {
		// stop loop banners
		bannerPager.pauseAutoLoop();
		super.onPause();
	}

	private void initDots(int count) {
		// create points dots
		dots = new PageDot[count];

		for (int i = 0; i < dots.length; i++) {
			dots[i] = new PageDot(i);
		}

		// Old dot views are removed at once, while the new ones are added later by the posted
		// task, so a rebuild briefly shows no dots.
		pointsContainer.removeAllViews();

		// add them to container
		pointsContainer.post(new Runnable() {
			@Override
			public void run() {
				// Runs on a later pass of the UI thread. Dot 0 starts lit because it is given its
				// own index, while every other dot is given -1. Each dot gets 8 dp of left
				// padding.
				for (int i = 0; i < dots.length; i++) {
					ImageView iv = new ImageView(PromotionFragment.this
							.getActivity());
					iv.setPadding(
							DataFlowFormatter.dpToPx(
									PromotionFragment.this.getActivity(), 8.0F),
							0, 0, 0);
					iv.setImageResource(dots[i]
							.getResId(i == 0 ? i : -1));
					dots[i].dotView = iv;
					pointsContainer.addView(iv);
				}
			}
		});
	}

	private void initBannerPager() {
		bannerPager = (AutoLoopViewPager) getView().findViewById(R.id.vPager);

		loadBanners();
	}

	private void loadBanners() {
		// Requests ads for the top promotion slot, starting from page 1.
		QueryAdListTask adTask = new QueryAdListTask(getActivity(),
				ApiConfig.AdPosition.PROMOTION_TOP);
		adTask.setPageIndex(1);
		// The data callback and the success callback both pass non-null responses to
		// onBannerDataLoaded, so if both fire the banner is rebuilt each time; failures leave the
		// banner as it was.
		adTask.setDataCallback(new DataCallback() {
			@Override
			public void onData(Object data) {
				if (data != null) {
					onBannerDataLoaded(data);
				}
			}
		});
		adTask.setResultCallback(new ResultCallback() {
			@Override
			public void onSucc(Object data) {
				if (data != null) {
					onBannerDataLoaded(data);
				}
			}

			@Override
			public void onFail(Object data) {
			}
		});

		adTask.startRequest();
	}

	private void onBannerDataLoaded(Object data) {
		// Only ads whose link passes isLinkLegal are shown; with none, nothing changes.
		QueryAdListResponse resp = (QueryAdListResponse) data;
		// Count is the number of ads that pass isLinkLegal, which matches the views built.
		List<AdItem> legalItems = new ArrayList<AdItem>();
		for (AdItem item : resp.getAdItems()) {
			if (item.isLinkLegal(getActivity())) {
				legalItems.add(item);
			}
		}
		int count = legalItems.size();
		if (count > 0) {
			ArrayList<View> adViews = new ArrayList<View>();

			LayoutInflater inflater = getActivity().getLayoutInflater();

			// With exactly two ads, the pages are padded with copies: one of the last ad before
			// and one of the first after. For ads A and B this gives pages B, A, B, A, and the
			// copies have no click listener. Other counts pass only the real pages.
			if (count == 2) {
				View adView = inflater.inflate(R.layout.home_banner1,
						null);
				((AsyncLoadImage) adView.findViewById(R.id.ali_banner))
						.loadImage(legalItems
								.get(legalItems.size() - 1)
								.getIconUrl());

				adViews.add(adView);
			}

			// Walks the response again with the same filter, so pages keep response order and each
			// real page opens its own ad target when tapped.
			for (final AdItem adItem : resp.getAdItems()) {

				if (adItem.isLinkLegal(getActivity())) {
					View adView = inflater.inflate(
							R.layout.home_banner1, null);
					((AsyncLoadImage) adView.findViewById(R.id.ali_banner))
							.loadImage(adItem.getIconUrl());
					View.OnClickListener onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							adItem.goTarget(getActivity());
						}
					};
					adView.setOnClickListener(onClickListener);
					adViews.add(adView);
				}
			}
			
			if(count == 2){
				View adView = inflater.inflate(R.layout.home_banner1,
						null);
				((AsyncLoadImage) adView.findViewById(R.id.ali_banner))
						.loadImage(legalItems
								.get(0)
								.getIconUrl());
				
				adViews.add(adView);
			}

			// The real ad count is passed along with the page list, which may hold two extra
			// copies.
			bannerPager.setAdPages(adViews, count, null);

			// The listener must be attached after setAdPages because it looks up the pager's inner
			// ViewPager; the dots are then rebuilt for the real count.
			initPageListener();
			// init point dots
			initDots(count);
		}
	}

	/**
	 * 初始化页面监听器
	 */
	private void initPageListener() {
		// Hides the pager's own indicator so that only this fragment's dots show.
		bannerPager.findViewById(R.id.ll_points).setVisibility(View.GONE);
		picPager = (ViewPager) bannerPager.findViewById(R.id.vp_pics);
		picPager.setOnPageChangeListener(new PageChangeListener());
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// 首尾两页为复制页，选中时跳到对应的真实页
		@Override
		public void onPageSelected(int position) {
			// Writes the selected position directly into the pager's field.
			bannerPager.currentPosition = position;
			// The leading copy page shifts positions by one, so the position is mapped to a dot by
			// modulo after that shift; e.g. with 3 dots, position 1 lights dot 0.
			for (int i = 0; i < dots.length; i++) {
				dots[i].updateSelection((position + dots.length - 1) % dots.length);
			}

			// With four pages, selecting the leading copy at 0 jumps without animation to page 2,
			// and selecting the trailing copy at 3 jumps to page 1.
			if (position == 0) {
				picPager.setCurrentItem(picPager.getAdapter()
						.getCount() - 2, false);// 跳到非头尾的最后一个后复制item上下无缝循环
			} else if (position == picPager.getAdapter().getCount() - 1) {
				picPager.setCurrentItem(1, false);// 跳到第一个真实页，无缝循环
			}
		}
	}

	private Animation showAnim;
	private Animation hideAnim;

	/**
	 * Loaded once per view creation and reused on each toggle.
	 */
	private void loadAnimations() {
		showAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_from_bottom);
		hideAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_from_bottom);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.func: {
			// The animation is picked from the visibility before the toggle; the visibility is
			// then flipped between VISIBLE and GONE.
			funcsContainer.startAnimation(funcsContainer.getVisibility()==View.VISIBLE?hideAnim:showAnim);
			funcsContainer.setVisibility(funcsContainer.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
			break;
		}
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return true;
	}

	/**
	 * When run, shows its message as a short toast in the fragment's activity.
	 */
	class ToastRunnable implements Runnable {

		String message;

		public ToastRunnable(String message) {
			super();
			this.message = message;
		}

		@Override
		public void run() {
			CustomToast.makeText(PromotionFragment.this.getActivity(), message,
					Toast.LENGTH_SHORT).show();
		}

	}
}
