/*
 * Process-wide singleton holding at most one open MHMessageSwipeLayout. isShouldSwipe allows a
 * layout to swipe only when none is recorded or it is the recorded one. closeSwipeLayout asks the
 * recorded layout to close but keeps the reference; clearOpenSwipeLayout must be called to release
 * it.
 */
package com.evlevio.mihao.xiaohao.mihao;

/**
 * 滑动侧滑菜单管理类
 */
public class SwipeLayoutManager {

    // 单例
    private static SwipeLayoutManager mInstance = new SwipeLayoutManager();

    private MHMessageSwipeLayout openSwipeLayout;

    private SwipeLayoutManager() {
    };

    public static SwipeLayoutManager getInstance() {
        return mInstance;
    }

    /**
     * 设置当前打开的侧拉框
     * @param swipeLayout
     */
    public void setOpenSwipeLayout(MHMessageSwipeLayout swipeLayout) {
        openSwipeLayout = swipeLayout;
    }

    /**
     * 是否可以滑动
     * @param swipeLayout
     * @return true:可以打开( 即当前没有点击的滑动框，或者 swipeLayout即为点击的滑动框 时，都可以)
     */
    public boolean isShouldSwipe(MHMessageSwipeLayout swipeLayout) {
        // Compares by reference, so only the same instance counts as the open one.
        if (openSwipeLayout == null || openSwipeLayout == swipeLayout) {
            return true;
        }

        return false;
    }

    public void closeSwipeLayout() {
        if (openSwipeLayout != null) {
            openSwipeLayout.close();
        }
    }

    public void clearOpenSwipeLayout() {
        openSwipeLayout = null;
    }

}
