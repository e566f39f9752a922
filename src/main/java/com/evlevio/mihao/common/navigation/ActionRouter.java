/*
 * Turns a string action code into a destination and opens it. A static table, filled once on the
 * first construction, pairs each code with either an activity class or a NavigationAction from
 * NavigationActions. The constructor looks the code up straight away, so each router is bound to
 * one code and one result. Callers can check hasTarget and then call navigate, which starts the
 * activity or runs the action with the stored Context. A null or unknown code gives no target, and
 * navigate then does nothing.
 */
package com.evlevio.mihao.common.navigation;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.addressbook.AddressBookMainActivity;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.PhoneSearchActivity;
import com.evlevio.mihao.map.BroadbandQueryActivity;
import com.evlevio.mihao.more.call.CallRemindActivity;
import com.evlevio.mihao.more.call.CallSetupActivity;
import com.evlevio.mihao.more.packagechange.PackageChangeActivity;
import com.evlevio.mihao.myinfo.MyMessageActivity;
import com.evlevio.mihao.recharge.ltepackage.BuyLtePackageActivity;
import com.evlevio.mihao.recharge.ltepackage.LtePackageFragment;
import com.evlevio.mihao.recharge.ltepackage.LtePackagePromotionFragment;
import com.evlevio.mihao.recommend.GetRecomAwardsActivity;
import com.evlevio.mihao.recommend.RecomAwardsRuleActivity;
import com.evlevio.mihao.supercall.MyVirtualNoActivity;
import com.evlevio.mihao.supercall.VirtualNoCallInActivity;
import com.evlevio.mihao.supercall.VirtualNoCallTimeNewActivity;
import com.evlevio.mihao.supercall.VirtualNoHelpActivity;

import java.util.ArrayList;
import java.util.List;

public class ActionRouter {
    /**
     * Passed to startActivity or to NavigationAction.perform by navigate, and kept for the
     * router's whole lifetime.
     */
    private Context context;
    private String code;
    /**
     * Resolved once in the constructor to a Class, a NavigationAction or null, and never
     * reassigned, so a router cannot be reused for a different code.
     */
    private Object target;

    // 路由表
    private static List<RouteEntry> routes;
    /**
     * Adds entries only while the static list is still null, so the table is built once per
     * process and shared by every later router. Entry order matters only for a code listed twice,
     * because findTarget keeps the later one. Codes are matched as exact strings, so "1000010" and
     * "100010" are different keys, and the F-prefixed codes are not numeric at all.
     */
    private void buildRoutes() {
        if (routes == null) {
            routes = new ArrayList<RouteEntry>();
            RouteEntry entry = null;
            entry = new RouteEntry("30001", NavigationActions.rechargeMainAction);
            routes.add(entry);
            entry = new RouteEntry("30003", NavigationActions.rechargeBalanceAction);
            routes.add(entry);
            // 附近营业厅
            entry = new RouteEntry("30006", NavigationActions.nearbyBusinessHallAction);
            routes.add(entry);
            entry = new RouteEntry("30008", NavigationActions.rechargeHistoryAction);
            routes.add(entry);
            // 通讯录
            entry = new RouteEntry("50001", AddressBookMainActivity.class);
            routes.add(entry);
            // 推荐奖励规则
            entry = new RouteEntry("60001", RecomAwardsRuleActivity.class);
            routes.add(entry);
            // 领取奖励
            entry = new RouteEntry("60002", GetRecomAwardsActivity.class);
            routes.add(entry);
            // 宽带查询
            entry = new RouteEntry("80027", BroadbandQueryActivity.class);
            routes.add(entry);
            // 通话记录
            entry = new RouteEntry("90001", NavigationActions.callLogAction);
            routes.add(entry);
            entry = new RouteEntry("90002", NavigationActions.virtualNumberAction);
            routes.add(entry);
            // 我的副号
            entry = new RouteEntry("90003", MyVirtualNoActivity.class);
            routes.add(entry);
            // 定时设置
            entry = new RouteEntry("90004", VirtualNoCallTimeNewActivity.class);
            routes.add(entry);
            // 副号帮助
            entry = new RouteEntry("90005", VirtualNoHelpActivity.class);
            routes.add(entry);
            // Same action as 90002, so both codes lead to the same destination.
            entry = new RouteEntry("90006", NavigationActions.virtualNumberAction);
            routes.add(entry);
            // 副号来电设置
            entry = new RouteEntry("90007", VirtualNoCallInActivity.class);
            routes.add(entry);
            // 购买充值卡
            entry = new RouteEntry("100001", NavigationActions.buyPrepaidCardAction);
            routes.add(entry);
            entry = new RouteEntry("100002", NavigationActions.buyPrepaidCardTypeAction);
            routes.add(entry);
            // 我的消息
            entry = new RouteEntry("100006", MyMessageActivity.class);
            routes.add(entry);
            // 套餐包
            entry = new RouteEntry("100009", BuyLtePackageActivity.class);
            routes.add(entry);
            // 套餐变更
            entry = new RouteEntry("1000010", PackageChangeActivity.class);
            routes.add(entry);
            // 宽带专区
            entry = new RouteEntry("1000011", NavigationActions.broadbandZoneAction);
            routes.add(entry);
            entry = new RouteEntry("1000013", CallSetupActivity.class);
            routes.add(entry);
            entry = new RouteEntry("1000015", NavigationActions.promotionOneAction);
            routes.add(entry);
            entry = new RouteEntry("1000016", NavigationActions.promotionTwoAction);
            routes.add(entry);
            entry = new RouteEntry("1000017", NavigationActions.promotionThreeAction);
            routes.add(entry);
            entry = new RouteEntry("1000018", NavigationActions.promotionFourAction);
            routes.add(entry);
            // 在线服务
            entry = new RouteEntry("1000019", NavigationActions.onlineServiceAction);
            routes.add(entry);
            // 号码查询
            entry = new RouteEntry("1000020", PhoneSearchActivity.class);
            routes.add(entry);
            // 客户端更新
            entry = new RouteEntry("1000021", NavigationActions.clientUpdateAction);
            routes.add(entry);
            // h5帮助或指南
            entry = new RouteEntry("1000022", NavigationActions.webViewAction);
            routes.add(entry);
            // F00005活动
            entry = new RouteEntry("F00005", LtePackagePromotionFragment.class);
            routes.add(entry);
            // F00006活动
            entry = new RouteEntry("F00006", LtePackageFragment.class);
            routes.add(entry);
            // 签到
            entry = new RouteEntry("1000025", NavigationActions.signInAction);
            routes.add(entry);

            entry = new RouteEntry("1000028", NavigationActions.tab0Action);
            routes.add(entry);

            entry = new RouteEntry("1000029", NavigationActions.tab1Action);
            routes.add(entry);

            entry = new RouteEntry("1000030", NavigationActions.tab2Action);
            routes.add(entry);

            entry = new RouteEntry("1000031", NavigationActions.tab3Action);
            routes.add(entry);

            entry = new RouteEntry("1000032", NavigationActions.tab4Action);
            routes.add(entry);

            entry = new RouteEntry("1000033", NavigationActions.tab5Action);
            routes.add(entry);

            entry = new RouteEntry("1000034", NavigationActions.tab6Action);
            routes.add(entry);
            // 通话提醒设置
            entry = new RouteEntry("1000036", CallRemindActivity.class);
            routes.add(entry);
            // 获取小号信息后跳转
            entry = new RouteEntry("1000037", NavigationActions.xiaoHaoAction);
            routes.add(entry);
            // 刷新小号信息后跳转
            entry = new RouteEntry("1000038", NavigationActions.xiaoHaoRefreshAction);
            routes.add(entry);
        }
    }

    /**
     * One table row. Its target is either a Class or a NavigationAction, and navigate ignores any
     * other type. As a non-static inner class, each entry also keeps a reference to the router
     * that created it.
     */
    class RouteEntry {
        RouteEntry(String code, Object target) {
            this.code = code;
            this.target = target;
        }
        String code;
        Object target;
    }

    public ActionRouter(Context ctx, String code) {
        this.context = ctx;
        // buildRoutes has to run before findTarget, which loops over the static list and would hit
        // a null list on the very first construction.
        buildRoutes();
        this.code = code;
        this.target = findTarget(this.code);
    }

    /**
     * False both for a null code and for a code that has no entry in the table.
     */
    public boolean hasTarget() {
        return target != null;
    }

    public void navigate() {
        if (target == null) {
            return;
        }
        // A Class target whose code starts with F is a fragment, so only a toast naming the code
        // is shown. Any other class is started with a plain explicit Intent and no extras. For
        // example, 50001 starts AddressBookMainActivity, while F00006 only shows the toast.
        if (target instanceof Class<?>) {
            if (code.startsWith("F")) {
                ToastUtil.show(context, "未知跳转类型:" + code);
            } else {
                Intent intent = new Intent(context, (Class<?>) target);
                context.startActivity(intent);
            }
        } else if (target instanceof NavigationAction) {
            ((NavigationAction) target).perform(context);
        }
    }

    /**
     * Returns the raw resolved object. This is the only way to reach the fragment class behind an
     * F-prefixed code, because navigate does not open it.
     */
    public Object getTarget() {
        return target;
    }

    // 取最后一个匹配项
    private Object findTarget(String actioncode) {
        Object target = null;
        // The loop does not stop at the first hit: it scans the whole table and overwrites target
        // on each match. A null code matches nothing, so the method returns null.
        for (RouteEntry entry : routes) {
            if (actioncode != null && actioncode.equals(entry.code)) {
                target = entry.target;
            }
        }
        return target;
    }
}
