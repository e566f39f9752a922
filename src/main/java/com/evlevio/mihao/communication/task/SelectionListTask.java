/*
 * Lists selectable secondary numbers that match a number pattern within a province and area. The
 * setters store the search criteria. sendRequest sends them with an isOthers flag derived from
 * communicationManager.elecMobile, keeps the response and returns its success flag. deliverResult
 * uses that flag to pass the response to onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.request.XhSelectionListRequest;
import com.evlevio.mihao.communication.response.XhSelectionListResponse;

/**
 * 自选小号列表接口
 */
public class SelectionListTask extends BaseTask<String, Integer, Boolean> {

    private String inNumber = "";

    /**
     * All three criteria default to the empty string and are sent as they are when not set.
     */
    private String provinceCode = "";

    private String areaCode = "";

    private XhSelectionListResponse response;

    public String label = "";

    public SelectionListTask(Context c) {
        super(c);
    }

    public void setInNumber(String in, boolean isRes) {
        this.inNumber = in;
    }

    /** The number pattern to search for, as setInNumber takes it. */
    public void setCriteria(String criteria) {
        setInNumber(criteria, false);
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * Alias of setAreaCode; the value is sent as the request's area code.
     */
    public void setArea(String area) {
        setAreaCode(area);
    }

    @Override
    protected Boolean sendRequest(String... params) {
        XhSelectionListRequest request = new XhSelectionListRequest();
        request.setInNumber(inNumber);
        request.setProvinceCode(provinceCode);
        request.setAreaCode(areaCode);
        // isOthers is sent as "true" when elecMobile is false, and as "false" when it is true.
        request.setIsOthers(String.valueOf(!MyApplication.communicationManager.elecMobile));
        response = request.getResponse();

        // No user phone number is attached; only the criteria and the isOthers flag travel with
        // this request.
        return response.isSuccess();
    }

    // 在主线程中运行
    @Override
    protected void deliverResult(Boolean result) {
        super.deliverResult(result);
        if (callback != null) {
            if (result) {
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
