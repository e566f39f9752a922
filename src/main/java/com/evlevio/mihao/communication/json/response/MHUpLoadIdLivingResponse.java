/*
 * Holds the reply to a liveness photo upload. Its data returns only picId, the same field name the
 * ID card upload reply uses.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHUpLoadIdLivingResponse extends MHHearderInfo {
    public MHUpLoadIdLivingResponseData responseData;


    public static class MHUpLoadIdLivingResponseData extends RetData implements Serializable{
        public MHUpLoadIdLivingResponseInfo data;
    }


    public static class MHUpLoadIdLivingResponseInfo implements Serializable {
        public String picId;//imgId
    }

}
