/*
 * Title-bar fragment that inflates title_bar_new1 and wires up its title, back button, advance
 * button and right-side text. title and backButtonVisible are read only in onViewCreated, so they
 * must be set before it runs. An empty title falls back to the app_main_name string. The back
 * button finishes the host activity, with the click wrapped in the NBS event-trace enter and exit
 * calls. The setTitle and back-button overrides use views found in onViewCreated, so they need
 * that method to have run first.
 */
package com.evlevio.mihao.xiaohao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.widget.AlwaysMarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TitleFragment extends BasePromotionFragment {

    /**
     * 返回按钮
     */
    public ImageView backButton;

    /**
     * 是否显示返回按钮
     */
    public boolean backButtonVisible = false;
    public String title;
    public ImageView advanceButton;
    public TextView rightText;

    private AlwaysMarqueeTextView titleView;

    public TitleFragment() {
    }

    /**
     * The system recreates fragments through the empty constructor, so a title passed here isn't
     * restored then; this constructor suppresses the lint check for that.
     */
    @SuppressLint("ValidFragment")
    public TitleFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.title_bar_new1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (AlwaysMarqueeTextView) findView(view, R.id.title);

        backButton = (ImageView) findView(view, R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_main_name);
        }
        titleView.setText(title);

        if (backButtonVisible) {
            showBackBtn();
        } else {
            hideBackBtn();
        }

        advanceButton = (ImageView) findView(view, R.id.advance_button);
        rightText = (TextView) findView(view, R.id.rightText);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    @Override
    public void showBackBtn() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackBtn() {
        // INVISIBLE keeps the button's space in the layout, so the title doesn't shift when it
        // hides.
        backButton.setVisibility(View.INVISIBLE);
    }

}
