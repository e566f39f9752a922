/*
 * Shows one fragment at a time in the R.id.containerBody container, keyed by a class-name string
 * that is also the fragment's tag in the FragmentManager. switchTo looks that tag up. A fragment
 * already registered is shown with all others hidden, and the change goes on the back stack.
 * Otherwise findOrCreateFragment supplies one, which is added under the tag, shown over the hidden
 * others and committed at once. Creation uses reflection, except that the PromotionFragment tag
 * gets PromotionFragment's own instance; RandomColorFragment is the fallback.
 */
package com.evlevio.mihao.promotion.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.evlevio.mihao.R;
import com.evlevio.mihao.promotion.PromotionFragment;
import com.evlevio.mihao.promotion.RandomColorFragment;

import java.util.List;

/**
 * Fragment切换器
 */
public class FragmentSwitcher {

    private final String tag = FragmentSwitcher.class.getSimpleName();

    private static FragmentSwitcher instance;

    private FragmentSwitcher() {
    }

    /**
     * Builds the shared switcher on first use; every caller then gets the same object.
     */
    public static FragmentSwitcher getInstance() {
        if (null == instance) {
            synchronized (FragmentSwitcher.class) {
                if (null == instance) {
                    instance = new FragmentSwitcher();
                }
            }
        }
        return instance;
    }

    public void switchTo(FragmentManager fragmentManager,
                         String fragmentClass) {
        // A null or empty name does nothing, so no transaction is started.
        if (!TextUtils.isEmpty(fragmentClass)) {

            Fragment fragment = findOrCreateFragment(fragmentManager, fragmentClass);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            
            // The tag only matches when an earlier switchTo added the fragment under this same
            // name.
            if (fragmentManager.findFragmentByTag(fragmentClass) != null) {
            	
            	 List<Fragment> fragments = fragmentManager.getFragments();
            	 if(fragments != null) {
            		 for(Fragment f:fragments){
            			 ft.hide(f);
            		 }
            	 }
            	 // Putting this hide/show on the back stack lets a back press reverse it; the add
            	 // branch below does not use the back stack.
            	 ft.show(fragmentManager.findFragmentByTag(fragmentClass)).addToBackStack(null).commitAllowingStateLoss();
            	
            } else {
            	
            	// Adding a fragment that is already added throws IllegalStateException, so the add
            	// is skipped in that case.
            	if (!fragment.isAdded()) {	
            		ft.add(R.id.containerBody ,fragment , fragmentClass);		
				}
            	// The list holds fragments already in the manager; the fragment added above joins
            	// only on commit, so it is not hidden here.
            	List<Fragment> fragments = fragmentManager.getFragments();
           	 	if(fragments != null) {
           		 for(Fragment f:fragments){
           			 ft.hide(f);
           		 }
           	 	}
           	 	ft.show(fragment);
                ft.commitAllowingStateLoss();
                // Runs the commit now, so the next switchTo finds this fragment by its tag
                // straight away.
                fragmentManager.executePendingTransactions();

            }
           
        }
    }

    public Fragment createFragment(String fragmentClass) {
        if (TextUtils.isEmpty(fragmentClass)) {
            return new RandomColorFragment();
        }
        Fragment fragment = null;
        try {
            // The name must be a fully qualified class with a public no-argument constructor; each
            // caught failure logs the stack trace and returns a RandomColorFragment instead.
            fragment = (Fragment) Class.forName(fragmentClass).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            fragment = new RandomColorFragment();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            fragment = new RandomColorFragment();
        } catch (InstantiationException e) {
            e.printStackTrace();
            fragment = new RandomColorFragment();
        }
        return fragment;
    }

    public Fragment findOrCreateFragment(FragmentManager fragmentManager,
                                         String fragmentClass) {
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass);
        if (null == fragment) {
            // The PromotionFragment tag is served by PromotionFragment.getInstance() rather than
            // by reflection.
            if (PromotionFragment.TAG.equals(fragmentClass)) {
                fragment = PromotionFragment.getInstance();
            } else {
                fragment = createFragment(fragmentClass);
            }
        }
        return fragment;
    }

}
