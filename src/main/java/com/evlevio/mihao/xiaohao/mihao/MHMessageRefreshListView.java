/*
 * ListView with a pull-down header that triggers a refresh. The header and footer are inflated,
 * measured and hidden by a negative padding equal to their height; dragging down while the first
 * position is visible reveals the header by half the drag distance. mState moves from PULL_REFRESH
 * to RELEASE_REFRESH once the header is fully out, and releasing there enters RELEASEING, pins the
 * header open and calls the OnRefreshListener. The owner must then call completeRefresh, which
 * hides the header, returns to PULL_REFRESH and stamps the time; until then every touch is
 * consumed.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MHMessageRefreshListView extends ListView implements AbsListView.OnScrollListener{
	/**
	 * Values held in mState; each change is followed by refreshHeaderView to update the label.
	 */
	public final int PULL_REFRESH = 1;
	public final int RELEASE_REFRESH = 2;
	public final int RELEASEING = 3;
	
	/**
	 * Touch point of the last ACTION_DOWN; moves and ups are measured against it.
	 */
	private float downx;
	private float downy;
	
	/**
	 * Measured once at init; its negative, used as top padding, hides the header.
	 */
	private int headerHeight;
	private int footerHeight;//加载更多控件高度
	private int mState = 1;
	private OnRefreshListener listener;
	private View headerView;//下拉刷新头控件
	private View footerView;//加载更多控件
	
	private ImageView iv_arrow;
	private ProgressBar pb_rotate;
	private TextView tv_state;
	private TextView tv_time;
	
	private RotateAnimation upAnim;
	private RotateAnimation downAnim;
	public MHMessageRefreshListView(Context context) {
		super(context);
		init();
	}
	public MHMessageRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public MHMessageRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		// The list is its own scroll listener, and both scroll callbacks are empty.
		setOnScrollListener(this);
		
		initHeaderView();
		initRotateAnim();
		
		initFooterView();//初始化加载更多控件
	}
	
	/**
	 * 触摸事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		boolean result = true;
		// While refreshing, the whole gesture is swallowed: result stays true and ListView never
		// sees it, so the list cannot scroll until completeRefresh.
		if(mState != RELEASEING){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				downx = event.getX();//记录按下时的坐标
				downy = event.getY();
				Logger.log("click", "-----------down.x" + downx);
				Logger.log("click", "-----------down.y" + downy);
				break;
			case MotionEvent.ACTION_UP:
				float upx = event.getX();//记录抬起时的坐标
				float upy = event.getY();
				Logger.log("click", "-----------up.x" + upx);
				Logger.log("click", "-----------up.y" + upy);
				float resultx = upx - downx;//计算坐标差值，判断是否为点击
				float resulty = upy - downy;
				// An up at exactly the down point counts as a click and is passed straight to
				// ListView.
				if(resultx == 0 && resulty == 0){
					Logger.log("click", "------------点击了");
					return super.onTouchEvent(event);
				}
				// From RELEASE_REFRESH the header is pinned fully open at padding 0 and the
				// listener, if set, is called once; from PULL_REFRESH it snaps back to hidden.
				// Either way the up still reaches ListView after the break.
				if(mState == RELEASE_REFRESH){//松开刷新变为正在刷新
					mState = RELEASEING;
					headerView.setPadding(
							headerView.getPaddingLeft(),
							0,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
					refreshHeaderView();
					if(listener != null){
						listener.onRefreshing();//回调刷新
					}
					
				}else if(mState == PULL_REFRESH){//下拉刷新变为默认状态。  		
					headerView.setPadding(
							headerView.getPaddingLeft(),
							-headerHeight,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
					Logger.log("click", "----------------下拉刷新了");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float moveY = event.getY();
				Logger.log("click", "-----------moveY" + moveY);
				float deltaY = moveY - downy;//记录滑动偏移量
				Logger.log("click", "-----------deltaY" + deltaY);
				// Half the drag, shifted by the hidden height: with headerHeight 100, a 150 px
				// drag gives 75 - 100 = -25 (still partly hidden, PULL_REFRESH), and a 260 px drag
				// gives 130 - 100 = 30 (fully shown, RELEASE_REFRESH).
				int newPadding = (int)(deltaY / 2 - headerHeight);
				// Only a downward drag with the first position visible moves the header, and that
				// move is consumed so the list does not scroll with it; every other move goes on
				// to ListView.
				if(deltaY > 0 && getFirstVisiblePosition() == 0){
					
					headerView.setPadding(
							headerView.getPaddingLeft(),
							newPadding,
							headerView.getPaddingRight(),
							headerView.getPaddingBottom());
					
					// A padding of exactly 0 changes the state in neither direction.
					if(newPadding > 0 && mState == PULL_REFRESH){//由下拉刷新变为松开刷新
						mState =  RELEASE_REFRESH;
						refreshHeaderView();
					}else if(newPadding < 0 && mState == RELEASE_REFRESH){//由松开刷新变为下拉刷新
						mState = PULL_REFRESH;
						refreshHeaderView();
					}
					return result;
				}
			}
			result = super.onTouchEvent(event);
		}
		
		return result;
	}
	
	/**
	 * 初始化加载更多控件
	 */
	private void initFooterView(){
		footerView = View.inflate(getContext(), R.layout.message_footer, null);
		// measure(0, 0) passes unspecified specs, giving the natural height that is then used to
		// hide the view.
		footerView.measure(0, 0);//测量最终测量高度
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(
				footerView.getPaddingLeft(),
				-footerHeight, 
				footerView.getPaddingRight(), 
				footerView.getPaddingBottom());
		addFooterView(footerView);
	}
	
	/**
	 * 初始化动画
	 */
	private void initRotateAnim() {
		
		// Both rotate about the view's centre for 350 ms, up from 0 to -180 and down from -180 to
		// -360; setFillAfter keeps the end angle.
		upAnim = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		upAnim.setDuration(350);
		upAnim.setFillAfter(true);
		
		downAnim = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		downAnim.setDuration(350);
		downAnim.setFillAfter(true);
	}
	
	/**
	 * 初始化下拉刷新头控件
	 */
	private void initHeaderView() {

		headerView = View.inflate(getContext(), R.layout.message_header, null);
    	tv_state = (TextView) headerView.findViewById(R.id.tv_state);
		tv_time = (TextView) headerView.findViewById(R.id.tv_time);
    	
    	headerView.measure(0, 0);//测量
    	headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(
				headerView.getPaddingLeft(), 
				-headerHeight, 
				headerView.getPaddingRight(), 
				headerView.getPaddingBottom());
		addHeaderView(headerView);
	}
	
	/**
	 * 刷新头的内容
	 */
	private void refreshHeaderView() {

		// Maps each state to its header label; any other value leaves the text unchanged.
		switch (mState) {
			case PULL_REFRESH:
				tv_state.setText("下拉刷新");
				break;
			case RELEASE_REFRESH:
				tv_state.setText("松开刷新");
				break;
			case RELEASEING:
				tv_state.setText("正在刷新...");
				break;
		}
	}
	
	/**
	 * 恢复HeaderView的状态
	 */
	public void completeRefresh() {
		
		// The owner must call this once the onRefreshing work ends; it is the only way out of
		// RELEASEING.
		headerView.setPadding(
				headerView.getPaddingLeft(), 
				-headerHeight, 
				headerView.getPaddingRight(), 
				headerView.getPaddingBottom());
		mState = PULL_REFRESH;
		tv_state.setText("下拉刷新");
		tv_time.setText("最后刷新：" + getTime());
	}
	
	/**
	 * 获取当前时间
	 */
	private String getTime(){
		// Formatted with the default locale and time zone as year-month-day plus 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return sdf.format(new Date());
	}

	/**
	 * Replaces any earlier listener; passing null turns the callback off, since ACTION_UP checks
	 * for null.
	 */
	public void serOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Called on the UI thread from onTouchEvent when a pull is released past the threshold.
	 */
	public interface OnRefreshListener{
		public void onRefreshing();
	}
}
