/*
 * Drives a screen with one switch that controls whether calls are received on the virtual number.
 * onCreate attaches the slide listener, then loadCallInStatus queries the current state and checks
 * the switch only when the trimmed status is "1". A failed query shows a toast and closes the
 * screen. Each slide sends a SetCallInTask whose loading text matches the direction. On success
 * the server's description is shown, and on failure the switch is turned back to where it was
 * before the slide.
 */
package com.evlevio.mihao.supercall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.MyFragmentActivity;
import com.evlevio.mihao.common.util.KeyboardUtils;
import com.evlevio.mihao.communication.response.QueryCallInResponse;
import com.evlevio.mihao.communication.response.SetCallInResponse;
import com.evlevio.mihao.communication.task.QueryCallInTask;
import com.evlevio.mihao.communication.task.ResultCallback;
import com.evlevio.mihao.communication.task.SetCallInTask;
import com.evlevio.mihao.widget.CustomToast;
import com.evlevio.mihao.widget.SlipButton;

/**
 * 开启虚号接听来电界面 
 *
 */
public class VirtualNoCallInActivity extends MyFragmentActivity {
	
	private Context context;
	
	private SlipButton switchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virtualno_callin);
		// Kept as a field so the anonymous task callbacks can pass this activity as the context
		// for toasts.
		context = this;
		switchButton = (SlipButton) findViewById(R.id.btn_switch);
		switchButton.setOnSlideChangeListener(onSlideChangeListener);
		
		loadCallInStatus();
	}
	
	public void loadCallInStatus() {
		/* 取得开启状态，1：已开启 */
		QueryCallInTask task = new QueryCallInTask(context);
		task.setShowLoading(true);
		task.setCallback(new ResultCallback() {
			@Override
			public void onSucc(Object response) {
				QueryCallInResponse result = (QueryCallInResponse) response;
				String status = result.getStatus().trim();
				// Any other value, including "0" or an empty string, leaves the switch off.
				switchButton.setChecked(("1".equals(status) ? true : false));
				switchButton.invalidate();
			}
			@Override
			public void onFail(Object response) {
				// A null response is taken to mean there is no network connection. Otherwise the
				// response's trimmed description is shown through replaceNullResponse.
				if (response == null) {
					CustomToast.makeText(context,
							getResources().getString(R.string.network_no_connect),
							Toast.LENGTH_SHORT).show();
				} else {
					QueryCallInResponse result = (QueryCallInResponse) response;
					CustomToast.makeText(context,
							KeyboardUtils.replaceNullResponse(result.getResultDesc().trim()),
							Toast.LENGTH_SHORT).show();
				}
				// Both failure branches close the screen rather than show a switch whose state was
				// never loaded.
				finish();
			}
		});
		task.execute();
	}
	
	private SlipButton.OnSlideChangeListener onSlideChangeListener = new SlipButton.OnSlideChangeListener() {
		
		// checkState is the position the user just slid to. It is final so the failure callback
		// can restore the opposite value.
		public void onChanged(View v, final boolean checkState) {
			String hint = "";
			if (checkState) {
				hint = "小号正在开启，请稍后";
			} else {
				hint = "正在关闭小号，请稍后";
			}
			SetCallInTask task = new SetCallInTask(context);
			task.setStatus(checkState ? "0" : "1");
			task.setShowLoading(true);
			task.setLoadingText(hint);
			task.setCallback(new ResultCallback() {
				@Override
				public void onSucc(Object response) {
					SetCallInResponse result = (SetCallInResponse) response;
					CustomToast.makeText(context, result.getResultDesc(), Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFail(Object response) {
					if (response == null) {
						CustomToast.makeText(context,
								getResources().getString(R.string.network_no_connect),
								Toast.LENGTH_SHORT).show();
					} else {
						SetCallInResponse result = (SetCallInResponse) response;
						CustomToast.makeText(context,
								KeyboardUtils.replaceNullResponse(result.getResultDesc().trim()),
								Toast.LENGTH_SHORT).show();
					}
					// Restoring !checkState undoes the slide, so sliding on followed by a failed
					// request leaves the switch off again. invalidate then forces a redraw of the
					// switch.
					switchButton.setChecked(!checkState);
					switchButton.invalidate();
				}
			});
			task.execute();
		}
	};
}
