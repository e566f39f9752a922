/*
 * Keeps a process-wide list of favourite phone numbers, capped at ten, that other screens fill
 * through the static methods, and shows it in a list. Numbers are unique by phone number: adding a
 * duplicate does nothing and removing matches on the phone number. The screen binds the shared
 * list to an adapter only when it is non-empty at creation. Tapping an entry hands that number to
 * PhoneNumActivity.orderPackage. The adapter receives the handler, and any message it sends makes
 * the screen show the empty view once the list has run out.
 */
package com.evlevio.mihao.phonenum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class FavoritePhoneNumActivity extends MyFragmentActivity {
	
	/**
	 * 已选号码
	 */
	public static List<PhoneNumInfo> numbers = new ArrayList<PhoneNumInfo>();
	/**
	 * 最大保存个数
	 */
	private static int maxCount = 10;
	
	private ListView listView;
	private ViewGroup emptyView;
	private FavoritePhoneNumAdapter adapter;
	
	/**
	 * Reacts to any message the same way: it checks the shared list and only ever shows the empty
	 * view, never hides it.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (numbers.size() == 0)
				emptyView.setVisibility(View.VISIBLE);
			super.handleMessage(msg);
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_favorite_phonenum);

        listView = (ListView) this.findViewById(R.id.lv_list);
        emptyView = (ViewGroup) this.findViewById(R.id.ll_empty);
        
        // The adapter is created only here, so numbers added while the screen is already open and
        // empty are not shown until it is reopened.
        if (numbers.size() > 0)
        {
        	emptyView.setVisibility(View.GONE);
        	adapter = new FavoritePhoneNumAdapter(context, numbers, handler);
        	adapter.setEditMode(false);
        	listView.setAdapter(adapter);
		
        	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        	{
        		@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					// The clicked position is used directly as an index into the shared list.
					PhoneNumInfo info = numbers.get(position);
					PhoneNumActivity.orderPackage(context, info);
					NBSEventTraceEngine.onItemClickExit();
				}
        	});
        }
        else
        {
        	emptyView.setVisibility(View.VISIBLE);
        }
    }

	/**
     * 添加喜好号码
     */
	public static void addNumber(PhoneNumInfo info)
    {
    	// The capacity is not checked here; callers must use isFull first if they want the limit
    	// of maxCount.
    	for (PhoneNumInfo number : numbers)
		{
    		if (number.getPhoneNum().equals(info.getPhoneNum()))
    		{
    			return;
    		}
		}
    	
    	numbers.add(info);
    }
    
	
    /**
     * 去除喜好号码
     */
    public static void removeNumber(PhoneNumInfo info)
    {
    	PhoneNumInfo target = null;
    	// Scans the whole list and keeps the last match; since addNumber never stores a phone
    	// number twice, at most one entry is removed.
    	for (PhoneNumInfo number : numbers)
		{
    		if (number.getPhoneNum().equals(info.getPhoneNum()))
    		{
    			target = number; 
    		}
		}
    	if (target != null)
    	{
    		numbers.remove(target);
    	}
    }
    
    /**
     * 获取喜好号码数量
     */
    public static int getCount()
    {
    	return numbers.size();
    }
    
    /**
     * 是否存满
     */
    public static boolean isFull()
	{
    	// With ten or more entries this returns true, for example size 10 against maxCount 10.
    	return numbers != null && numbers.size() >=maxCount;
	}
    
	public void onChooseNum(View v)
	{
		finish();
	}
}
