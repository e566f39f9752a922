/*
 * Rotating wheel view whose centre sits far above its own top, so only the lower arc of a very
 * large circle falls inside it. dispatchTouchEvent turns finger positions into angles with angleAt
 * and feeds each step to rotateBy and SpeedTracker. On release it hands the measured velocity to a
 * Handler, which keeps turning the wheel with constant deceleration and then snaps the nearest
 * item to 90 degrees. rotateBy, applyRotation and updateDisplayAngle share the rotation and
 * displayAngle state, and each 8 degrees of turning plays a click through a SoundPool. A short,
 * slow touch counts as a tap and reports the item under the finger to the SelectionListener.
 */
package com.evlevio.mihao.widget.wheelmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 带加速度的转盘 <br/>
 * 要考虑游标卡尺，以8度为准 <br/>
 * 
 */
public class ShanMenu extends View implements View.OnTouchListener {
	/**
	 * 背景图片
	 */
	private Bitmap backgroundBitmap;
	private int iconWidth = 40;
	private int iconHeight = 40;

	private Paint textPaint = new Paint();
	private Paint paint;
	private int centerX = 0;
	private int centerY = 0;
	private int radius = 0; // 半径
	/**
	 * Hit testing, taps and snapping all iterate this array; while it is empty no tap selects
	 * anything and getSnapOffset returns 360.
	 */
	private MenuItem2[] items = new MenuItem2[0]; // 所有的子项
	private SelectionListener listener;
	private int displayAngle = 210; // 显示出来的第一个角的角度
	private float angleDelta = 0.0f; // 与前一个点的角度， 这就是我们计时器中每次要执行的东西了
	private float downX; // 按下时的横坐标
	private float downY; // 按下时的纵坐标
	/**
	 * Sum of absolute angle steps since ACTION_DOWN; below 1 degree on release the touch is
	 * treated as a tap.
	 */
	private float dragDistance = 0.0f; // 移动的距离
	private boolean rotating = true; // 暂时废置
	private boolean pressed = false; // 是否处于按下状态
	private float tickAccumulator = 0.0f; // 累计转动的角度，用于播放点击声音
	private int clickSoundId; // 点击声音的id
	private SoundPool soundPool = null; // 播放点击声音
	float lastAngle; // 前一个转动的角度
	private WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	private int screenWidth = windowManager.getDefaultDisplay().getWidth();
	/**
	 * In correction (message 2) a backward step is capped at this many degrees, while a forward
	 * step takes all the remaining angle.
	 */
	private float maxStep = 2; // 每次刷新转盘转动的最大角度

	/**
	 * 记录稍盘上的 按钮的选中状态
	 * 
	 */
	public class MenuItem2 {
		public int index;
		public float angle; // 该按钮所在的角度值
		float posX, posY; // 所在的坐标值
		boolean selected;
	}

	public interface SelectionListener {
		void onItemSelected(int itemIndex);
	}

	private Bitmap buttonBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.button)).getBitmap();
	private List<SoftReference<Bitmap>> bitmapCache = new ArrayList<SoftReference<Bitmap>>();

	public ShanMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is loaded, so speedTracker and the bitmaps stay
		// null; onMeasure checks backgroundBitmap for this.
		if (isInEditMode()) {
			return;
		}
		backgroundBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.shanbackground);

		centerX = screenWidth / 2;

		// With a 1080-pixel screen, centerX is 540 and radius 1620; centerY comes out negative, so
		// the centre lies above the view and only the bottom of the circle, near 90 degrees,
		// shows.
		radius = centerX*3;
		centerY = (int) (backgroundBitmap.getHeight() / 3.3) - radius - buttonBitmap.getWidth()
				- dpToPx(getContext(), 16);

		// 初始化参数
		init();
		initPaints(); // 初始化画笔

		// Plays at most one click at a time; onAttachedToWindow recreates the pool after
		// onDetachedFromWindow releases it.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		clickSoundId = soundPool.load(context, R.raw.tock, 1);
		// 加载本地的一个声音文件当点击的时候播放
	}

	// 滑动和速度
	// 记录最近的速度， 指定初始速度，计算得出速度的总变化值， 指定变化的加速度
	SpeedTracker speedTracker;
	// 计算速度的计时器
	Handler animationHandler;
	// 以下是滑动过程的某些参数
	float rotation; // 从头开始计算的一个角度值
	float remainingAngle = 0.0f; // 剩下的未转动的角度
	double lastTime = 0;
	/**
	 * Degrees per millisecond, as SpeedTracker reports it; its sign is the turning direction.
	 */
	double velocity = 0;
	private boolean forward = true;
	private int lastIndex = -1;
	public boolean flag = false;

	// 执行转动操作
	private void applyRotation() {
		// Drag, fling, snap and correction all go through here: displayAngle is updated from
		// rotation, then angleDelta is cleared so the next step starts from zero.
		onAngleStep(angleDelta);

		updateDisplayAngle();
		onSettle();
		angleDelta = 0;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (backgroundBitmap != null) {
			// Uses the same background height / 3.3 as centerY in the constructor; in edit mode
			// the bitmap is null and the default measurement stays.
			this.setMeasuredDimension(screenWidth, (int) (backgroundBitmap.getHeight() / 3.3));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// snapToItem reports onSnapFinished only once this has been set.
		touchStarted = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float angleZum = angleAt(event.getX(), event.getY());
				Logger.debug("ShanMenu", "当前角度" + angleZum);
				pressed = false;
				// The fling started below begins from this velocity and measures elapsed time from
				// lastTime.
				velocity = speedTracker.getVelocity();

				lastTime = System.currentTimeMillis();
				animationHandler.sendEmptyMessage(0);
				// Tap: under 1 degree of total drag and at most 0.15 degrees per ms.
				if (dragDistance < 1 && velocity <= 0.15) {
					handleClick(event);
				}
				onSettle();
				applyRotation();
				invalidate();
				break;
			case MotionEvent.ACTION_DOWN:

				downX = event.getX();
				downY = event.getY();
				
				rotating = true;
				pressed = true;
				// Only touches farther from the centre than radius minus the button width start a
				// gesture; returning false here means this view gets no further events of that
				// gesture.
				if (isInRing(event)) {
					dragDistance = 0f;
					lastAngle = angleAt(event.getX(), event.getY());
					speedTracker.reset();
					// Message 1 zeroes velocity and cancels any fling or correction still running.
					animationHandler.sendEmptyMessage(1);
				} else {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				float differenceX = Math.abs(event.getX() - downX);
				float differenceY = Math.abs(event.getY() - downY);
				if(differenceX >= differenceY){//如果横向移动不小于纵向移动，则禁止父控件截获事件
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				if (isInRing(event)) { // 拖到了环的内部
					float angle = angleAt(event.getX(), event.getY());
					// Degrees turned since the previous touch; it feeds the velocity samples, the
					// click sound and the tap threshold.
					angleDelta = angleDiff(angle, lastAngle); // 改变角度
					dragDistance += Math.abs(angleDelta);
					speedTracker.addSample(angleDelta);
					rotateBy(angleDelta); // 转动角度

					// displayAngle is updated and the view redrawn only once the gesture has moved
					// 1 degree in total, so jitter during a tap does not turn the wheel.
					if (dragDistance >= 1) {
						applyRotation();
						invalidate();

						Logger.debug("ShanMenu", "MOVE刷新界面" + angleDelta);
					}
					lastAngle = angle;
				} else { // 拖动到了环的外面

					return false;
				}

				break;
		}
		return true;
	}

	private float angleDiff(float a, float b) {
		// Only differences beyond a full turn are wrapped, e.g. 370 becomes 10 and -400 becomes
		// -40.
		float ret = a - b;
		if (ret < -360.0f) {
			ret += 360.0f;
		} else if (ret > 360.0f) {
			ret -= 360.0f;
		}
		return ret;
	}

	private void accumulateTick(float angle) {
		tickAccumulator += angle;
		// The accumulator is cleared rather than reduced, so a 20-degree step plays one click and
		// the other 12 degrees are dropped.
		while (Math.abs(tickAccumulator) >= 8) {
			// 每转8度才播放一次点击声音
			tickAccumulator = 0;
			playClickSound();
		}
	}

	private void initPaints() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 初始化画笔
		paint = new Paint();
		textPaint.setColor(0xff000000);
		textPaint.setTextSize(dpToPx(getContext(), 13f));

		textPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setAlpha(0xff);

	}

	private void onAngleStep(float angle) {
		// 每次转动后的回调，当前无操作
	}

	private void onSettle() {
		// 转动停留后的回调，当前无操作
	}

	public void onAnimationEnd() {
	}

	public void onSnapFinished(boolean finished) {
		// 矫正完成后的回调
	}

	private void updateHitState(float x, float y) {
		// 根据点击位置更新各按钮的选中状态
		for (MenuItem2 p : items) {
			float distance = (float) Math.sqrt((x - p.posX) * (x - p.posX) + (y - p.posY) * (y - p.posY));

			// Items are checked in order: each one out of reach is cleared, and the first within
			// 31dp is selected and ends the loop, so later items keep their old state.
			if (distance < dpToPx(getContext(), 31.0f)) {
				p.selected = true;
				break;
			} else {
				p.selected = false;
			}
		}
	}

	private void handleClick(MotionEvent event) {
		updateHitState(event.getX(), event.getY());
		// Only the first selected item is reported, and only if a listener is set.
		for (MenuItem2 p : items) {
			if (p.selected) {
				if (listener != null) {
					listener.onItemSelected(p.index);
				}
				Logger.debug("LEW", "所点击的index = " + p.index);
				break;
			}
		}
	}

	// 判断按点是不是在环上的点
	private boolean isInRing(MotionEvent event) {
		// True for any point beyond the inner edge of the ring, including points past its outer
		// edge; the distance is truncated to int before comparing.
		return (int) distance(centerX, centerY, event.getX(), event.getY()) > radius - buttonBitmap.getWidth();
	}

	public double distance(float x1, float y1, float x2, float y2) {
		double disX = Math.abs(x1 - x2);
		double disY = Math.abs(y1 - y2);

		return Math.sqrt(disX * disX + disY * disY);
	}

	private void updateDisplayAngle() {
		displayAngle += rotation;
		if (displayAngle > 360 || displayAngle < -360) {
			// 限制在(-360，360)范围内
			displayAngle %= 360;
		}
	}

	public float getSnapOffset() {
		float result = 360f;
		for (MenuItem2 item : items) {
			// 找到距离最小的一个点
			float offset = item.angle - 90;
			if (Math.abs(result) > Math.abs(offset)) {
				result = offset;
			}
		}
		return result;
	}

	// 以下是屏蔽温内部的滑动之类的操作的。
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// As an OnTouchListener it consumes every event except moves.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return false; // 不能在初始状态下，移动
		}
		return true;
	}

	private int dpToPx(Context context, float density) {
		// Adding 0.5 before the int cast rounds to nearest: 13dp at density 1.5 gives 19.5 + 0.5,
		// cast to 20.
		return (int) (density * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 修正到一个最佳的位置
	 */
	private void snapToItem() {
		// 矫正
		float angleOffset = getSnapOffset();
		float touchDiff = -angleOffset;
		// 矫正到切合用户点击的角度
		angleDelta = touchDiff;
		// The whole offset is applied in one step, and it also counts toward the click sound
		// through accumulateTick.
		rotateBy(angleOffset);
		lastTime = System.currentTimeMillis(); // 上次刷新的时间
		applyRotation();

		rotating = false;
		invalidate();

		if (touchStarted) {
			onSnapFinished(true);
		}
	}

	private boolean touchStarted = false;

	private void rotateBy(float angle) {
		rotation += angle;
		// Kept inside -360..360 with Java's signed %, e.g. 365 becomes 5; the click counter gets
		// the raw step.
		if (rotation > 360 || rotation < -360) {
			rotation = rotation % 360;
		}
		accumulateTick(angle);
	}

	// 功能：以圆心点为中心点，计算触摸点所在的角度
	float angleAt(float x, float y) {
		// Screen y grows downward, so angles run clockwise from the positive x axis: right 0,
		// below 90, left 180, above 270.
		float xComponent = x - centerX;
		float yComponent = y - centerY;
		double angle = 0f;
		if (xComponent != 0) {
			// Each quadrant maps the arctangent of the absolute slope into 0..360; e.g. dx -10, dy
			// 10 gives 180 - 45 = 135.
			float absTan = Math.abs(yComponent / xComponent);
			if (xComponent > 0) {
				// 第一组
				angle = (yComponent >= 0) ? Math.atan(absTan) : 2 * Math.PI - Math.atan(absTan);
			} else {
				// 第二组
				angle = (yComponent >= 0) ? Math.PI - Math.atan(absTan) : Math.PI + Math.atan(absTan);
			}
		} else {
			// On the vertical line a point below the centre gives 90; a point above it, or the
			// centre itself, gives -90 rather than 270.
			angle = (yComponent > 0) ? Math.PI / 2 : -Math.PI / 2;
		}
		return (float) (angle * 180 / Math.PI);
	}

	private void init() {

		speedTracker = new SpeedTracker();

		// Messages 0 (fling), 1 (stop) and 2 (correction) share velocity, lastTime and angleDelta,
		// and loops 0 and 2 continue only by reposting themselves every 2 ms.
		animationHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				double interval = System.currentTimeMillis() - lastTime; // 这个数字计算的是时间
				switch (msg.what) {
					case 0: // 来自onTouch事件
						if (speedTracker.forward) {

							// Decelerates by 0.0035 degrees per ms squared; e.g. velocity 0.5
							// after 10 ms becomes 0.465.
							velocity -= 0.0035f * interval;
							if (velocity <= 0) { // 速度为0了，就不一路滑下去了
								velocity = 0;
								snapToItem();
								return;
							}
							animationHandler.sendEmptyMessageDelayed(0, 2);
						} else {

							velocity += 0.0035f * interval;
							if (velocity >= 0) { // 速度为0了，就不一路滑下去了
								velocity = 0;
								snapToItem();
								return;
							}
							animationHandler.sendEmptyMessageDelayed(0, 2);
						}

						// Step is velocity × interval + 0.0035 × interval² / 2 with the already
						// reduced velocity: 0.465 × 10 + 0.0035 × 100 / 2 = 4.825 degrees.
						angleDelta = (float) (velocity * interval + 0.0035f * interval * interval / 2);
						rotateBy((float) (velocity * interval + 0.0035f * interval * interval / 2));
						// 正在滑动
						lastTime = System.currentTimeMillis(); // 上次刷新的时间
						applyRotation();
						invalidate();
						break;
					case 1: // 点击时回来的
						velocity = 0;
						animationHandler.removeMessages(0);
						animationHandler.removeMessages(2);
						break;
					case 2:
						// When nothing is left the wheel snaps, and forward is cleared so later
						// corrections step backward.
						if (remainingAngle <= 0) { // 恰好等于的情况应该是不多的
							angleDelta = 0;
							velocity = 0;
							snapToItem(); // 触摸矫正结束

							if (forward) { // 恢复初始状态
								forward = false;
								onAnimationEnd();
							}
							return;
						} else if (remainingAngle % 8 == 0) {}

						if (forward) {
							// Forward takes the whole remainder at once; backward moves 2 degrees
							// per step, e.g. 5 remaining gives -2, -2, -1.
							maxStep = remainingAngle;
						} else {
							maxStep = 2;
						}
						if (remainingAngle > maxStep) {
							angleDelta = maxStep;
							remainingAngle -= maxStep;
						} else {
							angleDelta = remainingAngle;
							remainingAngle = 0;
						}
						if (!forward) { // 反方向转动
							angleDelta = (-angleDelta);
						}
						// 正在矫正
						animationHandler.sendEmptyMessageDelayed(2, 2);
						applyRotation();
						invalidate();
						break;
				}
				super.handleMessage(msg);
			}

		};
	}

	/** 以下为转盘所需要的音效播放 **/
	public void playClickSound() {
		if (soundPool != null) {
			soundPool.play(clickSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The pool is null after a detach; edit mode loads no sound.
		if (soundPool == null && !isInEditMode()) {
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
			clickSoundId = soundPool.load(getContext(), R.raw.tock, 1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// Recycles each bitmap still held by the soft-reference cache.
		for (SoftReference<Bitmap> cach : bitmapCache) {
			if (cach != null) {
				Bitmap temp = cach.get();
				if (temp != null && !temp.isRecycled()) {
					temp.recycle();
					Logger.error("zhuofq", "destroyDrawingCache");
				}
			}
		}
	}
}
