/*
 * Shows three intro images from the shared app info in one horizontal row, with a back button that
 * closes the screen. onCreate wires up the views and the adapter. refreshImageGridview then hands
 * the image URLs to the adapter and sizes the grid so each image gets its own column inside a
 * horizontal scroll view. The adapter loads each URL into an async image view. The activity
 * registers with the skin manager in onCreate and unregisters in onDestroy.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.widget.AsyncLoadImage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class MhIntroduce extends MyFragmentActivity implements OnClickListener{
	
	private ImageView back;
	private GridView mGridView;
	/**
	 * Created once in onCreate before refreshImageGridview runs, which calls setBitmaps on it.
	 */
	private GridViewAdapter mGridViewAdapter;
	private HorizontalScrollView mImageContainer;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mihao_introduce);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.image_grid_view);
		// A transparent selector means tapping an image shows no highlight.
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mImageContainer = (HorizontalScrollView) findViewById(R.id.horizontalscrollView);
		mGridViewAdapter = new GridViewAdapter();
		mGridView.setAdapter(mGridViewAdapter);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Must run after the adapter is attached and mImageContainer is found, since it uses both.
		refreshImageGridview();
		SkinManager.getInstance().register(MhIntroduce.this);
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void refreshImageGridview() {
		mImageContainer.setVisibility(View.VISIBLE);

		List<String> lst;
		lst = new ArrayList<String>();
		// The list always holds three entries, whatever their values, so the grid always has three
		// cells.
		lst.add(MyApplication.appInfo.introImageUrl1);
		lst.add(MyApplication.appInfo.introImageUrl2);
		lst.add(MyApplication.appInfo.introImageUrl3);
		mGridViewAdapter.setBitmaps(lst);
		int total = lst.size();
		// With one image per column, colCount works out to total, which is 3 here.
		int pageSize = 1;

		int imageColumnWidth = getResources().getDimensionPixelSize(R.dimen.image_gridview_width);
		int imageRowHeight = getResources().getDimensionPixelSize(R.dimen.image_gridview_hige);
		int gap = getResources().getDimensionPixelSize(R.dimen.image_gridview_gap);

		// 所有图片横向排成一行
		int colCount = total / pageSize + (((total % pageSize) == 0) ? 0 : 1);
		int rowCount = 1;
		// The grid gets a fixed size so the enclosing HorizontalScrollView can scroll it. For
		// example, 3 columns of 100px with a 10px gap make it 3*(100+10)=330px wide and 1*(row
		// height+10) high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(colCount * (imageColumnWidth + gap), rowCount * (imageRowHeight + gap));
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(imageColumnWidth);
		mGridView.setHorizontalSpacing(gap);
		mGridView.setVerticalSpacing(gap);
		// NO_STRETCH together with an explicit column count keeps each column at exactly
		// imageColumnWidth instead of stretching the columns to fill the parent.
		mGridView.setStretchMode(GridView.NO_STRETCH);
		mGridView.setNumColumns(colCount);
	}

	/**
	 * Adapter over a list of image URL strings, one grid cell per string.
	 */
	private class GridViewAdapter extends BaseAdapter {
		private List<String> mBitmaps = new ArrayList<String>();
		/**
		 * Holder for the cell being bound, overwritten on every getView call.
		 */
		private ViewHolder mViewHolder;

		public class ViewHolder {
			public AsyncLoadImage mImageView;
		}

		public void setBitmaps(List<String> lst) {
			// Keeps the caller's list itself, then asks the grid to rebind every cell.
			mBitmaps = lst;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mBitmaps != null ? mBitmaps.size() : 0;
		}

		@Override
		public Object getItem(int id) {
			return mBitmaps != null ? mBitmaps.get(id) : null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already carries its holder in its tag, so inflation and findViewById
			// happen once per new view.
			if (convertView == null) {
				convertView = LayoutInflater.from(MhIntroduce.this).inflate(R.layout.mihaologo_gridview_item, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.mImageView = (AsyncLoadImage) convertView.findViewById(R.id.image_view);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			// Calls loadImage on every bind, including recycled views, so a reused cell switches
			// to the URL for its current position.
			mViewHolder.mImageView.loadImage(mBitmaps.get(position));
			return convertView;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		SkinManager.getInstance().unregister(this);
	}

}
