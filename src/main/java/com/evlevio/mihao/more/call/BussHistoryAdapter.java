/*
 * Renders business history rows for the call remind list using the view-holder pattern. getView
 * inflates a row only when no recycled view is offered and stores a holder in the row's tag. It
 * then binds the item at that position, with the text colour chosen by the row's index.
 */
package com.evlevio.mihao.more.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.adapter.ListBaseAdapter;
import com.evlevio.mihao.communication.response.model.BussHistoryItem;

public class BussHistoryAdapter extends ListBaseAdapter<BussHistoryItem> {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BussHistoryViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout parameters declared on the row's root are not
            // applied by the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_call_remind_item, null);
            holder = new BussHistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BussHistoryViewHolder) convertView.getTag();
        }
        // Binding runs on every call, for recycled and fresh rows alike, so text and colour are
        // always overwritten and no data from an earlier row remains.
        holder.bind(items.get(position), position);
        return convertView;
    }

    static class BussHistoryViewHolder {
        TextView contentView;
        TextView dateView;

        public BussHistoryViewHolder(View convertView) {
            contentView = (TextView) convertView
                    .findViewById(R.id.call_remind_content_tv);
            dateView = (TextView) convertView
                    .findViewById(R.id.call_remind_date_tv);

        }

        private void bind(BussHistoryItem item, int index) {
            Context context = contentView.getContext();
            // Joins the product name, type text and state with single spaces into one line.
            contentView.setText(item.product_name + " " +
                    item.typeString + " " + item.state);
            dateView.setText(item.create_time);
            // The first (latest) entry is shown in black, the rest in the secondary color
            int textColor;
            if (index == 0) {
                textColor = context.getResources().getColor(
                        android.R.color.black);
            } else {
                textColor = context.getResources().getColor(
                        R.color.flowpacket_item_textcolor);
            }
            dateView.setTextColor(textColor);
            contentView.setTextColor(textColor);
        }

    }

}
