/*
 * Handles a reply that has only the shared header: success is set when the parent parse leaves
 * code 0000, and any exception gives code 002 and false.
 */
package com.evlevio.mihao.communication.response;

public class GetRandomInfoResponse extends Response {

    public GetRandomInfoResponse() {

    }

    @Override
    public boolean parseXML(String xml) {
        boolean ret = true;
        try {
            ret = parsePublicXML(xml);
            if (getResultCode().equals("0000")) {
                setIsSuccess(true);
            }
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
            ret = false;
        }

        return ret;
    }

}
