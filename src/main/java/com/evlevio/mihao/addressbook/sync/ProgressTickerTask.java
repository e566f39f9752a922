/*
 * Simulates progress for work of unknown length by sending steps 1 to 95 to a handler at a fixed
 * pace, then jumping to 100 once setFinished(true) is called.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;
import android.os.Handler;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.task.BaseTask;

public class ProgressTickerTask extends BaseTask {

	private long totalTime;
	@SuppressWarnings("unused")
	private int itemCount;
	@SuppressWarnings("unused")
	private int itemCost;
	private boolean finished = false;

	private final int maxProgress = 95;
	private int progress = 0;
	private Handler progressHandler;

	@Override
	protected Boolean doInBackground(String... params) {
		for (int i = 1; i <= maxProgress; i++) {
			this.progress = i;
			try {
				if (!finished) {
					// Each step waits totalTime / 95 ms in long division; for example, 20 items at
					// 80 ms give 1600 / 95 = 16 ms.
					Thread.sleep(totalTime / maxProgress);
					progressHandler.sendEmptyMessage(i);
				} else {
					Logger.debug("upload ok:" + i);
					// Finishing early stops the ticks and marks 100, so onPostExecute sends it.
					this.progress = 100;
					return super.doInBackground(params);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (progress == 100) {
			progressHandler.sendEmptyMessage(100);
		}
		super.onPostExecute(result);
	}

	public ProgressTickerTask(Context context, int itemCount, int itemCost, Handler progressHandler) {
		super(context);
		this.itemCount = itemCount;
		this.itemCost = itemCost;
		this.totalTime = this.itemCount * itemCost;
		this.progressHandler = progressHandler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public void setFinished(boolean flag) {
		finished = flag;
		// If the ticks already ran out at 95, onPostExecute sent nothing, so 100 is sent here
		// instead.
		if (finished && progress == maxProgress) {
			progressHandler.sendEmptyMessage(100);
		}
	}

}
