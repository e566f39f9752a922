/*
 * Shows the sorted CityItem list as rows, with a letter heading only above the first row of each
 * initial. It also acts as the SectionIndexer the side letter bar relies on. Section values are
 * the character codes of the initials: getSectionForPosition gives a row's code and
 * getPositionForSection scans for the first row with that code. The list is swapped whole through
 * updateCityItems when the search changes, and it must already be sorted for the headings to group
 * correctly.
 */
package com.evlevio.mihao.xiaohao.choosecity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.zhy.changeskin.SkinManager;

import java.util.List;

//城市列表适配器
public class CityListAdapter extends BaseAdapter implements SectionIndexer {

    private List<CityItem> cityItems = null;
    private Context context;

    public CityListAdapter(Context context, List<CityItem> cityItems) {
        this.context = context;
        this.cityItems = cityItems;
    }

    //当ListView数据发生改变时，调用此方法来更新ListView
    public void updateCityItems(List<CityItem> cityItems) {
        // Keeps a reference to the caller's list, so later changes to that list appear on the next
        // redraw.
        this.cityItems = cityItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.cityItems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.cityItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityItem cityItem = cityItems.get(position);
        CityViewHolder holder;

        if (null == convertView) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choosecity_item, null);

            holder.titleText = (TextView) convertView.findViewById(R.id.choosecity_title);
            holder.catalogText = (TextView) convertView.findViewById(R.id.choosecity_catalog);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.choosecity_item_img);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // The skin is applied on every bind, including recycled rows, so rows match the current
        // skin.
        SkinManager.getInstance().injectSkin(convertView);

        // 根据position获取拼音初始值的ASCII值
        int sectionOfPosition = getSectionForPosition(position);
        // 判断当前位置是否是该拼音初始值首次出现的位置
        int positionOfSection = getPositionForSection(sectionOfPosition);
        // 该位置是首次出现的位置则显示分类
        if (position == positionOfSection) {
            holder.catalogText.setVisibility(View.VISIBLE);
            holder.catalogText.setText(cityItem.getPinyinInitial());
        } else {
            holder.catalogText.setVisibility(View.GONE);
        }
        // 设置ListItem的数据
        holder.titleText.setText(this.cityItems.get(position).getCityName());
        return convertView;

    }


    // 根据位置获取初始ASCII
    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the initial, e.g. 'B' is 66. This throws if the initial is
        // empty.
        return cityItems.get(position).getPinyinInitial().charAt(0);
    }

    // 根据拼音首字母的ASCII判断该字母首次出现的位置
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, run once per getView and once per side-bar letter. It
        // returns -1 when no row has the letter, which the side-bar listener checks.
        for (int i = 0; i < getCount(); i++) {
            if (cityItems.get(i).getPinyinInitial().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are given; the activity's side bar calls getPositionForSection
        // directly.
        return null;
    }

    static final class CityViewHolder {
        TextView catalogText;
        TextView titleText;
        ImageView itemImage;
    }
}
