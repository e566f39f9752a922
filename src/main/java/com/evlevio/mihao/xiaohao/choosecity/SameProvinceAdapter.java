/*
 * Feeds a grid with the names of cities in the caller's province, one TextView cell per city,
 * reusing recycled cells through a holder stored in the view tag. It reads the list passed to its
 * constructor directly, so getCount and getView reflect whatever that list holds when the grid
 * redraws.
 */
package com.evlevio.mihao.xiaohao.choosecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.response.model.MHLocalCityinfo;
import com.zhy.changeskin.SkinManager;

import java.util.List;

//同省城市适配器
public class SameProvinceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MHLocalCityinfo> cities;
    private Context context;

    public SameProvinceAdapter(Context context, List<MHLocalCityinfo> cities) {
        this.context = context;
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SameProvinceViewHolder holder;

        if (null == convertView) {
            holder = new SameProvinceViewHolder();
            // Inflating with the parent and false uses the grid's layout params without attaching
            // the view; the grid adds it itself.
            convertView = inflater.inflate(
                    R.layout.mh_chosecity_item, parent,false);
            holder.cityName = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {

            holder = (SameProvinceViewHolder) convertView.getTag();
        }

        // The skin is applied on every bind, so recycled cells follow the current skin.
        SkinManager.getInstance().injectSkin(convertView);

        holder.cityName.setText(cities.get(position).cname);

        return convertView;
    }

    class SameProvinceViewHolder {
        TextView cityName;
    }
}
