/*
 * Draws a touch-rotatable wheel of 24 icon-and-label slots, 15 degrees apart, filled by cycling
 * through the supplied entries, and reports the slot that rests at 90 degrees. Rotation passes
 * through one pending value, deltaAngle. Drags, the fling loop, tap steps and snapping set it, and
 * onDraw consumes it by shifting every slot angle and recomputing positions. Handler message 0
 * decays a fling, 1 stops motion when a new touch starts, and 2 steps toward a tapped slot; 0 and
 * 2 finish in snapToNearest so that a slot lands exactly on 90. Icons load asynchronously through
 * the image loader into rescaled per-slot bitmaps, and a tick sound plays as rotation accumulates.
 */
package com.evlevio.mihao.recharge.ltepackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.widget.wheelmenu.SpeedTracker;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 子类包月查询主页轮盘
 */
public class PartWheelMenu extends View implements View.OnTouchListener {

	/**
	 * Its 24 slots reuse entries cyclically, so with 5 entries slot 7 shows entry 7 % 5 = 2.
	 */
	private WheelPoint[] items;//轮盘显示项
	private WheelPoint currentItem;//中间项
	/**
	 * These four are set in onDraw, once the wheel is at rest, to the slots at 120, 105, 60 and 75
	 * degrees; each keeps its old value when no slot sits exactly on its angle.
	 */
	private WheelPoint topItem;//顶部项
	private WheelPoint leftItem;//左侧项
	private WheelPoint rightItem;//右侧项
	private WheelPoint bottomItem;//底部项
	private WheelPoint[] entryItems;//排序项
	private WheelItem[] entries;//entry
	private Paint textPaint = new Paint();//文本对象
	private Paint titlePaint = new Paint();//标题文本对象
	private Paint iconPaint;//图标对象
	/**
	 * Set once in init from the display width and fixed dp amounts, not from the view's measured
	 * size.
	 */
	private int centerX = 0;//圆心x
	private int centerY = 0;//圆心y
	/**
	 * Both stay 0 until setRadii is called, so before that every icon and label is placed at the
	 * center.
	 */
	private int radius = 0;//半径
	private int labelRadius = 0;//文本标签半径
	private int rotation = 210;//旋转角度
	private int selectedIndex;//选中项索引
	/**
	 * Drags add to this value, while fling steps, tap steps and snapping overwrite it; a positive
	 * value lowers every slot angle in the next onDraw.
	 */
	private float deltaAngle = 0;//角度差
	private boolean firstLayout = true;//是否第一次布局
	private OnRotateListener rotateListener;//轮盘滚过一个样本时回调接口
	private boolean drawEnabled = true;//是否可以绘制
	private boolean redrawEnabled = true;//标志是否开启绘制
	private boolean dragEnabled = true;//标志是否进入拖动中
	private boolean touching = false;// 标志是否触摸中
	float downAngle;// 按下时点击的
	SpeedTracker controller;// 追踪触摸滚动速度
	/**
	 * Set on every touch down and cleared by snapToNearest, so onDraw snaps at most once per touch
	 * when it finds no pending delta.
	 */
	private boolean needsSnap = true;// 标志是否需要吸附到最近项
	/**
	 * Cleared when a touch starts or strays outside the wheel, so the rest of that gesture is
	 * ignored; reset to true on every up or cancel.
	 */
	private boolean dragActive = true;// 标志是否拖动中
	float angleOffset;// 角度偏移值
	/**
	 * Static, so all instances share it; initPaints applies it to both text paints, and 255 is
	 * fully opaque.
	 */
	private static int alpha = 255;// 画笔透明度
	private int soundId;//播放轮盘滚过一个样本时的id
	private SoundPool soundPool;
	/**
	 * Sums absolute per-move changes, so back-and-forth drags count in full; under 7 degrees a
	 * release can count as a tap.
	 */
	private float scrollDistance = 0;// 本次触摸累计滑动角度

	/*
	 * 滚过某一项类
	 */
	public class WheelPoint {
		//子类包月bitmap资源
		public Bitmap bitmap;

		/**
		 * The icon at 1.5 times the 36dp height of bitmap, drawn unrotated only for the slot
		 * resting at 90 degrees.
		 */
		public Bitmap scaledBitmap;
		//子类包月文本
		public String text;
		//该item对应的角度
		public int angle;
		//该item坐标
		public float x;
		public float y;
		// 标志是否被点中
		public boolean hit = false;
		/**
		 * Slot number 0–23 from buildItems (entry number in entryItems); rotateToIndex maps it to
		 * an entry with index % entries.length.
		 */
		public int index;
	}

	/*
	 * 轮盘滚过一个样本时回调接口
	 */
	public interface OnRotateListener {
		/**
		 * @param position
		 * 轮盘居中项的索引值
		 */
		void onRotated(int position);
	}

	/**
	 * 设置轮盘滚过一个样本时回调接口
	 * @param rotateListener
	 */
	public void setOnRotateListener(OnRotateListener rotateListener) {
		this.rotateListener = rotateListener;
	}

	/**
	 * 构造函数，初始化轮盘
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PartWheelMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 构造函数，初始化轮盘
	 * @param context
	 * @param attrs
	 */
	public PartWheelMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 构造函数，初始化轮盘
	 * @param context
	 */
	public PartWheelMenu(Context context) {
		super(context);
		init();
	}

	/**
	 * The centers must exist before initDefaultEntries, because building slots computes their
	 * positions from centerX and centerY at once.
	 */
	private void init() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		centerX = wm.getDefaultDisplay().getWidth() / 2;
		// isInsideWheel uses this same sum as its touch radius.
		centerY = DataFlowFormatter.dpToPx(getContext(), 600) / 2 + dpToPx(getContext(), 60);

		// A single empty entry makes buildItems fill all 24 slots, so items is non-null from
		// construction on.
		initDefaultEntries();
		initHandler();
		initPaints();
		initSound();
	}

	/**
	 * 加载轮盘滚动音效
	 */
	private void initSound() {
		// maxStreams is 1, so a tick started while another plays takes its stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		soundId = soundPool.load(getContext(), R.raw.tock, 1);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-creates the pool that onDetachedFromWindow released, when the view is attached again.
		if (soundPool == null) {
			initSound();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the pool turns playTick into a no-op while detached.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * 设置图标半径和文本半径
	 * @param radius
	 * @param labelRadius
	 */
	public void setRadii(int radius, int labelRadius) {
		// Only stores the values; updatePositions in the next onDraw moves the slots.
		this.radius = radius;
		this.labelRadius = labelRadius;
	}

	/**
	 * 设置轮盘数据
	 * @param _entries
	 */
	public void setEntries(WheelItem[] _entries) {
		// null is ignored; an empty array still replaces entries, but buildItems then leaves the
		// previous slots in items.
		if (_entries != null) {
			this.entries = _entries;
			buildEntryItems();
			buildItems();
			invalidate();

			// 定位到选中项
			for (int i = 0; i < entries.length; i++) {
				if (entries[i].selected) {
					selectedIndex = i;
					break;
				}
			}

			// new Handler() binds to the calling thread's Looper, so setEntries must run on a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// rotateToIndex turns the wheel in a single draw, without the stepped
					// animation used for taps.
					rotateToIndex(selectedIndex);
				}
			}, 200);
		}
	}

	/**
	 * 默认空轮盘
	 */
	private void initDefaultEntries() {
		this.setEntries(new WheelItem[] { new WheelItem("", null, false) });
	}

	private void initPaints() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);

		iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(dpToPx(getContext(), 12f));
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setAlpha(alpha);

		titlePaint.setColor(Color.BLACK);
		titlePaint.setTextSize(dpToPx(getContext(), 16f));
		titlePaint.setTextAlign(Align.CENTER);
		titlePaint.setAlpha(alpha);
	}

	/**
	 * 绘制轮盘背景圆环
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		// Layers a filled disc and two 3dp rings, each radius half of its dp amount; new Paint
		// objects are made on every draw.
		Paint paint2 = new Paint();
		paint2.setColor(Color.parseColor("#F68400"));
		paint2.setAntiAlias(true);
		int wh = DataFlowFormatter.dpToPx(getContext(), 600) / 2;
		canvas.drawCircle(centerX, centerY, wh, paint2);

		Paint paint3 = new Paint();
		paint3.setColor(Color.parseColor("#DE7700"));//设置画笔颜色
		paint3.setStyle(Paint.Style.STROKE);//设置填充样式为描边
		paint3.setStrokeWidth(DataFlowFormatter.dpToPx(getContext(), 3));//设置画笔宽度为3dp
		paint3.setAntiAlias(true);//防锯齿
		int wh3 = DataFlowFormatter.dpToPx(getContext(), 530) / 2;
		canvas.drawCircle(centerX, centerY, wh3, paint3);

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);//设置画笔颜色为白色
		paint.setStyle(Paint.Style.STROKE);//设置填充样式为描边
		paint.setStrokeWidth(DataFlowFormatter.dpToPx(getContext(), 3));//设置画笔宽度为3dp
		paint.setAntiAlias(true);//防锯齿
		int wh2 = DataFlowFormatter.dpToPx(getContext(), 525) / 2;
		canvas.drawCircle(centerX, centerY, wh2, paint);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (isInEditMode() || items == null) {

			return;
		}
		int i;

		// deltaAngle is exactly 0 only when nothing is pending, so a wheel left between slots is
		// pulled onto the nearest one at such a draw.
		if (this.deltaAngle == 0 && needsSnap) {//即将停止滚动时吸附到最近项
			snapToNearest();
		}
		// The cast keeps item angles integers; the fractional part of the delta stays in
		// deltaAngle for the next draw. They line up with the 15 degree grid only after a snap.
		adjustAngles((int) this.deltaAngle);
		this.updateRotation();//更新角度
		this.updatePositions();//更新各项坐标
		this.deltaAngle -= (int) this.deltaAngle;
		// speed is exactly 0 only when no fling or tap animation is running; message 2 holds it at
		// 0.1, so this block waits until the tapped slot arrives.
		if (speed == 0 && !touching) {
			WheelPoint item = findItemByAngle(90);
			if (item != null) {
				currentItem = item;
			}

			WheelPoint item2 = findItemByAngle(120);
			if (item2 != null) {
				topItem = item2;
			}

			WheelPoint item3 = findItemByAngle(105);
			if (item3 != null) {
				leftItem = item3;
			}

			WheelPoint item4 = findItemByAngle(75);
			if (item4 != null) {
				bottomItem = item4;
			}

			WheelPoint item5 = findItemByAngle(60);
			if (item5 != null) {
				rightItem = item5;
			}
		}

		drawBackground(canvas);

		for (i = 0; i < items.length; i++) {
			drawLabel(canvas, items[i]);
			// Outside a touch, a slot at exactly 90 degrees is skipped here and left for the
			// enlarged drawing below.
			if (touching || items[i].angle != 90) {//然后绘制其他项
				drawIcon(canvas,makeRotatedBitmap(items[i]), items[i].x,
						items[i].y,items[i].index ,items[i].text);
			}
		}

		if (speed == 0 && !touching) {
			// scaledBitmap stays null until the loader delivers, and until then the center slot
			// gets neither an icon nor a callback.
			if(currentItem.scaledBitmap!=null) {
				//直接绘制居中项bitmap
				canvas.drawBitmap(currentItem.scaledBitmap, currentItem.x - currentItem.scaledBitmap.getWidth() / 2,
						currentItem.y - currentItem.scaledBitmap.getHeight() / 2 - DataFlowFormatter.dpToPx(getContext(), 8), null);

				if (rotateListener != null) {
					// Fires on every at-rest draw with the slot number 0–23; with n entries, the
					// entry shown is that number % n.
					rotateListener.onRotated(currentItem.index);
				}
			}
		}
	}

	/**
	 * 旋转
	 */
	private Bitmap makeRotatedBitmap(WheelPoint item) {
		// Rotates by 90 minus the slot angle so the icon at 90 stays upright; a slot at 60 turns
		// 30 degrees clockwise on screen. Each call builds a new bitmap, and it returns null
		// before the icon has loaded.
		Bitmap bitmap = null;
		Matrix matrix = new Matrix();// 定义一个矩阵
		matrix.postScale(1, 1);//缩放图片动作矩阵
		if(item.bitmap != null) {
			matrix.postRotate(90 - item.angle);//旋转图片动作
			bitmap = Bitmap.createBitmap(item.bitmap, 0, 0, item.bitmap.getWidth(), item.bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 沿内圈绘制各项文本
	 * @param canvas
	 * @param item
	 */
	private void drawLabel(Canvas canvas, WheelPoint item) {
		// The text follows a segment of its own width, centered on the point at labelRadius and at
		// right angles to the radius: at 90 it runs left to right above the center, at 0 top to
		// bottom on the right.
		double phi = 3.14159265358979323846 * item.angle / 180.0;
		float width = textPaint.measureText(item.text);
		float xMove = (float) ((width / 2) * Math.sin(phi));
		float yMove = (float) ((width / 2) * Math.cos(phi));
		float x = centerX + (float) (labelRadius * Math.cos(phi));
		float y = centerY - (float) (labelRadius * Math.sin(phi));
		Path path = new Path();
		path.moveTo(x - xMove, y - yMove);
		path.lineTo(x + xMove, y + yMove);
		canvas.drawTextOnPath(item.text, path, 0, 0, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The action is compared unmasked, so secondary-pointer events match no case and are
		// simply consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://按下触摸
			needsSnap = true;
			// A touch that starts outside the wheel disables the whole gesture through dragActive.
			if (this.isInsideWheel(event)) {
				scrollDistance = 0;
				touching = true;
				this.downAngle = this.angleOf(event.getX(), event.getY());
				controller.reset();
				handler.sendEmptyMessage(1);
			} else {
				dragActive = false;
			}
			break;
		case MotionEvent.ACTION_UP://离开触摸
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (dragActive) {
				// Velocity comes from the samples added during moves; message 0 then starts the
				// fling loop.
				speed = controller.getVelocity();
				lastTime = System.currentTimeMillis();
				handler.sendEmptyMessage(0);
				// A tap needs an up, not a cancel, with under 7 degrees of total movement and a
				// signed speed of at most 0.15.
				if (event.getAction() == MotionEvent.ACTION_UP && scrollDistance < 7 && speed <= 0.15) {
					this.switchScreen(event);
				}
				updatePositions();
				invalidate();
			}
			dragActive = true;
			break;
		case MotionEvent.ACTION_MOVE://滑动

			// Leaving the wheel mid-drag ends the drag as if released: it flings but is never a
			// tap.
			if(!isInsideWheel(event))
			{
				if(dragActive)
				{
					//停止滚动轮盘
					touching = false;
					speed = controller.getVelocity();
					lastTime = System.currentTimeMillis();
					handler.sendEmptyMessage(0);
					updatePositions();
					invalidate();
				}
				dragActive = false;
				break;
			}

			float angle = this.angleOf(event.getX(), event.getY());//触摸点相对圆心的角度
			// Turns the step since the last event into a change between -90 and 90 degrees.
			float delta = this.angleDelta(angle, this.downAngle);
			// Adds rather than assigns, because several moves can arrive between two draws.
			this.deltaAngle += delta;
			scrollDistance = Math.abs(delta) + scrollDistance;
			controller.addSample(delta);
			rotateBy(delta);//累计角度偏移
			downAngle = angle;

			// The redraw is requested only after more than 1 degree of total movement since the
			// press.
			if (scrollDistance > 1) {//正常移动时 开启绘制
				this.postInvalidate();
			}

			break;
		}

		return true;
	}


	/**
	 * 累加角度超过45度时，播放轮盘滚过一个样本时的声音，并清除累加角度
	 * @param angle
	 */
	private float accumulatedAngle=0;
	/**
	 * 360/24*3 is the integer 45. The sum resets to 0 instead of subtracting 45, so a 50 degree
	 * jump ticks once and drops 5, and reversing direction cancels travel already summed.
	 */
	private void accumulateAngle(float angle)
	{
		accumulatedAngle+=angle;

		if(Math.abs(accumulatedAngle)>=360/24*3)//每滚过3个样本(45度)
		{
			accumulatedAngle=0;
			playTick();//播放轮盘滚过一个图标样本的声音
		}
	}


	/**
	 * 轮盘初始默认24个样本
	 */
	private void buildItems() {
		// With no entries, the previous slots and currentItem stay untouched.
		if (this.entries.length == 0)
		{
			return;
		}

		//总共24个角度用于显示样本(360/24=15度)
		items = new WheelPoint[24];
		int angle = 0;

		for (int i = 0; i < items.length; i++) {
			//按entries循环取对应的entry
			final WheelItem entry = entries[i % entries.length];

			final WheelPoint item = new WheelPoint();
			// Slot i starts at 15*i degrees, so slot 0 sits right of center and slot 6 at the top
			// (90).
			item.angle = angle;
			angle += 15;

			if (angle > 360 || angle < -360) {

				angle = angle % 360;
			}

			DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions()
					.build();
			// Each slot starts its own load even when entries repeat; no view is involved, so the
			// bitmap arrives only through onLoadingComplete.
			ImageLoader.getInstance().displayImage(entry.imageUrl,
					new NonViewAware(new ImageSize(0, 0), ViewScaleType.CROP), options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}

						// A failed or cancelled load leaves the slot without an icon, so only its
						// label is drawn.
						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {

							setItemBitmap(item, loadedImage);

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});

			item.index=i;
			item.text=entry.title;
			items[i] = item;
		}

		//更新items所有样本的(x,y)坐标
		updatePositions();

		// Slot 0 starts at angle 0; the first at-rest draw replaces it with the slot found at 90.
		currentItem = items[0];
	}

	/**
	 * 根据entries生成排序项
	 */
	private void buildEntryItems() {
		// One point per entry, loaded with loadImage and scaled like the slots; their angles and
		// positions are not set here.
		entryItems = new WheelPoint[entries.length];

		for (int i = 0; i < entries.length; i++) {
			final WheelItem entry = entries[i];
			final WheelPoint item = new WheelPoint();

			DisplayImageOptions options = AsyncBitmapLoader.buildDefaultOptions()
					.build();
			ImageLoader.getInstance().loadImage(entry.imageUrl, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
													FailReason arg2) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {

							setItemBitmap(item, loadedImage);

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});

			item.index=i;
			item.text=entry.title;

			entryItems[i] = item;
		}

		Logger.e("HRX", "获得排序项数为：" + entryItems.length);
	}

	/**
	 * 设置父entry bitmap
	 * @param item
	 * @param bitmap
	 */
	private void setItemBitmap(WheelPoint item, Bitmap bitmap) {
		if(bitmap!=null) {
			// Makes the height 36dp: if 36dp converts to 108px, a 54px-high image scales by 2.0,
			// and scaledBitmap gets 3.0. Both copies are made from the original.
			float scale=	(float) DataFlowFormatter.dpToPx(getContext(), 36) / bitmap.getHeight();
			item.bitmap = scaleBitmap(bitmap, scale);//36dp所占像素/bitmap高所占像素
			item.scaledBitmap = scaleBitmap(bitmap, scale * 1.5f);
			// 重绘
			invalidate();
		}
	}

	/**
	 * 按偏移量调整各项角度，并保持在0～360之间
	 * @param offset
	 */
	private void adjustAngles(int offset) {
		Logger.e("ZHUOFQ", "resetPointAngle:" + offset);
		// Subtracting the same offset from every slot keeps the 15 degree spacing; for |offset| <
		// 360 the single wrap leaves each angle within 0..360, both ends included.
		for (int i = 0; i < 24; i++) {
			items[i].angle = items[i].angle - offset;

			if (items[i].angle > 360) {

				items[i].angle = items[i].angle - 360;
			} else if (items[i].angle < 0) {

				items[i].angle = items[i].angle + 360;
			}
		}
	}

	/**
	 * 根据items的角度计算每项图标的坐标
	 */
	private void updatePositions() {
		int i;

		for (i = 0; i < 24; i++) {
			// Slot angles run counterclockwise on screen: y subtracts the sine, so 90 is straight
			// above the center. Touch angles from angleOf run clockwise, so a drag moves the slots
			// with the finger.
			items[i].x = centerX
					+ (float) (radius * Math.cos(Math.PI * items[i].angle / 180.0));
			items[i].y = centerY
					- (float) (radius * Math.sin(Math.PI * items[i].angle / 180.0));
		}
	}

	/**
	 * 判断点(x,y)点中哪一个样本,点中的样本hit置为true,在它之前的样本置为false
	 * @param x
	 * @param y
	 */
	private void updateHitState(float x, float y) {
		// Scans in slot order, clearing slots before the first hit within 31dp and stopping there;
		// later slots keep their old flag, so switchScreen's identical scan finds this hit first.
		for (WheelPoint item : items) {
			if ((float) Math.sqrt((x - item.x) * (x - item.x) + (y - item.y)
					* (y - item.y)) < dpToPx(getContext(), 31f)) {
				item.hit = true;// 点中item
				break;
			}
			item.hit = false;
		}
	}

	/**
	 * 根据触摸点的坐标，获取距离的最近包月套餐切换页面
	 * @param event
	 */
	private void switchScreen(MotionEvent event) {
		Logger.e("ZHUOFQ", "switchScreen:");
		this.updateHitState(event.getX(), event.getY());
		for (WheelPoint point : items) {
			if (point.hit) {
				// The turn that brings the tapped slot to 90: a slot at 120 gives 30, which
				// message 2 plays as six 5 degree steps, 10 ms apart.
				targetDegree = (float) (point.angle - 90);//目标角度
				Logger.e("ZHUOFQ", "point.degree :" + point.angle
						+ ", mTargetDegree:" + targetDegree);
				this.maxStep = 5;
				handler.sendEmptyMessageDelayed(2, 10);
				break;
			}
		}
	}

	/**
	 * @param evt
	 * @return 触点在轮盘上返回true
	 */
	private boolean isInsideWheel(MotionEvent evt) {
		// The distance is truncated to int before the comparison.
		return (int) distance(this.centerX, this.centerY, evt.getX(),
				evt.getY()) < DataFlowFormatter.dpToPx(getContext(), 600) / 2 + dpToPx(
				getContext(), 60);
	}

	/**
	 * 返回点(x1,y1)与点(x2,y2)之间的距离
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public double distance(float x1, float y1, float x2, float y2) {
		double xsqr = Math.abs(x1 - x2);
		xsqr = xsqr * xsqr;
		double ysqr = Math.abs(y1 - y2);
		ysqr = ysqr * ysqr;
		return Math.sqrt(xsqr + ysqr);
	}

	/**
	 * 根据角度获取item对象
	 * @param index
	 * @return
	 */
	private WheelPoint findItemByAngle(int index) {
		// Matches exact integer angles only and returns null when no slot sits on that angle;
		// onDraw then keeps its previous choice.
		for (WheelPoint item : items) {
			if (item.angle == index) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 更新旋转
	 */
	private void updateRotation() {
		// Adds the whole running angleOffset, not the change since the last draw, and wraps with %
		// 360 only beyond ±360.
		this.rotation = (int) (this.rotation + this.angleOffset);

		if (this.rotation > 360 || this.rotation < -360) {
			this.rotation = this.rotation % 360;
		}
	}

	/**
	 * 绘制图标
	 * @param canvas
	 * @param background
	 * @param x
	 * @param y
	 * @param index
	 * @param title
	 */
	void drawIcon(Canvas canvas, Bitmap background, float x, float y,int index,String title) {
		if (background != null)
			canvas.drawBitmap(background, x - (background.getWidth() / 2), y
					- (background.getHeight() / 2), iconPaint);
	}

	/**
	 * 根据当前角度,返回最近的角度与居中90度角之差
	 * @return
	 */
	public int computeNearestAngle() {
		// Gives the signed gap between 90 and the slot nearest it: slots at 85 and 100 give -5 and
		// 10, so -5, and applying it raises every angle by 5. On a tie, the earlier slot wins.
		int minAngle = 360;

		for (WheelPoint item : items) {
			int angle = item.angle - 90;

			if (Math.abs(minAngle) > Math.abs(angle)) {
				minAngle = angle;
			}
		}

		return minAngle;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Used only when this object is registered as some view's touch listener; it then consumes
		// every action except ACTION_MOVE.
		return event.getAction() != MotionEvent.ACTION_MOVE;
	}




	/**
	 * dp转px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	private int dpToPx(Context context, float dpValue) {
		// Rounds to nearest: at density 3, 31dp becomes 93px and 12.2dp becomes 37px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 按比例缩放图片
	 * @param origin
	 * @param ratio
	 * @return 新的bitmap
	 */
	private Bitmap scaleBitmap(Bitmap origin, float ratio) {
		if (origin == null) {
			return null;
		}
		int width = origin.getWidth();
		int height = origin.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);
		Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height,
				matrix, true);
		// The source belongs to the image loader and is kept; only a scaled copy is recycled.
		if (newBitmap != origin) {
			cacheBitmap(newBitmap);
		}

		return newBitmap;
	}

	/**
	 * 处理惯性滚动、停止滚动和点击定位的消息
	 */
	private void initHandler() {
		// speed, lastTime and targetDegree are shared between this handler and onTouchEvent.
		this.controller = new SpeedTracker();
		this.handler = new Handler() {
			public void handleMessage(Message message) {

				// Milliseconds since the previous step; release sets lastTime just before the
				// first message, so the first fling step is near 0.
				double time=System.currentTimeMillis()- lastTime;

				switch (message.what) {
					case 0:
						// A forward fling lowers a positive speed by 0.0035 per elapsed ms, and a
						// backward one raises a negative speed; crossing zero ends the fling with
						// a snap.
						if (controller.forward) {

							speed =speed - 0.0035f * time ;
							if (speed <= 0) {
								speed = 0;
								snapToNearest();//计算最近四舍五入角度差,旋转并绘制
								return;
							}
							handler.sendEmptyMessageDelayed(0, 10);
						} else {
							speed =speed + 0.0035f* time;

							if (speed >= 0) {
								speed = 0;
								snapToNearest();
								return;
							}
							handler.sendEmptyMessageDelayed(0, 10);
						}

						// With speed 0.5 and 10 ms, speed becomes 0.465 and the step is 0.465*10 +
						// 0.0035*100/2 = 4.825 degrees, which replaces deltaAngle.
						deltaAngle = (float) (speed
								* time+
								0.0035f* time* time / 2);

						rotateBy((float)(speed * time+
								0.0035f * time * time / 2));
						lastTime = System.currentTimeMillis();
						invalidate();
						break;

					// Drops queued fling and tap steps so a new touch halts the wheel at once.
					case 1:
						speed = 0;
						handler.removeMessages(0);
						handler.removeMessages(2);
						break;

					case 2:
						// The final snap places the tapped slot exactly at 90.
						if (targetDegree == 0) {
							deltaAngle = 0;
							speed = 0;
							snapToNearest();
							return;
						}

						// Ticks when the remaining turn is a multiple of 15: starting from 30 it
						// ticks at 30 and at 15.
						if(targetDegree%15==0)
						{
							playTick();
						}

						if (targetDegree > maxStep) {
							deltaAngle = maxStep;
							targetDegree = targetDegree - maxStep;
						} else if (targetDegree < -maxStep) {
							deltaAngle = -maxStep;
							targetDegree = targetDegree + maxStep;
						} else {
							deltaAngle = targetDegree;
							targetDegree = 0;
						}
						// A nonzero speed keeps onDraw from treating the wheel as at rest, so
						// there is no enlarged icon or callback until the snap.
						speed = 0.1;
						handler.sendEmptyMessageDelayed(2, 10);
						invalidate();

						break;
				}
				super.handleMessage(message);
			}
		};
	}

	/** 计算最近四舍五入角度差,旋转并绘制 */
	private void snapToNearest() {
		// Applied through deltaAngle in onDraw, and passed to rotateBy as well so the tick counter
		// counts it.
		int angle = computeNearestAngle();
		this.deltaAngle = angle;
		this.rotateBy(angle);
		lastTime = System.currentTimeMillis();
		invalidate();
		needsSnap = false;
	}

	/**
	 * @param deltaAngle
	 * 累加旋转角度,并累计用于播放音效的角度
	 */
	private void rotateBy(float deltaAngle) {
		// angleOffset is the running total that updateRotation reads, and the tick counter
		// receives the raw delta.
		this.angleOffset += deltaAngle;

		if (this.angleOffset > 360 || this.angleOffset < -360) {

			this.angleOffset = this.angleOffset % 360;
		}
		accumulateAngle(deltaAngle);
	}

	/**
	 * @param angleToFixup
	 * @param angleThereshold
	 * @return 两角度之差,超出±90度时按360度修正
	 */
	private float angleDelta(float angleToFixup, float angleThereshold) {
		// Handles the wrap at 0/360: from 350 to 5, the raw -345 becomes 15. A jump of more than
		// 90 degrees between two events is read as the opposite direction.
		float clockwise = angleToFixup - angleThereshold;

		if (clockwise < -90) {
			return clockwise + 360;
		}

		if (clockwise > 90) {
			return clockwise - 360;
		}

		return clockwise;
	}

	/**
	 * 以右中心水平线正方向为0角度，按屏幕坐标顺时针方向递增
	 * 下中心点为90度点
	 * @param eventX
	 * @param eventY
	 * @return 角度值
	 */
	float angleOf(float eventX, float eventY) {
		// Screen y points down, so angles grow clockwise: 10px right of and below the center gives
		// 45, 10px left of and above it gives 225. Straight above (dx 0) gives -90 rather than
		// 270, and angleDelta absorbs the jump, so 265 to -90 gives 5.
		float p1x = eventX - centerX;
		float p1y = eventY - centerY;

		double result;

		if (p1x != 0) {
			float tanValue = Math.abs(p1y / p1x);
			double theta = Math.atan(tanValue);
			if (p1x > 0) {
				if (p1y >= 0) {
					result = theta;
				} else {
					result = Math.PI * 2 - theta;
				}
			} else {
				// p1x < 0
				if (p1y >= 0) {
					result = Math.PI - theta;
				} else {
					result = Math.PI + theta;
				}
			}
		} else {
			// p1x == 0
			if (p1y > 0) {
				result = Math.PI / 2;
			} else {
				result = -Math.PI / 2;
			}
		}

		return (float) (result * 180 / Math.PI);
	}

	/**
	 * maxStep limits each tap-animation step and targetDegree holds what remains; lastTime is in
	 * ms, and speed is 0 at rest and 0.1 during a tap animation.
	 */
	private float maxStep;
	float targetDegree = 0;
	double lastTime = 0;
	double speed = 0;
	Handler handler;

	/**
	 * With 5 entries and index 2, slots 2, 7 and 12 sit at 30, 105 and 180; the first at or above
	 * 90 is slot 7, so deltaAngle becomes 15 and moves it to 90. The value overwrites any pending
	 * delta.
	 */
	public void rotateToIndex(int index) {
		if (index < 0 || entries.length <= 0 || index >= entries.length)
			return;
		for (WheelPoint point : items) {
			if (point.angle >= 90 && point.index % entries.length == index) {
				deltaAngle = (float) (point.angle - 90);
				Logger.e("ZHUOFQ", "##rotateToIndex:" + deltaAngle);
				invalidate();
				return;
			}
		}
	}

	public void playTick() {
		if (soundPool != null) {
			// Plays at full volume on both channels, priority 0, no loop, normal rate; SoundPool
			// loads asynchronously, so ticks right after initSound may stay silent.
			soundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}


	/**
	 * 缩放后bitmap的软引用,用于回收
	 */
	private List<SoftReference<Bitmap>> mList = new ArrayList<SoftReference<Bitmap>>();

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		// Recycles each scaled copy that is still reachable and not yet recycled; the list is not
		// cleared, and the isRecycled check skips copies already recycled.
		for (SoftReference<Bitmap> ref : mList) {
			if (ref != null) {
				Bitmap bitmap = ref.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					// 回收
					bitmap.recycle();
					Logger.e("zhuofq", "destroyDrawingCache");
				}
			}
		}
	}

	/**
	 * scaleBitmap calls this for each new copy, and soft references let memory pressure free
	 * copies before destroyDrawingCache runs.
	 */
	public void cacheBitmap(Bitmap bitmap) {
		mList.add(new SoftReference<Bitmap>(bitmap));
	}
}
