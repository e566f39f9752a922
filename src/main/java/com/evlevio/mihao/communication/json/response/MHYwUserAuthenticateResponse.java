/*
 * Holds a user authentication reply. Its data has three string fields named FM, SC and ZM, each
 * null when its key is absent.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHYwUserAuthenticateResponse extends MHHearderInfo {
    public MHYwUserAuthenticateResponseData responseData;


    public static class MHYwUserAuthenticateResponseData extends RetData implements Serializable{
        public MHYwUserAuthenticateResponseInfo data;
    }


    public static class MHYwUserAuthenticateResponseInfo implements Serializable{
        //根据 FM/SC/ZM给出
        public String FM;//方案
        public String SC;
        public String ZM;
    }

}
