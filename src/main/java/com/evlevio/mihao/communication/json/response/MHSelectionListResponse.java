/*
 * Unwraps a number selection reply. Gson fills the private holders by reflection, and the public
 * getter walks responseData, data and selectionList down to the XhSelectionListItem list.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.XhSelectionListItem;

import java.io.Serializable;
import java.util.List;

public class MHSelectionListResponse extends MHHearderInfo {
    public MHSelectionListResponseData responseData;

    public static class MHSelectionListResponseData extends RetData implements Serializable {
        public MHSelectionListInfo data;
    }

    private static class MHSelectionListInfo implements Serializable {
        public MHSelectionList selectionList;
    }

    private static class MHSelectionList implements Serializable {
        private List<XhSelectionListItem> selection;
    }

    /**
     * 返回选号列表
     */
    public List<XhSelectionListItem> getSelectionList() {
        // selection has no initial list, so a missing key returns null rather than an empty list.
        // Any null link above it throws NullPointerException.
        return responseData.data.selectionList.selection;
    }

}
