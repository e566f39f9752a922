/*
 * Login response. responseData.data gives the phone, user and account type, token, unique key,
 * region names and codes, and an init block. The region strings, userId and loginFailTime start
 * empty so they read as "" when absent, while token and the other fields stay null.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHLoginInfoResponse extends MHHearderInfo{

    public static class MHLoginInfoResponseInfo implements Serializable {
        public String phoneNbr;
        public String UserType;
        public String accountType;
        public String loginFailTime = "";
        public String userId = "";
        public String token;
        public String uniqueKey;
        public String isOthers;
        public String provinceCode="";
        public String cityCode="";
        public String provinceName="";
        public String cityName="";
        public Info init;
    }
    public static class Info implements Serializable{
        public String isDirectCon="0";
        public String phoneType ="";
    }

    public  static class  MHLoginInfoResponseData extends RetData {
        public MHLoginInfoResponseInfo data;
    }

    public  MHLoginInfoResponseData responseData;
}
