/*
 * Base fragment for promotion screens that gives subclasses title-bar helpers, a shared share
 * controller, login checking and static view utilities. The instance findView searches the host
 * activity's whole window, so the title bar and its buttons are found by id there and not only in
 * the fragment's own view. Subclasses receive data through setParams, which must happen before the
 * view is built for onViewCreated to see it. Any request stored in requestTask is cancelled when
 * the view is destroyed.
 */
package com.evlevio.mihao.promotion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.BaseFragment;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.communication.task.BaseTask;
import com.evlevio.mihao.phonenum.PullUpPhoneNumView;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.share.ShareController;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.PullDownView;
import com.evlevio.mihao.widget.TitleBar;

public class BasePromotionFragment extends BaseFragment {

	/**
	 * Static, so every promotion fragment reuses one controller, built with the activity of
	 * whichever fragment first called share; onDestroy of any instance clears it.
	 */
	protected static ShareController mShareToApp;

	public static final int SHARED_ICON = R.drawable.btn_share_selector;

	/**
	 * Becomes true in onViewCreated and is not reset in this class.
	 */
	protected boolean isViewCreated = false;

	protected AuthDialog dialogConfirm;

	protected BaseTask requestTask;

	/**
	 * Builds a tag in the form FragmentPagerAdapter gives its pages, e.g. viewId 5 and index 2
	 * give "android:switcher:5:2", so a pager page can be looked up by tag.
	 */
	public static String getMyFragmentName(int viewId, int index) {
		return "android:switcher:" + viewId + ":" + index;
	}

	public BasePromotionFragment() {
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isViewCreated = true;
		// Applies the current skin to the new view tree once it is marked created.
		com.zhy.changeskin.SkinManager.getInstance().injectSkin(view);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops a request still running once the view is gone, and skips tasks that are already
		// cancelled.
		if (requestTask != null && !requestTask.isCancelled()) {
			requestTask.cancel(true);
		}
	}

	public boolean onBackPressed() {
		return true;
	}

	/**
	 * Builds and configures the shared controller with fixed share text and a download address
	 * only when none exists, prepares it that one time, then shares on every call.
	 */
	protected void share(){
		if (mShareToApp == null) {
			mShareToApp = new ShareController(getActivity());
			mShareToApp.setText("买手机、选靓号、定套餐，下载电信营业厅，就够了！");
			mShareToApp.setUrl("http://share.example/xiazai");
			mShareToApp.setDirectShare(true);
			mShareToApp.prepareShare();
		}
		mShareToApp.share();
	}
	
	protected View getTitlteBar() {
		return findView(R.id.titlebar);
	}

	/**
	 * The title must not be null, because toString is called on it.
	 */
	protected void setTitle(CharSequence title) {
		((TitleBar) findView(R.id.titlebar)).setTitle(title.toString());
	}

	protected void setTitle(int strId) {
		setTitle(getString(strId));
	}

	/**
	 * Shows or hides the back button; when it is visible, a click finishes the host activity.
	 */
	public void setBackBtn(int visibility) {
		ImageView backBtn = (ImageView) findView(R.id.back_button);
		setView(backBtn, visibility, null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	protected void showBackBtn(){
		setBackBtn(View.VISIBLE);
	}
	
	protected void hideBackBtn(){
		// INVISIBLE keeps the button's space in the title bar, unlike GONE.
		setBackBtn(View.INVISIBLE);
	}
	

	protected void setRightBtn(int visibility, Integer resId,View.OnClickListener onClickListener) {
		final ImageView btn = (ImageView) findView(R.id.advance_button);
		setView(btn, visibility, resId, onClickListener);
	}

	/**
	 * The activity must be a MyFragmentActivity or the cast throws; if checkLoginState reports no
	 * login, the activity is closed.
	 */
	public void checkLogin(Activity activity) {
		if (!((MyFragmentActivity) activity).checkLoginState()) {
			activity.finish();
		}
	}

	protected PromotionData mExtraParams;

	public void setParams(PromotionData params) {
		this.mExtraParams = params;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static controller so the next share builds a new one for the current
		// activity.
		mShareToApp = null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T findView(int id) {
		return (T) getActivity().findViewById(id);
	}

	// -------------- static util methods ---------------------
	public static <T extends View> T findView(View view, int id) {
		return (T) view.findViewById(id);
	}

	public static <T extends View> T findView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	public static View getView(Context activity, int resId) {
		// A null parent means the layout_ attributes on the inflated root are not applied.
		return LayoutInflater.from(activity).inflate(resId, null);
	}

	public static void setView(ImageView btn, int visibility, Integer resId,
			View.OnClickListener onClickListener) {
		// Visibility is always set, but the image and listener are applied only when visible, so a
		// hidden button keeps whatever listener it had before.
		btn.setVisibility(visibility);
		
		if (visibility == View.VISIBLE) {
			if (resId != null) {
				btn.setImageResource(resId);
			}
			btn.setOnClickListener(onClickListener);
		}
	}

	public static String getNotNullString(String oldStr) {
		// Treats both null and the text "null" in any letter case as empty, e.g. "NULL" yields "".
		if (oldStr == null || oldStr.equalsIgnoreCase("null")) {
			oldStr = "";
		}
		return oldStr;
	}

	/**
	 * 初始化PullUpPhoneNumView控件
	 * 
	 * @param pullUpView
	 * @param mTitle
	 *            列表标题
	 * @param hasDivider
	 *            是否显示分割线
	 */
	public static void initPullUpView(PullUpPhoneNumView pullUpView,
                                      CharSequence mTitle, boolean hasDivider) {
		// Without a divider, the divider height is set to zero; otherwise the horizontal line
		// drawable is used.
		if (!hasDivider) {
			pullUpView.getListView().setDividerHeight(0);
		} else {
			pullUpView.getListView().setDivider(
					pullUpView.getContext().getResources()
							.getDrawable(R.drawable.line_hor));// 设置分割的线

		}

		// 设置标题
		String titleProductPackage = TextUtils.isEmpty(mTitle) ? " "
				: mTitle.toString();
		// A null or empty title has been replaced by a single space before it is set.
		pullUpView.setTitle(titleProductPackage);

		pullUpView.resetMargins();

	}

	public static void loadMoreWidget(PullUpPhoneNumView pullUpView,
                                      BaseAdapter mAdapter, Runnable loadMore) {
		// Does nothing for a null view. Otherwise it binds the adapter, shows the footer, turns
		// off both refresh and automatic load-more, and leaves the pull listener with empty
		// callbacks.
		if (pullUpView != null) {
			// 设置adapter
			pullUpView.getListView().setAdapter(mAdapter);
			// 设置滚动到底部时，不直接加载数据
			pullUpView.setAutoLoadMore(false, 0);

			pullUpView.setFooterHidden(false);

			notifyPullDownView(pullUpView, false);
			pullUpView
					.setPullDownListener(new PullDownView.PullDownListener() {
						@Override
						public void onRefresh() {
						}

						@Override
						public void onLoadMore() {
						}
					});
		}
	}

	public static void notifyPullDownView(PullUpPhoneNumView pullUpView,
			boolean isEnable) {
		// Refresh and automatic load-more are always switched together to the same state.
		pullUpView.setRefreshEnabled(isEnable);
		pullUpView.setAutoLoadMore(isEnable, 0);
	}

}
