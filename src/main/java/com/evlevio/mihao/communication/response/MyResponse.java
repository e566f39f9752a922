/*
 * Maps a JSON retCode and retMsg onto code and desc. isSuccess holds only when code is exactly
 * "0", so a null code counts as failure.
 */
package com.evlevio.mihao.communication.response;

import com.google.gson.annotations.SerializedName;

public class MyResponse {
    @SerializedName("retCode")
    public String code;
    @SerializedName("retMsg")
    public String desc;

    public boolean isSuccess(){
        if("0".equals(code)){
            return true;
        }else {
            return false;
        }
    }
}
