/*
 * Builds the qrCatched call from the identifier carried in a QR code and the bound phone number,
 * then parses the httpPost result into a QrCatchedResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QrCatchedResponse;

/**
 * 扫描二维码
 * 
 */
public class QrCatchedRequest extends Request<QrCatchedResponse> {

    /**
     * 实例化QrCatchedRequest.
     */
    public QrCatchedRequest() {
        super();
        getHeaderInfos().setCode("qrCatched");
    }

    /**
     * Set the Code
     * 
     * @param value
     *            ：放在二维码信息里的唯一识别码
     */
    public void setCode(String value) {
        // This Code is a request parameter, separate from the header code set in the constructor.
        put("Code", value);
    }

    /**
     * Set the UserId
     * 
     * @param value
     *            ： 绑定的手机号码
     */
    public void setUserId(String value) {
        put("UserId", value);
    }

    @Override
    public QrCatchedResponse getResponse() {
        QrCatchedResponse response = new QrCatchedResponse();
        response.parseXML(httpPost());
        return response;
    }

}
