/*
 * A ScrollView that lets nested ListViews scroll on their own, and takes over the drag only when
 * the touched list is already at its edge in the drag direction. dispatchTouchEvent records the
 * drag direction before the event goes further. onInterceptTouchEvent then hit-tests the touch
 * against each collected list in window coordinates. onLayout rebuilds the list of ListViews by
 * walking the single child, and onDraw refreshes the window offset used to convert touch
 * coordinates, so interception depends on both having run.
 */
package com.evlevio.mihao.xiaohao.choosecity;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.evlevio.mihao.common.Logger;

import java.util.ArrayList;
import java.util.List;

//把listview放进scrollview时使用scrollview+listview(整体滑动加屏蔽滚动时)
public class ListScrollView extends ScrollView {

    private List<ListView> listViews = new ArrayList<ListView>();

    /**
     * This view's top-left in window coordinates, refreshed in onDraw.
     */
    private int[] windowLocation = new int[2];

    //这个记录上面的距离
    private int top;

    //记录左面的距离
    private int left;

    //记录下手指落点的y坐标
    private int downY = 0;

    //记录手指移动到的y坐标
    private int moveY = 0;

    //滑动的方向：1表示向下滑动，0表示向上滑动
    private int scrollDirection;

    public ListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 判断滑动方向
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int) ev.getY();
                // Measured against the down point rather than the previous move, so the direction
                // reflects the total movement since the finger landed. Zero movement counts as
                // downward.
                if (moveY - downY >= 0) {    //向下滑动
                    scrollDirection = 1;
                } else {    //向上滑动
                    scrollDirection = 0;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 要判断遍历数组判断是否哪个listview被拖动，
     * 主要目的是与listview的touchevent处理冲突
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Touch point converted to window coordinates, then tested against each list's window
        // rectangle.
        int x = (int) ev.getX() + windowLocation[0];
        int y = (int) ev.getY() + windowLocation[1];
        for (int i = 0; i < listViews.size(); ++i) {
            ListView listView = listViews.get(i);
            int[] location = new int[2];
            listView.getLocationInWindow(location);
            int w = listView.getWidth();
            int h = listView.getHeight();
            // Bounds are inclusive, and only the first list containing the point is considered.
            if ((x >= location[0]) && (x <= location[0] + w) && (y >= location[1]) && (y <= location[1] + h)) {
                // 列表已滚到顶或底时交给ScrollView处理，否则不拦截
                if (((listView.getLastVisiblePosition() == listView.getCount() - 1) && (scrollDirection == 0))
                        || ((listView.getFirstVisiblePosition() == 0) && (scrollDirection == 1))) {
                    // The list is at its edge, so leave the loop and let the ScrollView decide
                    // normally; for example, a list showing its first row with the finger moving
                    // down.
                    break;
                }
                // Returns false so the list keeps receiving the events and scrolls itself.
                return result;
            }
        }
        result = super.onInterceptTouchEvent(ev);
        return result;
    }

    //处理touch事件
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 遍历寻找ScrollView中所有的ListView
     */
    private void collectListViews(View parent) {
        // Depth-first walk that does not look inside a ListView's own children, so lists nested
        // inside a list are not collected. Non-ViewGroup views are ignored.
        if (parent instanceof ViewGroup) {
            int count = ((ViewGroup) parent).getChildCount();
            for (int i = 0; i < count; ++i) {
                if (!(parent instanceof ListView)) {    //如果父元素不为listview
                    View child = ((ViewGroup) parent).getChildAt(i);  //递归遍历找出父元素中的listview
                    collectListViews(child);
                }

            }
            if (parent instanceof ListView)    {//如果父元素为listview
                listViews.add((ListView) parent);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*计算布局窗口的marigntop,marginleft 即在手机中展示的位置  */
        top = getTop();    //取得上面的距离
        left = getLeft();
        // Fills windowLocation, which onInterceptTouchEvent adds to local touch coordinates.
        getLocationInWindow(windowLocation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int cnt = getChildCount();
        // Logs when the child count is not one, but still searches only child 0.
        if (cnt != 1) {//ScrollView应只有一个子View
            Logger.log("request", "listviewScroolview出错");
        }
        // Cleared on every layout pass, so lists that were removed are not kept.
        listViews.clear();
        collectListViews(getChildAt(0));
    }
}
