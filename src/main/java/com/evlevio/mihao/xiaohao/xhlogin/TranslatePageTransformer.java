/*
 * Cancels the pager's horizontal slide and moves pages vertically: position 1 sits one page height
 * down, and position -1 sits one page height up.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 垂直滚动切换effect
 */
public class TranslatePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage (View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
