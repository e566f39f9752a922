/*
 * Call-log payload holding the phone and virtual numbers, plus a list of call entries that reuses
 * T9CallLogBean's nested CallInfoEntity type.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.T9CallLogBean;

import java.io.Serializable;
import java.util.List;

public class MHGetCalllogData implements Serializable {
    public List<T9CallLogBean.ResponseDataEntity.DataEntity.CallInfoEntity> callInfo;
    public String phoneNo;
    public String virtualNo;
}
