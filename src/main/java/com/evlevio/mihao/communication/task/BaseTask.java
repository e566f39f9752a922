package com.evlevio.mihao.communication.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evlevio.mihao.communication.response.Response;

/**
 * 通信任务基类<br />
 * Runs the task's background step off the UI thread and hands its result to the task's result
 * step on the UI thread. Tasks name these steps differently; each default below calls the next
 * name, so whichever one a task overrides is reached exactly once:
 * requestData, runQuery, sendRequest, executeRequest, runTask, requestInBackground, fetchData
 * (background, true when none is overridden) and onRequestFinished, deliverResult, notifyResult,
 * onResult (UI thread; onResult closes the progress dialog).
 * The type parameters are not used; every task runs with String params.
 */
public abstract class BaseTask<P, G, R> extends AsyncTask<Object, Object, Object> {

	/** Receives the response cached for a task's request, or null. */
	public interface CacheListener {
		void onCacheLoaded(Response response);
	}

	protected Context context;

	/** setCallback, setResultCallback and setListener all set both fields. */
	protected ResultCallback callback;
	protected ResultCallback listener;

	protected CacheListener cacheListener;

	/** Called when the user cancels the progress dialog, which also cancels the task. */
	private CompletionCallback completionCallback;

	private boolean showProgress = false;
	private String progressMessage;
	private boolean cancelable = true;
	private boolean silent = false;

	private ProgressDialog progressDialog;

	public BaseTask(Context context) {
		this.context = context;
	}

	/** Starts the task with no params (an empty String array, as the tasks cast to String[]). */
	public void execute() {
		super.execute((Object[]) new String[0]);
	}

	public void start() {
		execute();
	}

	public void startRequest() {
		execute();
	}

	public void send() {
		execute();
	}

	public void request() {
		execute();
	}

	public void startTask() {
		execute();
	}

	public void sendRequest() {
		execute();
	}

	/** Nothing to get ready in the base class; kept for callers that call it before execute. */
	public void prepare() {
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress && !silent && context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(progressMessage);
			progressDialog.setCancelable(cancelable);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
					if (completionCallback != null) {
						completionCallback.onComplete();
					}
				}
			});
			progressDialog.show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doInBackground((String[]) params);
	}

	protected Boolean doInBackground(String... params) {
		return executeInBackground(params);
	}

	protected Boolean executeInBackground(String... params) {
		return requestData(params);
	}

	protected Boolean requestData(String... params) {
		return runQuery(params);
	}

	protected Boolean runQuery(String... params) {
		return sendRequest(params);
	}

	protected Boolean sendRequest(String... params) {
		return executeRequest(params);
	}

	protected Boolean executeRequest(String... params) {
		return runTask(params);
	}

	protected Boolean runTask(String... params) {
		return requestInBackground(params);
	}

	protected Boolean requestInBackground(String... params) {
		return fetchData(params);
	}

	protected Boolean fetchData(String... params) {
		return true;
	}

	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Boolean) result);
	}

	protected void onPostExecute(Boolean result) {
		onRequestFinished(result);
	}

	protected void onRequestFinished(Boolean result) {
		deliverResult(result);
	}

	protected void deliverResult(Boolean result) {
		notifyResult(result);
	}

	protected void notifyResult(Boolean result) {
		onResult(result);
	}

	protected void onResult(Boolean result) {
		dismissProgress();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		dismissProgress();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
		this.listener = callback;
	}

	public void setResultCallback(ResultCallback callback) {
		setCallback(callback);
	}

	public void setListener(ResultCallback callback) {
		setCallback(callback);
	}

	/** The data callback receives the cached response (or null) before the request is sent. */
	public void setDataCallback(final DataCallback dataCallback) {
		cacheListener = new CacheListener() {
			@Override
			public void onCacheLoaded(Response response) {
				dataCallback.onData(response);
			}
		};
	}

	public void setCompletionCallback(CompletionCallback completionCallback) {
		this.completionCallback = completionCallback;
	}

	public void setOnCompleteListener(CompletionCallback completionCallback) {
		setCompletionCallback(completionCallback);
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowLoading(boolean showProgress) {
		setShowProgress(showProgress);
	}

	public void setShowDialog(boolean showProgress) {
		setShowProgress(showProgress);
	}

	public void setLoading(boolean showProgress) {
		setShowProgress(showProgress);
	}

	public void setProgressMessage(String message) {
		this.progressMessage = message;
	}

	public void setLoadingMessage(String message) {
		setProgressMessage(message);
	}

	public void setLoadingText(String message) {
		setProgressMessage(message);
	}

	public void setMessage(String message) {
		setProgressMessage(message);
	}

	public void setProgress(String message, boolean showProgress) {
		setProgressMessage(message);
		setShowProgress(showProgress);
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** A silent task shows no progress dialog, whatever setShowProgress says. */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** The base class shows nothing of its own on failure (tasks report through their callbacks), so there is nothing to turn off. */
	public void setShowOnFail(boolean showOnFail) {
	}
}
