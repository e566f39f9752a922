/*
 * Feeds a fixed array of NumberChoice entries to a list in the phone number filter popup, with one
 * row per entry in array order. Each row shows the entry's number text and a check icon, which is
 * visible only while the entry's selected flag is set. Rows are recycled through a ViewHolder kept
 * as the view's tag.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;

/**
 * @Description: 选号筛选弹窗的adapter
 */
public class FilterItemAdapter extends BaseAdapter {
    private NumberChoice[] items;
    private LayoutInflater inflater;

    public FilterItemAdapter(Context mContext, NumberChoice[] items) {
        this.items = items;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int position) {
        return items[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.popup_phone_filter_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Layout params are set on every bind because the row was inflated without a parent, so
        // the root's XML layout params were not applied; this makes the row fill the list's width.
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Selection is read from the item on each bind, so changing selected and then calling
        // notifyDataSetChanged updates the icons.
        holder.iconView.setVisibility(items[position].selected ? View.VISIBLE : View.GONE);
        holder.nameView.setText(items[position].number);
        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
