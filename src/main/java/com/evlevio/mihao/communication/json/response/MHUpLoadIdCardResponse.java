/*
 * Holds the result of an ID document upload: RetData's status plus data with the recognised
 * document fields. All fields are strings, with their codes kept as sent.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHUpLoadIdCardResponse extends MHHearderInfo {
    public MHUpLoadIdCardResponseData responseData;


    public static class MHUpLoadIdCardResponseData extends RetData implements Serializable{
        public MHUpLoadIdCardResponseInfo data;
    }


    /**
     * The Java names match the snake_case JSON keys directly, since no SerializedName mapping is
     * used. picId and isExpired are the two camelCase exceptions.
     */
    public static class MHUpLoadIdCardResponseInfo implements Serializable {
        public String img_type;//证件类型：0-身份证，1-港澳通行证，2-军官证，3-驾照
        public String id_code;//证件号码
        public String real_name;//证件人姓名
        public String ethnic;//民族:对应“民族编码对照表”
        public String gender;//性别 0-女，1-男
        public String addr;//地址
        public String issue_authority;//证件机关
        public String valid_period;//证件有效期 例：20080515-20180515
        public String picId;//imgId
        public String isExpired;//是否过期 00未过期  02过期
    }

}
