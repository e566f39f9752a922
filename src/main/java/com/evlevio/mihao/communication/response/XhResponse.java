/*
 * Gson maps the reply's "data" object to xhInfo as a XiaoHaoInfo, with the rest inherited from
 * MyResponse.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.xiaohao.model.XiaoHaoInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 这里对完整小号信息进行解析
 */
public class XhResponse extends MyResponse {
    @SerializedName("data")
    public XiaoHaoInfo xhInfo;
}
