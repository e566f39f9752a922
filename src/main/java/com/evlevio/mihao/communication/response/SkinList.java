package com.evlevio.mihao.communication.response;

import java.io.Serializable;

/**
 * 皮肤信息. The first six fields come from the skin list reply; download, use and isdownloading
 * are screen state, and status and downloadPerSize follow the skin's download.
 */
@SuppressWarnings("serial")
public class SkinList implements Serializable {
    /** 皮肤编码 */
    public String skinCode = "";
    /** 皮肤名称 */
    public String skinName = "";
    /** 皮肤类型 */
    public String skinType = "";
    /** 皮肤下载地址 */
    public String skinUrl = "";
    /** 预览图地址 */
    public String picUrl = "";
    /** 字体颜色 */
    public String fontColor = "";
    /** 已下载的记录, "" if none */
    public String download = "";
    /** 正在使用的皮肤编码 */
    public String use = "";
    /** "true" while downloading */
    public String isdownloading = "false";
    /** 下载状态 */
    private int status;
    /** 已下载/总大小 */
    private String downloadPerSize = "";

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
    }

    @Override
    public String toString() {
        return "SkinList [skinCode=" + skinCode + ", skinName=" + skinName + ", skinType=" + skinType + ", skinUrl="
                + skinUrl + ", picUrl=" + picUrl + ", fontColor=" + fontColor + ", status=" + status
                + ", downloadPerSize=" + downloadPerSize + "]";
    }
}
