/*
 * Adapts a list of BaseItemModel items for list widgets. Count and items come straight from the
 * list, and the position doubles as the item id. getView inflates a fresh row from the given
 * layout on each call and binds no item data, so every row shows the layout as designed.
 */
package com.evlevio.mihao.xiaohao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evlevio.mihao.xiaohao.model.BaseItemModel;

import java.util.List;

public class ContactListAdapter  extends BaseAdapter{
    private List<? extends BaseItemModel> items;
    private int layoutResId;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's later changes to it show up once
     * notifyDataSetChanged is called.
     */
    public ContactListAdapter(Context context, List<? extends BaseItemModel> items, int resource, String[] from, int[] to) {
        this.items = items;
        this.layoutResId = resource;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the layout params declared on the row's root in XML
        // are not applied.
        convertView = inflater.inflate(layoutResId, null);

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
