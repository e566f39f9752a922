/*
 * Base for list adapters that keep items in a List and answer count, item and id, with the id
 * equal to the position, so subclasses only supply getView. addItems appends and setItems replaces
 * the backing list with the caller's own list object; both ignore null and refresh the view.
 */
package com.evlevio.mihao.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItems(List<T> data) {
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> data) {
        if (data != null) {
            this.items = data;
            notifyDataSetChanged();
        }
    }
}
