/*
 * Sends the "upLoadHeadImg" call with a user id, the image data as a string and its file type,
 * then parses the reply into an UpLoadHeadImgResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.UpLoadHeadImgResponse;

public class UpLoadHeadImgRequest extends Request<UpLoadHeadImgResponse>{
    public UpLoadHeadImgRequest(){
        getHeaderInfos().setCode("upLoadHeadImg");
    }
    public void setUserId (String userId){
        put("UserId",userId);
    }
    public void setHeadImg (String headImg){
        // The image goes in as a single String under "HeadImg", and this setter does no encoding
        // of its own.
        put("HeadImg",headImg);
    }
    public void setFileType (String fileType){
        put("FileType",fileType);
    }
    @Override
    public UpLoadHeadImgResponse getResponse() {
        UpLoadHeadImgResponse response = new UpLoadHeadImgResponse();
        response.parseXML(httpPost());
        return response;
    }
}
