/*
 * Pairs RetData's status with the payment parameters, held in MHWxPayResponseInfo under data.
 */
package com.evlevio.mihao.communication.json.response;

public class MHWxPayResponseData extends RetData{
    public MHWxPayResponseInfo data;
}
