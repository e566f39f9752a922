/*
 * Shows T9 search hits as list rows and wires each row's call and message buttons. The owning
 * screen supplies the ContactMatch list through the constructor or setData, along with a
 * NumberSelectListener. getView draws each row according to its match's search type, highlighting
 * the query in the name or in a number. The call button hands the name and all numbers to the
 * listener. The message button opens a messaging screen directly, or for contacts with several
 * numbers first shows a bottom dialog listing them through the inner PhoneNumberAdapter, whose
 * click handler shares the dialog fields rebuilt by showNumberDialog.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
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
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.mhmessage.MHMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhy.changeskin.SkinManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class T9SearchAdapter extends BaseAdapter {

	private Context context;
	private int layoutId;
	private List<ContactMatch> matches;
	/**
	 * Must be non-null before any call button is tapped, as the click handler calls it without a
	 * check.
	 */
	private NumberSelectListener listener = null;
	private LayoutInflater layoutInflater;
	private View dialogView;
	private Dialog dialog;
	private ListView listView;
	private PhoneNumberAdapter phoneAdapter;
	private Button cancelButton;


	private class ViewHolder {
		TextView nameView;
		TextView phoneView;
		ImageView callButton;
		ImageView messageButton;
	}

	public T9SearchAdapter(Context context, int layoutId,
			List<ContactMatch> matches, NumberSelectListener listener) {
		this.context = context;
		this.layoutId = layoutId;
		this.listener = listener;

		// A null list leaves matches unset, and getCount then reports 0 rows.
		if (matches != null) {
			this.matches = matches;
		}
	}

	public void setData(List<ContactMatch> matches) {

		// A null argument keeps the previous list, but the view is still told to refresh.
		if (matches != null) {
			this.matches = matches;
		}

		notifyDataSetChanged();
		 
	}

	@Override
	public int getCount() {

		if (this.matches != null) {
			return this.matches.size();
		} else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return this.matches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		ContactMatch contactMatch = this.matches.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(this.layoutId, null);

			viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.dial_listitem_name);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.dial_listitem_phone);
			viewHolder.callButton = (ImageView) convertView.findViewById(R.id.intophone);//电话
			viewHolder.messageButton = (ImageView) convertView.findViewById(R.id.intomessage);//短信

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Applied on every bind, to new and recycled rows alike, so the current skin reaches each
		// row.
		SkinManager.getInstance().injectSkin(convertView);

		// Listeners are attached again on every bind because a recycled row may now show a
		// different position; each handler reads matches.get(position) at click time, so it sees
		// whatever list is current then.
		final ViewHolder holder = viewHolder;

		// 电话
		holder.callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				// The name comes from the row's displayed text, not from the match.
				String userName = holder.nameView.getText().toString();
				List phoneNumbers = matches.get(position).phoneNumbers;

				// Set before the listener is notified, so the shared communication manager already
				// carries the contacts source when the listener acts.
				MyApplication.communicationManager.callSource = "contacts";// 标识电话来自联系人
				listener.onNumberSelected(userName, phoneNumbers);
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 短信
		holder.messageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				List<String> phoneNumbers = matches.get(position).phoneNumbers;
				String names = matches.get(position).getName();

				// 有多个号码时让用户选择
				if (phoneNumbers.size() > 1) {

					// The raw list is checked, so two equal numbers still open the dialog, which
					// then shows one button because PhoneNumberAdapter removes duplicates from
					// this same list.
					showNumberDialog(phoneNumbers, names);

				} else {

					// 检测米号短信功能号码
					if (!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {

						// With a xiaohao number set, the in-app MHMessage screen opens, with any
						// "null," text stripped from the number first.
						Intent intent = new Intent(context, MHMessage.class);
						intent.putExtra("names", names);
						intent.putExtra("number", phoneNumbers.get(0).replace("null,", "")); // 电话号码
						context.startActivity(intent);
					} else {

						// Otherwise the system SMS composer opens through a smsto: URI with the
						// number unchanged.
						Intent messageIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.parse("smsto:" + phoneNumbers.get(0)));
						context.startActivity(messageIntent);
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Rows whose type is SearchByNull fall to default and keep whatever texts the view already
		// holds.
		switch (contactMatch.getSearchType()) {

		case SearchByName:

			if (contactMatch.getName().equals("未知")) {
				viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
				viewHolder.phoneView.setTextColor(Color.parseColor("#999999"));
			}else {
				viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
				viewHolder.phoneView.setTextColor(Color.parseColor("#999999"));
			}
			setHighlightedText(viewHolder.nameView, contactMatch.getName(), contactMatch.getQuery().toString());

			// Shows the longest number, and on equal lengths the earliest wins; for ["12345",
			// "13800000000"] the second is shown.
			String longestNumber = "";
			for (String phoneNumber : contactMatch.phoneNumbers) {
				if (phoneNumber.length() > longestNumber.length()) {
					longestNumber = phoneNumber;
				}
			}
			setPlainText(viewHolder.phoneView, longestNumber);
			break;

		case SearchByPhoneNumber:

			if (contactMatch.getName().equals("未知")) {
				viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
				viewHolder.phoneView.setTextColor(Color.parseColor("#999999"));
			}else {
				viewHolder.nameView.setTextColor(Color.parseColor("#333333"));
				viewHolder.phoneView.setTextColor(Color.parseColor("#999999"));
			}
			setPlainText(viewHolder.nameView, contactMatch.getName());
			String matchNumber = "";
			
			// Highlights the first number, in list order, that contains the query.
			for (String phoneNumber : contactMatch.phoneNumbers) {
				
				if (phoneNumber.contains(contactMatch.getQuery().toString())) {
					matchNumber = phoneNumber;
					break;
				}
			}
			setHighlightedText(viewHolder.phoneView, matchNumber, contactMatch.getQuery().toString());
			break;
		default:
			break;
		}
		return convertView;
	}

	private final void setPlainText(TextView textView, String text) {
		textView.setText(text);
	}

	private void setHighlightedText(TextView textView, String value,
			String pattern) {

		// A null view, value or pattern leaves the text unchanged.
		if (textView != null && value != null && pattern != null) {

			// Only the first occurrence is coloured. Example: value "13812345678" with pattern
			// "123" gives index 3 and the HTML "138<font color=#ff3b30 >123</font>45678".
			int queryIndex = value.indexOf(pattern);
			int queryLength = pattern.length();

			textView.setText(Html.fromHtml(value.substring(0,queryIndex)
					+ "<font color=#ff3b30 >"	+ value.substring(queryIndex, queryIndex + queryLength)
					+ "</font>"
					+ value.substring(queryIndex + queryLength, value.length())));
		}
	}

	public interface NumberSelectListener {

		void onNumberSelected(String names, List<String> numbers);
	}

	/**
	 * Lists one button per distinct number of a contact; tapping one follows the same messaging
	 * path as the row's message button and then dismisses the outer dialog.
	 */
	class PhoneNumberAdapter extends BaseAdapter {

		List<String> numbers = null;
		String name = "";

		public PhoneNumberAdapter(List<String> contact, String name) {

			// removeDuplicates edits the list in place, so the ContactMatch's own phoneNumbers
			// lose their duplicates and their order too.
			this.numbers = removeDuplicates(contact);
			this.name = name;
		}

		@Override
		public int getCount() {

			return numbers.size();
		}

		@Override
		public Object getItem(int position) {

			return numbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View buttonView, ViewGroup parent) {

			ButtonHolder holder;
			if (buttonView == null) {

				holder = new ButtonHolder();
				buttonView = LayoutInflater.from(context).inflate(R.layout.button_list, null);
				holder.button = (Button) buttonView.findViewById(R.id.bt_phone);
				buttonView.setTag(holder);
			} else {
				holder = (ButtonHolder) buttonView.getTag();
			}
			
			holder.button.setText(numbers.get(position));

			holder.button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);

					if (!TextUtils.isEmpty(MyApplication.userModel.xiaoHaoInfo.xiaoHaoNumber)) {

						Intent intent = new Intent(context, MHMessage.class);
						intent.putExtra("names", name);
						intent.putExtra("number",
								numbers.get(position).replace("null,", ""));
						context.startActivity(intent);
						// dialog is the outer field, assigned in showNumberDialog before the
						// dialog is shown, so it refers to the dialog holding this list.
						dialog.dismiss();
					} else {
						Intent messageIntent = new Intent(
								Intent.ACTION_SENDTO, Uri.parse("smsto:"
										+ numbers.get(position)));
						context.startActivity(messageIntent);
						dialog.dismiss();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			return buttonView;
		}

		public class ButtonHolder {

			private Button button;
		}
	}

	/**
	 * Builds a fresh dialog on each call, replacing the previous one held in the shared fields.
	 */
	private void showNumberDialog(List<String> contact, String name) {// 显示对话框

		layoutInflater = LayoutInflater.from(context);
		dialogView = layoutInflater.inflate(R.layout.detailsfragment_phone_dialog, null);

		listView = (ListView) dialogView.findViewById(R.id.list_button);
		phoneAdapter = new PhoneNumberAdapter(contact, name);
		listView.setAdapter(phoneAdapter);

		cancelButton = (Button) dialogView.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// Created after the adapter but before show, so the button handlers, which read dialog
		// only at click time, find it set.
		dialog = new Dialog(context,R.style.transparentFrameWindowStyle);
		dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = new DisplayMetrics();
		d = context.getResources().getDisplayMetrics();

		lp.x = 0;
		// Full width with content height, against the bottom edge.
		lp.gravity = Gravity.BOTTOM;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);

		// A tap outside the dialog, like the cancel button, dismisses it without sending anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Goes through a HashSet, so order is not kept; ["a", "b", "a"] becomes two entries in
	 * unspecified order. The same list object is cleared, refilled and returned.
	 */
	public List<String> removeDuplicates(List<String> value) {

		Set<String> s = new HashSet<String>(value);
		value.clear();
		value.addAll(s);

		return value;
	}
}
