package com.evlevio.mihao.xiaohao.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The xiaohao user's state (MyApplication.userModel, also reached as MyApplication.globalData).
 */
public class UserModel {

    /** 小号信息。下面几个名字是各页面对同一个对象的叫法。 */
    public XiaoHaoInfo xiaoHaoInfo = new XiaoHaoInfo();

    public XiaoHaoInfo xiaohaoInfo = xiaoHaoInfo, xhInfo = xiaoHaoInfo, mainInfo = xiaoHaoInfo, mihaoInfo = xiaoHaoInfo,
            userInfo = xiaoHaoInfo, account = xiaoHaoInfo, mihaoState = xiaoHaoInfo;

    /** 当前用户的目录，小号数据库放在它下面的 data/xh_user.db。 */
    public String callAmount;

    /** 订购流程中依次打开的页面，支付结果页据此关闭它们。 */
    public List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

    /** 订购流程的起始页面；不为空时 MyAliaActivity 也登记进 activityStack。 */
    public Activity currentActivity;

    public List<String> recentPages = new ArrayList<String>();

    public LockState lockState = new LockState();

    /** 本次拨号或发信选中的联系人 */
    public List<RecentCall> recentCalls = new ArrayList<RecentCall>();

    public List<String> phoneNumber = new ArrayList<String>();

    public static class LockState {
        public boolean locked, verified;
    }

    public void addActivity(Activity activity) {
        activityStack.add(new WeakReference<Activity>(activity));
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void clearCurrentActivity() {
        currentActivity = null;
    }

    /** 放弃当前订单：清掉订购流程记下的页面。 */
    public void resetOrder() {
        activityStack.clear();
        currentActivity = null;
    }

    /** 按主号定出当前用户的目录并建好 data 子目录，XiaoHaoDbHelper.init 之前调用。 */
    public void refreshUser() {
        File dir = new File(MyApplication.appContext.getFilesDir(), "xh_" + MyApplication.communicationManager.phoneNumber);
        new File(dir, "data").mkdirs();
        callAmount = dir.getAbsolutePath();
    }

    /** 小号信息需要重新查询，各页面在下次显示时刷新。 */
    public void reloadUser() {
        xiaoHaoInfo.needRefresh = true;
    }

    /** 11 位号码按 3-4-4 分段显示，如 "13800138000" 显示为 "138 0013 8000"；其他内容原样返回。 */
    public String formatPhoneNumber(String number) {
        return StringUtils.formatPhoneNum(number, 0, 0);
    }

    /** 联系人头像底图：按行号轮流取 theBgColors 中的颜色画一个圆。 */
    public Bitmap getPhoto(int index) {
        String[] colors = MyApplication.appContext.getResources().getStringArray(R.array.theBgColors);
        int size = (int) (48 * MyApplication.appContext.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(colors[index % colors.length]));
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }
}
