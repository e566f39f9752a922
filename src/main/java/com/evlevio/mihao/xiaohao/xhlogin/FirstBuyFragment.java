/*
 * Sets a bundled drawable on its single image view, then asks that view to load the promotion
 * image URL held in the shared user data. newInstance attaches an empty arguments bundle, so the
 * page takes nothing from its caller and depends only on global state.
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

public class FirstBuyFragment extends BasePromotionFragment {
    private AsyncLoadImage imageView;
    public static FirstBuyFragment newInstance() {
        Bundle args = new Bundle();
        FirstBuyFragment fragment = new FirstBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.mihao_first_buy6, container, false);
        imageView = (AsyncLoadImage) contentView.findViewById(R.id.login_iv_3);
        imageView.setLoadedBackground(R.drawable.xiaohao_3);
        // The URL is read each time the view is built, so a value stored in userData later shows
        // only after the view is recreated.
        imageView.loadImage(MyApplication.userData.promotionImageUrl);
        return contentView;
    }

}
