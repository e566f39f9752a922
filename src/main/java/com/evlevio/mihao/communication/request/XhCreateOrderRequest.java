/*
 * Builds the "xhCreateOrder" call from plain string values and one XhOptPackages object, then
 * posts it and parses the reply into an XhCreateOrderResponse. The packages are the only value
 * converted before put; the rest pass to put unchanged.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.request.model.XhOptPackages;
import com.evlevio.mihao.communication.response.XhCreateOrderResponse;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

public class XhCreateOrderRequest extends Request<XhCreateOrderResponse> {
    public XhCreateOrderRequest() {
        getHeaderInfos().setCode("xhCreateOrder");
    }

    public void setComboId(String comboId) {
        put("ComboId", comboId);
    }

    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    public void setType(String type) {
        put("Type", type);
    }

    public void setSalesProdId(String salesProdId) {
        put("SalesProdId", salesProdId);
    }

    public void setPhoneNumber(String phoneNumber) {
        put("PhoneNumber", phoneNumber);
    }

    public void setXiaoHao(String xiaoHao) {
        put("XiaoHao", xiaoHao);
    }

    public void setUserId(String userId) {
        put("UserId", userId);
    }

    public void setOptPackages(XhOptPackages packages) {
        // The value stored under "OptPackage" is the result of NBSJSONObjectInstrumentation.init
        // on packages.toString(). If packages is null or init throws, the exception is caught and
        // printed and this call sets no "OptPackage", so the order is posted without it.
        try {
            put("OptPackage", NBSJSONObjectInstrumentation.init(packages.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIsOthers(String isOthers) {
        put("IsOthers", isOthers);
    }

    @Override
    public XhCreateOrderResponse getResponse() {
        XhCreateOrderResponse response = new XhCreateOrderResponse();
        response.parseXML(httpPost());
        return response;
    }
}
