/*
 * Adapter for the call notification service list, where each row has a name and a slide switch.
 * getView binds a row and attaches a new SwitchChangeListener tied to that holder and item. Moving
 * the switch calls subscribe, which sends a BussSubTask for that single product. When the task
 * finishes, it re-enables the switch and shows a result dialog that can open the history screen.
 * The context captured in getView is shared by the task, the toast, the dialog and the intent.
 */
package com.evlevio.mihao.more.call;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.ListBaseAdapter;
import com.evlevio.mihao.common.util.ToastUtil;
import com.evlevio.mihao.communication.request.model.PiIds;
import com.evlevio.mihao.communication.response.BussSubResponse;
import com.evlevio.mihao.communication.response.model.ServiceListItem;
import com.evlevio.mihao.communication.task.BussSubTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.SlipButton;
import com.evlevio.mihao.widget.callback.DialogCallback;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends ListBaseAdapter<ServiceListItem> {
    /**
     * Taken from the parent when the first row is inflated. subscribe, showResultDialog and
     * openCallRemind all rely on it, and a switch can only be moved after some row has been
     * inflated.
     */
    private Context context;
    /**
     * Holds only the most recent result dialog, which is the one the back listener dismisses.
     */
    private AuthDialog dialog;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceListViewHolder holder;
        if (convertView == null) {
            context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_call_setup_item, null);
            holder = new ServiceListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceListViewHolder) convertView.getTag();
        }
        ServiceListItem item = items.get(position);
        holder.bind(item, position);
        // Replaced on every bind because rows are recycled, and a listener kept from an earlier
        // position would subscribe the wrong product.
        holder.switchButton.setOnSlideChangeListener(new SwitchChangeListener(holder, item));
        return convertView;
    }


    // type "1" subscribes, "2" unsubscribes
    protected void subscribe(boolean state, final ServiceListViewHolder holder, ServiceListItem item) {
        // A single-element id list carrying only this item's product number.
        List<String> idList = new ArrayList<String>();
        idList.add(item.productNbr);
        final PiIds piIds = new PiIds();
        piIds.idList = idList;
        BussSubTask task = new BussSubTask(context);
        task.setPiIds(piIds);
        task.setShowLoading(true);
        if (state) {
            task.setType("1");
        } else {
            task.setType("2");
        }
        task.setCallback(new ResultCallback() {
            @Override
            public void onSucc(Object result) {
                // Either outcome leaves the switch enabled, and bind enables it as well.
                holder.switchButton.setEnabled(true);
                BussSubResponse response = (BussSubResponse) result;
                showResultDialog(response.getResultDesc());
            }

            @Override
            public void onFail(Object result) {
                // A null failure result gets the no-connection toast. Otherwise the server's
                // result description goes to the dialog.
                if (result == null) {
                    ToastUtil.show(context, context.getResources().getString(R.string.network_no_connect));
                } else {
                    BussSubResponse response = (BussSubResponse) result;
                    showResultDialog(response.getResultDesc());
                }
                holder.switchButton.setEnabled(true);
            }
        });
        task.execute();
    }

    private class SwitchChangeListener implements SlipButton.OnSlideChangeListener {
        private ServiceListViewHolder holder;
        private ServiceListItem item;

        public SwitchChangeListener(ServiceListViewHolder holder, ServiceListItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onChanged(View v, boolean state) {
            // Passes the switch state straight through; the stored holder lets the task callback
            // re-enable this row's switch.
            subscribe(state, holder, item);
        }
    }

    private void showResultDialog(String result) {
        dialog = new AuthDialog(context);
        dialog.setContentText(result);
        dialog.setSureText("查询当前状态");
        dialog.setSureCallback(new DialogCallback() {
            @Override
            public void onCallback() {
                openCallRemind();
            }
        });
        dialog.setSkipText("确定");
        dialog.setBackPressedListener(dialogBackListener);
        dialog.setDismissOnBack(true);
        dialog.setShowNotice(false);
        dialog.show();
    }

    private void openCallRemind() {
        Intent intent = new Intent(context, CallRemindActivity.class);
        context.startActivity(intent);
    }

    /**
     * Initialised with the adapter. It reads the dialog field when back is pressed, so it
     * dismisses whichever dialog was shown last.
     */
    private AuthDialog.BackPressedListener dialogBackListener = new AuthDialog.BackPressedListener() {
        @Override
        public void onBackPressed() {
            dialog.dismiss();
        }
    };

    static class ServiceListViewHolder {
        TextView nameView;
        SlipButton switchButton;

        public ServiceListViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_call_setup_name);
            switchButton = (SlipButton) convertView.findViewById(R.id.btn_switch);
        }

        /**
         * Status "1" marks a subscribed product, which gets the btn_slip_yellow_bg and half-off
         * images and is shown checked and selected. Any other value is shown unchecked and
         * unselected. status must be non-null, since equals is called on it.
         */
        private void bind(ServiceListItem item, int index) {
            nameView.setText(item.productName);
            switchButton.setEnabled(true);
            Boolean isSubscribed = item.status.equals("1");
            if (!isSubscribed) {
                switchButton.setChecked(false);
                switchButton.setSelected(false);
            } else {
                switchButton.setOnBitmap(R.drawable.btn_slip_yellow_bg);
                switchButton.setOffBitmap(R.drawable.btn_slip_off_half_bg);
                switchButton.setThumbBitmap(R.drawable.btn_slip_off_half_thumb);
                // Redraws with the new images before the checked state is set.
                switchButton.invalidate();
                switchButton.setChecked(true);
                switchButton.setSelected(true);
            }
        }
    }
}
