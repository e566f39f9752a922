/*
 * Shows a full-screen, non-cancelable dialog with a bar, a percent and an item counter, driven by
 * integer percentages sent to the Handler that getHandler returns. The background thread only
 * waits, checking once a second until a message has set progress to 100 or more. onPostExecute
 * then fills the dialog, pauses 800 ms and dismisses it. Callers that fail call dismissProgress
 * instead, which closes the dialog without changing progress.
 */
package com.evlevio.mihao.addressbook.sync;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.mihao.R;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.task.BaseTask;

public class ProgressDialogTask extends BaseTask {

	private final int maxProgress = 100;
	private int progress = 0;

    private String title;
	private int total;

	private Dialog dialog;
	View contentView;
	private TextView titleView;
	private TextView percentView;
	private TextView countView;
	private ProgressBar progressBar;
	
    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs this
     * object, and that thread needs a Looper.
     */
    private Handler progressHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		progress = msg.what;
    		progressBar.setProgress(progress);
    		percentView.setText(progress + "%");
    		// The counter is derived from the percent: a total of 250 at 40% shows 100/250.
    		countView.setText(total * progress / 100 + "/" + total);
    		super.handleMessage(msg);
    	}
    };
    
	@Override
	protected Boolean doInBackground(String... params) {
    	// Only a handler message of 100 or more ends this loop, and the one-second sleep means the
    	// end can lag by up to a second.
    	while (progress < 100) {
    		try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	}
    	return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
    	super.onPostExecute(result);
		if (progress >= 100) {
			completeProgress();
		}
	}

	public ProgressDialogTask(Context context, String title, int total) {
		super(context);
		this.setCancelable(false);
		this.title = title;
		this.total = total;
		this.initViews();
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
		super.onPreExecute();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.popupwindow_addrbook_progress, null);

		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		percentView = (TextView) contentView.findViewById(R.id.tv_percent);
		countView = (TextView) contentView.findViewById(R.id.tv_num);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_green);

		titleView.setText(title);
		percentView.setText("0%");
		countView.setText("0/" + total);
		
		progressBar.setMax(maxProgress);
		progressBar.setProgress(0);
		
        dialog = new Dialog(context, R.style.translucent);
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Changes the counter only from the next progress message; the text on screen is not redrawn
	 * now.
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	public void setTitle(String title) {
		this.title = title;
		// A title that StringUtils.isEmpty rejects leaves the old text on screen.
		if (titleView != null && !StringUtils.isEmpty(this.title)) {
			titleView.setText(this.title);
		}
	}
    
    public Handler getHandler() {
    	return this.progressHandler;
    }

    /** Runs beside the task whose progress it shows; queued behind it, neither would end. */
    @Override
    public void execute() {
    	executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[]) new String[0]);
    }

    /** Same as start(): runs the task, which shows the dialog until progress reaches 100. */
    public void show() {
    	start();
    }
    
    /**
     * Sleeps 800 ms on the calling thread so the full bar stays visible before the dialog closes.
     */
    public void completeProgress() {
        progressBar.setProgress(100);
        percentView.setText("100%");
        countView.setText(total + "/" + total);
        try {
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        dialog.dismiss();
    }
    
    public void dismissProgress() {
        try {
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        dialog.dismiss();
    }
}
