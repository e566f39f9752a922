/*
 * Compound view showing a title, a number and a unit, taken from XML attributes at inflation and
 * changeable later through the two setters.
 */
package com.evlevio.mihao.selfservice.flowservice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class FlowTableInfo extends LinearLayout{
	
	private TextView flowNumView;
	private TextView flowUnitView;
	private TextView titleView ;
		
	public FlowTableInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout editor preview skips inflation, which leaves the views null; every setText
		// below is guarded for that case.
		if(isInEditMode()){
			return;
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.flow_table_info, this);
		
		titleView = (TextView) findViewById(R.id.title);
		flowNumView = (TextView) findViewById(R.id.flow_num);
		flowUnitView = (TextView) findViewById(R.id.flow_unit);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
		// Indices 0, 11 and 12 of the MyCustomWidget styleable hold the title, number and unit; a
		// missing attribute returns null and leaves the layout's own text.
		String title = a.getString(0);
		String flowNum = a.getString(11);
		String flowUnit = a.getString(12);
		a.recycle();
		
		if(flowNumView != null && flowNum != null){
			flowNumView.setText(flowNum);
		}
		if(titleView != null && title != null){
			titleView.setText(title);
		}
		if(flowUnitView != null && flowUnit != null){
			flowUnitView.setText(flowUnit);
		}
		
	}
	
	public void setFlowNum(String value){
		// Null values are ignored instead of clearing the text.
		if(flowNumView != null && value != null){
			flowNumView.setText(value);
		}
	}
	
	public void setFlowUnit(String value){
		if(flowUnitView != null && value != null){
			flowUnitView.setText(value);
		}
	}
}
