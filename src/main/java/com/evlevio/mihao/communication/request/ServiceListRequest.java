/*
 * Asks for the service list of one phone number. It posts code serviceList and a PhoneNum field to
 * the default encrypted endpoint and parses the reply into a ServiceListResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.ServiceListResponse;

public class ServiceListRequest extends Request<ServiceListResponse>{
    public ServiceListRequest(){
        getHeaderInfos().setCode("serviceList");
    }

    public void setPhoneNum(String phoneNum){
        put("PhoneNum", phoneNum);
    }

    @Override
    public ServiceListResponse getResponse(){
        ServiceListResponse response = new ServiceListResponse();
        response.parseXML(httpPost());
        return response;
    }
}
