/*
 * Lazily created singleton that reads a draft path from shared preferences, keyed by the current
 * xiaohao account, "_xh_draft" and the conversation address.
 */
package com.evlevio.mihao.xiaohao.message;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;

public class DraftManager {
    /**
     * Built once when the instance is created, so a later account change does not affect the key
     * prefix.
     */
    private final String draftPrefix = MyApplication.userModel.xiaoHaoInfo.account + "_xh_draft";

    private DraftManager() {
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new DraftManager();
        }
    }

    private static DraftManager instance;

    /**
     * Checks without a lock first; createInstance rechecks under the class lock so only one
     * instance is made.
     */
    public static DraftManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public String getDraftPath(Context context, String address) {
        return SharedPrefs.getString(context, draftPrefix + address);
    }

}
