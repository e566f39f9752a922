/*
 * Lists favorited phone numbers one per row with city, carrier, prepaid amount and monthly minimum
 * fee, and lets the user uncheck or recheck each one. getView reuses rows through ViewHolder and
 * re-attaches the click listener each time, since a recycled row may show another number. A
 * checkbox click writes the new state into the PhoneNumInfo and updates FavoritePhoneNumActivity's
 * static list through add or remove. It then posts message 0 to the handler when there is one and
 * redraws the list.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FavoritePhoneNumAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference; rows are read from it by position.
     */
    private List<PhoneNumInfo> phoneNums;
    private boolean editMode;
    /**
     * May be null; refreshList sends its message only when one is present.
     */
    private Handler handler;

    public FavoritePhoneNumAdapter(Context context, List phoneNums, Handler handler)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.phoneNums = phoneNums;
        this.handler = handler;
        this.editMode = true;
    }

    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }

    /**
     * One row per number, with no pairing.
     */
    @Override
    public int getCount()
    {
        return this.phoneNums.size();
    }

    /**
     * Returns null; getView reads the list by position instead.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.item_phone_num_favorite, null);
            holder.layout = ((LinearLayout) convertView.findViewById(R.id.ll_left));
            holder.icon = ((ImageView) convertView.findViewById(R.id.tv_left_icon));
            holder.area = ((TextView) convertView.findViewById(R.id.tv_left_phone_area));
            holder.phoneNum = ((TextView) convertView.findViewById(R.id.tv_left_phone_num));
            holder.prepaid = ((TextView) convertView.findViewById(R.id.tv_left_prepaid));
            holder.favorite = ((CheckBox) convertView.findViewById(R.id.cb_left_favorite));
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhoneNumInfo info = phoneNums.get(position);
        if (info != null)
        {
            holder.icon.setImageResource(DoublePhoneNumAdapter.getIconRes(info.getCategory()));
            holder.phoneNum.setText(StringUtils.formatPhoneNum(info.getPhoneNum(), info.getAreaCode(), info.getOperatorCode()));
            // Example: prepaid "100" and fee "50" render as 预存100元，月最低消费50元; a null value appears
            // as the text null.
            String value = "预存" + info.getPrepaid() + "元，月最低消费" + info.getMonthlyMinFee() + "元";
            holder.prepaid.setText(value);
            holder.area.setText(info.getCity() + " " + info.getCarrier());
            holder.favorite.setChecked(info.isFavorite());
            holder.favorite.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The checkbox has already toggled, so this is the new state; unlike the
                    // paired list, no full-list check is made here.
                    boolean checked = ((CheckBox) v).isChecked();
                    info.setFavorite(checked);
                    updateFavorite(checked, info);
                    refreshList();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

        }
        return convertView;
    }

    class ViewHolder
    {
        LinearLayout layout;
        ImageView icon;
        TextView phoneNum;
        TextView prepaid;
        TextView area;
        CheckBox favorite;
    }

    /**
     * Adds the number when checked and removes it otherwise, as DoublePhoneNumAdapter does.
     */
    private void updateFavorite(boolean isFavorite, PhoneNumInfo info)
    {
        if (isFavorite)
        {
            FavoritePhoneNumActivity.addNumber(info);
        } else
        {
            FavoritePhoneNumActivity.removeNumber(info);
        }
    }

    /**
     * Posts message 0 if a handler exists, then redraws this adapter in either case.
     */
    private void refreshList()
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(0);
        }
        notifyDataSetChanged();
    }
}
