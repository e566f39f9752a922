/*
 * Renders each list entry as a text-only grid cell styled like a button, binding its content
 * according to the entry's runtime type. Cells are recycled through a ViewHolder stored in the
 * view's tag. Child lookup and styling therefore happen once per inflated cell, while content is
 * rebound on every call. The list is held by reference and not copied, so changes made by its
 * owner show after the adapter is notified.
 */
package com.evlevio.mihao.promotion;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.evlevio.mihao.widget.item.AdCardItem;
import com.evlevio.mihao.widget.item.ImageItem;

import java.util.List;

public class PromotionAdapter extends BaseAdapter {

	/**
	 * Caches the child views of one cell so that recycled cells skip findViewById.
	 */
	class ViewHolder {
		ImageView image;
		AsyncLoadImage webImage;
		ImageView newTag;
		ImageView newPlusTag;
		TextView title;
	}

	private LayoutInflater inflater;
	private List<Object> items;
	/**
	 * Null keeps the layout's default title color.
	 */
	private Integer textColor=null;

	public PromotionAdapter(Context context, List<Object> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	// 获得条目数
	@Override
	public int getCount() {
		return items.size();

	}

	// 获得该位置的对象
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	// 获得每个条目的id
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable when the list changes.
		return position;
	}

	// 每个条目的view数据
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 页面缓存 convertView为空，new viewHolder
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grideview_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.webImage = (AsyncLoadImage) convertView
					.findViewById(R.id.ItemImageWeb);
			holder.newTag = (ImageView) convertView
					.findViewById(R.id.ItemImageNew);
			holder.newPlusTag = (ImageView) convertView
					.findViewById(R.id.ItemImageNewPlus);
			holder.title = (TextView) convertView.findViewById(R.id.ItemText);
			
			// The color is applied only when a cell is first inflated; cells that already exist
			// keep their color if setTextColor is called later.
			if (textColor!=null){
				holder.title.setTextColor(textColor);
			}
					
			// 隐藏图片区域，标题显示为按钮样式
			View rlx = convertView.findViewById(R.id.RlItemImage);
			rlx.setVisibility(View.GONE);
			((View) rlx.getParent()).setBackgroundDrawable(null);
			holder.title.setBackgroundResource(R.drawable.btn_slip_greenbg);
			holder.title.setGravity(Gravity.CENTER);

			convertView.setTag(holder);
		} else {
			// A recycled cell carries the holder that was stored in its tag when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		// 给其赋值
		Object oItem = items.get(position);
		// 判断，若为ImageItem
		if (oItem instanceof ImageItem) {
			// 设图片、标题、新标志、新+标志
			holder.image
					.setImageBitmap(((ImageItem) oItem).getBitmap());
			holder.title.setText(((ImageItem) oItem).title);
			holder.newTag.setVisibility(((ImageItem) oItem).isNew ? View.VISIBLE
					: View.INVISIBLE);
			holder.newPlusTag
					.setVisibility(((ImageItem) oItem).isNewPlus ? View.VISIBLE
							: View.INVISIBLE);
		} else if (oItem instanceof AdCardItem) {
			// 若为广告卡片，显示网络图片，设标题、新标志，隐藏新+标志
			holder.image.setVisibility(View.INVISIBLE);
			holder.webImage.setVisibility(View.VISIBLE);
			// Ad cards load their icon from a network URL into the web image instead of using a
			// local bitmap.
			holder.webImage.loadImage(((AdCardItem) oItem).iconUrl);
			holder.title.setText(((AdCardItem) oItem).title);
			holder.newTag.setVisibility(((AdCardItem) oItem).isNew ? View.VISIBLE
					: View.INVISIBLE);
			// Ad cards never show the new-plus tag.
			holder.newPlusTag.setVisibility(View.INVISIBLE);
		} else if (oItem instanceof PromotionFragment.CategoryItem){
			//若为CategoryItem,则只设标题栏
			holder.title.setText(((PromotionFragment.CategoryItem) oItem).title);
		}
		// CategoryItem entries change only the title, so tags or images from an earlier binding of
		// a recycled cell stay as they were; entries of any other type leave the cell entirely
		// unchanged.
		return convertView;
	}

	/**
	 * @param textColor the textColor to set
	 */
	public void setTextColor(Integer textColor) {
		// Affects only cells inflated after this call.
		this.textColor = textColor;
	}

}
