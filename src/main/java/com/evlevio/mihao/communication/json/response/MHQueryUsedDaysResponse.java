/*
 * Holds a usage-days reply. responseData, a RetData, carries data with the address, xiaoHaoNum and
 * useDays strings, each non-null by default.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHQueryUsedDaysResponse extends MHHearderInfo {
    public MHQueryUsedDaysResponseInfo responseData;


    public static class MHQueryUsedDaysResponseInfo extends RetData implements Serializable{
        public Info data;
    }

    public static class Info implements Serializable {
        public String address = "";
        public String xiaoHaoNum = "";
        public String useDays = "";

    }

}
