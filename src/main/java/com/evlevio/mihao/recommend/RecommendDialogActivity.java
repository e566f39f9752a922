/*
 * Shows a dialog-styled screen where the user can enter a referee code, submit it, or skip.
 * onCreate inflates the code-entry view into the message area and wires skip, confirm, close and
 * the keyboard's action key. It also watches layout changes to hide the tips while the keyboard
 * takes up space. Submitting sends the trimmed code through a referee-code task. Every exit path
 * (close, skip, back, success or failure) ends in finishWithResult with RESULT_OK, while an empty
 * code only shows a toast and keeps the screen open.
 */
package com.evlevio.mihao.recommend;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.DataFlowFormatter;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.communication.response.RelationRefereeCodeResponse;
import com.evlevio.mihao.communication.task.RelationRefereeCodeTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RecommendDialogActivity extends MyFragmentActivity {

    private RelativeLayout rootLayout;
    private LinearLayout messageLayout;
    private Button btnSkip;
    private Button btnSure;
    private ImageView imgClose;
    private EditText etRefereeCode;
    private TextView tvRecTips;
    private ImageView imgRecTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reccommenddialog);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        messageLayout = (LinearLayout) findViewById(R.id.message_ll);
        btnSkip = (Button) findViewById(R.id.bt_skip);
        btnSure = (Button) findViewById(R.id.bt_sure);
        imgClose = (ImageView) findViewById(R.id.img_close);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated with a null parent, so the layout params in lp below decide its size and
        // margins inside messageLayout.
        View v = layoutInflater.inflate(R.layout.view_recdialog, null);
        TextView tvRecommend = (TextView) v.findViewById(R.id.rec_tips);
        imgRecTips = (ImageView) v.findViewById(R.id.img_rec_tips);
        tvRecTips = (TextView) v.findViewById(R.id.tv_rec_tips);
        tvRecommend.setText("只需一小步，好友就能获得欢豆哦！");

        etRefereeCode = (EditText) v.findViewById(R.id.rec_relationrefereecode);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Margins of 8 dp on each side are converted to pixels for the current screen density.
        lp.leftMargin = DataFlowFormatter.dpToPx(activity, 8.0F);
        lp.rightMargin = DataFlowFormatter.dpToPx(activity, 8.0F);
        // Clearing messageLayout first leaves only the inflated code view inside it.
        messageLayout.removeAllViews();
        messageLayout.addView(v, lp);

        btnSkip.setText("跳过");
        btnSure.setText("确认");

        btnSkip.setOnClickListener(clickListener);
        btnSure.setOnClickListener(clickListener);
        imgClose.setOnClickListener(clickListener);


        etRefereeCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same check as the confirm button: whitespace-only input counts as empty and
                // shows the not-enough toast.
                if (etRefereeCode.getText().toString().trim().length() == 0) {
                    showToast(activity.getResources().getString(R.string.refereecode_no_enough));
                } else {
                    KeyboardUtils.hideKeyboardFrom(activity, etRefereeCode);
                    submitRefereeCode(etRefereeCode.getText().toString().trim());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the full window height with this layout's height. For example, 1920
                // against 1100 gives 820, so the tips hide, while a difference of 100 or less
                // shows them again.
                int heightDiff =
                        rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    tvRecTips.setVisibility(View.GONE);
                    imgRecTips.setVisibility(View.GONE);
                } else {
                    tvRecTips.setVisibility(View.VISIBLE);
                    imgRecTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.img_close:
                    KeyboardUtils.hideKeyboardFrom(activity, etRefereeCode);
                    finishWithResult();
                    break;
                case R.id.bt_skip:
                    KeyboardUtils.hideKeyboardFrom(activity, etRefereeCode);
                    finishWithResult();
                    break;
                case R.id.bt_sure:
                    // The keyboard hides in both branches. Only non-empty input is submitted, and
                    // empty input leaves the screen open.
                    if (etRefereeCode.getText().toString().trim().length() == 0) {
                        KeyboardUtils.hideKeyboardFrom(activity, etRefereeCode);
                        showToast(activity.getResources().getString(R.string.refereecode_no_enough));
                    } else {
                        KeyboardUtils.hideKeyboardFrom(activity, etRefereeCode);
                        submitRefereeCode(etRefereeCode.getText().toString().trim());
                    }

                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through finishWithResult so the caller sees RESULT_OK, and returning false
        // skips the default back handling in super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void submitRefereeCode(final String refereeCode) {
        RelationRefereeCodeTask relationTask = new RelationRefereeCodeTask(activity);
        relationTask.setShowLoading(true);
        relationTask.setRefereeCode(refereeCode);
        relationTask.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                finishWithResult();
            }

            @Override
            public void onFail(Object result) {
                // A failed submission shows a toast with the server's result description and still
                // closes the screen.
                RelationRefereeCodeResponse response = (RelationRefereeCodeResponse) result;
                showToast("推荐失败 " + response.getResultDesc());
                finishWithResult();
            }
        });
        relationTask.request();
    }

    private void finishWithResult() {
        // RESULT_OK is set before finish so that it reaches the activity that started this one for
        // a result.
        setResult(RESULT_OK);
        finish();
    }
}
