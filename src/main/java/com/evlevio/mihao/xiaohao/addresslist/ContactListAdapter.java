/*
 * Backs the sectioned contact list, where each row shows a name, an optional first-letter header,
 * a details button and a message button. Rows are bound in getView, and the header appears only on
 * the first row whose sort letter matches its section. The message button stores the contact's
 * deduplicated numbers and name in the phoneNumbers and selectedName fields. With one number it
 * opens a message screen or an SMS intent straight away, and with several it opens a bottom dialog
 * whose PhoneListAdapter reads those same fields. The details button sends the deduplicated
 * numbers to the OnContactSelectedListener.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashSet;
import java.util.List;

/**
 * 联系人列表的适配器
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    private List<CallRecord> contacts;
    private OnContactSelectedListener contactSelectedListener = null;

	private Intent callIntent;
	private Dialog dialog;
	private LayoutInflater inflater;
	private ListView phoneListView;
	private PhoneListAdapter phoneAdapter;
	/**
	 * Filled by the message-button click and read afterwards by PhoneListAdapter and the dialog,
	 * so it always holds the numbers of the contact tapped most recently.
	 */
	private List<String> phoneNumbers;
	private List<String> selectedPhones;
	/**
	 * Set together with phoneNumbers on each message-button click and used as the "names" extra
	 * when a number is picked in the dialog.
	 */
	private String selectedName;
	private Button cancelButton;
	private View dialogView;

    public ContactListAdapter(Context context, List<CallRecord> contacts, OnContactSelectedListener listener) {
        super();
        this.context = context;
        this.contacts = contacts;
        contactSelectedListener = listener;
    }

    /**
     * Swaps the list reference rather than copying it, so later changes the caller makes to that
     * list show up at the next redraw.
     */
    public void setItems(List<CallRecord> CallRecords) {
    	this.contacts = CallRecords;
        notifyDataSetChanged();
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int position) {
        return contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row's ViewHolder from the view tag when a recycled view is passed in, then
     * rebinds every field, so no state from the row's previous position remains.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Writes to the class-level holder field, which PhoneListAdapter.getView also writes to,
        // rather than to a local variable.
        holder = null;
    	final CallRecord callRecord = contacts.get(position);
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_phone_constacts_item, null);  
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            holder.detailsButton = (ImageView) convertView.findViewById(R.id.iv_details);
            holder.messageButton = (ImageView) convertView.findViewById(R.id.iv_message);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.imageline);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
         // Applies the current skin to each row on every bind, so recycled rows also pick up skin
         // changes.
         com.zhy.changeskin.SkinManager.getInstance().injectSkin(convertView);
        // 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if(position == getPositionForSection(section)){
			// Header row: the section letter is shown and the divider is hidden, so the divider
			// never appears directly under a header.
			holder.catalogView.setVisibility(View.VISIBLE);
			holder.catalogView.setText(callRecord.getSortLetters());
			holder.dividerView.setVisibility(View.INVISIBLE);
		}else{
			holder.catalogView.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.VISIBLE);
		}
        holder.nameView.setText(contacts.get(position).getName());
        // A new listener that captures this position is attached on every bind, replacing the
        // listener left on a recycled view.
        holder.detailsButton.setOnClickListener(new ContactClickListener(position));
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// distinctPhones clears and refills the contact's own numberList, so the
				// CallRecord itself is deduplicated and the order of its numbers may change.
				phoneNumbers = distinctPhones(contacts.get(position).numberList);
				selectedName = contacts.get(position).getName();
				if (phoneNumbers.size() > 1) {
					showPhoneDialog();
				} else {
					// A non-empty xiaoHaoNumber sends the user to the in-app MHMessage screen, and
					// an empty one falls back to the system SMS app through a smsto: URI.
					if (!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
						Intent intent = new Intent(context, MHMessage.class);
						// Commas become spaces and then all spaces are removed, so for example
						// "Li, Ming" becomes "LiMing".
						intent.putExtra(
								"names",
								contacts.get(position).getName()
										.replace(",", " ").replace(" ", ""));
						intent.putExtra(
								"showname",
								contacts.get(position).getName()
										.replace(",", " ").replace(" ", ""));
						// If the list is empty, get(0) throws, the exception is swallowed, and the
						// activity still starts without a "number" extra.
						try {
							intent.putExtra("number", phoneNumbers.get(0)
									.replace(" ", ""));
						} catch (Exception e) {
						}
						context.startActivity(intent);
					} else {
						callIntent = new Intent(Intent.ACTION_SENDTO, Uri
								.parse("smsto:" + phoneNumbers.get(0)));
						context.startActivity(callIntent);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        return convertView;
    }

	/**
	 * Builds a new dialog on every call and keeps it in the dialog field, which the cancel button
	 * and the number buttons in PhoneListAdapter dismiss.
	 */
	private void showPhoneDialog(){
		inflater = LayoutInflater.from(context);
		dialogView = inflater.inflate(R.layout.detailsfragment_phone_dialog, null);
		phoneListView = (ListView) dialogView.findViewById(R.id.list_button);
		phoneAdapter = new PhoneListAdapter();
		phoneListView.setAdapter(phoneAdapter);
		
		cancelButton = (Button) dialogView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// The window is placed at the bottom of the screen, spans its full width and is as tall as
		// its content, and onWindowAttributesChanged applies these values before show().
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		wl.x = 0;
		wl.gravity = Gravity.BOTTOM;
		wl.y = 0;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	


		@Override
		public int getSectionForPosition(int position) {
			// Returns the character code of the first sort letter without converting its case, for
			// example "Z" gives 90.
			return contacts.get(position).getSortLetters().charAt(0);
		}
		@Override
		public int getPositionForSection(int section) {
			// Linear scan that compares the upper-cased first sort letter of each row with the
			// section code, returning the first match. For example, section 90 matches the first
			// row whose sort letter starts with "Z" or "z".
			for(int i = 0; i < getCount() ; i++){
				
				String sortStr = contacts.get(i).getSortLetters().toUpperCase();
				char firstChar = sortStr.charAt(0);
				if(firstChar == section){
					return i;
				}
			}
			// No row starts with this letter.
			return -1;
		}
		@Override
		public Object[] getSections() {
			// No section array is supplied, so only the position and section lookups above are
			// implemented.
			return null;
		}
		
		/**
		 * Removes duplicates in place through a HashSet and returns the same list object. Order
		 * afterwards follows the set's iteration order, not the original order.
		 */
		public List<String> distinctPhones(List<String> phoneNumbers){
			HashSet h = new HashSet(phoneNumbers);
			phoneNumbers.clear();
			phoneNumbers.addAll(h);
			return phoneNumbers;
		}
	
	/**
	 * Shared by both adapters: the contact rows use the name, catalog and image views, and the
	 * dialog rows use only phoneButton.
	 */
	static final class ViewHolder {
        TextView nameView;
        TextView catalogView;
        private Button phoneButton;
        ImageView detailsButton;
        ImageView messageButton;
        ImageView dividerView;
    }

	ViewHolder holder;
	
	/**
	 * Lists the current phoneNumbers in the dialog. Its count and items come from the outer field,
	 * so it depends on that field not being reassigned while the dialog is open.
	 */
	class PhoneListAdapter extends BaseAdapter{
		public int getCount() {
			return phoneNumbers.size();
		}

		public Object getItem(int position) {
			return phoneNumbers.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.button_list, null);
				holder.phoneButton = (Button) convertView.findViewById(R.id.bt_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.phoneButton.setText(phoneNumbers.get(position));
			holder.phoneButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {
						Intent intent = new Intent(context, MHMessage.class);
						// Only the stored name is passed, without the "showname" extra that the
						// single-number path also sets. A null name becomes the text "null".
						intent.putExtra("names", "" + selectedName);
						intent.putExtra("number", phoneNumbers.get(position).replace(" ", ""));
						context.startActivity(intent);
						dialog.dismiss();
					} else {
						// Both branches dismiss the dialog after starting the activity.
						callIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumbers.get(position)));
						context.startActivity(callIntent);
						dialog.dismiss();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return convertView;
		}
		
	}

	 /**
	  * Receives a contact's name and its deduplicated numbers when the details button is tapped.
	  */
	 public interface OnContactSelectedListener {
	        void onContactSelected(String name,List<String> phoneNumbers);
    }

	/**
	 * Holds the row position captured at bind time, so a click reports the contact that was at
	 * that position in the current list.
	 */
	class ContactClickListener implements View.OnClickListener {

		private int position;

		public ContactClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			String name = contacts.get(position).getName().toString();
			// Keeps the deduplicated list in selectedPhones. Because distinctPhones works in
			// place, this is the same list object as the contact's numberList.
			selectedPhones = distinctPhones(contacts.get(position).numberList);
			contactSelectedListener.onContactSelected(name, selectedPhones);
			NBSEventTraceEngine.onClickEventExit();
		}

	}
}
