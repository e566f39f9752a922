/*
 * Main account info response. responseData.data holds start and end times, isXiaoHao and
 * xiaoHaoNum, overdue dates and code, phone, nickname, portrait URL, logoff time, retention days,
 * region names and codes, and an identity-auth flag. Every field starts as an empty string, and
 * values such as retainDays must be parsed before any arithmetic.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHMainInfoResponse extends MHHearderInfo{
    public static class MHMainInfoResponseInfo implements Serializable{
        public String startTime ="";
        public String endTime="";
        public String isXiaoHao="";
        public String xiaoHaoNum="";
        public String overdates="";
        public String hasNotes="";
        public String phoneNum="";
        public String nickName="";
        public String protraitUrl="";
        public String logoffTime="";
        public String overdateCode="";
        public String provinceCode="";
        public String cityCode="";
        public String provinceName="";
        public String cityName="";
        public String retainDays="";
        public String xhProviceName = "";
        public String xhCityName = "";

        public String isIdentityAuth = "";

    }
    public static class MHMainInfoResponseData extends RetData {
        public MHMainInfoResponseInfo data;
    }
    public MHMainInfoResponseData responseData;
}
