/*
 * Host screen opened through AliaActivityHelper: it reads the PromotionData target from its
 * intent, adds a TitleFragment to the title bar container, and lets FragmentSwitcher show the
 * target's fragment. When the target's value is a DialogInfo, its title and back-button setting go
 * to the title fragment. onResume reloads the target and, by the target fragment's class name,
 * decides whether to clear the inherited isUseCommTrackingHelper flag before the base onResume
 * runs.
 */
package com.evlevio.mihao.xiaohao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.evlevio.mihao.xiaohao.model.DialogInfo;
import com.evlevio.mihao.xiaohao.payment.CheckPhoneFragment;
import com.evlevio.mihao.xiaohao.payment.PaymentResultFragment;

public class MyAliaActivity extends MyFragmentActivity {
    private DialogInfo target;
    public TitleFragment titleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(MyApplication.userModel.currentActivity != null){
            MyApplication.userModel.addActivity(this);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_my_alia);
        AliaActivityHelper helper = AliaActivityHelper.getInstance().loadTarget(this);
        // Only a DialogInfo value configures the title; any other value type leaves target null,
        // and the title fragment keeps its own defaults.
        if (helper.getTarget().value instanceof DialogInfo) {
            this.target = (DialogInfo) helper.getTarget().value;
        }
        addTitleFragment();
        // A recreated screen keeps its restored fragments as they were: switching again would hide
        // the restored title bar.
        if (savedInstanceState == null) {
            helper.showFragment(getSupportFragmentManager());
        }
    }

    private void addTitleFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The lookup by class-name tag lets a fragment restored after recreation be reused instead
        // of added a second time.
        titleFragment = (TitleFragment) manager.findFragmentByTag(TitleFragment.class.getName());
        boolean restored = titleFragment != null;
        if (!restored) {
            titleFragment = new TitleFragment();
        }
        // The title settings are applied to both restored and new fragments, so a restored title
        // bar takes the current intent's values.
        if (this.target != null) {
            titleFragment.title = target.title;
            titleFragment.backButtonVisible = target.backButtonVisible;
        }
        if (!restored) {
            transaction.add(R.id.titleBarContainer, titleFragment, TitleFragment.class.getName());
            transaction.commit();
        }
    }

    public void finish() {
        super.finish();
        // Runs after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


    }

    @Override
    protected void onResume() {
        // loadTarget reads this activity's intent again, so the name matches this screen even if
        // another launch changed the shared helper after onCreate.
        final String targetName =AliaActivityHelper.getInstance().loadTarget(this).getTargetName();
        Logger.log("AliaActivityHelper.getInstance().getTarget(this))="+AliaActivityHelper.getInstance().loadTarget(this).getTargetName());
        if(CheckPhoneFragment.class.getName().equals(targetName)){
            if(MyApplication.communicationManager.connected){
                isUseCommTrackingHelper =false;
                if(MyApplication.communicationManager.checked){
                }
            }
        } else if(PaymentResultFragment.class.getName().equals(targetName)){
            Bundle bundle = AliaActivityHelper.getInstance().getTargetBundle(this);
            if(bundle !=null){
               // getInt returns 0 for a missing key, which differs from RESULT_OK (-1), so only an
               // explicit OK result clears the flag.
               int resultCode =bundle.getInt("xh_payment_result_code");
                if(resultCode == Activity.RESULT_OK){
                    isUseCommTrackingHelper = false;
                }
            }

        }else if(titleFragment !=null){
            isUseCommTrackingHelper =false;
        }
        super.onResume();
    }


}
