/*
 * Supplies list rows for a mixed list of shortcut entries, where each element is either a
 * LaunchTarget, shown with a local drawable, or an AdCardItem, whose image is loaded from a URL.
 * getView reuses recycled row views through a holder kept in the view tag, then decides per item
 * type which of the two icon views is visible.
 */
package com.evlevio.mihao.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.item.AdCardItem;

import java.util.List;

public class RechargeAdapter extends BaseAdapter{
    private Context context;
    /**
     * Kept by reference rather than copied, and getItemId simply returns the position.
     */
    List<Object> items;
    private LayoutInflater inflater;
    private ViewHolder holder;

    public RechargeAdapter(Context context, List<Object> list){
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(context);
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
        holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_recharge, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_charge_itext);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_charge_img);
            holder.webIcon = (AsyncLoadImage) convertView.findViewById(R.id.item_charge_web_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = items.get(position);

        // Both branches set the visibility of both icon views because a recycled row may last have
        // shown the other item kind; an item of any other type leaves the row's views untouched.
        if (item instanceof LaunchTarget) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.webIcon.setVisibility(View.GONE);
            // The LaunchTarget type field is used here as a drawable resource id.
            holder.icon.setImageDrawable(context.getResources().getDrawable(((LaunchTarget)item).type));
            holder.title.setText(((LaunchTarget)item).label);
        } else if (item instanceof AdCardItem) {
            holder.icon.setVisibility(View.GONE);
            holder.webIcon.setVisibility(View.VISIBLE);
            holder.webIcon.loadImage(((AdCardItem)item).imageUrl);
            holder.title.setText(((AdCardItem)item).title);
        }
        return convertView;
    }

    class ViewHolder{
        AsyncLoadImage webIcon;
        ImageView icon;
        TextView title;
    }

}
