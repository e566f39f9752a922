/*
 * Compound view that shows one entry of a list of "yyyyMM" month strings between previous and next
 * buttons. A click moves currentIndex one step within the list bounds, redraws the labels and
 * notifies the listener. Each button shows the month of its neighbouring entry. At either end of
 * the list the button is disabled and shows the calendar month just beyond it.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * tab自定义组件
 * 
 */
public class MonthSwitchTabView extends RelativeLayout
{
	private Button preMonthButton;
	private Button nextMonthButton;
	private TextView monthText;
	private Context context;
	/**
	 * Index into months. The click handler keeps it between 0 and size - 1.
	 */
	private int currentIndex = 0;
	private List<String> months;
	private OnMonthChangeListener listener;
	
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");

	public MonthSwitchTabView(Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	public MonthSwitchTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public MonthSwitchTabView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_monthswitch, this);
		preMonthButton = (Button) findViewById(R.id.btn_pre_month);
		nextMonthButton = (Button) findViewById(R.id.btn_next_month);
		monthText = (TextView) findViewById(R.id.tv_now_month);
		
		preMonthButton.getPaint().setFakeBoldText(true);
		nextMonthButton.getPaint().setFakeBoldText(true);
		monthText.getPaint().setFakeBoldText(true);
		
		preMonthButton.setOnClickListener(clickListener);
		nextMonthButton.setOnClickListener(clickListener);
	}
	
	/**
	 * A field initializer runs before the constructor body, so this listener already exists when
	 * initViews attaches it.
	 */
	View.OnClickListener clickListener = new OnClickListener()
	{
		
		@Override
		public void onClick(View view)
		{
			// The trace engine's enter and exit calls bracket the click handling.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			switch (view.getId())
			{
				case R.id.btn_pre_month:
					if(currentIndex - 1 >= 0)
					{
						currentIndex--;
						updateMonthDisplay();
						
						// The listener is called after the display is redrawn, with the new index
						// and its raw month string.
						if(listener != null)
							listener.onMonthChanged(currentIndex, months.get(currentIndex));
					}
					break;
				case R.id.btn_next_month:
					if(months != null && currentIndex + 1 < months.size())
					{
						currentIndex++;
						updateMonthDisplay();
						
						if(listener != null)
							listener.onMonthChanged(currentIndex, months.get(currentIndex));
					}
					break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	/**
	 * Callback for a user-driven month change.
	 */
	public interface OnMonthChangeListener
	{
		void onMonthChanged(int index, String monthStr);
	}
	
	/**
	 * 更新月份
	 */
	private void updateMonthDisplay()
	{
		try
		{
			String monthString = months.get(currentIndex);
			Date date = monthFormat.parse(monthString);
			
			// Date.getYear counts from 1900 and getMonth is 0-based, hence the +1900 and +1.
			String yearString = (date.getYear() + 1900) + "年";
			String monthString2 = (date.getMonth() + 1) + "月";
			
			monthText.setText(yearString + monthString2);
			
			if(currentIndex - 1 >= 0)
			{
				String preMonthString = months.get(currentIndex - 1);
				Date preDate = monthFormat.parse(preMonthString);
				String preMonthStr = (preDate.getMonth() + 1) + "月";
				preMonthButton.setText(preMonthStr);
				preMonthButton.setBackgroundResource(R.drawable.btn_his_left);
				preMonthButton.setEnabled(true);
			}
			else
			{
				// At the first entry, the 0-based getMonth()+0 equals the previous calendar
				// month's number. For example, May gives 4, so the label reads "4月", while January
				// wraps to "12月".
				String preMonthString = months.get(0);
				Date preDate = monthFormat.parse(preMonthString);
				String preMonthStr = null;
				if((preDate.getMonth() + 1) == 1)
				{
					preMonthStr = "12月";
				}
				else
				{
					preMonthStr = (preDate.getMonth() + 0) + "月";
				}
				preMonthButton.setText(preMonthStr);
				preMonthButton.setBackgroundResource(R.drawable.btn_left_disable);
				preMonthButton.setEnabled(false);
			}
			
			if(currentIndex + 1 < months.size())
			{
				String preMonthString = months.get(currentIndex + 1);
				Date preDate = monthFormat.parse(preMonthString);
				String preMonthStr = (preDate.getMonth() + 1) + "月";
				nextMonthButton.setText(preMonthStr);
				nextMonthButton.setBackgroundResource(R.drawable.btn_his_right);
				nextMonthButton.setEnabled(true);
			}
			else
			{
				String preMonthString = months.get(months.size() - 1);
				Date preDate = monthFormat.parse(preMonthString);
				String preMonthStr = null;
				// At the last entry, getMonth()+2 gives the following calendar month. For example,
				// May gives 4+2 = 6, so the label reads "6月", while December wraps to "1月".
				if((preDate.getMonth() + 1) == 12)
				{
					preMonthStr = "1月";
				}
				else
				{
					preMonthStr = (preDate.getMonth() + 2) + "月";
				}
				
				nextMonthButton.setText(preMonthStr);
				nextMonthButton.setBackgroundResource(R.drawable.btn_right_disable);
				nextMonthButton.setEnabled(false);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
