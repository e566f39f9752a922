/*
 * Binds panels to rows of a dropdown list, each row showing the panel's title and, when it has
 * one, its icon. Rows are reused through a holder kept in the view's tag, so every bind resets the
 * text, the label gravity and the icon visibility.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;

import java.util.List;

public class DropdownAdapter extends BaseAdapter {
    
	private Context context;
	private List<Panel> items;
	private LayoutInflater inflater;
	/**
	 * Holds only the title of the row bound last.
	 */
	private String currentText;

	public DropdownAdapter(Context context, List<Panel> items) {
		super();
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myspinner_dropdown_items,
					null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.text1);
			holder.iconView = (ImageView) convertView.findViewById(R.id.leftImg);
			// The layout's own gravity is saved once, so a recycled row that was centred for an
			// icon-less panel gets it back when it next shows an icon.
			holder.labelGravity = holder.label.getGravity();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		currentText = items.get(position).getTitle();
		holder.label.setText(currentText);
		if (items.get(position).getIconId() != null) {
			holder.iconView.setImageResource(items.get(position).getIconId());
			holder.label.setGravity(holder.labelGravity);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			// Without an icon the icon view takes no space and the title is centred in the row.
			holder.label.setGravity(Gravity.CENTER);
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}
	public class ViewHolder {
		TextView label;
		ImageView iconView;
		int labelGravity;
	}
}
