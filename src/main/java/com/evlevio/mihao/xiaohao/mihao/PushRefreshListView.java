/*
 * ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. The header and
 * footer are hidden by negative padding equal to their measured height and revealed as the finger
 * moves: the header tracks half the drag and the footer a third. Two state machines, mState for
 * the header and loadstate for the footer, decide on release whether to start a frame animation
 * and call OnRefreshListener or OnLoadMoreListener. onScroll feeds the footer logic by recording
 * whether the list end is visible. After a callback the owner must call completeRefresh,
 * completePullRefresh or setOnLoadMoreComplete to hide the view again.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;

public class PushRefreshListView extends ListView implements AbsListView.OnScrollListener {
	
	private View headerView;
	private View footerView;
	
	private ImageView animtop1;
	private AnimationDrawable animtop_bg1;
	private ImageView animtop;
	private AnimationDrawable animtop_bg;
	
	private TextView biaozhu;
	private TextView biaozhu1;

	
	private RotateAnimation cycle;
	
	/**
	 * Measured once in init; each is both the hiding padding and the threshold the scaled drag
	 * must pass.
	 */
	private int headerHeight;
	private int footerHeight;
	
	/**
	 * Header states: short of the threshold, past it, and refreshing until completeRefresh.
	 */
	public final int PULL_REFRESH = 1;
	public final int RELEASE_REFRESH = 2;
	public final int RELEASEING = 3;
	
	private int mState = PULL_REFRESH;//默认的状态

	private OnRefreshListener listener;

	private OnLoadMoreListener mOnLoadMoreListener;

	private OnRefreshListener mOnRefreshListener;
  
	/**
	 * Set on ACTION_DOWN; each move measures the total drag from here, not the step since the last
	 * event.
	 */
	private float mDownY;
	private float mDownX;
	
	private boolean isScrollLast;
	private int totalcount;
	private OnChangeHeaderTextListener textlistener;
	
	private Animation operatingAnim;
	
	/**
	 * Footer drag is divided by this, so it reveals more slowly than the header, which divides by
	 * 2.
	 */
	private static final float LOAD_RATIO = 3.0f;
	
	/**
	 * Footer states kept in loadstate, separate from the header's mState.
	 */
	private static final int LOAD_DONE = 0x04;
	private static final int PULL_TO_LOAD = 0x05;
	private static final int RELEASE_TO_LOAD = 0x06;
	private static final int LOADING = 0x07;
	private int loadstate;

	private boolean isLoadable;

	public PushRefreshListView(Context context) {
		super(context);
		init();
	}
	
	public PushRefreshListView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public PushRefreshListView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// The list registers itself, so replacing the scroll listener elsewhere would stop
		// isScrollLast from updating.
		this.setOnScrollListener(this);
		
		//初始化HeaderView
		initHeaderView();
		
		//初始化FooterView
		initFooterView();
				
		loadstate = LOAD_DONE;
		
		isLoadable = true;
	}
	
	/**
	 * 初始化头布局
	 */
	private void initHeaderView() {
		headerView = View.inflate(getContext(), R.layout.call_header, null);
		biaozhu=(TextView)headerView.findViewById(R.id.tv_biaozhu);
		animtop=(ImageView)headerView.findViewById(R.id.anim_top);
		animtop_bg=(AnimationDrawable)animtop.getBackground();
		
		//可知当前view的宽高
		headerView.measure(0, 0);
		// measure(0, 0) passes UNSPECIFIED specs, so this is the header's natural height.
		headerHeight = headerView.getMeasuredHeight();
		Logger.log("padding","--------------------headerHeight*****"+headerHeight);
		//获取view的宽高后，我们仅需要设置topPadding即可把该头布局隐藏
		headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), 
				headerView.getPaddingBottom());
		
		//添加头布局
		addHeaderView(headerView);
	}
	
	/**
	 * 初始化尾布局
	 */
	private void initFooterView(){
		footerView = View.inflate(getContext(), R.layout.call_footer, null);
		biaozhu1=(TextView)footerView.findViewById(R.id.tv_biaozhu);
		animtop1=(ImageView)footerView.findViewById(R.id.anim_top);
		animtop_bg1=(AnimationDrawable)animtop1.getBackground();
		
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		// Hidden the same way as the header, by a top padding of minus its own height.
		footerView.setPadding(0, -footerHeight, 0, 0);
	
		addFooterView(footerView);
	}
	
	private void initRotateAnim(){
		cycle = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		cycle.setDuration(350);
		cycle.setRepeatCount(Animation.INFINITE);
	}
	
	/**
	 * 监听ListView滑动状态的改变
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * 监听ListView滑动的变化
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.totalcount = totalItemCount;
		// Counts include header and footer; e.g. first 10, visible 5, total 15 gives true.
		if( firstVisibleItem + visibleItemCount == totalItemCount){
			isScrollLast = true;
		}else{
			isScrollLast = false;
		}
		
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
		this.mOnLoadMoreListener = mOnLoadMoreListener;
	}
 
	/**
	 * Returns the footer to LOAD_DONE and hides it without stopping the footer animation.
	 */
	public void setOnLoadMoreComplete() {
		loadstate = LOAD_DONE;
		changeFooterByState(loadstate);
	}
	
	/**
	 * Called on ACTION_UP. A short pull collapses the footer; a pull past the threshold starts
	 * loading.
	 */
	private void pullRefreshUp(){
		if(isLoadable){
			if (loadstate == PULL_TO_LOAD){
				loadstate = LOAD_DONE;
				changeFooterByState(loadstate);
			}
			if (loadstate == RELEASE_TO_LOAD) {
				loadstate = LOADING;
				changeFooterByState(loadstate);
				// Requires setOnLoadMoreListener to have been called while loading is enabled.
				mOnLoadMoreListener.onLoadMore();
			}
		}
	}
	
	private void pullRefresMove(float moveDelta){
		if(isLoadable){
			if(moveDelta<0 && isScrollLast && loadstate != LOADING){
				// Example: footerHeight 60, finger moved up 240 gives offset 80. Since 80 - 60 =
				// 20 >= 0, the state becomes RELEASE_TO_LOAD.
				float offset = -moveDelta / LOAD_RATIO;
				
				switch(loadstate){
				// The first qualifying move only arms the pull; the threshold is checked from the
				// next move on.
				case LOAD_DONE:
					loadstate = PULL_TO_LOAD;
					break;
				case PULL_TO_LOAD:
					// Keeps the list pinned at its end while the footer grows.
					this.setSelection(totalcount);
					if (offset - footerHeight >= 0) {
						loadstate = RELEASE_TO_LOAD;
						changeFooterByState(loadstate);
					}
					break;
				case RELEASE_TO_LOAD:
					this.setSelection(totalcount);
					if (offset - footerHeight < 0) {
						loadstate = PULL_TO_LOAD;
						changeFooterByState(loadstate);
					}
					break;
				}
				
				if(loadstate == PULL_TO_LOAD || loadstate == RELEASE_TO_LOAD){
					// Bottom padding of offset minus footerHeight; the zero top padding also
					// cancels the hiding padding.
					footerView.setPadding(0, 0, 0, (int)(offset-footerHeight));
				}
			}
		}
	}
	
	private void changeFooterByState(int loadstate){
		switch (loadstate) {
		case LOAD_DONE:
			//设置FooterView 的 topPadding 是不可见的状态
			footerView.setPadding(0, -footerHeight, 0, 0);
			break;
		case PULL_TO_LOAD:
			animtop1.clearAnimation();
			break;
		case RELEASE_TO_LOAD:
			animtop1.clearAnimation();
			break;
		case LOADING:
			// Shows the footer at full size while the load callback runs.
			footerView.setPadding(0, 0, 0, 0);
			animtop_bg1.start();
			break;
		}
	}
	
	private void refreshHeaderView() {
		switch (mState) {
		case PULL_REFRESH:
			animtop.clearAnimation();
			break;
		case RELEASE_REFRESH:
			animtop.clearAnimation();
			break;
		case RELEASEING:
			animtop_bg.start();
			break;
		}
	}
	
	/**
	 * Hides the header and rebinds animtop_bg to the new background, so the next refresh starts
	 * that drawable.
	 */
	public void completeRefresh() {
		headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), 
				headerView.getPaddingBottom());
		animtop_bg.stop();
		animtop.setBackgroundDrawable(null);
		animtop.setBackgroundResource(R.drawable.anim_listview);
		animtop_bg=(AnimationDrawable)animtop.getBackground();
		mState = PULL_REFRESH;
	}

	/**
	 * Same reset as completeRefresh, for the footer, and sets loadstate to LOAD_DONE.
	 */
	public void completePullRefresh() {
		footerView.setPadding(footerView.getPaddingLeft(), -footerHeight, footerView.getPaddingRight(), 
				footerView.getPaddingBottom());
		animtop_bg1.stop();
		animtop1.setBackgroundDrawable(null);
		animtop1.setBackgroundResource(R.drawable.anim_listview);
		animtop_bg1=(AnimationDrawable)animtop1.getBackground();
		loadstate = LOAD_DONE;
	}

	public void setIsLoadable(boolean isLoadable) {
		this.isLoadable = isLoadable;
	}
	

	/**
	 * 监听触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, the list takes no scrolling and no new pulls until completeRefresh.
		if (mState == RELEASEING) { //当前为刷新状态，直接消费事件
			return true;
		}
		
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				mDownX = ev.getX();
				mDownY = ev.getY();
				
				// Fires on every touch down that is not blocked by refreshing, before any pull
				// starts.
				if (textlistener!=null) {
					textlistener.onChangeText();
				}
				
				break;
			case MotionEvent.ACTION_MOVE: 					
				float nowY = ev.getY();
				float moveDelta = nowY - mDownY;
												
				// The header reacts only while the first row is visible.
				if (nowY>0 && getFirstVisiblePosition() == 0 && 
						mState!=RELEASEING){
					// Example: headerHeight 100 and a 300 px drag gives 150 - 100 = 50, so
					// RELEASE_REFRESH with top padding 50. A 120 px drag gives -40, so 60 px of
					// header shows.
					float offset = moveDelta/2;
					
					switch (mState) {
					case PULL_REFRESH:
						setSelection(0);
						
						offset-= headerHeight;
						
						if(offset >= 0){
							mState = RELEASE_REFRESH;
							refreshHeaderView();
						}
						
						break;
					
					case RELEASE_REFRESH:
						setSelection(0);
						
						offset-= headerHeight;
						
						if(offset < 0){
							mState = PULL_REFRESH;
							refreshHeaderView();
						}
						
						break;
					}
					//通过topPadding可以显示headerView
					if(mState == PULL_REFRESH || mState == RELEASE_REFRESH ){
						headerView.setPadding(0, (int)(offset), 0, 0);
					}
				}
				
				// The footer is evaluated on every move too, with its own conditions.
				pullRefresMove(moveDelta);
				
				break;
			case MotionEvent.ACTION_UP: 
				float upX = ev.getX();
				float upY = ev.getY();
				
				// Past the threshold the header shows in full, animates and notifies; short of it,
				// the header is hidden again.
				if(mState == RELEASE_REFRESH){
					mState = RELEASEING;
					
					headerView.setPadding(headerView.getPaddingLeft(), 0, headerView.getPaddingRight(), 
							headerView.getPaddingBottom());
					refreshHeaderView();
					
					if(listener != null){
						listener.onRefreshing();
					}
				} else if(mState ==  PULL_REFRESH){
					headerView.setPadding(headerView.getPaddingLeft(), -headerHeight, headerView.getPaddingRight(), 
							headerView.getPaddingBottom());
				}
				
				pullRefreshUp();
				
				break;
			}
		
		// Passed to ListView so normal scrolling still happens during a pull.
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 测量View的宽高
	 * @param view
	 */
	private void measureView(View view) {
		// Without layout params it assumes full width and wrap content. A fixed positive height is
		// measured exactly; otherwise the view gets UNSPECIFIED and reports its natural height.
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int height;
		int tempHeight = p.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}
	
	/**
	 * The same text goes to both the header and footer labels.
	 */
	public void setHeaderText(final String string) {
		biaozhu.setText(string);
		biaozhu1.setText(string);
	}
	
	public void setOnChangeHeaderTextListener(
			OnChangeHeaderTextListener listener) {
		this.textlistener = listener;
	}
	
	public interface OnChangeHeaderTextListener{
		public void onChangeText();
	}
	
	/**
	 * Sets the listener called when a header pull is released past the threshold.
	 */
	public void serOnRefreshListener(OnRefreshListener listener){
		this.listener = listener;
	}
	
	public interface OnRefreshListener{
		public void onRefreshing();
	}
	
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
	
}
