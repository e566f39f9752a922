/*
 * Lays out a list of selectable phone numbers two per row, so each list row holds items 2p and
 * 2p+1. getView() draws both cells, colours the first match of highlightKeyword, and binds each
 * cell's click with its item index. A click moves a single selection by clearing the previous
 * item's isSelected flag, setting the new one, and storing its index in selectedPosition;
 * notifyDataSetChanged() then redraws every row from those flags. The caller's list is shared, and
 * its flags are changed in place.
 */
package com.evlevio.mihao.xiaohao.payment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.communication.response.model.XhSelectionListItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter {

    private Context context;

    private List<XhSelectionListItem> items;

    /**
     * This is an index into items, not a row position; -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    private LayoutInflater inflater;

    /**
     * This must be non-null before any row is drawn, because String.contains(null) throws
     * NullPointerException.
     */
    public String highlightKeyword;


    class ViewHolder {
        LinearLayout leftLayout;
        LinearLayout rightLayout;

    }

    public PhoneNumberAdapter(Context context, List<XhSelectionListItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }



    @Override
    public int getCount() {
        // Rows are rounded up: 5 items give 3 rows, 4 give 2, and 0 give 0.
        return (items.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public XhSelectionListItem getItemAt(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its holder in the tag, so the two cell layouts are looked up only
        // once per inflated row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflate(inflater, R.layout.xh_phonenum_item);
            viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_left);
            viewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // For example, row 2 maps to items 4 and 5. With only 5 items, right stays null.
        final int leftIndex = position * 2;
        int rightIndex = leftIndex + 1;
        XhSelectionListItem left = null, right = null;
        if (leftIndex < items.size()) {
            left = getItemAt(leftIndex);
        }
        if (rightIndex < items.size()) {
            right = getItemAt(rightIndex);
        }

        if (left != null) {
            TextView tv_left_title = (TextView) viewHolder.leftLayout.findViewById(R.id.tv_select_title);
            TextView tv_left_num = (TextView) viewHolder.leftLayout.findViewById(R.id.tv_select_num);
            TextView tv_left_place = (TextView) viewHolder.leftLayout.findViewById(R.id.tv_select_place);

            setHighlightedText(tv_left_num, left.phoneNumber);
            tv_left_place.setText(left.provinceName + " " + left.cityName);
            // Both branches set the background and colours, because a recycled row would otherwise
            // keep the previous item's selected look.
            if (left.isSelected) {
                viewHolder.leftLayout.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.mihao_button_stytle_select));
                tv_left_num.setTextColor(Color.parseColor("#ff3b30"));
                tv_left_place.setTextColor(Color.parseColor("#ff3b30"));
            } else {
                viewHolder.leftLayout.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.mihao_button_stytle));
                tv_left_num.setTextColor(Color.parseColor("#333333"));
                tv_left_place.setTextColor(Color.parseColor("#333333"));
            }
            bindItemClick(viewHolder.leftLayout, tv_left_title, leftIndex);
        }

        if (right != null) {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            TextView tv_right_title = (TextView) viewHolder.rightLayout.findViewById(R.id.tv_select_title);
            TextView tv_right_num = (TextView) viewHolder.rightLayout.findViewById(R.id.tv_select_num);
            TextView tv_right_place = (TextView) viewHolder.rightLayout.findViewById(R.id.tv_select_place);

            setHighlightedText(tv_right_num, right.phoneNumber);
            tv_right_place.setText(right.provinceName + " " + right.cityName);
            if (right.isSelected) {
                viewHolder.rightLayout.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.mihao_button_stytle_select));
                tv_right_num.setTextColor(Color.parseColor("#ff3b30"));
                tv_right_place.setTextColor(Color.parseColor("#ff3b30"));
            } else {
                viewHolder.rightLayout.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.mihao_button_stytle));
                tv_right_num.setTextColor(Color.parseColor("#333333"));
                tv_right_place.setTextColor(Color.parseColor("#333333"));
            }
            bindItemClick(viewHolder.rightLayout, tv_right_title, rightIndex);
        } else {
            // INVISIBLE rather than GONE keeps the empty right cell's space, so a lone left item
            // keeps its width in the last row.
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void setHighlightedText(TextView textView, String content){
        // Only the first match is coloured. For example, content "13812345678" with keyword "1234"
        // gives a span from 3 to 7.
        if (content.contains(highlightKeyword)) {
            int greenStart = content.indexOf(highlightKeyword);
            int greenEnd = (greenStart + highlightKeyword.length());
            SpannableStringBuilder style = new SpannableStringBuilder
                    (content);
            style.setSpan(
                    new ForegroundColorSpan(
                            context.getResources().getColor(R.color.golden_yellow)),
                    greenStart,
                    greenEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(style);
        } else{
            textView.setText(content);
        }
    }

    private static View inflate(LayoutInflater inflater, int layoutId) {
        // With a null parent, the inflated root's layout_* attributes are not applied.
        return inflater.inflate(layoutId, null);
    }

    /**
     * getView() calls this on every bind, which replaces the listener, so a recycled cell always
     * refers to its current item index.
     */
    private void bindItemClick(final LinearLayout layout, final TextView title, final int index) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                XhSelectionListItem item = getItemAt(index);
                // A click on the already selected item changes nothing; otherwise the old item is
                // cleared, the new index is stored, and the redraw recolours both rows.
                if (selectedPosition != index) {
                    layout.setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.mihao_button_stytle_select));
                    item.isSelected = true;
                    if (selectedPosition > -1) {
                        XhSelectionListItem preItem = items.get(selectedPosition);
                        preItem.isSelected = false;
                    }
                    selectedPosition = index;
                    notifyDataSetChanged();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
