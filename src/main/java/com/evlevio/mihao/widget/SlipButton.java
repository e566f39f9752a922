/*
 * Implements a bitmap-drawn on/off slide switch that is its own touch listener. Construction reads
 * the on background, off background and thumb drawables from the SlipButton styleable attributes.
 * It also computes the thumb's resting rectangles. Touch events update currentX, dragging and
 * checked, then invalidate. onDraw uses that state to choose the background and to clamp the thumb
 * position. Release on one side of the midpoint or the other decides checked, and the listener
 * hears only real changes. setChecked sets the state directly, and pendingToggle forces one draw
 * of the on state.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class SlipButton extends View implements View.OnTouchListener {

	private boolean checked = false; // the current state of the button
	private boolean dragging = false; // whether the button is dragging
	/**
	 * Set by setChecked(true); the next onDraw draws the on state once and then clears it.
	 */
	private boolean pendingToggle ;
	private Bitmap onBitmap; // Height and Width of the button correspond to the
								// bitmap
	private Bitmap offBitmap;
	private Bitmap thumbBitmap; // the bitmap of the drag button
	/**
	 * Thumb rectangle at the right end of the track; onDraw reads only its left edge.
	 */
	private Rect onRect;
	/**
	 * Thumb rectangle at the left end of the track.
	 */
	private Rect offRect;
	private float currentX; // current coordinate x of curstor
	/**
	 * X of the latest touch down.
	 */
	private float downX;
	private OnSlideChangeListener listener;
	/**
	 * Guards listener calls; it becomes true once a listener is set.
	 */
	private boolean hasListener = false;

	public void setOnBitmap(int id) {
		this.onBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), id);
	}

	public void setOffBitmap(int id) {
		this.offBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), id);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	private void loadAttributes(Context context, AttributeSet attrs) {
		// Disable the background color
		setBackgroundColor(Color.TRANSPARENT);
		// The three resource IDs are read from the styleable array by position, with -1 as the
		// fallback.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SlipButton);

		// Get the custom background button
		int onId = a.getResourceId(0, -1);
		int offId = a.getResourceId(1, -1);
		int thumbId = a.getResourceId(2, -1);
		// The TypedArray must be recycled after use; all values are read before this line.
		a.recycle();

		// Load the button graphic
		onBitmap = NBSBitmapFactoryInstrumentation.decodeResource(
                getResources(), onId);
		offBitmap = NBSBitmapFactoryInstrumentation.decodeResource(
                getResources(), offId);
		thumbBitmap = NBSBitmapFactoryInstrumentation
                .decodeResource(getResources(), thumbId);

		offRect = new Rect(0, 0, thumbBitmap.getWidth(),
                thumbBitmap.getHeight());
		// Example: off bitmap 100 wide and thumb 40 wide give a rectangle from 60 to 100.
		onRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(), 0,
                offBitmap.getWidth(), thumbBitmap.getHeight());
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;

		// Draw the background
		if (currentX < (onBitmap.getWidth() / 2)) {
			canvas.drawBitmap(offBitmap, matrix, paint); // off

			x = currentX - thumbBitmap.getWidth() / 2;

		} else {
			canvas.drawBitmap(onBitmap, matrix, paint);// on
			x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
		}

		// Draw the thumb
		if (dragging) {
			if (currentX >= onBitmap.getWidth()) {
				x = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (currentX < 0) {
				x = 0;
			} else {
				x = currentX - thumbBitmap.getWidth() / 2;
			}
		} else {
			// When not dragging, the stored state picks the background again and puts the thumb at
			// its rest position.
			if (checked) {
				x = onRect.left;
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				x = offRect.left;
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
		}
		

		if (pendingToggle) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			x = onRect.left ;
			pendingToggle = !pendingToggle;
		}

		// Final clamp keeps the thumb inside the track, from 0 to 60 in the 100/40 example.
		if (x < 0) {
			x = 0;
		} else if (x > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			x = onBitmap.getWidth() - thumbBitmap.getWidth();
		}
		canvas.drawBitmap(thumbBitmap, x, 0, paint); // draw the thumb
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			break;
		case MotionEvent.ACTION_DOWN:
			// A down outside the on bitmap's size is rejected and leaves the state unchanged.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			dragging = true;
			downX = event.getX();
			currentX = downX;
			break;
		case MotionEvent.ACTION_UP: {
			dragging = false;
			boolean checkedOld = checked;
			// Release at 55 on a 100-wide track sets checked and moves currentX to 100 - 20 = 80.
			if (event.getX() >= (onBitmap.getWidth() / 2)) {
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				currentX = currentX - thumbBitmap.getWidth() / 2;
				checked = false;
			}
			if (hasListener && checkedOld!=checked) {
				listener.onChanged(v, checked);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			dragging = false;
			boolean checkedOld = checked;
			// A cancel decides from the last tracked currentX instead of the event's own position.
			if (currentX >= (onBitmap.getWidth() / 2)) {
				currentX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				currentX = currentX - thumbBitmap.getWidth() / 2;
				checked = false;
			}
			if (hasListener && checkedOld!=checked) {
				listener.onChanged(v, checked);
			}
			break;
		}
		default:
			break;
		}
		// Every handled touch event triggers a redraw.
		invalidate();
		return true;
	}

	public void setOnSlideChangeListener(OnSlideChangeListener listener) {
		hasListener = true;
		this.listener = listener;

	}

	public interface OnSlideChangeListener {
		void onChanged(View v, boolean checkState);
	}

	public void setChecked(boolean checked) {
		// Also arms the one-shot on-state draw when checked is true.
		this.pendingToggle = checked ;
		this.checked = checked;
		invalidate();
	}
	
	public void setThumbBitmap(int id){
		thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), id);
	}

}
