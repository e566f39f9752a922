/*
 * Binds call-log cursor rows to list item views. newView inflates the item layout, and bindView
 * fills it through bindItem only when the cursor sits on a valid row. bindItem reads the number,
 * date, cached name, type and duration, and strips the configured call prefix through
 * CallLogUtils.parseNumber. It picks an icon by call type and highlights the query from an
 * attached search field in the shown name. The row's call button redials through
 * CallLogUtils.call, which re-adds the prefix when it is missing.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.mihao.R;

import java.util.HashMap;

public class CallLogAdapter extends CursorAdapter {

	public static final String TAG = CallLogAdapter.class.getName();

	/**
	 * bindItem looks every column up by name through getColumnIndex, so it does not depend on the
	 * order of this array.
	 */
	public static final String[] PROJECTION = { "", CallLog.Calls.NUMBER, CallLog.Calls.DATE,
			CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.CACHED_NUMBER_TYPE };

	private LayoutInflater inflater;
	
	/**
	 * Optional search field set through setEditText; when it is null or holds no text, names are
	 * shown without highlighting.
	 */
	private EditText editText;

	/**
	 * Maps call-log type codes to direction icons; any other type code gets the not_connected icon
	 * in bindItem.
	 */
	private static final HashMap<Integer, Integer> ICON_MAP = new HashMap<Integer, Integer>();

	static {
		ICON_MAP.put(CallLog.Calls.INCOMING_TYPE, R.drawable.in);
		ICON_MAP.put(CallLog.Calls.OUTGOING_TYPE, R.drawable.out);
		ICON_MAP.put(CallLog.Calls.MISSED_TYPE, R.drawable.missed);
	}

	public CallLogAdapter(Context context, Cursor cursor, boolean autoRequery) {
		super(context, cursor, autoRequery);
		this.inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A closed cursor, or one before the first or after the last row, is skipped, so the
		// recycled view keeps whatever it showed before.
		if (CallLogUtils.isCursorValid(cursor)) {
			bindItem(context, view, cursor, editText);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.view_call_log_item, parent, false);
	}
	
	private static final View bindItem(final Context context, View view, Cursor cursor, EditText editText) {

		// The value holds the number with a leading call prefix removed, and the selected flag
		// records whether that prefix was there.
		final DialSelection selection = CallLogUtils.parseNumber(cursor.getString(cursor
				.getColumnIndex(CallLog.Calls.NUMBER)));
		
		// 呼叫日期
		long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

		// 通话人名字
		String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));

		// 呼叫类型，呼入，呼出，未接
		int type = Integer.valueOf(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));

		// 通话时长
		String duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));

		ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView callView = (ImageView) view.findViewById(R.id.iv_call);
		TextView nameView = (TextView) view.findViewById(R.id.tv_name);
		TextView durationView = (TextView) view.findViewById(R.id.tv_duration);
		TextView dateView = (TextView) view.findViewById(R.id.tv_date);
		TextView descriptionView = (TextView) view.findViewById(R.id.tv_description);
		
		// The listener is reattached on every bind, so a click on a recycled view always dials the
		// number of the row it currently shows.
		callView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CallLogUtils.call(context, selection.getValue(), true);
			}
		});

		Integer iconId = ICON_MAP.get(type);
		iconView.setBackgroundResource(iconId == null ? R.drawable.not_connected : iconId);

		// With a non-empty query, the first literal match is highlighted in the number alone when
		// the name is missing, otherwise in the combined text name(number).
		if(editText != null && editText.getText().length() > 0) {
			// A cached name equal to the word null, ignoring case and surrounding spaces, counts
			// as missing here.
			if(TextUtils.isEmpty(name) || "null".equals(name.trim().toLowerCase())) {
				nameView.setText(CallLogUtils.highlightText(selection.getValue(), editText.getText().toString(), ""));
			} else {
				nameView.setText(CallLogUtils.highlightText(name + "(" + selection.getValue() + ")", editText.getText().toString(), ""));
			}
		} else {
			// Without a query, an empty or null name falls back to the number, and nothing is
			// highlighted.
			nameView.setText(TextUtils.isEmpty(name) ? selection.getValue() : name);
		}

		durationView.setText(CallLogUtils.formatDuration(duration));
		dateView.setText(CallLogUtils.formatDate(date));
		descriptionView.setText(selection.isSelected() ? "" : "");

		// Stores the stripped number on the row view under the dialCall key, so code holding the
		// view can read it back.
		view.setTag(R.id.dialCall, selection.getValue());

		return view;
	}
	
	/**
	 * Rows bound before this call keep their text until they are rebound.
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
	}

}
