/*
 * Shows candidate phone numbers two per row, binding each half of a row to one PhoneNumInfo and
 * reacting to taps. getView maps row p to list indices 2p and 2p+1, reuses inflated rows through
 * DoubleViewHolder, and re-attaches click listeners on every call because a recycled row may now
 * show different numbers. Tapping a number stores it in the static PhoneNumActivity.selectedNumber
 * and may favorite it. The checkbox adds or removes favorites through FavoritePhoneNumActivity's
 * static methods and refuses new ones once that list reports full. Each change posts a message to
 * the supplied handler and then calls notifyDataSetChanged.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.content.Intent;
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
import com.evlevio.mihao.communication.ApiConfig.ChannelType;
import com.evlevio.mihao.widget.AuthDialog;
import com.evlevio.mihao.widget.callback.DialogCallback;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DoublePhoneNumAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and never copied here; favorite flags are written straight into its
     * elements.
     */
    private List<PhoneNumInfo> phoneNums;
    /**
     * When true, favorite checkboxes are hidden and a row tap only selects a number, never
     * auto-favorites it.
     */
    private boolean editMode;
    /**
     * Receives message 0 after favorite changes and message 1 when a number is selected; both
     * helpers call it without a null check, so it must be non-null.
     */
    private Handler handler;

    public DoublePhoneNumAdapter(Context context, List<PhoneNumInfo> list, Handler handler)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.phoneNums = list;
        this.handler = handler;
        editMode = false;
    }

    /**
     * Only stores the flag; visible rows change only after the next getView, so the caller has to
     * trigger a redraw.
     */
    public void setEditMode(boolean editMode)
    {
        this.editMode = editMode;
    }

    /**
     * Rounds up so that an odd count gets a final half-filled row: 5 numbers give (5+1)/2 = 3
     * rows, the third holding only index 4; an empty list gives 0 rows.
     */
    @Override
    public int getCount()
    {
        // two numbers per row
        return (this.phoneNums.size() + 1) / 2;
    }

    /**
     * A row holds two numbers, not one item, so null is returned; getView reads the list by index
     * instead.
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
        DoubleViewHolder holder;
        // A fresh row is inflated and its ten child views are cached in the holder stored as the
        // view tag; a recycled row just reads the tag back.
        if (convertView == null)
        {
            holder = new DoubleViewHolder();
            convertView = inflater.inflate(R.layout.item_phone_num_double, null);
            holder.left.layout = ((LinearLayout) convertView.findViewById(R.id.ll_left));
            holder.left.icon = ((ImageView) convertView.findViewById(R.id.iv_left_icon));
            holder.left.phoneNum = ((TextView) convertView.findViewById(R.id.tv_left_phone_num));
            holder.left.prepaid = ((TextView) convertView.findViewById(R.id.tv_left_prepaid));
            holder.left.favorite = ((CheckBox) convertView.findViewById(R.id.cb_left_favorite));

            holder.right.layout = ((LinearLayout) convertView.findViewById(R.id.ll_right));
            holder.right.icon = ((ImageView) convertView.findViewById(R.id.iv_right_icon));
            holder.right.phoneNum = ((TextView) convertView.findViewById(R.id.tv_right_phone_num));
            holder.right.prepaid = ((TextView) convertView.findViewById(R.id.tv_right_prepaid));
            holder.right.favorite = ((CheckBox) convertView.findViewById(R.id.cb_right_favorite));
            convertView.setTag(holder);
        } else
        {
            holder = (DoubleViewHolder) convertView.getTag();
        }

        // Because getCount limits the rows, index 2p is always valid and the left side is always
        // filled; only 2p+1 can fall past the end, on the last row of an odd-length list.
        int leftPosition = position * 2;
        int rightPosition = leftPosition + 1;
        PhoneNumInfo leftPhoneNumInfo = null;
        PhoneNumInfo rightPhoneNumInfo = null;
        if (leftPosition < phoneNums.size())
        {
            leftPhoneNumInfo = phoneNums.get(leftPosition);
        }
        if (rightPosition < phoneNums.size())
        {
            rightPhoneNumInfo = phoneNums.get(rightPosition);
        }
        if (leftPhoneNumInfo != null)
        {
            holder.left.icon.setImageResource(getIconRes(leftPhoneNumInfo.getCategory()));
            holder.left.phoneNum.setText(StringUtils.formatPhoneNum(leftPhoneNumInfo.getPhoneNum(), leftPhoneNumInfo.getAreaCode(), leftPhoneNumInfo.getOperatorCode()));
            holder.left.prepaid.setText("预存：" + leftPhoneNumInfo.getPrepaid() + "元");
            holder.left.favorite.setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.left.favorite.setChecked(leftPhoneNumInfo.isFavorite());
            // Captured as final so the listeners created below act on this row's current number,
            // not on whatever the recycled row showed before.
            final PhoneNumInfo info = leftPhoneNumInfo;
            holder.left.favorite.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    CheckBox check = (CheckBox) v;
                    // CheckBox toggles itself before onClick runs, so this is already the new
                    // state. Checking while the favorites list is full undoes the toggle and shows
                    // a dialog instead.
                    boolean checked = check.isChecked();
                    if (checked && FavoritePhoneNumActivity.isFull())
                    {
                        check.setChecked(false);
                        showFullDialog();
                        // Every exit path, including this early return, closes the trace opened at
                        // entry.
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    info.setFavorite(checked);
                    updateFavorite(checked, info);
                    refreshList();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.left.layout.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Highlights at once; setCurrentNum then redraws all rows, so the earlier
                    // selection loses its highlight through isSelected.
                    v.setSelected(true);
                    setCurrentNum(info);
                    // A tap on an unfavorited number also favorites it, except in edit mode or
                    // when the list is full; the full case is skipped silently, without the
                    // dialog.
                    if (!info.isFavorite() && !editMode && !FavoritePhoneNumActivity.isFull())
                    {
                        info.setFavorite(true);
                        updateFavorite(true, info);
                        refreshList();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Worked out again on every bind, so the highlight follows the selected number rather
            // than the recycled view.
            holder.left.layout.setSelected(isSelected(leftPhoneNumInfo));
        }
        if (rightPhoneNumInfo != null)
        {
            // Must be reset to VISIBLE because a recycled row may have been hidden when it last
            // served as a half-filled row.
            holder.right.layout.setVisibility(View.VISIBLE);
            holder.right.icon.setImageResource(getIconRes(rightPhoneNumInfo.getCategory()));
            holder.right.phoneNum.setText(StringUtils.formatPhoneNum(rightPhoneNumInfo.getPhoneNum(), rightPhoneNumInfo.getAreaCode(), rightPhoneNumInfo.getOperatorCode()));
            holder.right.prepaid.setText("预存：" + rightPhoneNumInfo.getPrepaid() + "元");
            holder.right.favorite.setVisibility(editMode ? View.GONE : View.VISIBLE);
            holder.right.favorite.setChecked(rightPhoneNumInfo.isFavorite());
            // Same handling as the left side, applied to index 2p+1.
            final PhoneNumInfo info = rightPhoneNumInfo;
            holder.right.favorite.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    CheckBox check = (CheckBox) v;
                    boolean checked = check.isChecked();
                    if (checked && FavoritePhoneNumActivity.isFull())
                    {
                        check.setChecked(false);
                        showFullDialog();
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    info.setFavorite(checked);
                    updateFavorite(checked, info);
                    refreshList();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.right.layout.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    v.setSelected(true);
                    setCurrentNum(info);
                    if (!info.isFavorite() && !editMode && !FavoritePhoneNumActivity.isFull())
                    {
                        info.setFavorite(true);
                        updateFavorite(true, info);
                        refreshList();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.right.layout.setSelected(isSelected(rightPhoneNumInfo));
        } else
        {
            // INVISIBLE still takes layout space, unlike GONE, so the row keeps its shape with
            // only the left number.
            holder.right.layout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Maps a channel type to its drawable; any type without a case falls back to
     * ic_phonenum_other. A null category throws NullPointerException from the enum switch.
     */
    public static int getIconRes(ChannelType category)
    {
        int res = R.drawable.ic_phonenum_other;
        switch (category)
        {
        case TOP:
            res = R.drawable.ic_phonenum_top;
            break;
        case LOVE:
            res = R.drawable.ic_phonenum_love;
            break;
        case BUSINESS:
            res = R.drawable.ic_phonenum_business;
            break;
        case FREE:
            res = R.drawable.ic_phonenum_0yuan;
            break;
        case BD_NICE:
            res = R.drawable.ic_phonenum_bd_nice;
            break;
        case BD_FREE:
            res = R.drawable.ic_phonenum_bd_free;
            break;
        default:
            break;
        }
        return res;
    }

    /**
     * Keeps FavoritePhoneNumActivity's list in step with the flag; callers set the flag on info
     * first.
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
     * Caches the two halves of one row, each created with the holder so that getView can fill them
     * directly.
     */
    class DoubleViewHolder
    {
        SideViewHolder left = new SideViewHolder();
        SideViewHolder right = new SideViewHolder();
    }

    class SideViewHolder
    {
        LinearLayout layout;
        ImageView icon;
        TextView phoneNum;
        TextView prepaid;
        CheckBox favorite;
    }

    /**
     * Matches by phone number text rather than object identity, so another PhoneNumInfo with the
     * same number also shows as selected; returns false when nothing is selected.
     */
    private boolean isSelected(PhoneNumInfo info)
    {
        return PhoneNumActivity.selectedNumber != null && info != null && PhoneNumActivity.selectedNumber.getPhoneNum().equals(info.getPhoneNum());
    }

    /**
     * Posts message 0 before redrawing this adapter.
     */
    private void refreshList()
    {
        handler.sendEmptyMessage(0);
        notifyDataSetChanged();
    }

    /**
     * Posts message 1, stores the selection in the static field read by isSelected, and redraws so
     * that every row re-checks its highlight.
     */
    private void setCurrentNum(PhoneNumInfo info)
    {
        handler.sendEmptyMessage(1);
        PhoneNumActivity.selectedNumber = info;
        notifyDataSetChanged();
    }

    /**
     * The confirm callback opens FavoritePhoneNumActivity; the skip button only carries its label
     * here, and back-key dismissal is turned off.
     */
    private void showFullDialog()
    {
        AuthDialog dialog = new AuthDialog(context);
        dialog.setTitle("温馨提示");
        dialog.setContentText("亲,临时收藏夹已经满了,不能再多了,嗝...");
        dialog.setSureText("去挑挑看");
        dialog.setSureCallback(new DialogCallback()
        {
            public void onCallback()
            {
                Intent it = new Intent(context, FavoritePhoneNumActivity.class);
                context.startActivity(it);
            }
        });
        dialog.setSkipText("取消");
        dialog.setDismissOnBack(false);
        dialog.show();
    }

}
