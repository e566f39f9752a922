/*
 * Shows one-time full-screen overlay images. Each MaskConfig pairs a SharedPrefs flag key with a
 * drawable id. showMask starts CommMaskActivity with that id only when the key is non-null, the id
 * is non-zero and the flag is not yet set. It sets the flag before starting, so each mask appears
 * at most once per key. Only the QR, login and register configs have public entry points.
 */
package com.evlevio.mihao.common;

import android.content.Context;
import android.content.Intent;

import com.evlevio.mihao.CommMaskActivity;
import com.evlevio.mihao.R;

/**
 * 蒙板控制，如果需要在activity上显示蒙板，可根据maskkey判断是否需要显示。
 */
public class MaskManager {

    // 1.添加蒙板key
    private static MaskConfig homeMask = new MaskConfig("HomeActMaskV3", R.drawable.addcontact);
    /**
     * A resId of 0 makes showMask skip the config, so none of the zero-id masks is ever displayed.
     */
    private static MaskConfig promoteMask = new MaskConfig("PromoteActMaskV1", 0);
    private static MaskConfig selfServiceMask = new MaskConfig("SelfServiceMaskV1", 0);
    private static MaskConfig moreMask = new MaskConfig("MoreMaskV1", 0);
    private static MaskConfig slidMenuMask = new MaskConfig("SlidMenuV1", 0);
    private static MaskConfig selfPackageMask = new MaskConfig("SelfPackageV1", 0);
    /**
     * “明细”页面蒙板
     */

    private static MaskConfig phoneInfoMask = new MaskConfig("PhoneInfoMaskV1", 0);
    
    /**
     * 我的通讯录蒙板
     */
    private static MaskConfig addrBooksMask = new MaskConfig("AddrBooksMaskV1", 0);

    /**
     * 首页欢乐拿拿第一次进入
     */
    private static MaskConfig homeHuanFstMask = new MaskConfig("mHomeHuanFstMaskV1", 0);

    /**
     * 首页欢乐拿拿第二次进入
     */
    private static MaskConfig homeHuanSecdMask = new MaskConfig("mHomeHuanSecdMaskV1", 0);
    private static MaskConfig homeHuanNoLoginMask = new MaskConfig("mHomeHuanNoLoginMaskV1", 0);

    /**
     * 抢购
     */
    private static MaskConfig homeGoMask = new MaskConfig("mHomeGoMaskV1",0);

    private static MaskConfig qrMask = new MaskConfig("mQRQMMaskV1",0);

    private static MaskConfig byselfMask = new MaskConfig("mByselfMaskV1",0);

    // 快乐豆处显示蒙板
    private static MaskConfig happyBeansShareMask = new MaskConfig("mHappyBeansShare", 0);

    // 充值、账单、套餐蒙板
    private static MaskConfig rechargeMask = new MaskConfig("mReCharge", 0);
    
    /**
     * 登录注册引导提示"登录"处的蒙板
     */
    private static MaskConfig loginMask = new MaskConfig("mLogin", R.drawable.addcontact);
    
    /**
     * 登录注册引导提示"注册"处的蒙板
     */
    private static MaskConfig registerMask = new MaskConfig("mRegister", R.drawable.addcontact);

    // 蒙板配置
    private static class MaskConfig {

        /**
         * 存放标志的key
         */
        String key;

        /**
         * 蒙板图片id，如果id=0表示不显示蒙板
         */
        int resId;

        /**
         * 蒙板状态，初始为-1
         */
        int state;

        public MaskConfig(String key, int resId) {
            this.key = key;
            this.resId = resId;
            this.state = -1;
        }
    }

    // 显示蒙板
    private static void showMask(Context context, MaskConfig maskConfig) {

        // 没设置key或者蒙板图片id=0都不显示蒙板
        if (maskConfig.key != null &&
            maskConfig.resId != 0 &&
            !SharedPrefs.readFlag(context, maskConfig.key)) {

            // 3.不显示的情况，写shareprefernce
            SharedPrefs.saveValue(context, maskConfig.key, true);

            // 4.显示蒙板页
            Intent intent = new Intent(context, CommMaskActivity.class);
            // The flag was already written before the intent was built, so the mask will not show
            // again even if this screen is closed at once.
            intent.putExtra("RES_ID", maskConfig.resId);

            context.startActivity(intent);
        }
    }

    /**二维码蒙板显示
     * */
    public static void showQrMask(Context context){
        // qrMask has resId 0, so this call starts no activity.
        showMask(context, qrMask);
    }
    
    /**
     * 显示登录引导蒙板
     * @param context 上下文
     */
    public static void showLoginMask(Context context){
        // loginMask and registerMask use the same drawable but separate keys, so each is shown
        // once on its own.
        showMask(context, loginMask);
    }
    
    /**
     * 显示注册引导蒙板
     * @param context 上下文
     */
    public static void showRegisterMask(Context context){
    	showMask(context, registerMask);
    }
}
