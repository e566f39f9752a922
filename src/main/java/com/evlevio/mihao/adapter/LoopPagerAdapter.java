/*
 * Pager adapter over a fixed list of page views meant to wrap around. instantiateItem maps
 * positions past the end back with modulo and grows count by one, and turns negative positions
 * positive while shrinking count by one. destroyItem is empty, so added pages stay attached, and
 * exceptions from addView, such as for a view that already has a parent, are ignored.
 */
package com.evlevio.mihao.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 可循环的PagerAdapter
 */

public class LoopPagerAdapter extends PagerAdapter {
    public List<View> pages;

    public LoopPagerAdapter(List<View> lists) {
        pages = lists;
        count = lists.size();
    }

    int count;

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (position >= pages.size()) {
            // With 3 pages, position 4 selects page 1 and count rises by one.
            position = position % pages.size();
            count = count + 1;
        }

        if (position < 0) {
            // Only the sign is removed, so -2 selects page 2.
            position = -position;
            count = count - 1;
        }

        try {
            ((ViewPager) container).addView(pages.get(position), 0);
        } catch (Exception e) {

        }

        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
