/*
 * Loads the home-page information for the user. Creating the task clears MyApplication.isTestMode.
 * Before the task runs, the account type must be supplied through setAccountProvider or the
 * sendRequest(Object) overload; provinceCode and cityCode may be assigned directly. The varargs
 * sendRequest builds the request from these values plus the session phone number, stores the
 * response and always returns true, leaving deliverResult to judge success from the response.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ApiConfig.AccountType;
import com.evlevio.mihao.communication.request.XhMainInfoRequest;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;

/**
 * 首页初始化首页时的 TASK，获取主页信息
 * 
 *   
 */
public class MainInfoTask extends BaseTask<String, Integer, Boolean> {
    private XhMainInfoResponse response;

    private AccountType accountProvider; 

    // 用户所在省CODE
    public String provinceCode;

    // 用户所在城市CODE
    public String cityCode;

    public MainInfoTask(Context c) {
        super(c);
        try{
        	// Every construction resets the flag, whatever it held before.
        	MyApplication.isTestMode = false;
        }catch(Exception e){
        	e.printStackTrace();
        }
        
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhMainInfoRequest request = new XhMainInfoRequest();
        request.setPhoneNum(MyApplication.communicationManager.phoneNumber);
        request.setProvinceCode(provinceCode);
        request.setCityCode(cityCode);
        // accountProvider has no default, so it must be set before this call; provinceCode and
        // cityCode, by contrast, are sent as null if never assigned.
        request.setAccountType(accountProvider.getCode());

        response = request.getResponse();

        return true;
    }

    public void setAccountProvider(AccountType accountProvider) {
        this.accountProvider = accountProvider;
    }

    /** Takes the session's account type before execute (MihaoSignin), as setAccountProvider does. */
    public void sendRequest(Object sessionParams) {
        // An argument that is not an AccountType throws ClassCastException here, and nothing is
        // sent.
        setAccountProvider((AccountType) sessionParams);
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
            if (response != null && response.isSuccess()) {
                callback.onSucc(response);
            } else {
                callback.onFail(response);
            }

        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // For a String[] argument the varargs sendRequest is more specific than
        // sendRequest(Object), so this runs the network call rather than the setter overload.
        return sendRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }
}
