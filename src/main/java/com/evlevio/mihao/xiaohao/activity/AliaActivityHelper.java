/*
 * Carries a PromotionData target from a launching activity into MyAliaActivity and on into a
 * fragment switch. Each launch method puts the data into a Bundle under "TARGETFORVIEW", and that
 * Bundle goes into the Intent extra of the same key. loadTarget unpacks it from the started
 * activity, and showFragment asks FragmentSwitcher to switch to the target's name. The single
 * shared instance keeps the last loaded target, so loadTarget must run on the current activity
 * before getTarget, getTargetName or showFragment.
 */
package com.evlevio.mihao.xiaohao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.evlevio.mihao.promotion.comm.FragmentSwitcher;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;

public class AliaActivityHelper {

    private static final Class<?> activityClass = MyAliaActivity.class;

    /**
     * Set only by loadTarget; when the intent lacks the extra, it keeps the value from an earlier
     * load, possibly from another activity.
     */
    private PromotionData target;

    private static AliaActivityHelper instance = null;

    /**
     * Creates the instance lazily and checks for null again inside the lock, so two threads that
     * both pass the first check still create only one instance.
     */
    public static AliaActivityHelper getInstance() {
        if (instance == null) {
            synchronized (AliaActivityHelper.class) {
                if (instance == null) {
                    instance = new AliaActivityHelper();
                }
            }
        }
        return instance;
    }

    private AliaActivityHelper() {

    }

    public AliaActivityHelper loadTarget(Activity activity) {
        if (getTargetBundle(activity) != null) {
            target = (PromotionData) getTargetBundle(activity).getSerializable("TARGETFORVIEW");
        }
        return this;
    }

    /*
     * 显示页面
     */
    public void showFragment(FragmentManager fragmentManager) {
        if (target != null) {
            FragmentSwitcher.getInstance().switchTo(fragmentManager, target.name);
        }
    }

    /*
     * 获取参数
     */
    public Bundle getTargetBundle(Activity activity) {
        // Returns the nested Bundle, not the PromotionData; MyAliaActivity reads other keys, such
        // as the payment result code, from it.
        return activity.getIntent().hasExtra("TARGETFORVIEW") ? activity.getIntent().getBundleExtra("TARGETFORVIEW") : null;
    }

    /*
     * 获取目标
     */
    public PromotionData getTarget() {
        return target;
    }

    /*
     * 启动页面[FLAG_ACTIVITY_SINGLE_TOP]
     */
    public void launch(Activity context, Bundle bundle, PromotionData data) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(context, activityClass);
        // A bundle passed in by the caller is written to directly, so its other entries travel
        // along with the target.
        bundle.putSerializable("TARGETFORVIEW", data);
        intent.putExtra("TARGETFORVIEW", bundle);
        // setFlags replaces any existing flags, leaving only SINGLE_TOP; launchWithFlags passes
        // the caller's value instead, and launchDirect sets no flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        ContactUtils.overrideTransition(context, null);
    }

    /*
     * 启动页面
     */
    public void launchWithFlags(Activity context, Bundle bundle, PromotionData data,int flag) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(context, activityClass);
        bundle.putSerializable("TARGETFORVIEW", data);
        intent.putExtra("TARGETFORVIEW", bundle);
        intent.setFlags(flag);
        context.startActivity(intent);
        ContactUtils.overrideTransition(context, null);
    }


    /*
     * 启动页面
     */
    public void launchDirect(Activity context, Bundle bundle, PromotionData data) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(context, activityClass);
        bundle.putSerializable("TARGETFORVIEW", data);
        intent.putExtra("TARGETFORVIEW", bundle);
        context.startActivity(intent);
        ContactUtils.overrideTransition(context, null);
    }

    public String getTargetName() {
        return (target == null) ? null : target.name;
    }
}
