/*
 * Fetches skin data with a request that takes no parameters. sendRequest stores the response and
 * returns its success flag. deliverResult re-checks the stored response rather than its argument;
 * both give the same outcome: onSucc for a successful response, onFail otherwise.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.communication.request.XhQuerySkinRequest;
import com.evlevio.mihao.communication.response.XhQuerySkinResponse;

public class QuerySkinTask extends BaseTask<String, Integer, Boolean> {

    private XhQuerySkinResponse response;

    public QuerySkinTask(Context c) {
        super(c);
    }


    @Override
    protected Boolean sendRequest(String... params) {
    	XhQuerySkinRequest request = new XhQuerySkinRequest();
        response = request.getResponse();

        // Equivalent to returning response.isSuccess() directly.
        if (response.isSuccess()){
        	return true;
        }else{
        	return false;
        }
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
        	// A null response also leads to onFail, with null passed along.
        	if (response != null && response.isSuccess()){
	            callback.onSucc(response);
	        } else {
	            callback.onFail(response);
        	}
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
