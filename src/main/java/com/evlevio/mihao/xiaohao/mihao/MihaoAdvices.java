/*
 * Shows a feedback form fragment inside MainActivity where the user types up to 1000 characters
 * and sends them to the server. onCreateView inflates the layout, wires the back and send buttons
 * to onClick, and attaches a TextWatcher that updates a remaining-character counter, trims input
 * past the limit and swaps which send button is visible. Only btn_send1 triggers sendAdvices,
 * which posts the text through a FeedbackTask and, on success, refreshes MainActivity and switches
 * back to the MihaoMain fragment. The skin manager is registered on view creation and unregistered
 * in onDestroyView.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.MainActivity;
import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.response.FeedbackResponse;
import com.evlevio.mihao.communication.task.FeedbackTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

/**
 * 米昊意见反馈界面
 */
public class MihaoAdvices extends BasePromotionFragment implements View.OnClickListener {

    private ImageView back_button;
    private MainActivity mainActivity;
    private MiHaoSigninEdittext et_advices;

    private Button btn_send;
    private Button btn_send1;
    private TextView textnumber;
    /**
     * Character limit for the feedback text; the counter shows num minus the current length, so 3
     * typed characters give 997.
     */
    private int num = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mihao_advices, container, false);
        // Registered against the host activity here and unregistered in onDestroyView, so each
        // created view pairs one register with one unregister.
        SkinManager.getInstance().register(getActivity());
        back_button = (ImageView) root.findViewById(R.id.back);
        back_button.setOnClickListener(this);
        // The cast requires the fragment to be hosted by MainActivity; the reference is kept for
        // the refreshUi and switchFragment calls made later, including from the send callback.
        mainActivity = (MainActivity) getActivity();
        et_advices = (MiHaoSigninEdittext) root.findViewById(R.id.et_advices);

        mainActivity.refreshUi();
        btn_send = (Button) root.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        btn_send1 = (Button) root.findViewById(R.id.btn_send1);
        btn_send1.setOnClickListener(this);
        textnumber = (TextView) root.findViewById(R.id.textnumber);
        // Starts at the full limit because the field is empty; later updates from the watcher
        // append 字 to the count.
        textnumber.setText(1000 + "");
        et_advices.addTextChangedListener(new TextWatcher() {

            // Holds the full new text from onTextChanged, which runs before afterTextChanged, so
            // the limit check sees the text after the edit.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                temp = charSequence;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Logger.debug("mihaoadvices：", "-1:beforeTextChanged");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.debug("mihaoadvices：", "0:afterchange");
                int number = num - editable.length();
                textnumber.setText(number + "字");
                selectionStart = et_advices.getSelectionStart();
                selectionEnd = et_advices.getSelectionEnd();
                // Drop the character that pushed the text over the limit
                if (temp.length() > num) {
                    // Removes the one character just before the cursor, the one typed last; with
                    // 1001 characters and the cursor at the end, this deletes the range 1000 to
                    // 1001. The old start is kept so the cursor can be put back after setText
                    // replaces the content.
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_advices.setText(editable);
                    et_advices.setSelection(tempSelection);
                }
                // A number below 1000 means at least one character exists, so btn_send1 is shown;
                // an empty field shows btn_send instead, whose clicks reach the default branch of
                // onClick.
                if (number < 1000) {
                    Logger.debug("mihaoadvices：", "number");
                    btn_send.setVisibility(View.GONE);
                    btn_send1.setVisibility(View.VISIBLE);

                } else {
                    Logger.debug("mihaoadvices：", "2:number");
                    btn_send.setVisibility(View.VISIBLE);
                    btn_send1.setVisibility(View.GONE);
                }
            }


        });
        return root;
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket every click, whichever branch the switch takes.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                mainActivity.switchFragment("MihaoMain");
                break;
            case R.id.btn_send1:
                sendAdvices();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //发送建议
    private void sendAdvices() {
        FeedbackTask task = new FeedbackTask(getContext());
        task.setContent(et_advices.getText().toString());
        task.setCancelable(false);
        task.setLoadingText("正在发送...");
        task.setCallback(new ResultCallback() {

            @Override
            public void onSucc(Object result) {
                FeedbackResponse response = (FeedbackResponse) result;
                ToastUtil.show(MyApplication.appContext, "发送成功！");
                mainActivity.refreshUi();
                mainActivity.switchFragment("MihaoMain");

            }

            @Override
            public void onFail(Object result) {
                if (result instanceof FeedbackResponse) {
                    FeedbackResponse errorResponse = (FeedbackResponse) result;
                    ToastUtil.show(getContext(), errorResponse.getResultDesc());
                }
            }
        });
        task.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.getInstance().unregister(getActivity());
    }
}
