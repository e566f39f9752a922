/*
 * Handles a reply that carries no body data. Only parsePublicXML's header result is returned, and
 * the stored flag turns successful on code "0000". Any exception stores code "002" and makes the
 * call return false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 将用户常用地址设置为默认地址返回结果
 */
public class SetDefaultComAddressResponse extends Response{

    @Override
    public boolean parseXML(String text) {
        boolean isSuccess = false;
        try {
            isSuccess = parsePublicXML(text);
            if(getResultCode().equals("0000")) {
                setIsSuccess(true);
            }
        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
            isSuccess = false;
        }
        return isSuccess;
    }
}
