/*
 * Compound view that inflates common_loading_view into itself and keeps references to the loading
 * icon and label from that layout. Only the constructor that takes attributes is defined, so code
 * that creates it must pass an AttributeSet.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

public class LoadingView extends RelativeLayout {

    private ImageView icon;

    private TextView label;

    private Context context;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        inflater.inflate(R.layout.common_loading_view, this);
        icon = (ImageView) findViewById(R.id.iv_loading);
        label = (TextView) findViewById(R.id.tv_loading);
    }

}
