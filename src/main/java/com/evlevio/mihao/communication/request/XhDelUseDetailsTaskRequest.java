/*
 * Sends the "delCallRecords" call, whatever the class name suggests, with phone number, virtual
 * number, record ids and call type, and parses the reply into an XhDelUseDetailsTaskResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhDelUseDetailsTaskResponse;

public class XhDelUseDetailsTaskRequest extends Request<XhDelUseDetailsTaskResponse>{
    public XhDelUseDetailsTaskRequest(){
        getHeaderInfos().setCode("delCallRecords");
    }

    public void setphoneNo (String phoneNo){
        put("phoneNo",phoneNo);
    }
    public void setvirtualNo (String virtualNo){
        put("virtualNo",virtualNo);
    }
    public void setids (String ids){
        // All ids travel as one string under "ids"; this class does not split or join them.
        put("ids",ids);
    }
    public void setcallType (String callType){
        put("callType",callType);
    }


    @Override
    public XhDelUseDetailsTaskResponse getResponse() {
        XhDelUseDetailsTaskResponse response = new XhDelUseDetailsTaskResponse();
        response.parseXML(httpPost());
        return response;
    }
}
