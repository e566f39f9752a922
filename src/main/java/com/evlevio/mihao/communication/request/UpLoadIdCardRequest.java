/*
 * Sends the "upLoadIdCard" call. The order, user, file type, picture data and picture kind are set
 * one by one, and getResponse() posts them and parses the reply into an UpLoadIdCardResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.ApiConfig;
import com.evlevio.mihao.communication.response.UpLoadIdCardResponse;

public class UpLoadIdCardRequest extends Request<UpLoadIdCardResponse>{
    public UpLoadIdCardRequest(){
        getHeaderInfos().setCode("upLoadIdCard");
    }

    public void setOrderId(String orderId){
        put("OrderId",orderId);
    }

    public void setFileType(String fileType){
        put("FileType",fileType);
    }
    public void setUserId(String userId){
        put("UserId",userId);
    }
    public void setPicData(String picData){
        put("PicData",picData);
    }
    public void setPicType(ApiConfig.PicType picType){
        // PicType is passed as the ApiConfig.PicType constant rather than as a string, unlike
        // every other value in this class.
        put("PicType",picType);
    }


    @Override
    public UpLoadIdCardResponse getResponse() {
        UpLoadIdCardResponse response =new UpLoadIdCardResponse();
        response.parseXML(httpPost());
        return response;
    }
}
