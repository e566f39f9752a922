/*
 * Builds fixed lists of shortcut entries, each list holding one LaunchTarget with an icon, a label
 * and a destination that is either a navigation action or an activity class. Four of the five
 * lists are typed List<Object>, so they can go straight to RechargeAdapter, which renders both
 * LaunchTarget and AdCardItem elements.
 */
package com.evlevio.mihao.recharge;

import android.content.Context;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.navigation.NavigationActions;
import com.evlevio.mihao.phonenum.ShakeOutLuckyNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值快捷选项
 */
public class RechargeOptions {
    public List<Object> continueItems;
    public List<Object> quickItems;
    public List<LaunchTarget> quickPhoneItems;
    public List<Object> luckyNumberItems;
    public List<Object> moreItems;
    private Context context;

    public RechargeOptions(Context context) {
        this.context = context;

        continueItems = new ArrayList<>();
        continueItems.add(new LaunchTarget(R.drawable.ic_icon_continue_recharge, "继续充值", NavigationActions.rechargeMainAction));

        quickItems = new ArrayList<>();
        quickItems.add(new LaunchTarget(R.drawable.ic_icon_continue_recharge, "快速充值", NavigationActions.rechargeMainAction));

        quickPhoneItems = new ArrayList<>();
        quickPhoneItems.add(new LaunchTarget(R.drawable.ic_main_sshf, "快速充话费", NavigationActions.rechargeMainAction));

        luckyNumberItems = new ArrayList<>();
        luckyNumberItems.add(new LaunchTarget(R.drawable.ic_exchange_yglh, "摇个靓号", ShakeOutLuckyNumber.class));

        moreItems = new ArrayList<>();
        // moreItems gets its own LaunchTarget instance and its own ArrayList, so changing it does
        // not affect continueItems.
        moreItems.add(new LaunchTarget(R.drawable.ic_icon_continue_recharge, "继续充值", NavigationActions.rechargeMainAction));
    }

}
