/*
 * Authenticates the user against SyncManager.authUrl with a request that buildAuthRequest makes.
 * When run as a task, doInBackground posts the request and onPostExecute hands the parsed response
 * to callback. SyncTask instead calls sendAuthRequest and then logAuthResult directly on its own
 * background thread.
 */
package com.evlevio.mihao.addressbook.sync;

import android.content.Context;

import com.evlevio.mihao.addressbook.SyncManager;
import com.evlevio.mihao.addressbook.model.proto.AuthProtocol;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.HttpHelper;
import com.evlevio.mihao.communication.task.BaseTask;

import org.apache.http.HttpEntity;

public class AuthTask extends BaseTask {
    private AuthProtocol.AuthResponse authResult;
    private AuthProtocol.AuthRequest authRequest;
    private boolean authSucceeded = false;

	@Override
	protected Boolean doInBackground(String... params) {
		authSucceeded = sendAuthRequest();
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (authSucceeded) {
			// 通知post
			if(callback != null) {
				callback.onSucc(authResult);
			}
		} else {
			if(callback != null) {
				callback.onFail(null);
			}		    
		}
		super.onPostExecute(result);
	}
	
	public AuthTask(Context context, AuthProtocol.AuthRequest request) {
	    super(context);
	    this.authRequest = request;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	/**
	 * Posts the serialized request with empty params and returns true only when a response entity
	 * arrives and parses, which leaves authResult set.
	 */
	public boolean sendAuthRequest() {
	    // 构造认证请求消息
	    byte[] binaryData = authRequest.toByteArray();
	    // 发送
	    String params = "";
	    HttpEntity respEntity = HttpHelper.request(SyncManager.authUrl, binaryData, params);
	    if (respEntity != null) {
	    	try {
				authResult = AuthProtocol.AuthResponse.parse(respEntity.getContent());
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} 
	    }
	    return false;
	}
	
	/**
	 * Saves the account through HttpHelper.saveAccount as a side effect. It then builds an
	 * IMSI-method request whose sign is Base64Utils.encode of the account itself, so the sign
	 * depends on the account alone.
	 */
	public static AuthProtocol.AuthRequest buildAuthRequest(Context context, String userId) {
		String account = userId;
		
		HttpHelper.saveAccount(context, account);
		
		// 构造sign
		String verifysign = Base64Utils.encode(account);
		
		// 构造认证请求消息
		AuthProtocol.AuthRequest.AuthRequestBuilder builder = AuthProtocol.AuthRequest.builder();
		builder.setMethod(AuthProtocol.AuthMethod.IMSI);
		builder.setAccount(account);
		builder.setVerySign(verifysign);
		AuthProtocol.AuthRequest request = builder.build();

        Logger.debug("auth:  acc="+builder.getAccount() + ", method=" + builder.getMethod()
            + ", verysign=" +builder.getVerySign());
		
		return request;
	}

    /**
     * Needs a prior successful sendAuthRequest, because authResult is null until then. It logs the
     * result with the token masked and saves the token together with the sync user id.
     */
    public void logAuthResult() {
        String mobilenum = authResult.getMobileNumber();
        String token = authResult.getToken();
        int tokenexp = authResult.getTokenExpiry();
        String pushusrid = authResult.getPushUserId();
        long syncusrid = authResult.getSyncUserId();
        Logger.info("auth ok!  mobilenum=" + mobilenum + ", token=***"
                + ",tokenexp=" + tokenexp + ",pusrid="+pushusrid+",syncusrid"+syncusrid);
        
        HttpHelper.saveToken(token, String.valueOf(syncusrid));
    }
	
}
