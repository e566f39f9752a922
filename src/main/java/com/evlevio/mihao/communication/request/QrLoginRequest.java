/*
 * Builds the qrLogin call, which takes the same Code and UserId keys as the qrCatched request and
 * differs only in its header code and response type.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.QrLoginResponse;

/**
 * 二维码登录确认
 * 
 */
public class QrLoginRequest extends Request<QrLoginResponse> {

    /**
     * 实例化QrLoginRequest.
     */
    public QrLoginRequest() {
        super();
        getHeaderInfos().setCode("qrLogin");
    }

    /**
     * Set the Code
     * 
     * @param value
     *            ：放在二维码信息里的唯一识别码
     */
    public void setCode(String value) {
        // Holds the QR identifier as a parameter and does not change the qrLogin header code.
        put("Code", value);
    }

    /**
     * Set the UserId
     * 
     * @param value
     *            ：绑定的手机号码
     */
    public void setUserId(String value) {
        put("UserId", value);
    }

    @Override
    public QrLoginResponse getResponse() {
        QrLoginResponse response = new QrLoginResponse();
        response.parseXML(httpPost());
        return response;
    }

}
