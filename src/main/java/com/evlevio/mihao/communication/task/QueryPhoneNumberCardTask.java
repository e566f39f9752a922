/*
 * Fetches one page of 20 phone numbers for a sales product through a QryPhoneNumberCardRequest.
 * The page can be narrowed by region, payment range, headNumber, and the optional contNumber and
 * inNumber filters. Every setter must run before the task starts, because runQuery reads the
 * fields only then. runQuery returns the response's success flag, and onResult hands the response
 * to the listener's onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.QryPhoneNumberCardRequest;
import com.evlevio.mihao.communication.response.QryPhoneNumberCardResponse;

/**
 * 分页查询号码列表
 */
public class QueryPhoneNumberCardTask extends BaseTask {
    private String pageIndex = "1";
    private String provinceCode = "";
    private String areaCode = "";
    private String salesProductId;
    private String minPay = "";
    private String maxPay = "";
    private String headNumber = "";
    private String contNumber = "";
    private String inNumber = "";
    /**
     * Stays empty until setInNumber sets it to "1" when isSection is true and "0" otherwise. It
     * reaches the request only when inNumber is non-empty.
     */
    private String inFlag = "";

    private QryPhoneNumberCardResponse response = null;

    public QueryPhoneNumberCardTask(Context context, String salesProductId) {
        super(context);
        this.salesProductId = salesProductId;
    }

    public void setRegion(String provinceCode, String areaCode) {
        this.provinceCode = provinceCode;
        this.areaCode = areaCode;
    }

    public void setPayRange(String minPay, String maxPay) {
        this.minPay = minPay;
        this.maxPay = maxPay;
    }

    public void setHeadNumber(String headNumber) {
        this.headNumber = headNumber;
    }

    public void setInNumber(String inNumber, boolean isSection) {
        this.inNumber = inNumber;
        inFlag = isSection ? "1" : "0";
    }

    public void setContNumber(String contNumber) {
        this.contNumber = contNumber;
    }

    /**
     * Integer division turns a count of loaded numbers into a 1-based page of 20: 0 gives "1", 39
     * gives "2" and 40 gives "3".
     */
    public void setPageIndex(int lastIndex) {
        pageIndex = "" + (lastIndex / 20 + 1);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QryPhoneNumberCardRequest request = new QryPhoneNumberCardRequest();
        request.setShopId("20070");
        request.setProvinceCode(provinceCode);
        request.setAreaCode(areaCode);
        request.setSalesproductId(salesProductId);
        request.setPageIndex(pageIndex);
        request.setPageSize("20");
        request.setMinPay(minPay);
        request.setMaxPay(maxPay);
        request.setHeadnumber(headNumber);
        // isLast "1" is sent only alongside a non-empty contNumber; with the default empty value,
        // neither field is set on the request.
        if (!StringUtils.isEmpty(contNumber)) {
            request.setIsLast("1");
            request.setContNumber(contNumber);
        }
        // A non-empty inNumber brings inFlag along with it; an empty inNumber drops both fields,
        // whatever flag was chosen.
        if (!StringUtils.isEmpty(inNumber)) {
            request.setInNumber(inNumber);
            request.setInFlag(inFlag);
        }
        response = request.getResponse();
        return response.isSuccess();
    }

    @Override
    protected void onResult(Boolean result) {
        super.onResult(result);
        if (listener != null) {
            if (result) {
                listener.onSucc(response);
            } else {
                listener.onFail(response);
            }
        }
    }
}
