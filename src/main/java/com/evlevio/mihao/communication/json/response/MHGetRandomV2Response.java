/*
 * Header plus a string payload. The payload class is non-static, so constructing it needs an
 * enclosing instance.
 */
package com.evlevio.mihao.communication.json.response;

public class MHGetRandomV2Response extends MHHearderInfo{
    public class MHGetRandomV2ResponseData extends RetData
    {
        public String data;
    }
    public MHGetRandomV2ResponseData responseData;
}
