/*
 * First page of the login promotion pager. newInstance attaches an empty argument Bundle.
 * onCreateView inflates the layout and keeps references to a title image, a description text and a
 * message image.
 */
package com.evlevio.mihao.xiaohao.xhlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.promotion.BasePromotionFragment;

/**
 * 登录页面 引导 第一页
 */
public class LoginPromoFragmentOne extends BasePromotionFragment {

    private TextView descText;

    private ImageView titleImage;
    private ImageView messageImage;

    public static LoginPromoFragmentOne newInstance() {
        Bundle args = new Bundle();
        LoginPromoFragmentOne one = new LoginPromoFragmentOne();
        one.setArguments(args);
        return one;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.mihao_first_buy3, container, false);
        titleImage = (ImageView) v.findViewById(R.id.mihao_text);
        descText = (TextView) v.findViewById(R.id.mihao_desc_text);
        messageImage = (ImageView) v.findViewById(R.id.allmessage);
        return v;
    }


}
