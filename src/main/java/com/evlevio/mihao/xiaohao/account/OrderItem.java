/*
 * A FrameLayout for one order entry. When its children are inflated from XML, it looks them up by
 * id and holds them in fields for other code to fill. priceText is the only private field, and
 * nothing in this class writes to it.
 */
package com.evlevio.mihao.xiaohao.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.promotion.BasePromotionFragment;

public class OrderItem extends FrameLayout {
	
	public TextView titleText,statusText,buttonText,phoneNumberText,virtualNumberText,packageText,orderNumberText,timeText;
	private TextView priceText;
	
	public OrderItem(Context context,AttributeSet ats){
		super(context,ats);
	}
	
	public OrderItem(Context context){
		super(context);
	}

	/**
	 * onFinishInflate runs only after inflation from XML. An instance built with the one-argument
	 * constructor and never inflated keeps all fields null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleText = BasePromotionFragment.findView(OrderItem.this,R.id.title);
		statusText = BasePromotionFragment.findView(OrderItem.this,R.id.status);
		buttonText = BasePromotionFragment.findView(OrderItem.this,R.id.btn);
		phoneNumberText = BasePromotionFragment.findView(OrderItem.this,R.id.pno);
		virtualNumberText = BasePromotionFragment.findView(OrderItem.this,R.id.v_pno);
		packageText = BasePromotionFragment.findView(OrderItem.this,R.id.funcpackage);
		orderNumberText = BasePromotionFragment.findView(OrderItem.this,R.id.ordernum);
		timeText = BasePromotionFragment.findView(OrderItem.this,R.id.time);
		priceText = BasePromotionFragment.findView(OrderItem.this,R.id.price);
	}
}
