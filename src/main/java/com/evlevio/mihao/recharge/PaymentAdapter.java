/*
 * Backs a list of Payment2Info rows, each with a radio button, an optional remote bank icon, a
 * name and an optional description. Selection lives in each item's isSelected flag. A row click
 * clears the selection in both adapters held statically by PayConfirmActivity, marks the clicked
 * row and refreshes both lists, so one choice spans the two lists. Icons load asynchronously, and
 * taskListener redraws the list when loading finishes.
 */
package com.evlevio.mihao.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.AsyncBitmapLoader;
import com.evlevio.mihao.communication.response.model.Payment2Info;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held as passed in; selection flags are written directly into these items.
     */
    private List<Payment2Info> payments;
    /**
     * Holds the row most recently bound; getView reassigns it on every call.
     */
    private PaymentViewHolder holder;
    private AsyncBitmapLoader helper = new AsyncBitmapLoader();
    /**
     * When false, descriptions stay GONE even for items that have text.
     */
    private boolean showDescription = false;
    
    public PaymentAdapter(Context context , List<Payment2Info> payments, boolean aShowDescription) {
    	
        this.context = context ;
        this.payments = payments ;
        
        this.showDescription = aShowDescription;
        
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Clears every flag first and then sets the one at pos. A pos of -1, or any other out-of-range
     * value, leaves nothing selected, and the click handler uses this to clear the other list.
     */
    public void selectItem(int pos) {
        for(int i = 0 ;i< payments.size() ; i++){
            payments.get(i).isSelected = false ;
        }
        if(pos >= 0 && pos < payments.size()) payments.get(pos).isSelected = true ;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int i) {
        return payments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null ;
        // A new row inflates the layout and caches its views in a holder stored as the view's tag.
        // A recycled row reuses that holder, so each view state below is set again on every bind.
        if(null == convertView){
            holder = new PaymentViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_checkboxlist, null);
            
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_left_img);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_select);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else{
            holder = (PaymentViewHolder) convertView.getTag();
        }
       
        //选中图片设定
        if(payments.get(position).isSelected){
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);
        }

        // Only an icon string containing "http" is loaded. The image view is tagged with that URL
        // before getIcon receives it along with taskListener.
        if (payments.get(position).BankIcon != null && payments.get(position).BankIcon.contains("http")) {
			String imageUrl = payments.get(position).BankIcon;
			holder.icon.setTag(imageUrl);
			
			payments.get(position).getIcon(holder.icon, context, taskListener);
		} else { // 不需要显示该图标
			holder.icon.setVisibility(View.INVISIBLE);
		}
        holder.title.setText(payments.get(position).BankName);
        
        if(payments.get(position).BankName.length() > 0) {
        	holder.title.setVisibility(View.VISIBLE);
        	holder.title.setText(payments.get(position).BankName);
        	
        } else {
        	holder.title.setVisibility(View.INVISIBLE);
        }
         
        // The description shows only when this adapter enables descriptions and the item's text is
        // non-null and non-empty.
        if (showDescription && payments.get(position).Description != null && !payments.get(position).Description.equals("")) {
        	
        	holder.description.setVisibility(View.VISIBLE);
        	holder.description.setText(payments.get(position).Description);
        	
		} else {
			holder.description.setVisibility(View.GONE);
		}
       
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	NBSEventTraceEngine.onClickEventEnter(view, this);
            	// Clears any selection in the other payment lists first, so that once this row is
            	// chosen only one item is selected across both.
            	if(null != PayConfirmActivity.otherPayAdapter &&
            			null != PayConfirmActivity.otherPayAdapter.getSelectedItem())
            	{
                    PayConfirmActivity.otherPayAdapter.selectItem(-1);
                    
            	}
            	
            	if(null != PayConfirmActivity.recommendPayAdapter && 
            			null != PayConfirmActivity.recommendPayAdapter.getSelectedItem())
            	{
                    PayConfirmActivity.recommendPayAdapter.selectItem(-1);
            	}
            	 // position is final, and a new listener is created on each bind, so a click
            	 // selects the row as it was last bound.
            	 PaymentAdapter.this.selectItem(position); 
                 
                 // Both adapters are refreshed because the clearing step may have changed rows in
                 // either list.
                 if(PayConfirmActivity.otherPayAdapter != null) PayConfirmActivity.otherPayAdapter.notifyDataSetChanged();
                 if(PayConfirmActivity.recommendPayAdapter != null) PayConfirmActivity.recommendPayAdapter.notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
    
    /**
     * Returns the first item whose flag is set, or null when none is; the click handler uses null
     * to skip clearing a list.
     */
    public Payment2Info getSelectedItem() {
    	for (int i = 0; i < payments.size() ; i++) {
    		 if (payments.get(i).isSelected) return payments.get(i);
    	}
    	
    	return null;
    }
    
    class PaymentViewHolder{
    	TextView title;
    	TextView description;
        ImageView icon;
        RadioButton radioButton;
        RelativeLayout layout;
    }
    
    /**
     * Passed to getIcon; on success a data-set change makes the visible rows rebind.
     */
    Payment2Info.OnTaskFinished taskListener = new Payment2Info.OnTaskFinished() {
		
		@Override
		public void onSucc() {
			notifyDataSetChanged();
		}
	};
}
