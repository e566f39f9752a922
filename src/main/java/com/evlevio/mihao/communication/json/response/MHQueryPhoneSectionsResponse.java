/*
 * Unwraps a reply that lists allowed number sections. Gson fills the two private holders by
 * reflection, and the public getter walks responseData, data and sections down to the list of
 * strings.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *互联网电话允许拨打的号段列出列表的应答
 *
 */
public class MHQueryPhoneSectionsResponse extends MHHearderInfo {
    public MHQueryPhoneSectionsResponseData responseData;

    public static class MHQueryPhoneSectionsResponseData extends RetData implements Serializable {
        public MHQueryPhoneSections data;
    }

    private static class MHQueryPhoneSections implements Serializable {
        public MHQueryPhoneSection sections;
    }

    private static class MHQueryPhoneSection implements Serializable {
        private List<String> section = new ArrayList<>();
    }

    /**
     * 获取该互联网电话允许拨打的号段
     */
    public List<String> getQueryPhoneSections() {
        // Any null link in the chain throws NullPointerException, such as a failed result without
        // data. If sections is present but has no section key, the result is the initially empty
        // list.
        return responseData.data.sections.section;
    }
}
