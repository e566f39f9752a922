/*
 * Inflates R.layout.widget_selectitem into this RelativeLayout and keeps references to its icon,
 * title, selected text, arrow image and two layouts. Both constructors go through init, so views
 * created from code and from XML are bound the same way.
 */
package com.evlevio.mihao.promotion.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;

/**
 * 可选择Item
 */
public class WidgetSelecteItem extends RelativeLayout {
	private Context context;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 已选择的内容
	 */
	private TextView selectedView;
	
	private ImageView iconView;
	
	/**
	 * 进入下一页面图像
	 */
	private ImageView gotoView;
	
	/**
	 * 选择的按钮
	 */
	private RelativeLayout selectedLayout;
	
	/**
	 * 当前条目父布局
	 */
	private RelativeLayout parentLayout;
	/**
	 * 是否是选中的标志
	 */
	private boolean selected = false;
	
	/**
	 * 标题内容
	 */
	private String text = "";
	
	/**
	 * 是否是额外的选项
	 */
	private boolean extra = false;

	public WidgetSelecteItem(Context context) {
		super(context);
		init(context);
	}
	
	public WidgetSelecteItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.widget_selectitem, this);
		// Inflation must come first; until then the findViewById calls in bindViews have no views
		// to find.
		bindViews();
	}
	
	private void bindViews(){
		
		iconView = (ImageView) findViewById(R.id.iv_icon);
		
		// 标题显示
		titleView = (TextView) findViewById(R.id.tv_title);
		
		// 已选择的文字的显示
		selectedView = (TextView) findViewById(R.id.tv_selected);
		
		// 进入下一页面图像
		gotoView = (ImageView) findViewById(R.id.tv_goto);
		
		parentLayout = (RelativeLayout) findViewById(R.id.rl_parents);
		
		selectedLayout = (RelativeLayout) findViewById(R.id.rl_selected);
		
		
	}
	
	/**
	 * Overrides View.isSelected and returns this widget's own selected field, which starts false,
	 * not the state set through setSelected.
	 */
	@Override
	public boolean isSelected(){
		return selected;
	}
}
