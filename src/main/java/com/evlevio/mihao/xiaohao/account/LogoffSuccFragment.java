/*
 * Confirms that the number was cancelled and offers to buy a new one. On view creation it finds
 * its views, reconfigures the shared title bar and formats a message from the number passed in its
 * extra params. It also wires the buy button to replace this screen with RenewNumFragment.
 */
package com.evlevio.mihao.xiaohao.account;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.promotion.comm.PromotionData;
import com.evlevio.mihao.xiaohao.TitleFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LogoffSuccFragment extends BasePromotionFragment {

    private TextView msgText;
    private Button gotoBuyButton;
    private String number = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xh_fragment_logoff_succ, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews also calls bindTitle, so the title bar is changed before the message is set.
        initViews(view);
        showMessage();
        bindGotoBuy();
    }

    private void bindTitle() {
        // Requires a TitleFragment added to the same fragment manager under its class name as tag.
        TitleFragment title = (TitleFragment) getFragmentManager().findFragmentByTag(
                TitleFragment.class.getName());
        // The back button is hidden and the right text becomes a link that finishes the activity.
        title.backButton.setVisibility(View.INVISIBLE);
        title.rightText.setText(R.string.login_out);
        title.rightText.setVisibility(View.VISIBLE);
        title.setTitle(R.string.logOffSucc);

        title.rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initViews(View root) {
        msgText = (TextView) findView(root, R.id.msg);
        gotoBuyButton = (Button) findView(root, R.id.gotoBuy);

        bindTitle();
    }

    private void bindGotoBuy() {
        gotoBuyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The current activity is registered with the shared user model before this screen
                // is replaced.
                MyApplication.userModel.addActivity(getActivity());

                RenewNumFragment fragment = new RenewNumFragment();
                PromotionData params = new PromotionData();
                // Passes BuyType.ORDER as the params value that RenewNumFragment receives through
                // setParams.
                params.value = RenewNumFragment.BuyType.ORDER;
                fragment.setParams(params);
                FragmentTransaction trans = getFragmentManager().beginTransaction();
                // Same container as the cancel flow and also without the back stack, so Back does
                // not return here.
                trans.replace(R.id.containerBody, fragment, RenewNumFragment.class.getName());
                trans.commit();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void showMessage() {
        // mExtraParams is inherited and set through setParams. When it is absent the message is
        // formatted with an empty string; CancelNumFragment passes the cancelled number in name.
        if (mExtraParams != null) {
            number = mExtraParams.name;
        }

        msgText.setText(String.format(getString(R.string.xh_logoffSuccMsg), number));
    }
}
