/*
 * Renders grid cells from a mixed list in which each element is an ImageItem with a ready bitmap
 * or an AdCardItem whose image comes from a resource id or a URL, each with a title and "new"
 * badges. getView reuses cells through a holder and, for each element type, sets the visibility of
 * both image views, so a recycled cell never keeps the other kind's image. A label color is
 * applied only when textColor is set, and positions listed in hiddenPositions keep their space but
 * are drawn invisible.
 */
package com.evlevio.mihao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.item.AdCardItem;
import com.evlevio.mihao.widget.item.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
    private List<Object> items;
    private LayoutInflater inflater;
    private ArrayList<Integer> hiddenPositions;
    private Integer textColor = null;

    public GridAdapter(Context context, List<Object> list) {
        items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int positon) {
        return items.get(positon);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.grideview_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.webImage = (AsyncLoadImage) convertView.findViewById(R.id.ItemImageWeb);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.ItemImageNew);
            holder.newPlusBadge = (ImageView) convertView.findViewById(R.id.ItemImageNewPlus);
            holder.label = (TextView) convertView.findViewById(R.id.ItemText);
            // Applied only when a cell is inflated; recycled cells keep the color they already
            // have.
            if (textColor != null) {
                holder.label.setTextColor(textColor);
            }
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        Object card = items.get(position);
        // Reset on every bind so each cell wraps its content whatever parameters the recycled view
        // had.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both image views' visibility is set in each branch because a recycled cell may last have
        // shown the other type.
        if (card instanceof ImageItem) {
            holder.image.setVisibility(View.VISIBLE);
            holder.webImage.setVisibility(View.INVISIBLE);
            holder.image.setImageBitmap(((ImageItem) card).getBitmap());
            holder.label.setText(((ImageItem) card).title);
            holder.newBadge.setVisibility(((ImageItem) card).isNew ? View.VISIBLE : View.INVISIBLE);
            holder.newPlusBadge.setVisibility(((ImageItem) card).isNewPlus ? View.VISIBLE : View.INVISIBLE);
        } else if (card instanceof AdCardItem) {
            holder.image.setVisibility(View.INVISIBLE);
            holder.webImage.setVisibility(View.VISIBLE);
            // -1 means no local resource, so the image loads from imageUrl; otherwise the resource
            // is shown directly.
            if (((AdCardItem) card).imageResId == -1) {
                holder.webImage.loadImage(((AdCardItem) card).imageUrl);
            } else {
                holder.webImage.setLoadedBackground(((AdCardItem) card).imageResId);
            }
            holder.label.setText(((AdCardItem) card).title);
            holder.newBadge.setVisibility(((AdCardItem) card).isNew ? View.VISIBLE : View.INVISIBLE);
            // Ad cards never show the plus badge.
            holder.newPlusBadge.setVisibility(View.INVISIBLE);
        }


        // INVISIBLE keeps the cell's space so later cells do not shift; the VISIBLE branch is
        // needed because recycled cells may have been hidden.
        if (hiddenPositions != null && hiddenPositions.contains(position)) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class GridViewHolder {
        AsyncLoadImage webImage;
        ImageView image;
        ImageView newBadge;
        ImageView newPlusBadge;
        TextView label;
    }
}
