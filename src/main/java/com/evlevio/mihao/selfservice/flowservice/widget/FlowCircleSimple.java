/*
 * Shows used versus total data as a percentage label, a formatted total label and a coloured wedge
 * that grows in steps. startAnimation starts a background thread that posts intermediate used
 * values every 30 ms. The handler runs on the view's thread; it drops messages from older runs,
 * clears the wedge container and calls updateFlow, which sets both labels and adds a fresh
 * CircleView sized to the percentage. Each startAnimation call raises animationId, so only the
 * newest run's messages reach the screen.
 */
package com.evlevio.mihao.selfservice.flowservice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.response.model.PkgDataFlowInfo;

public class FlowCircleSimple extends RelativeLayout {
	private TextView usedText ; 
	private TextView totalText;
	private LinearLayout sectorLayout;
	private LinearLayout coverLayout;
	private Context context;
	private float usedFlow;
	private float totalFlow;
	/**
	 * Incremented on each startAnimation call; every message carries the id of the run that sent
	 * it in arg1.
	 */
	private int animationId;
	
	public FlowCircleSimple(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_flow_circle_simple, this);
		usedText = (TextView) findViewById(R.id.tv_used_flow_num);		
		totalText = (TextView) findViewById(R.id.tv_max_flow_num);
		sectorLayout = (LinearLayout) findViewById(R.id.ll_sector);
		coverLayout = (LinearLayout) findViewById(R.id.ll_cover_msg);
	}

	public void startAnimation(float usedFlow, float totalFlow){
		this.usedFlow = usedFlow;
		this.totalFlow = totalFlow;
		ProgressThread pt = new ProgressThread();
		// limit receives the used amount and current receives the total, so each step posts
		// total*i/100 until that would pass the used amount.
		pt.setValues(this.usedFlow, this.totalFlow);
		pt.id = ++animationId;
		pt.start();
	}
	
	private void updateFlow(float usedNum, float totalNum){
		// 解决超出100%的问题
		if(usedNum > totalNum){
			usedNum = totalNum;
		}
		
		int total = Math.round(totalNum);
		// A zero total yields 0% rather than a division by zero; e.g. used 30 and total 120 give
		// 25.0, shown as "25%".
		float percent = (totalNum==0) ? 0 : 100f*usedNum / totalNum;
		int percentValue = Math.round(percent);

		PkgDataFlowInfo flow = DataFlowFormatter.formatShortFlow(total,
				DataFlowFormatter.unitM);		
		totalText.setText(StringUtils.formatNumber(flow.value) + flow.unit);	
		usedText.setText(String.format("%.0f", percent) + "%");	
		
		// A new view is added on every step; the handler's removeAllViews before this call keeps
		// only one in the container.
		CircleView circleView = new CircleView(context);
		circleView.setPercent(percentValue);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		sectorLayout.addView(circleView, params);		
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int total = msg.what;
			if (msg.arg1 != animationId) {
				return;
			}
			sectorLayout.removeAllViews();
			updateFlow((Float)msg.obj, totalFlow);
			super.handleMessage(msg);
		}
    };
    
    private class ProgressThread extends Thread{
		private float limit;
		private float current;
		private int id;
		
		public void setValues(float limit, float current){
			this.limit = limit;
			this.current = current;
		}
		
		public void run(){
			// E.g. used 30, total 100: steps 0..30 post 0..30, then at i=31 3100 > 3000, so the
			// used value 30 is posted and the loop ends. If used >= total, all 101 steps run and
			// the last one posts the total.
			for(int i = 0; i <= 100; i++){
				if(current*i <= limit*100){
					handler.obtainMessage(1, id, 0, current*i/100f).sendToTarget();
				}else{
					handler.obtainMessage(1, id, 0, limit).sendToTarget();
					break;
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
 	
	private class CircleView extends View {
		private float sweepAngle = 285;
		private int color = Color.GREEN;
		public CircleView(Context context) {
			super(context);
		}

		 public void setPercent(int percent){
			 // 285 degrees is the full gauge, so 50% gives 142.5.
			 sweepAngle = 285 * percent / 100f;
			 
			 // Above 80 uses flow_low, 50 to 80 uses flow_mid, and below 50 uses flow_hig.
			 if(percent > 80){
				 color =	getContext().getResources().getColor(R.color.flow_low); 
			 }else if(percent >= 50){
				 color =	getContext().getResources().getColor(R.color.flow_mid); 
			 }else{
				 color =	getContext().getResources().getColor(R.color.flow_hig); 
			 }			 
		 }
		 
		 @Override
		 protected void onDraw(Canvas canvas) {
			 Paint p = new Paint();  
			 p.setAntiAlias(true);		// 抗锯齿
			 p.setShadowLayer(2, 2, 2, 0xff888888); // 设置阴影
			 p.setColor(color);
			 
			 float height = (float) getHeight();
			 float width = (float) getWidth();
			 // The arc's bounds are the largest square centred in the view.
			 float min = height;
			 if(height > width){
				 min = width;
			 }
			 // Angles run clockwise from the positive x-axis, so the wedge starts at 128 degrees
			 // and at full sweep ends at 413, which is 53; useCenter true draws a filled pie
			 // slice.
			 float startAngle = 128;
			 
			 canvas.drawArc(new RectF(width/2-min/2, height/2-min/2, 
					   width/2+min/2, height/2+min/2), 
					   startAngle, sweepAngle, true, p);

		}
	}
}
