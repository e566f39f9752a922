/*
 * Holds a skin query reply. responseData carries RetData's status and data, whose skinList holds
 * SkinList entries and is null when the key is absent.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.SkinList;

import java.io.Serializable;
import java.util.List;

public class MHQuerySkinResponse extends MHHearderInfo  {
    public MHQuerySkinResponseData responseData;

    public static class MHQuerySkinResponseData extends  RetData implements Serializable {
        public MHQuerySkinResponseInfo data;
    }

    public static class MHQuerySkinResponseInfo implements Serializable {
        public List<SkinList> skinList;
    }
}
