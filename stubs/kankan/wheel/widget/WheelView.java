// Stand-in for the android-wheel library's WheelView (kankan.wheel.widget): a vertical picker that
// shows five rows of its adapter's items with the current one in the middle; drag to scroll,
// tap a row to report it.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final int touchSlop;

    private NumericWheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    /** Pixels the items are shifted down from their resting place. */
    private float scrollOffset;
    private float lastY;
    private float downY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the items. */
    public void setViewAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /** Makes the items wrap round. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Sets the current item. */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Sets the current item, scrolling to it when animated. */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        int old = currentItem;
        if (index == old) {
            return;
        }
        setCurrent(index);
        if (animated) {
            ValueAnimator animator = ValueAnimator.ofFloat((index - old) * itemHeight, 0);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollOffset = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            scrollOffset = 0;
            invalidate();
        }
    }

    private void setCurrent(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /** The current item. */
    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        int width = resolveSize((int) textPaint.measureText("0000") + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight + scrollOffset;
            float distance = Math.min(1f, Math.abs(itemCenter - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            textPaint.setColor(i == 0 && Math.abs(scrollOffset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            float baseline = itemCenter - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(adapter.getItemText(index).toString(), x, baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                scrolling = true;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
            }
            if (scrolling) {
                scrollBy(event.getY() - lastY);
            }
            lastY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (scrolling) {
                scrolling = false;
                scrollOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int index = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                int count = itemsCount();
                if (cyclic) {
                    index = ((index % count) + count) % count;
                }
                if (index >= 0 && index < count) {
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(this, index);
                    }
                }
            }
            return true;
        default:
            return false;
        }
    }

    /** Moves the items by dy pixels, stepping the current item each time a row is passed. */
    private void scrollBy(float dy) {
        scrollOffset += dy;
        int count = itemsCount();
        while (scrollOffset > itemHeight / 2f) {
            if (!cyclic && currentItem == 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2f);
                break;
            }
            scrollOffset -= itemHeight;
            setCurrent(currentItem == 0 ? count - 1 : currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2f) {
            if (!cyclic && currentItem == count - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2f);
                break;
            }
            scrollOffset += itemHeight;
            setCurrent(currentItem == count - 1 ? 0 : currentItem + 1);
        }
        invalidate();
    }
}
