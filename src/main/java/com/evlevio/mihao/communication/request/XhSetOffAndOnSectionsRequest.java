/*
 * Builds the xhSetOffAndOnSections call. The constructor puts that operation code in the shared
 * header, and each setter hands one value to the inherited put under a fixed key. getResponse then
 * posts once and parses the reply into a new XhSetOffAndOnSectionsResponse, so every setter must
 * run before it.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhSetOffAndOnSectionsResponse;

public class XhSetOffAndOnSectionsRequest extends Request<XhSetOffAndOnSectionsResponse> {

    public XhSetOffAndOnSectionsRequest() {
        getHeaderInfos().setCode("xhSetOffAndOnSections");
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setXiaoHao(String xiaoHao) {
        put("XiaoHao", xiaoHao);
    }

    public void setStartTime(String startTime) {
        put("StartTime", startTime);
    }

    public void setEndTime(String endTime) {
        put("EndTime", endTime);
    }

    /**
     * The key text "DistubType" is kept exactly as the method name spells it.
     */
    public void setDistubType(String distubType) {
        put("DistubType", distubType);
    }

    public void setCustomer(String customer) {
        put("Customer", customer);
    }

    @Override
    public XhSetOffAndOnSectionsResponse getResponse() {
        XhSetOffAndOnSectionsResponse response = new XhSetOffAndOnSectionsResponse();
        String responseStr = httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
