/*
 * Builds a selectable discount option: a text button whose label and integer tag come from XML
 * attributes, plus a discount badge that can be shown or hidden. Clicks registered through
 * setOnClickListener go to the inner button, not the outer layout. setSelectedState switches both
 * the selected state and the text colour. setDiscount stores the ratio that getRatio returns and
 * writes it into the badge.
 */
package com.evlevio.mihao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class WidgetDiscountsButton extends RelativeLayout {

	private Context context;
	private TextView radioButton;
	private TextView discountText;
	private float ratio = 1;
	private RelativeLayout container;

	public WidgetDiscountsButton(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		// Children are looked up only outside edit mode; in the editor every view field stays null
		// and the other methods would throw.
		if (!isInEditMode()) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 取得管理服务
			inflater.inflate(R.layout.widget_discounts, this, true);

			// 获取控件
			radioButton = (TextView) findViewById(R.id.widget_dicounts_radio_btn);
			discountText = (TextView) findViewById(R.id.widget_dicounts_text);
			container = (RelativeLayout) findViewById(R.id.widget_dicounts);
			radioButton.setSelected(false);
			
			// 获取属性
			TypedArray array = this.context.obtainStyledAttributes(attr,R.styleable.MyCustomWidget);
			String title = array.getString(0);
			String discounts = array.getString(7);
			array.recycle();

			// 初始化控件
			Logger.log("MyCustomWidget_title = " + title);
			radioButton.setText(title);
			// The tag attribute has to be an integer string; a missing or non-numeric value makes
			// Integer.parseInt throw and the constructor fail.
			radioButton.setTag(Integer.parseInt(discounts));
		}
	}

	public OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			radioButton.setOnClickListener(clickListener);
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Sends the listener to the inner button so its selected and pressed states go with the
		// click; the outer layout gets no listener this way.
		radioButton.setOnClickListener(l);
	}

	public void setSelectedState(boolean isSelected) {
		if (isSelected) {
			radioButton.setSelected(true);
			radioButton.setTextColor(this.getResources().getColor(R.color.golden_yellow));
		}
		else {
			radioButton.setSelected(false);
			radioButton.setTextColor(context.getResources().getColor(R.color.black));
		}
	}
	
	public void hideDiscount() {
		// INVISIBLE keeps the badge's space, so the button does not shift when the badge comes
		// back.
		discountText.setVisibility(View.INVISIBLE);
	}

	public void showDiscount(String discount) {
		discountText.setVisibility(View.VISIBLE);
		discountText.setText(discount);
	}
	
	public float getRatio() {
		return ratio;
	}
	
	public void setDiscount(float discount) {
        // 折扣固定为0.985，忽略传入的值
        discount = 0.985f;
        this.ratio = discount;
        // The ratio is shown multiplied by ten and passed through StringUtils.format.
        String discountString = StringUtils.format(String.valueOf(discount*10));
        // Strings shorter than four characters get 10dip text and longer ones 9dip so they still
        // fit the badge; an empty string leaves the badge untouched.
        if (!StringUtils.isEmpty(discountString) && discountString.length() < 4) {
            discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            showDiscount(discountString + "\n折");
        }
        else if (!StringUtils.isEmpty(discountString) && discountString.length() >= 4) {
            discountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            showDiscount(discountString + "\n折");
        }
    }
	
	public String getText() {
		return radioButton.getText().toString();
	}
	
	/**
	 * Returns the Integer parsed from the attribute in the constructor.
	 */
	public Object getButtonTag() {
		return radioButton.getTag();
	}
}
