/*
 * Renders each broadband result row as an icon, the compound's name and address, and a line saying
 * whether fibre or ADSL can be installed. Rows are read by position straight from the list passed
 * in. The caller changes what is shown by mutating that list and then notifying the adapter.
 */
package com.evlevio.mihao.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.model.BroadbandInfo;

import java.util.List;

/**
 * 宽带询址界面的ListView适配类
 */
public class BroadbandInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<BroadbandInfo> items;
    private List<Integer> imageResIds;

    /**
     * Keeps the given lists as they are, without copying them; imageResIds must hold at least ten
     * entries for the position % 10 lookup in getView.
     */
    public BroadbandInfoAdapter(Context context, List<BroadbandInfo> broadbandInfos, List<Integer> imageResIds) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = broadbandInfos;
        this.imageResIds = imageResIds;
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
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the ViewHolder stored in the
        // tag spares recycled rows the findViewById lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_broadband, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_residential_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_residential_address);
            holder.broadbandView = (TextView) convertView.findViewById(R.id.tv_residential_broadband);
            holder.imageView = (ImageView) convertView.findViewById(R.id.residential_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Logger.d("1111",position+"");
        // Icons cycle every ten rows, so position 23 uses imageResIds entry 3.
        holder.imageView.setImageResource(imageResIds.get(position%10));
        holder.nameView.setText(items.get(position).ComName);
        holder.addressView.setText(items.get(position).ComAddress);

        // Only a FibreFlag whose trimmed text equals "1" gives the fibre line; any other value,
        // such as "0", gives the ADSL line.
        if(items.get(position).FibreFlag.toString().trim().equals("1")){
            holder.broadbandView.setText("此小区可安装示例运营商光纤宽带");
            holder.broadbandView.setTextColor(context.getResources().getColor(R.color.golden_yellow));
        }else{
            holder.broadbandView.setText("此小区可安装示例运营商ADSL宽带");
            holder.broadbandView.setTextColor(context.getResources().getColor(R.color.golden_yellow));
        }

        return convertView;

    }


    class ViewHolder{
        TextView nameView, addressView,broadbandView;
        ImageView imageView;

    }

}
