// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview): fills in the menu
// that each row reveals when swiped.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
