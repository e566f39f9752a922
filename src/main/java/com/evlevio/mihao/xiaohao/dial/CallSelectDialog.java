/*
 * Shows a bottom dialog that offers two ways to call a CallContact: a local call through
 * ContactUtils.dial or a xiaohao call through ContactUtils.notifyCallRecord. showContact must run
 * first, because it builds the dialog on first use and stores the numbers that onClick and the
 * adapter read. With more than one number, the chosen way is kept in callType and a second bottom
 * dialog lists the numbers, and tapping one places a call of that type. With a single number the
 * call goes straight to it.
 */
package com.evlevio.mihao.xiaohao.dial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.promotion.BasePromotionFragment;
import com.evlevio.mihao.xiaohao.account.CustomDialog;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.model.CallContact;

import java.util.List;

/**
 *         拨打电话的选择
 */
public class CallSelectDialog implements View.OnClickListener {
    private Activity activity;
    private CustomDialog selectDialog;
    private Button localCallButton;
    private Button xiaohaoCallButton;
    private Button cancelButton;
    private Button textButton;
    private TextView nameView;
    private TextView numberView;
    private CallContact contact;
    private List<String> numbers;
    /**
     * Set in onClick to "local" or "xh" before the chooser opens; the chooser's buttons read it to
     * pick the call path.
     */
    private String callType = "";
    /**
     * Bound to the looper of the thread that constructs this object and used only for the delayed
     * dismissal.
     */
    private Handler handler = new Handler();
    private Dialog detailDialog;
    private ListView numberList;
    private View detailView;
    private Button detailCancelButton;
    private ViewHolder holder;

    public CallSelectDialog(Activity activity) {
        this.activity = activity;
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Inflates the selection layout, binds the call buttons and wraps the layout in a
     * CustomDialog. Setting color 0 on the layout's grandparent makes it transparent. The window
     * is then sized to the full display width, placed at the bottom and made cancelable by back or
     * an outside touch. It runs once, and showContact reuses the dialog.
     */
    private void buildDialog() {
        final View layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_select_my_action, null);
        textButton = (Button) BasePromotionFragment.findView(layout, R.id.text);
        cancelButton = (Button) BasePromotionFragment.findView(layout,
                R.id.cancel);
        localCallButton = (Button) BasePromotionFragment.findView(layout,
                R.id.localCall);
        xiaohaoCallButton = (Button) BasePromotionFragment.findView(layout,
                R.id.xiaohaoCall);
        nameView = (TextView) BasePromotionFragment.findView(layout, R.id.name);
        numberView = (TextView) BasePromotionFragment.findView(layout,
                R.id.number);
        bindClickListeners();

        final CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(
                getActivity()).setContentView(layout);
        selectDialog = builder.create(R.layout.xh_logoff_dialog);
        builder.getPositiveButton().setBackgroundResource(
                R.drawable.xh_renew_dialog_btn);

        ((View) layout.getParent().getParent()).setBackgroundColor(0);
        selectDialog.setCancelable(true);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.getWindow().setWindowAnimations(
                R.style.animationForDialSelection);
        WindowManager.LayoutParams params = selectDialog.getWindow().getAttributes();
        // Uses the default display's pixel width so the dialog spans the screen.
        params.width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        params.gravity = Gravity.BOTTOM;
        selectDialog.getWindow().setAttributes(params);
    }

    /**
     * Only the cancel, local and xiaohao buttons route taps to onClick.
     */
    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        localCallButton.setOnClickListener(this);
        xiaohaoCallButton.setOnClickListener(this);
    }

    /**
     * Posts a second dismissal of the select dialog 800 ms later on handler.
     */
    private void dismissDelayed() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                selectDialog.dismiss();
            }
        }, 800);
    }

    @Override
    public void onClick(View v) {
        // numbers comes from the last showContact call. With more than one number the chooser
        // opens and the select dialog closes. Otherwise the call goes to numbers.get(0), which
        // throws on an empty list.
        switch (v.getId()) {
            case R.id.cancel:
                selectDialog.dismiss();
                break;
            case R.id.xiaohaoCall:
                callType = "xh";
                if (numbers.size() > 1) {
                    showPhoneChooser();
                    selectDialog.dismiss();
                } else {
                    ContactUtils.notifyCallRecord(getActivity(), numbers.get(0));
                    selectDialog.dismiss();
                }
                break;
            case R.id.localCall:
                callType = "local";
                if (numbers.size() > 1) {
                    showPhoneChooser();
                    selectDialog.dismiss();
                    dismissDelayed();
                } else {
                    ContactUtils.dial(getActivity(), numbers.get(0), "");
                    selectDialog.dismiss();
                    dismissDelayed();
                }
                break;

        }
    }

    /**
     * Replaces the stored contact on every call. The name row's parent view is hidden when the
     * name is empty, and numbers is refreshed before the dialog shows.
     */
    public void showContact(CallContact contact) {
        this.contact = contact;

        if (selectDialog == null) {
            buildDialog();
        }

        if (TextUtils.isEmpty(contact.name)) {
            ((View) nameView.getParent()).setVisibility(View.GONE);
        } else {
            ((View) nameView.getParent()).setVisibility(View.VISIBLE);
            nameView.setText(contact.name);
        }

        numbers = contact.getNumbers();

        selectDialog.show();
    }

    /**
     * Does nothing if the dialog was never built or is not showing.
     */
    public void hide() {
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
    }

    /**
     * Builds a new chooser dialog on every call, listing numbers through PhoneListAdapter. Its
     * cancel button or an outside touch closes it.
     */
    private void showPhoneChooser() {
        detailView = getActivity().getLayoutInflater().inflate(
                R.layout.detailsfragment_phone_dialog, null);
        numberList = (ListView) detailView.findViewById(R.id.list_button);
        numberList.setAdapter(new PhoneListAdapter());
        detailCancelButton = (Button) detailView.findViewById(R.id.cancel);
        detailCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        detailDialog = new Dialog(getActivity(),
                R.style.transparentFrameWindowStyle);
        detailDialog.setContentView(detailView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        detailDialog.getWindow().setWindowAnimations(
                R.style.main_menu_animstyle);//set animations
        WindowManager.LayoutParams lp = detailDialog.getWindow().getAttributes();
        lp.x = 0;
        // The chooser sits against the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Pushes the bottom gravity, zero offsets and full width set on lp to the dialog's window.
        detailDialog.onWindowAttributesChanged(lp);
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.show();
    }

    class ViewHolder {
        private Button phoneButton;
    }

    class PhoneListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return numbers.size();
        }

        @Override
        public Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // holder is a shared field reset for each row. A recycled convertView supplies its
            // holder from the tag, so the button lookup runs only when a row is inflated.
            holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.button_list, null);
                holder.phoneButton = (Button) convertView.findViewById(R.id.bt_phone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.phoneButton.setText(numbers.get(position));
            // A new listener is set on every bind so that a recycled button calls the number at
            // its current position.
            holder.phoneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A callType other than "local" takes the xiaohao path.
                    if (callType == "local") {
                        ContactUtils.dial(getActivity(), numbers.get(position), "");
                        detailDialog.dismiss();
                    } else {
                        ContactUtils.notifyCallRecord(getActivity(), numbers.get(position));
                        detailDialog.dismiss();
                    }
                }
            });
            return convertView;
        }
    }
}
