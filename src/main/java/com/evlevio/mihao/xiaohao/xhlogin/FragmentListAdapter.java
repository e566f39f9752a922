/*
 * Supplies a ViewPager with an ordered list of fragments. The Builder collects fragments in the
 * order addFragment is called and passes its list to the adapter. The adapter serves page i as
 * element i and reports the list size as the page count.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager使用的adapter
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentListAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        // The list is kept by reference, not copied. Fragments added to the Builder after build()
        // therefore land in this same list.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each fragment must implement PageTitleProvider for titles to work. Otherwise this cast
        // throws ClassCastException when the pager asks for the title at that position.
        return ((PageTitleProvider) fragments.get(position)).getTitle();
    }

    public static class Builder {
        private FragmentManager fragmentManager;

        private final List<Fragment> fragments = new ArrayList<Fragment>();

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder addFragment(Fragment fragment) {
            fragments.add(fragment);
            return this;
        }

        public FragmentListAdapter build() {
            return new FragmentListAdapter(this.fragmentManager, this.fragments);
        }
    }
}
