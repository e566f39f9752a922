/*
 * Builds the skinDownload call from the phone number, user id, xiaohao, skin name and skin code.
 * getResponse posts once and parses the reply into an XhSkinDownloadResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.XhSkinDownloadResponse;

public class XhSkinDownloadRequest extends Request<XhSkinDownloadResponse> {
    public XhSkinDownloadRequest() {
        getHeaderInfos().setCode("skinDownload");
    }

    public void setPhoneNo(String phoneNo) {
        // The key is lower-case "phonenum", unlike the "PhoneNum" other requests use, and is kept
        // exactly as written.
        put("phonenum", phoneNo);
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setXiaohao(String xiaohao) {
        put("xiaohao", xiaohao);
    }

    public void setSkinname(String skinname) {
        put("skinname", skinname);
    }

    public void setSkincode(String skincode) {
        put("skincode", skincode);
    }

    @Override
    public XhSkinDownloadResponse getResponse() {
        XhSkinDownloadResponse response = new XhSkinDownloadResponse();
        String responseStr = this.httpPost();
        response.parseXML(responseStr);
        return response;
    }
}
