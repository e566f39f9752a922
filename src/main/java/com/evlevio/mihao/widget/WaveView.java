/*
 * Draws animated water: points along a horizontal water line are drawn as a filled wave whose
 * height follows a level from 0 to 100. A Timer posts a message every 10 ms to a Handler, which
 * shifts every point right by 5 pixels, resets the points after a full wavelength and invalidates.
 * onMeasure builds the points once, from the first measured size, so drawing and the animation
 * both depend on measurement having run. Each window focus change restarts the animation, and
 * detaching the view stops it.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evlevio.mihao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {
	private boolean initialized = false;
	private float offsetX;
	private Paint wavePaint;
	private Paint textPaint;
	private Path wavePath;
	// 波纹的Point的集合
	private List<WavePoint> wavePoints;

	// 绘制动画的定时器
	private Timer timer;
	private RefreshTask refreshTask;
	private int height;
	private int width;

	// 波纹振幅[水面距离中心线的距离]
	private float amplitude = 10.0f;
	// 波形级别
	private float level;
	/**
	 * Pixel y of the water line, taken from the height times the inverted level fraction.
	 */
	private float waterY;
	private float waveLength = 80;
	private float elapsed;


	public WaveView(Context context) {
		super(context);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}


	/**
	 * Puts the points back to their starting x after one wavelength of drift, so the pattern
	 * loops; the handler refreshes the y values.
	 */
	private void resetPoints() {
		offsetX = -waveLength;
		for(int i = 0; i < wavePoints.size(); i++) {
			// Points sit a quarter wavelength apart, starting one wavelength left of the view.
			float x = i * waveLength / 4 - waveLength;
			wavePoints.get(i).setX(x);
		}
	}

	private void initPaints() {
		wavePoints = new ArrayList<WavePoint>();

		timer = new Timer();

		wavePaint = new Paint();
		wavePaint.setAntiAlias(true);
		wavePaint.setStyle(Paint.Style.FILL);
		wavePaint.setColor(this.getResources().getColor(R.color.flowpacket_watercolor));

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setTextSize(30);

		wavePath = new Path();
	}

	public void stopAnimation() {
		if (refreshTask != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and startAnimation
			// creates a new one.
			timer.cancel();
			refreshTask.cancel();
			timer = null;
			refreshTask = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	    startAnimation();
	}
	
	private void startAnimation() {
	    if (refreshTask != null) {
	        refreshTask.cancel();
	        refreshTask = null;
	    }
	    this.height = this.getMeasuredHeight();
        // Uses the level fraction without the half-amplitude offset that setLevel adds.
        waterY = this.height * level;
        refreshTask = new RefreshTask(refreshHandler);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(refreshTask, 0, 10);
	}

	@Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
       super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
       if (!initialized) {
	       initialized = true;
	       this.height = this.getMeasuredHeight();
	       this.width = this.getMeasuredWidth();
	       waterY = height * level;
	       // The wavelength is four times the width: a width of 100 gives waveLength 400 and
	       // xRepeat = round(0.75) = 1, so 9 points run from x = -400 to 400 in steps of 100.
	       this.waveLength = this.width * 4;
	       offsetX = -waveLength;
	       int xRepeat = (int) Math.round(this.width / waveLength + 0.5);
	       int cnt = xRepeat * 4 + 5;
	       for (int i = 0; i < cnt; i++) {
	    	   float x = i * waveLength / 4 - waveLength;
	    	   float y = 0;
	    	   // Each group of four points makes one wavelength: on the line, below it by the
	    	   // amplitude, on the line, above it; odd points become curve control points in
	    	   // onDraw.
	    	   switch (i % 4) {
				case 0:
				case 2: 
				   y = waterY;
				   break;
				case 1:
					y = waterY + amplitude;
					break;
				case 3:
					y = waterY - amplitude;
					break;
				}
	    	   wavePoints.add(new WavePoint(x, y));
	       }
       }
    }
    
    /**
     * Created on the thread that builds the view, so point updates and invalidate run there
     * instead of on the Timer thread.
     */
    Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 记录波纹偏移
			elapsed += 5;

			// 每次移动的步长
			int step = 5;

			// Keeps the water line from rising above the top edge.
			if (waterY < 0) {
				waterY = 0;
			}

			offsetX += step;

			for(int i = 0; i < wavePoints.size(); i++) {
				wavePoints.get(i).setX(wavePoints.get(i).getX() + step);
				switch (i % 4) {
				case 0:
				case 2:
					wavePoints.get(i).setY(waterY);
					break;
				case 1:
					wavePoints.get(i).setY(waterY + amplitude);
					break;
				case 3: 
					wavePoints.get(i).setY(waterY - amplitude);
					break;
				}

			}
			
			// elapsed and offsetX both advance 5 per tick, so a 400-pixel wave resets after 80
			// ticks.
			if (elapsed >= waveLength) {
				elapsed = 0;
				resetPoints();
			}
			invalidate();

		}
	};

	@Override
	protected void onDraw(Canvas canvas) {

		wavePath.reset();

		// Needs at least one point, and the points exist only after onMeasure has run.
		wavePath.moveTo(wavePoints.get(0).getX(), wavePoints.get(0).getY());

		int i = 0;
		// Odd points act as control points and even points as end points; i is left at the last
		// even point reached.
		for (i = 0; i < wavePoints.size() - 2; i += 2) {
			wavePath.quadTo(wavePoints.get(i + 1).getX(), wavePoints.get(i + 1).getY(), wavePoints.get(i + 2).getX(), wavePoints.get(i + 2).getY());
		}
		// Drops to the bottom edge and comes back at offsetX, which tracks the first point's x, so
		// the area under the wave is filled.
		wavePath.lineTo(wavePoints.get(i).getX(), height);
		wavePath.lineTo(offsetX, height);
		wavePath.close();
		canvas.drawPath(wavePath, wavePaint);
	}


	class RefreshTask extends TimerTask {
		Handler handler;
		public RefreshTask(Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			// Runs on the Timer thread and only posts a message; drawing state is changed in the
			// handler.
			handler.sendMessage(handler.obtainMessage());
		}
	}

	public void setLevel(float level) {
		if (level < 0.0)
			level = 0.0f;
		else if (level > 100.0)
			level = 100;
		// Inverts the percentage after clamping it to 0..100: a level of 75 gives 0.25, putting
		// the water line a quarter of the height from the top.
		this.level = 1.0f - level / 100.0f;
		if (height != 0) {
			// Before the first measure, height is 0, so only the fraction is stored and waterY is
			// derived later.
			this.waterY = height * this.level + this.amplitude/2;
			this.invalidate();
		}
	}
	
	class WavePoint {

		private float x;
		private float y;

		public float getX() {
			return x;
		}
		public void setX(float x) {
			this.x = x;
		}
		public float getY() {
			return y;
		}
		public void setY(float y) {
			this.y = y;
		}

		public WavePoint(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}

}
