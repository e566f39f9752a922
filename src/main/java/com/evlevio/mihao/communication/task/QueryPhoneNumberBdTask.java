/*
 * Fetches one page of 20 phone numbers for a sales product, filtered by region, payment range,
 * headNumber, contNumber and inNumber. The setters store the filters as strings. runQuery copies
 * them into a QryPhoneNumberBdRequest, adding the contNumber and inNumber filters only when they
 * are non-empty, and returns the response's success flag. onResult passes the response to the
 * listener's onSucc or onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.QryPhoneNumberBdRequest;
import com.evlevio.mihao.communication.response.QryPhoneNumberBdResponse;

/**
 * 分页查询号码列表
 */
public class QueryPhoneNumberBdTask extends BaseTask {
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
     * Empty until setInNumber is called; then "1" for a section match and "0" otherwise. It is
     * sent only together with a non-empty inNumber.
     */
    private String inFlag = "";

    private QryPhoneNumberBdResponse response = null;

    public QueryPhoneNumberBdTask(Context context, String salesProductId) {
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
     * Maps a count of numbers already loaded to a 1-based page of 20 by integer division: 0 and 19
     * give "1", 20 gives "2" and 45 gives "3".
     */
    public void setPageIndex(int lastIndex) {
        pageIndex = "" + (lastIndex / 20 + 1);
    }

    @Override
    protected Boolean runQuery(String... params) {
        QryPhoneNumberBdRequest request = new QryPhoneNumberBdRequest();
        request.setShopId("20070");
        request.setProvinceCode(provinceCode);
        request.setAreaCode(areaCode);
        request.setSalesproductId(salesProductId);
        request.setPageIndex(pageIndex);
        request.setPageSize("20");
        request.setMinPay(minPay);
        request.setMaxPay(maxPay);
        request.setHeadnumber(headNumber);
        // contNumber and isLast "1" travel together. Both are left off the request when contNumber
        // is empty, which is the default.
        if (!StringUtils.isEmpty(contNumber)) {
            request.setIsLast("1");
            request.setContNumber(contNumber);
        }
        // inNumber and inFlag are added only when inNumber is non-empty, so a flag set together
        // with an empty number is never sent.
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
