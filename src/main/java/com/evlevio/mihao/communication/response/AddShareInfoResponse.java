/*
 * Parses a header-only reply to the add-share call. Success is set only when the result code
 * equals 0000. An exception sets code 002 and returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * @className AddShareInfoResponse
 * @description 新增分享 响应
 */
public class AddShareInfoResponse extends Response {

    @Override
    public boolean parseXML(String responseData) {
        boolean flag = false;

        try {
            flag = parsePublicXML(responseData);
            // A non-0000 code leaves the success flag as it was and does not clear it.
            if(getResultCode().equals("0000")) {
                setIsSuccess(true);
            }

        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
            flag = false;
        }

        return flag;
    }
}
