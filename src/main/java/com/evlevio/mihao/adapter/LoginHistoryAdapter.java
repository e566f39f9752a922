/*
 * Lists login history records by title, each row with a clear icon that reports its row position
 * to the OnClearListener passed at construction. Rows come from ListBaseAdapter's addItems or
 * setItems; the adapter itself removes nothing on a clear, so the listener must update the items.
 */
package com.evlevio.mihao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.account.RecordItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LoginHistoryAdapter extends ListBaseAdapter<RecordItem> {

    /**
     * Receives the shown position of the row whose clear icon was tapped.
     */
    public interface OnClearListener {
        public void onClear(int position);
    }

    private LayoutInflater inflater;
    private OnClearListener listener;

    public LoginHistoryAdapter(Context context, OnClearListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = inflater.inflate(R.layout.view_login_history_item, null);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tvValue);
            holder.clearButton = (ImageView) convertView.findViewById(R.id.ivClear);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        RecordItem item = getItem(position);
        holder.textView.setText(item.getTitle());
        // A new listener is set on every bind because a recycled row's position changes; it
        // captures the position at bind time.
        holder.clearButton.setOnClickListener(new ClearClickListener(position));
        return convertView;
    }

    private class HistoryViewHolder {
        TextView textView;
        ImageView clearButton;
    }

    private class ClearClickListener implements View.OnClickListener {

        private int position;

        public ClearClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // With no listener, a tap does nothing.
            if (listener != null) {
                listener.onClear(position);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

}
