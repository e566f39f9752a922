/*
 * List adapter for call time ranges kept in a caller-supplied list of CallTimeItem, which it
 * changes when a deletion succeeds. Each row shows the item's start and end text and day
 * descriptions. The shared mode field decides the visible controls: the slide switch in SWITCH,
 * the delete button in DELETE and the edit-delete button in EDITOR. Tapping edit-delete moves
 * every row to DELETE. The delete button sends a DelCallTimeTask for the item's label and, on
 * success, removes the item and redraws. The optional listener is told about slides and removals.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.communication.response.DelCallTimeResponse;
import com.evlevio.mihao.communication.task.DelCallTimeTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.SlipButton;

import java.util.List;

public class CallTimeAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Cleared and reassigned on every getView call, so it only refers to the row being bound
	 * during that call.
	 */
	private ViewHolder holder;

	/**
	 * This is the list object the caller passed in, so removals after a successful delete show up
	 * in the caller's list as well.
	 */
	private List<CallTimeItem> items;

	private LayoutInflater inflater;

	private EditMode mode = EditMode.SWITCH;

	private OnItemChangeListener listener;

	/**
	 * Decides which per-row controls getView shows; the next button stays hidden in all three
	 * modes.
	 */
	enum EditMode {
		SWITCH, DELETE, EDITOR;
	}

	public CallTimeAdapter(Context context, List<CallTimeItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		this.holder = null;

		// A new row inflates the layout once and caches its child views in a ViewHolder tag, while
		// a recycled row reuses that cache. Inflating with a null parent drops the root's layout
		// params from the XML.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_calltimelist, null);

			holder.switchButton = (SlipButton) convertView.findViewById(R.id.btn_switch);

			holder.startTimeView = (TextView) convertView.findViewById(R.id.tv_start);
			holder.startDayView = (TextView) convertView.findViewById(R.id.tv_start_daydesc);

			holder.endTimeView = (TextView) convertView.findViewById(R.id.tv_end);
			holder.endDayView = (TextView) convertView.findViewById(R.id.tv_end_daydesc);

			holder.fromView = (TextView) convertView.findViewById(R.id.tv_from);
			holder.toView = (TextView) convertView.findViewById(R.id.tv_to);

			holder.splitView = (TextView) convertView.findViewById(R.id.tv_spitline2);

			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);

			holder.editDeleteButton = (ImageButton) convertView.findViewById(R.id.btn_editor_del);
			holder.editNextButton = (ImageButton) convertView.findViewById(R.id.btn_editor_next);

			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parents);
			holder.startLayout = (LinearLayout) convertView.findViewById(R.id.rl_starttime);
			holder.endLayout = (LinearLayout) convertView.findViewById(R.id.rl_endtime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CallTimeItem item = items.get(position);

		holder.startTimeView.setText(item.getStartText());
		holder.endTimeView.setText(item.getEndText());
		holder.startDayView.setText(item.getStartDayDesc());
		holder.endDayView.setText(item.getEndDayDesc());
		
		// Replaced on every bind; a slide redraws the list and notifies the listener if one is
		// set.
		holder.switchButton.setOnSlideChangeListener(new SlipButton.OnSlideChangeListener() {
			
			@Override
			public void onChanged(View v, boolean isChecked) {
				notifyDataSetChanged();
				if(listener != null) {
					listener.onChanged();
				}
			}
		});

		// A new listener is built per bind and captures this row's item and position. It asks the
		// server to delete the range identified by the item's label and shows a loading indicator
		// while it waits.
		View.OnClickListener deleteListenter = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 向服务器发送请求删除指定区间的数据
				DelCallTimeTask delTask = new DelCallTimeTask(context);
				delTask.setShowLoading(true);
				delTask.setTimeId(item.getLabel());
				delTask.setCallback(new ResultCallback() {
					@Override
					public void onSucc(Object result) {
						DelCallTimeResponse cstResponse = (DelCallTimeResponse) result;
						CustomToast.makeText(context, "", Toast.LENGTH_SHORT).show();
						// 删除相应的位置上的条目
						items.remove(position);
						if(listener != null) {
							listener.onChanged();
						}
						notifyDataSetChanged();
					}

					@Override
					public void onFail(Object result) {
						// A null result is reported as no network connection; otherwise the
						// trimmed server description is shown after passing through
						// KeyboardUtils.replaceNullResponse.
						if (result == null) {
							CustomToast.makeText(context, context.getResources().getString(R.string.network_no_connect),
									Toast.LENGTH_SHORT).show();
						} else {
							DelCallTimeResponse cstResponse = (DelCallTimeResponse) result;
							CustomToast.makeText(context,
									KeyboardUtils.replaceNullResponse(cstResponse.getResultDesc().trim()),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				delTask.request();
			}
		};

		holder.deleteButton.setOnClickListener(deleteListenter);

		View.OnClickListener editDelListenter = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every row changes mode, since getView reads the shared mode field on the redraw
				// that follows.
				mode = EditMode.DELETE;
				notifyDataSetChanged();
			}
		};

		holder.editDeleteButton.setOnClickListener(editDelListenter);

		// Each mode sets all five of these controls on every bind, so a recycled row never keeps
		// buttons from another mode.
		if (this.mode == EditMode.SWITCH) {
			holder.switchButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.editNextButton.setVisibility(View.GONE);
			holder.editDeleteButton.setVisibility(View.GONE);
			holder.splitView.setVisibility(View.VISIBLE);
		} else if (this.mode == EditMode.DELETE) {
			holder.switchButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.editNextButton.setVisibility(View.GONE);
			holder.editDeleteButton.setVisibility(View.GONE);
			holder.splitView.setVisibility(View.VISIBLE);
		} else if (this.mode == EditMode.EDITOR) {
			holder.switchButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.editNextButton.setVisibility(View.GONE);
			holder.editDeleteButton.setVisibility(View.VISIBLE);
			holder.splitView.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Cached as each row's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		SlipButton switchButton;

		TextView startTimeView;
		TextView endTimeView;

		TextView startDayView;
		TextView endDayView;

		TextView fromView;
		TextView toView;

		// split
		TextView splitView;

		// edit delete button
		ImageButton editDeleteButton;
		// edit next button
		ImageButton editNextButton;
		// delete button
		Button deleteButton;
		// item layout
		RelativeLayout itemLayout;
		// Start Layout
		LinearLayout startLayout;
		// End Layout
		LinearLayout endLayout;
	}
	
	/**
	 * The new mode appears only after the adapter redraws, for example through
	 * notifyDataSetChanged.
	 */
	public void setMode(EditMode mode) {
		this.mode = mode;
	}
	
	public EditMode getMode() {
		return this.mode;
	}
	
	public void setListener(OnItemChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Called after a switch slide and after a successful delete has removed its item.
	 */
	interface OnItemChangeListener {
		void onChanged();
	}
	
}
