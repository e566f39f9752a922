/*
 * Second page of the login promotion pager. onCreateView inflates its layout, passes the bundled
 * xiaohao_1 drawable to the AsyncLoadImage's setLoadedBackground, and then starts loading
 * loginImageUrl1 from the shared MyApplication.userInfo.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.AsyncLoadImage;

/**
 * 登录页面 引导 第二页
 */
public class LoginPromoFragmentTwo extends BasePromotionFragment {

    private AsyncLoadImage image;
    public static LoginPromoFragmentTwo newInstance() {
        Bundle args = new Bundle();
        LoginPromoFragmentTwo two = new LoginPromoFragmentTwo();
        two.setArguments(args);
        return two;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mihao_first_buy4, container, false);
         image = (AsyncLoadImage) v.findViewById(R.id.login_iv_1);
        image.setLoadedBackground(R.drawable.xiaohao_1);
        // The URL is read when the view is built, so MyApplication.userInfo must already be
        // non-null at that point.
        image.loadImage(MyApplication.userInfo.loginImageUrl1);

        return v;
    }

}
