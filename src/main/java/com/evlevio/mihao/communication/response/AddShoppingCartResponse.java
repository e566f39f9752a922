/*
 * Parses a header-only reply to the add-to-cart call through parsePublicXML. Success is set only
 * for result code 0000, and any exception gives code 002 and false.
 */
package com.evlevio.mihao.communication.response;

/**
 * @className AddShoppingCartResponse
 * @description 购物车 新增购物车响应
 */
public class AddShoppingCartResponse extends Response {

    @Override
    public boolean parseXML(String responseData) {
        boolean flag = false;

        try {
            flag = parsePublicXML(responseData);
            // A null result code throws here and is caught below as a parse failure.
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
