/*
 * Fetches a sales product list for the current phone and hands it to the callback from the
 * progress step rather than from onResult.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.Ll4gllbSalesListRequest;
import com.evlevio.mihao.communication.response.Ll4gllbSalesListResponse;

public class SalesListTask
	extends BaseTask {

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		onProgress((Integer[]) progress);
	}

	private Ll4gllbSalesListResponse salesListResponse;

	public SalesListTask(Context context) {
		super(context);
	}

	@Override
	protected Boolean requestInBackground(String... params) {

		Ll4gllbSalesListRequest request = new Ll4gllbSalesListRequest();
		request.setShopId("20070");

		request.setPhoneNum(MyApplication.communicationManager.phoneNumber);

		// When the manager's selected value is false, empty province and city codes are sent
		// instead of the stored ones.
		if (MyApplication.communicationManager.getSelectedValue()) {
			request.setProvinceCode(MyApplication.communicationManager.provinceCode);
			request.setCityCode(MyApplication.communicationManager.cityCode);
		} else {
			request.setProvinceCode("");
			request.setCityCode("");
		}

		request.setPhoneType(MyApplication.communicationManager.phoneType);
		salesListResponse = request.getResponse();

		// Publishing progress runs onProgress on the UI thread, which delivers the response to the
		// callback while this background thread is still running.
		publishProgress(new Integer[] { 0 });
		try {
			// Holds the background step for one second after publishing, so the task finishes
			// about a second after the callback has fired.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return salesListResponse.isSuccess();
	}

	protected void onProgress(Integer... progress) {
		if (null != callback) {
			if (salesListResponse.isSuccess()) {
				callback.onSucc(salesListResponse);

			} else {
				callback.onFail(salesListResponse);
			}
		}
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onResult(Boolean result) {
		// Only the base handling runs here, because the callback has already been invoked from
		// onProgress.
		super.onResult(result);
	}
}
