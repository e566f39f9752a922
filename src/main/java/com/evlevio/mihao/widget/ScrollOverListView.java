/*
 * Extends ListView so touch gestures are offered to a pluggable OverScrollHandler before normal
 * list scrolling. Down, up and cancel go to onTouchDown and onTouchUp. A move computes deltaY from
 * raw screen Y against the previous event and offers it first to consumeMove. It then goes to
 * handleTopOverScroll when the list rests at its top and the finger moves down, or to
 * handleBottomOverScroll when the last counted item is fully shown and the finger moves up. If the
 * handler returns true, the event is consumed; otherwise ListView handles it, with exceptions
 * caught. The default handler returns false everywhere, so the view behaves as a plain ListView
 * until setOverScrollHandler is called.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollOverListView extends ListView {
    /**
     * Subtracted from the adapter count for the bottom check; with 20 adapter items and a value of
     * 2, the bottom is reached once item 18 is fully on screen.
     */
    private int bottomPosition; // The first item position of the footer belong to the whole
                                // Adapter.
    private int topThreshold;

    /**
     * Raw screen coordinates keep deltaY tied to the finger even if the list itself is shifted by
     * the handler.
     */
    private int lastTouchY;

    private OverScrollHandler overScrollHandler = new OverScrollHandler() {

        @Override
        public boolean onTouchDown(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean consumeMove(MotionEvent ev, int deltaY) {
            return false;
        }

        @Override
        public boolean onTouchUp(MotionEvent ev) {
            return false;
        }

        @Override
        public boolean handleTopOverScroll(MotionEvent ev, int deltaY) {
            return false;
        }

        @Override
        public boolean handleBottomOverScroll(MotionEvent ev, int deltaY) {
            return false;
        }
    };

    public ScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetPositions();
    }

    public ScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetPositions();
    }

    public ScrollOverListView(Context context) {
        super(context);
        resetPositions();
    }

    private void resetPositions() {
        this.topThreshold = 0;
        this.bottomPosition = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recording Y here as well gives the first move a baseline when a child takes the down
        // event and onTouchEvent never sees it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean isEventHandled = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getRawY();
                isEventHandled = overScrollHandler.onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                isEventHandled = handleMoveEvent(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isEventHandled = overScrollHandler.onTouchUp(ev);
                break;
        }
        // Updated after every event so each move's delta covers only the last step.
        lastTouchY = (int) ev.getRawY();
        if (isEventHandled) {
            return true;
        } else {
            return getCatchedSuperTouchEvent(ev);
        }
    }

    private boolean getCatchedSuperTouchEvent(MotionEvent ev) {
        boolean eventHandled = false;
        try {
            // Exceptions thrown by ListView's own handling are swallowed and the event is reported
            // as not handled.
            eventHandled = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventHandled;
    }

    private boolean handleMoveEvent(MotionEvent ev) {
        boolean isEventHandled;
        int childCount = getChildCount();
        // Without children there is no first or last child whose edges can be read.
        if (childCount == 0) {
            return false;
        }
        final int itemCount = getAdapter().getCount() - bottomPosition;
        int currentY = (int) ev.getRawY();
        int deltaY = currentY - lastTouchY;
        final int firstTop = getChildAt(0).getTop();
        final int listPadding = getListPaddingTop();
        final int lastBottom = getChildAt(childCount - 1).getBottom();
        final int end = getHeight() - getPaddingBottom();
        final int firstPosition = getFirstVisiblePosition();

        isEventHandled = overScrollHandler.consumeMove(ev, deltaY);

        if (!isEventHandled) {
            // Example: first visible position 0, first child top 10, list padding 10, finger moved
            // down 15 gives handleTopOverScroll(ev, 15).
            if (firstPosition <= topThreshold && firstTop >= listPadding && deltaY > 0) {
                isEventHandled = overScrollHandler.handleTopOverScroll(ev, deltaY);
            }
            // Example: 18 counted items, first visible 12 with 6 children, last bottom at or above
            // the padded end, finger moved up 8 gives handleBottomOverScroll(ev, -8).
            if (!isEventHandled && firstPosition + childCount >= itemCount && lastBottom <= end && deltaY < 0) {
                isEventHandled = overScrollHandler.handleBottomOverScroll(ev, deltaY);
            }
        }
        lastTouchY = currentY;
        return isEventHandled;
    }

    public void setBottomPosition(int newPosition) {
        if (newPosition < 0) {
            // Negative values are rejected; 0 counts every adapter item.
            throw new IllegalArgumentException("Bottom position must > 0");
        }
        this.bottomPosition = newPosition;
    }

    public void setOverScrollHandler(OverScrollHandler listener) {
        this.overScrollHandler = listener;
    }

    public interface OverScrollHandler {
        /**
         * 触摸down事件
         */
        boolean onTouchDown(MotionEvent ev);

        /**
         * 自定义移动事件消耗逻辑
         */
        boolean consumeMove(MotionEvent ev, int deltaY);

        /**
         * 触摸up事件
         */
        boolean onTouchUp(MotionEvent ev);

        /**
         * 处理滑动
         */
        boolean handleTopOverScroll(MotionEvent ev, int deltaY);

        /**
         * Called only with a negative deltaY, after consumeMove and the top check have declined
         * the move.
         */
        boolean handleBottomOverScroll(MotionEvent ev, int deltaY);
    }
}
