/*
 * Payment response with a private payload class, so outside code reads the pay string only through
 * getPayString.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHPayOrderAliResponse extends MHHearderInfo {

    private static  class MHPayOrderAliResponseInfo implements Serializable{
        public String payString;
    }

    public static class MHPayOrderAliResponseData extends RetData{
        public MHPayOrderAliResponseInfo data;
    }
    public MHPayOrderAliResponseData responseData;


    /**
     * Throws NullPointerException when responseData or its data is null.
     */
    public String getPayString() {
        return responseData.data.payString;
    }
}
