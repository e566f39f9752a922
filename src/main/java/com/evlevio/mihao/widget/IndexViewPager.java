/*
 * ViewPager whose touch swiping is off until setScrollEnabled(true) is called. The setCurrentItem
 * and scrollTo overrides only delegate, so pages can still be changed from code while swiping is
 * off.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexViewPager extends ViewPager {
	
	private boolean scrollEnabled = false;

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public void setScrollEnabled(boolean scrollEnabled){
    	this.scrollEnabled = scrollEnabled;
    }
    
	@Override 
	public void scrollTo(int x, int y){  
        super.scrollTo(x, y);   
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// Returning false here and in onInterceptTouchEvent means the pager neither consumes nor
		// intercepts drags, so its children get every touch.
		return scrollEnabled ? super.onTouchEvent(event) : false;
    }
	
	@Override
	public void setCurrentItem(int item, boolean smoothScroll){
		super.setCurrentItem(item, smoothScroll);
	}
	
	@Override
	public void setCurrentItem(int item){
		super.setCurrentItem(item);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		return scrollEnabled ? super.onInterceptTouchEvent(event) : false;
	}
}
