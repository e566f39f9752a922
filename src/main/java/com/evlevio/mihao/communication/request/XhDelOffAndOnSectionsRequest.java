/*
 * Sends the "xhDelOffAndOnSections" call with the number pair, a start and end time, a type and a
 * customer value, and parses the reply into an XhDelOffAndOnSectionsResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhDelOffAndOnSectionsResponse;

public class XhDelOffAndOnSectionsRequest extends Request<XhDelOffAndOnSectionsResponse> {
    public XhDelOffAndOnSectionsRequest() {
        getHeaderInfos().setCode("xhDelOffAndOnSections");
    }

    public void setPhoneNum(String phoneNum) {
        put("PhoneNum", phoneNum);
    }

    public void setXiaoHao(String xiaohao) {
        put("XiaoHao", xiaohao);
    }

    public void setStartTime(String startTime) {
        // Start and end times are strings passed through untouched; this class neither parses them
        // nor checks that the start comes before the end.
        put("StartTime", startTime);
    }

    public void setEndTime(String endTime) {
        put("EndTime", endTime);
    }

    public void setDistubType(String distubType) {
        // The key is spelled "DistubType", the same as the setter.
        put("DistubType", distubType);
    }

    public void setCustomer(String customer) {
        put("Customer", customer);
    }

    @Override
    public XhDelOffAndOnSectionsResponse getResponse() {
        XhDelOffAndOnSectionsResponse response = new XhDelOffAndOnSectionsResponse();
        response.parseXML(httpPost());
        return response;
    }
}
