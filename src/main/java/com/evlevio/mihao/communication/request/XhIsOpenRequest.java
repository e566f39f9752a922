/*
 * Sends the "xhIsOpen" call for one PhoneNum and XiaoHao pair and parses the reply into an
 * XhIsOpenResponse; both values go in under capitalised keys exactly as passed.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhIsOpenResponse;

public class XhIsOpenRequest extends Request<XhIsOpenResponse> {
    public XhIsOpenRequest() {
        getHeaderInfos().setCode("xhIsOpen");
    }

    public void setPhoneNum(String PhoneNum) {
        // 主号码
        put("PhoneNum", PhoneNum);
    }

    public void setXiaoHao(String Xiaohao) {
        // 小号
        put("XiaoHao", Xiaohao);
    }


    @Override
    public XhIsOpenResponse getResponse() {
        XhIsOpenResponse response = new XhIsOpenResponse();
        response.parseXML(httpPost());
        return response;
    }
}
