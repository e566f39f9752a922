/*
 * Holds a product catalogue reply as a tree. data lists the tariff types, each type lists its
 * plans under tcmxs, and each plan lists its kxbs items. Plan values stay strings as sent, while
 * isSelected is a primitive flag that starts false.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxKxbItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MHXhProductInfoResponse extends MHHearderInfo {
    public MHXhProductInfoResponseData responseData;


    public static class MHXhProductInfoResponseData extends RetData implements Serializable{
        public MHXhProductInfoResponseInfo data;
    }


    public static class MHXhProductInfoResponseInfo implements Serializable{
        public List<MhProductInfoTctypeItem> tctypes;
    }

    public static class MhProductInfoTctypeItem implements Serializable{
        public String tcTypeId = "";
        public String tcTypeName = "";
        public List<MhProductInfoTctypeTcmxItem> tcmxs;
    }

    public static class MhProductInfoTctypeTcmxItem implements Serializable{
        /**
         * The JSON key tcMxName fills the field tcMxname, whose casing differs. Gson matches them
         * only through this annotation.
         */
        @SerializedName("tcMxName")
        public String tcMxname = "";
        public String tcMxId = "";
        public String tcMxPrice = "";
        public String yy = "";
        public String ll = "";
        public String dx = "";
        public String cx = "";
        public String wifisc = "";
        public String prodCode = "";
        public String prodNbr = "";
        public String tsSpName = "";
        public String isPay = "";
        /**
         * isSelected stays false unless the JSON carries that key or other code sets it.
         */
        public boolean isSelected = false;
        /**
         * tcTypeId and tcTypeName are read from each plan's own keys; this class does not copy
         * them from the enclosing type.
         */
        public String tcTypeId = "";
        public String tcTypeName = "";
        public List<XhProductInfoTctypeTcmxKxbItem> kxbs;
    }

}
