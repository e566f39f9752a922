/*
 * Custom view that draws a filled circle and, once progress is above zero, a faint track ring, a
 * progress arc around the circle and the progress number with a percent sign. The constructor
 * reads the radius, stroke width and colours from XML attributes before building the paints that
 * use them. setProgress and setMaxProgress store their values and request a redraw, and onDraw
 * recomputes the centre from the current size on every pass.
 */
package com.evlevio.mihao.xiaohao.skindownload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evlevio.mihao.R;

public class TasksCompletedView extends View {

	 /**
	     * 画实心圆的画笔
	     */
	    private Paint centerPaint;
	     /**
	     * 圆弧的画笔
	     */
	 private Paint progressPaint;
	    /**
	     * 圆环的半径、外圆半径
	     */
	    private float radius, arcRadius;
	    /**
	     * 实心圆的颜色
	     */
	    private int fillColor;
	    /**
	     * 圆环进度的颜色
	     */
	    private int progressColor;
	    /**
	     * 圆环的宽度  圆弧的宽度
	     */
	    private float strokeWidth;
	    
	    /**
	     * 当前进度
	     */
	    private int progress;
	    /**
	     * 总进度
	     */
	    private int maxProgress;
	    
	    /**
	     * 中间进度百分比字符串的画笔&圆弧画笔
	     */
	    private Paint textPaint, trackPaint;
	    
	    /**
	     * View的中心
	     */
	    private int centerX, centerY;
	    
	    /**
	     * 进度百分比字符串的长度，高度
	     */
	    private float textWidth, textHeight;
	    
	    /**
	     * 在构造方法里进行参数的初始化
	     */
	    public TasksCompletedView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        
	        readAttributes(context, attrs);
	        initPaints();
	    }
	    
	    /**
	     * 读取xml文件的属性值
	     */
	    private void readAttributes(Context context, AttributeSet attrs) {
	        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0);
	        
	        // When the attribute is absent, the default 80 is used as a raw pixel value.
	        radius = a.getDimension(R.styleable.TasksCompletedView_radius, 80);
	        strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 10);
	        fillColor = a.getColor(R.styleable.TasksCompletedView_fillColor, Color.WHITE);
	        progressColor = a.getColor(R.styleable.TasksCompletedView_progressColor, Color.WHITE);

	        // The ring's stroke is centred on this radius. With the defaults of 80 and 10 it is
	        // 85, so the stroke spans 80 to 90 and starts exactly at the filled circle's edge.
	        arcRadius = radius + strokeWidth / 2;
	    }
	    
	    /**
	     * 初始化画笔
	     */
	    private void initPaints() {

	        centerPaint = new Paint();
	        centerPaint.setAntiAlias(true);
	        centerPaint.setColor(fillColor);
	        centerPaint.setStyle(Paint.Style.FILL);

	        progressPaint = new Paint();
	        progressPaint.setAntiAlias(true);
	        progressPaint.setColor(progressColor);
	        progressPaint.setStyle(Paint.Style.STROKE);
	        progressPaint.setStrokeWidth(strokeWidth);
	        
	        trackPaint = new Paint();
	        trackPaint.setAntiAlias(true);
	        trackPaint.setColor(Color.parseColor("#20ffffff"));
	        trackPaint.setStyle(Paint.Style.STROKE);
	        trackPaint.setStrokeWidth(strokeWidth);
	        
	        textPaint = new Paint();
	        textPaint.setAntiAlias(true);
	        textPaint.setStyle(Paint.Style.FILL);
	        textPaint.setARGB(255, 255, 255, 255);
	        // The text size is half the radius, which is 40 px with the default radius.
	        textPaint.setTextSize(radius / 2);
	        
 	        Paint.FontMetrics fm = textPaint.getFontMetrics();
 	        // This is the full line height from ascent to descent, rounded up. onDraw shifts the
 	        // baseline below the centre by a quarter of it so the digits sit roughly centred
 	        // vertically.
 	        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
	    }

	    

	    @Override
	    protected void onDraw(Canvas canvas) {
	         
	        centerX = getWidth() / 2; 
	        centerY = getHeight() / 2;

	        //画圈圈
	        canvas.drawCircle(centerX, centerY, radius, centerPaint);
	        //画字
	        if(progress > 0) {
	        	// The oval is a square of side 2 × arcRadius centred on the view (170 px across
	        	// with the defaults). Both arcs start at -90 degrees, the top, and the progress
	        	// arc sweeps progress / maxProgress × 360, so 25 of 100 draws 90 degrees
	        	// clockwise.
	        	RectF oval = new RectF();
	            oval.left = centerX - arcRadius;
	            oval.top = centerY - arcRadius;
	            oval.right = arcRadius * 2 + (centerX - arcRadius);
	            oval.bottom = arcRadius * 2 + (centerY - arcRadius);
	            
	            //中心进度圆弧的轨道
	            canvas.drawArc(oval, -90, 360, false, trackPaint);
	            //中心进度圆弧
	            canvas.drawArc(oval, -90, ((float)progress / maxProgress) * 360, false, progressPaint);
	            
	            //中心进度百分比字符串
	            String txt = this.progress + "%";
	            // The label shows progress itself rather than its share of maxProgress, and
	            // subtracting half its measured width centres it horizontally.
	            textWidth = textPaint.measureText(txt, 0, txt.length());
	            canvas.drawText(txt, centerX - textWidth / 2, centerY + textHeight / 4, textPaint);
	        }
	        
	    }


	    /**
	     * 设置进度
	     * 刷新界面调用postInvalidate()能在非UI线程刷新
	     */
	    public void setProgress(int progress) {
	    	this.progress = progress;
	    	postInvalidate();
	    }
	    /**
	     * maxProgress starts at 0, so it needs a positive value before progress rises above zero
	     * for the sweep to be a real fraction.
	     */
	    public void setMaxProgress(int maxProgress) {
	    	this.maxProgress=maxProgress;
	    	postInvalidate();
	    }
}
