/*
 * Holds the state of a user's secondary number. update copies it from a server main-info response,
 * then maps the string status code to a Status and sets hasXiaoHao from whether a number is
 * present. isValid and isExpiringSoon read the overdueDays string. With isSure, isExpiringSoon
 * also records the time in shared preferences, so the reminder comes at most once per calendar
 * day.
 */
package com.evlevio.mihao.xiaohao.model;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.SharedPrefs;
import com.evlevio.mihao.communication.response.XhMainInfoResponse;
import com.ultrapower.utils.PreferenceUtils;

import java.io.Serializable;

public class XiaoHaoInfo implements Serializable {

    public Status status; // 小号状态

    public String startTime; // 开通时间

    public String endTime; // 结束时间

    public String logoffTime; // 注销时间

    public String nickName = ""; // 小号昵称

    public String xiaoHaoNumber = ""; // 小号号码

    public String mainNumber = ""; // 主号号码

    public String areaName = ""; // 小号归属省份和地市

    public String account; // 用户账号

    public String xiaoHaoStatusCode; // 小号状态码（0，1，2，3）

    public String portraitUrl; // 头像地址

    public String quota;

    public String overdateCode; //到期规则标记

    public String noticeText;

    public String lastUpdate;

    /**
     * Defaults to "0", which isValid treats as still valid.
     */
    public String overdueDays = "0";

    public int notesCount;

    public boolean needRefresh = false; // 需要重新查询小号信息

    public boolean enabled = true;

    public boolean hasXiaoHao = false; // 是否有小号

    public boolean isLoaded = false;

    public boolean isChecked = false;

    // 界面状态标志
    public boolean active, mihaoLoading, renewSuccess, messageSent, destroyRequested, noticeRead;

    public enum Status {

        /**
         * Codes are kept as the strings "0" to "3" so they can be compared directly with the
         * status string in the response.
         */
        HAVE(0, "拥有"), NONE(1, "没有"), APPLY(2, "申请中"), FAIL(3, "申请失败");

        public String code;

        public String label;

        Status(int code, String label) {
            this.code = "" + code;
            this.label = label;
        }
    }

    /**
     * 填充数据
     */
    public void update(XhMainInfoResponse response) {
        xiaoHaoStatusCode = response.isXiaoHao;
        account = MyApplication.communicationManager.userId;
        overdueDays = TextUtils.isEmpty(response.overdates) ? "0" : response.overdates;
        // A non-empty hasNotes that is not an integer throws NumberFormatException out of update.
        notesCount = TextUtils.isEmpty(response.hasNotes) ? 0 : Integer.valueOf(response.hasNotes);
        xiaoHaoNumber = response.xiaoHaoNum;
        mainNumber = response.phoneNum;
        areaName = response.provinceName + " " + response.cityName;
        // Saves the number in preferences under "Mymihao" each time update runs.
        PreferenceUtils.put(MyApplication.appContext,"Mymihao",xiaoHaoNumber);
        startTime = response.startTime;
        endTime = response.endTime;
        nickName = response.nickName;
        logoffTime = response.logoffTime;
        portraitUrl = response.protraitUrl;
        overdateCode = response.overdateCode;

        // An unknown or null code matches no branch and leaves status as it was.
        if (Status.HAVE.code.equals(this.xiaoHaoStatusCode))
            status = Status.HAVE;
        else if (Status.NONE.code.equals(this.xiaoHaoStatusCode))
            status = Status.NONE;
        else if (Status.APPLY.code.equals(this.xiaoHaoStatusCode))
            status = Status.APPLY;
        else if (Status.FAIL.code.equals(this.xiaoHaoStatusCode))
            status = Status.FAIL;

        hasXiaoHao = !TextUtils.isEmpty(xiaoHaoNumber);
    }

    /**
     * 小号状态
     */
    public boolean isHave() {
        return status == Status.HAVE;
    }

    /**
     * Returns true only for a whole number of zero or more; empty or non-numeric text returns
     * false.
     */
    public boolean isValid() {
        if (!TextUtils.isEmpty(overdueDays)) {
            try {
                return Integer.valueOf(overdueDays) >= 0;
            } catch (NumberFormatException ignored) {

            }
        }
        return false;
    }

    /**
     * Returns true when overdueDays is below 4, including negative values. With isSure, it returns
     * true only if no reminder time is stored or the stored time is not today, and then records
     * the current time. Example: "2" with a time stored yesterday gives true, and a second call
     * the same day gives false. Bad numbers give false.
     */
    public boolean isExpiringSoon(boolean isSure) {
        try {
            boolean isDueTo = Integer.valueOf(overdueDays) < 4;
            if (!isSure)
                return isDueTo;
            if (isDueTo) {
                String value = SharedPrefs.getString(MyApplication.appContext, MyApplication.appContext.getPackageName() + ".isDeadlineTip");
                if (TextUtils.isEmpty(value)) {
                    SharedPrefs.putString(MyApplication.appContext, MyApplication.appContext.getPackageName() + ".isDeadlineTip", System.currentTimeMillis() + "");
                    return true;
                } else if (!DateUtils.isToday(Long.valueOf(value))) {
                    SharedPrefs.putString(MyApplication.appContext, MyApplication.appContext.getPackageName() + ".isDeadlineTip", System.currentTimeMillis() + "");
                    return true;
                }
            }
        } catch (NumberFormatException ignored) {

        }
        return false;
    }
}
