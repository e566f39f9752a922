/*
 * Holds the app's navigation steps as shared static NavigationAction instances, many of which
 * ActionRouter maps to action codes. Each perform does one of three things: it starts an activity
 * with an explicit Intent and extras, it calls a static opener on another screen, or it runs a
 * network task whose callback decides where to go. The tab and promotion actions share
 * sendMainMessage, which brings MainActivity forward and then posts a message to a static Handler.
 * That Handler calls MyApplication.finishAllActivities on a later turn of the message loop.
 * Several actions read login state and user data from static fields of MyApplication.
 */
package com.evlevio.mihao.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evlevio.mihao.ForgetPwdActivity;
import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.SwitchUserActivity;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.common.webview.CommWebkitActivity;
import com.evlevio.mihao.common.webview.HelpGuideLauncher;
import com.evlevio.mihao.common.webview.OnlineBusinessWebkitActivity;
import com.evlevio.mihao.common.webview.OnlineServiceActivity;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;
import com.evlevio.mihao.communication.response.model.CommonLinkItem;
import com.evlevio.mihao.communication.task.MainInfoTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SignScoreTask;
import com.evlevio.mihao.more.BroadbandZoneActivity;
import com.evlevio.mihao.more.UpdateActivity;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.recharge.BuyPrepaidCardActivity;
import com.evlevio.mihao.recharge.ReChargeMainActivity;
import com.evlevio.mihao.supercall.BuyVirtualNumberActivity;
import com.evlevio.mihao.supercall.CallLogActivity;
import com.evlevio.mihao.supercall.SettingTab;
import com.evlevio.mihao.supercall.VirtualNoConfig;
import com.evlevio.mihao.update.ClientUpdate;
import com.evlevio.mihao.xiaohao.account.CancelNumFragment;
import com.evlevio.mihao.xiaohao.account.RenewNumFragment;
import com.evlevio.mihao.xiaohao.activity.AliaActivityHelper;
import com.evlevio.mihao.xiaohao.activity.ContactsMain;

// 跳转动作集合
public class NavigationActions {
    // 跳转动作:不支持
    public static NavigationAction unsupportedAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // Only shows the not_support string resource as a toast; it never navigates.
            ToastUtil.show(context, context.getString(R.string.not_support));
        }
    };

    // 跳转动作:副号
    public static NavigationAction virtualNumberAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // Delegates entirely to SettingTab. ActionRouter routes both 90002 and 90006 here.
            SettingTab.onUnsubscribeClicked(context);
        }
    };

    // 跳转动作:充值页面
    public static NavigationAction rechargeMainAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // The three recharge actions differ only in which ReChargeMainActivity opener they
            // call: page 0 for code 30001, page 1 for 30003 and page 2 for 30008.
            ReChargeMainActivity.openPage0(context);
        }
    };

    // 跳转动作:充值页面
    public static NavigationAction rechargeBalanceAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            ReChargeMainActivity.openPage1(context);
        }
    };

    // 跳转动作:充值页面
    public static NavigationAction rechargeHistoryAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            ReChargeMainActivity.openPage2(context);
        }
    };

    // 跳转动作:软件升级
    public static NavigationAction clientUpdateAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // MainActivity.clientUpdate is a static field that may be null. When it is null, or no
            // upgrade is available, UpdateActivity is opened instead of starting an upgrade.
            ClientUpdate clientUpdate = MainActivity.clientUpdate;
            if (clientUpdate != null && clientUpdate.isUpgradeAvailable()) {
                clientUpdate.startUpgrade();
            } else {
                Intent todownIntent = new Intent(context, UpdateActivity.class);
                context.startActivity(todownIntent);
            }
        }
    };

    // 跳转动作:忘记密码
    public static NavigationAction forgetPasswordAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            final Intent intent = new Intent(context, ForgetPwdActivity.class);
            // The reset screen gets its title through the title extra, not from its own layout or
            // resources.
            intent.putExtra("title", "密码重置");
            context.startActivity(intent);
        }
    };

    // 跳转动作:在线客服
    public static NavigationAction onlineServiceAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent intentClient = new Intent(context, OnlineServiceActivity.class);
            context.startActivity(intentClient);
        }
    };

    // 跳转动作:WEB帮助或指南
    public static NavigationAction webViewAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // The choice of help page is left entirely to HelpGuideLauncher.
            HelpGuideLauncher.launch(context);
        }
    };

    // 跳转动作:通话记录
    public static NavigationAction callLogAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // Both values are read from SharedPrefs for the current user id at the moment of the
            // call, so they follow whichever account is logged in now. The province check comes
            // first: an unsupported province gets the long toast even when a virtual number is
            // stored.
            boolean provinceSupported = SharedPrefs.isProvinceSupported(context, MyApplication.communicationManager.userId);
            String virtualNumber = SharedPrefs.getVirtualNumber(context, MyApplication.communicationManager.userId);
            if (!provinceSupported) {
                ToastUtil.showLong(context, "亲，您所在的省暂不支持该功能。");
            } else {
                // With a stored virtual number the call log opens. With an empty one, the buy
                // screen opens instead, with VirtualNoConfig.salesProdId as its id extra.
                if (!StringUtils.isEmpty(virtualNumber)) {
                    Intent intent = new Intent(context, CallLogActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BuyVirtualNumberActivity.class);
                    intent.putExtra("id", VirtualNoConfig.salesProdId);
                    context.startActivity(intent);
                }
            }
        }
    };

    // 跳转动作:获取小号信息后按状态跳转
    public static NavigationAction xiaoHaoAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // When not logged in, this branch opens the login screen. It passes
            // NavigationActions.class under the activity extra and, keyed by this class's name, a
            // PromotionData whose value is this action object itself.
            if (!MyApplication.communicationManager.isLoggedIn()) {
                // 未登录,跳转到登录页
                Intent intent = new Intent();
                intent.setClass(context, SwitchUserActivity.class);
                intent.putExtra("activity", NavigationActions.class);
                PromotionData promotionData = new PromotionData();
                promotionData.value = this;
                intent.putExtra(NavigationActions.class.getName(), promotionData);
                context.startActivity(intent);
            } else {
                // When logged in, MainInfoTask fetches the account info behind a progress message,
                // and the callback routes by the status code it returns.
                MainInfoTask task = new MainInfoTask(context);
                task.setAccountProvider(MyApplication.communicationManager.getAccountProvider());
                task.setShowProgress(true);
                task.setProgressMessage("正在获取小号信息");
                task.setCallback(new ResultCallback() {
                    @Override
                    public void onSucc(Object object) {
                        if (object instanceof XhMainInfoResponse) {
                            XhMainInfoResponse xhMainInfoResponse = (XhMainInfoResponse) object;
                            if (xhMainInfoResponse.isSuccess()) {
                                // The shared userModel is updated first, so the comparisons below
                                // read the status as set from this response.
                                MyApplication.userModel.xiaoHaoInfo.update(xhMainInfoResponse);
                                // Status "0" opens ContactsMain in a new task. Status "1" opens
                                // RenewNumFragment through AliaActivityHelper with buy type ORDER.
                                // Statuses "2" and "3" show the same toast, and any other value
                                // does nothing. The "1" branch casts context to Activity, so this
                                // action must be performed from an Activity whenever that status
                                // can come back.
                                if ("0".equals(MyApplication.userModel.xiaoHaoInfo.xiaoHaoStatusCode)) {
                                    Intent intent = new Intent(context, ContactsMain.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else if ("1".equals(MyApplication.userModel.xiaoHaoInfo.xiaoHaoStatusCode)) {
                                    PromotionData promotionData = new PromotionData();
                                    promotionData.name = RenewNumFragment.class.getName();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("xh_buy_type", RenewNumFragment.BuyType.ORDER);
                                    AliaActivityHelper.getInstance().launchWithFlags((Activity) context, bundle, promotionData, Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else if ("2".equals(MyApplication.userModel.xiaoHaoInfo.xiaoHaoStatusCode)) {
                                    ToastUtil.show(context, "该帐号暂未开通小号，请更换有小号的主帐号，再进行测试！");
                                } else if ("3".equals(MyApplication.userModel.xiaoHaoInfo.xiaoHaoStatusCode)) {
                                    ToastUtil.show(context, "该帐号暂未开通小号，请更换有小号的主帐号，再进行测试！");
                                }
                            } else {
                                // An unsuccessful response, or an object that is not an
                                // XhMainInfoResponse, gets the same toast as a task-level failure.
                                onFail(null);
                            }
                        } else {
                            onFail(null);
                        }
                    }

                    @Override
                    public void onFail(Object object) {
                        // The toast goes through MyApplication.appContext, not the context passed
                        // to perform.
                        ToastUtil.show(MyApplication.appContext, "获取小号信息失败！");
                    }
                });
                task.execute();
            }
        }
    };

    // 跳转动作:刷新小号信息后跳转
    public static NavigationAction xiaoHaoRefreshAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // Unlike xiaoHaoAction, there is no login check here; the task starts straight away
            // with the current account provider.
            MainInfoTask task = new MainInfoTask(context);
            task.setAccountProvider(MyApplication.communicationManager.getAccountProvider());
            task.setShowProgress(true);
            task.setProgressMessage("正在获取小号信息");
            task.setCallback(new ResultCallback() {
                @Override
                public void onSucc(Object object) {
                    if (object instanceof XhMainInfoResponse) {
                        XhMainInfoResponse xhMainInfoResponse = (XhMainInfoResponse) object;
                        if (xhMainInfoResponse.isSuccess()) {
                            MyApplication.userModel.xiaoHaoInfo.update(xhMainInfoResponse);
                        } else {
                            onFail(null);
                        }
                    } else {
                        onFail(null);
                    }
                    // Reached after every path through onSucc, including the unsuccessful and
                    // unexpected-type paths where onFail has already shown its toast. Only a
                    // failure reported directly by the task skips it. The cast means this action
                    // must be performed from an Activity.
                    CancelNumFragment.start((Activity) context);
                }

                @Override
                public void onFail(Object object) {
                    ToastUtil.show(MyApplication.appContext, "获取小号信息失败！");
                }
            });
            task.execute();
        }
    };

    // 跳转动作:购买充值卡
    public static NavigationAction buyPrepaidCardAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent intent = new Intent(context, BuyPrepaidCardActivity.class);
            context.startActivity(intent);
        }
    };

    // 跳转动作:购买充值卡(PayCardType为1)
    public static NavigationAction buyPrepaidCardTypeAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent intent = new Intent(context, BuyPrepaidCardActivity.class);
            intent.putExtra("PayCardType", 1);
            context.startActivity(intent);
        }
    };

    // 跳转动作:宽带专区
    public static NavigationAction broadbandZoneAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent intentbroad = new Intent(context, BroadbandZoneActivity.class);
            context.startActivity(intentbroad);
        }
    };

    // 跳转动作:充值订单
    public static NavigationAction rechargeOrderAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // The three order actions differ only in title and URL. Each URL is passed
            // percent-encoded, exactly as written, and nothing here decodes it or replaces its
            // $-delimited tokens.
            Intent service = new Intent(context, OnlineBusinessWebkitActivity.class);
            service.putExtra("TITLE", "充值订单");
            service.putExtra("URL",
                    "http%3A%2F%2Fportal.example%3A9092%2Fmap%2Fsinglepoint.do%3Fordercategory%3D2%26ticket%3D%24ticket%24%26clientType%3D2%26shopid%3D20002%26version%3D%24version%24"
            );
            context.startActivity(service);
        }
    };

    // 跳转动作:商城订单
    public static NavigationAction mallOrderAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent service = new Intent(context, OnlineBusinessWebkitActivity.class);
            service.putExtra("TITLE", "商城订单");
            service.putExtra("URL",
                    "http%3A%2F%2Fportal.example%3A9092%2Fmap%2Fsinglepoint.do%3Fordercategory%3D1%26ticket%3D%24ticket%24%26clientType%3D2%26shopid%3D20002%26version%3D%24version%24"
            );
            context.startActivity(service);
        }
    };

    // 跳转动作:业务办理订单
    public static NavigationAction businessOrderAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent service = new Intent(context, OnlineBusinessWebkitActivity.class);
            service.putExtra("TITLE", "业务办理订单");
            service.putExtra("URL",
                    "http%3A%2F%2Fportal.example%3A9092%2Fmap%2Fsinglepoint.do%3Fordercategory%3D3%26ticket%3D%24ticket%24%26clientType%3D2%26shopid%3D20002%26version%3D%24version%24"
            );
            context.startActivity(service);
        }
    };

    // 跳转动作:附近营业厅
    public static NavigationAction nearbyBusinessHallAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent service = new Intent(context, OnlineBusinessWebkitActivity.class);
            service.putExtra("TITLE", "附近营业厅");
            service.putExtra("URL",
                    "http://203.0.113.10/vieasy_account/web/index.php?c=map&a=near&fromid=5&type=3&lat=$latitude$&lng=$longitude$"
            );
            context.startActivity(service);
        }
    };

    /**
     * Codes 1000015 to 1000018 reach the four promotion actions. Each one sends tab 4 with its own
     * F-prefixed code; for example, 1000016 ends in finishAllActivities(4, "F00002").
     */
    public static NavigationAction promotionOneAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 4, "F00001");
        }
    };

    public static NavigationAction promotionTwoAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 4, "F00002");
        }
    };

    /**
     * This field is declared before promotionThreeAction. Declaration order has no effect, because
     * ActionRouter references each field by name.
     */
    public static NavigationAction promotionFourAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 4, "F00004");
        }
    };

    public static NavigationAction promotionThreeAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 4, "F00003");
        }
    };

    // 回到主页并通过 Handler 转交 what/obj
    private static void sendMainMessage(Context context, int tab, String code) {
        // Only an Activity context does anything; with any other Context the whole call is
        // skipped. MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP first, and the message is
        // only queued after that. So finishAllActivities runs on a later pass of the Handler's
        // looper, not inside this call.
        if (context instanceof Activity) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            Message message = new Message();
            message.what = tab;
            // The tab actions pass a null code, which leaves obj null; handleMessage then passes
            // null on as the string argument.
            if (code != null) {
                message.obj = code;
            }
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initialises NavigationActions, and that thread must have a Looper. Every message
     * becomes one call to MyApplication.finishAllActivities, with what as the tab and obj turned
     * into a string or left null.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyApplication.finishAllActivities(msg.what, msg.obj != null ? msg.obj.toString() : null);
        }
    };

    // 跳转动作:手机早市
    public static NavigationAction marketAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent intent = new Intent(context, CommWebkitActivity.class);
            intent.putExtra("TITLE", "手机早市");
            intent.putExtra("URL",
                "http://203.0.113.20:9001/market/market_index.html?shopid=20002&ticket=$ticket$");
            context.startActivity(intent);
        }
    };

    // 跳转动作:签到
    public static NavigationAction signInAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // When not logged in, this branch opens the login screen with taskid 1 and does not
            // attempt sign-in here.
            if (!MyApplication.communicationManager.isLoggedIn()) {
                // 未登录,跳转到登录页
                Intent intent = new Intent(context, SwitchUserActivity.class);
                intent.putExtra("taskid", 1);
                context.startActivity(intent);
            } else {
                // Besides isLoggedIn(), the loggedIn field must also be true; if it is false,
                // perform does nothing at all.
                if (MyApplication.communicationManager.loggedIn) {
                    // 进行积分领取任务
                    SignScoreTask cScoreTask = new SignScoreTask(context);
                    cScoreTask.setShowProgress(true);
                    cScoreTask.setCallback(new ResultCallback() {
                        // Success is ignored. Only a failure gives feedback, through the context
                        // captured from perform.
                        @Override
                        public void onSucc(Object object) {

                        }

                        @Override
                        public void onFail(Object object) {
                            ToastUtil.show(context, "签到失败，请稍后再试！");
                        }
                    });
                    cScoreTask.execute();
                }
            }
        }
    };

    // 跳转动作:欢乐游戏
    public static NavigationAction gameAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            Intent service = new Intent(context, CommWebkitActivity.class);
            service.putExtra("TITLE", "欢乐游戏");
            service.putExtra("URL", "http://games.example/higame/?userID=$ticket$");
            context.startActivity(service);
        }
    };

    public static NavigationAction serviceLinkAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // Builds a link item with type "1" and link "1000026", and leaves the choice of
            // destination to CommonLinkItem.goTarget.
            CommonLinkItem linkItem = new CommonLinkItem();
            linkItem.linkType = "1";
            linkItem.link = "1000026";
            linkItem.goTarget(context);
        }
    };

    /**
     * Codes 1000028 to 1000034 map onto the tab actions for tabs 0 to 6. Each passes a null code;
     * for example, tab3Action ends in finishAllActivities(3, null) once the message is handled.
     */
    public static NavigationAction tab0Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 0, null);
        }
    };

    public static NavigationAction tab1Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 1, null);
        }
    };

    public static NavigationAction tab2Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 2, null);
        }
    };

    public static NavigationAction tab3Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 3, null);
        }
    };

    public static NavigationAction tab4Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 4, null);
        }
    };

    public static NavigationAction tab5Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 5, null);
        }
    };

    public static NavigationAction tab6Action = new NavigationAction() {
        @Override
        public void perform(Context context) {
            sendMainMessage(context, 6, null);
        }
    };

    // 跳转动作：资费说明
    public static NavigationAction tariffDescAction = new NavigationAction() {
        @Override
        public void perform(Context context) {
            // Uses link type "5" with a plain URL, again leaving the choice of screen to
            // CommonLinkItem.goTarget.
            CommonLinkItem navItem = new CommonLinkItem();
            navItem.linkType = "5";
            navItem.link = "http://portal.example:9092/tariffDesc/tariff_index.html?shopid=20002";
            navItem.goTarget(context);
        }
    };
}
