/*
 * Parses a JSON login reply with Gson and copies session and user fields into this object when the
 * body code is "0000". The header code and reason are set first, then replaced by the body's code
 * and description once parsePublicXML succeeds, and an empty description is filled from
 * ResultCodeMapper. Depending on isOthers, one of two field sets is copied, and the shared
 * loggedIn flag on MyApplication.communicationManager is set to false or to true. A failed header
 * check and any exception both report code "002", each with a different shared description string.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHLoginInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class LoginInfoResponse extends Response {

    @Override
    public boolean parseXML(String xml) {
        boolean result = false;
        try {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHLoginInfoResponse>() {
            }.getType();
            MHLoginInfoResponse mHLoginInfoResponse = (MHLoginInfoResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);
            setResultCode(mHLoginInfoResponse.headerInfos.code);
            setResultDesc(mHLoginInfoResponse.headerInfos.reason);
            result = this.parsePublicXML(xml);
            if (result) {
                // Success depends only on the body code being exactly "0000"; any other value,
                // including null, gives false.
                setIsSuccess("0000".equals(mHLoginInfoResponse.responseData.resultCode));
                setAttach(mHLoginInfoResponse.responseData.attach);
                setResultCode(mHLoginInfoResponse.responseData.resultCode);
                setResultDesc(mHLoginInfoResponse.responseData.resultDesc);
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }

                // Nothing below runs on a non-success code, so all fields keep their previous or
                // default values.
                if (isSuccess()) {
                    // Only the exact string "true" selects this branch, which skips UserType,
                    // phoneType, isDirectCon and loginFailTime, so they keep what they held
                    // before, and clears loggedIn.
                    if ("true".equals(mHLoginInfoResponse.responseData.data.isOthers)) {
                        token = mHLoginInfoResponse.responseData.data.token;
                        userId = mHLoginInfoResponse.responseData.data.userId;
                        accountType = mHLoginInfoResponse.responseData.data.accountType;
                        isOthers = mHLoginInfoResponse.responseData.data.isOthers;
                        phoneNbr = mHLoginInfoResponse.responseData.data.phoneNbr;
                        cityCode = mHLoginInfoResponse.responseData.data.cityCode;
                        cityName = mHLoginInfoResponse.responseData.data.cityName;
                        provinceCode = mHLoginInfoResponse.responseData.data.provinceCode;
                        provinceName = mHLoginInfoResponse.responseData.data.provinceName;
                        uniqueKey = mHLoginInfoResponse.responseData.data.uniqueKey;
                        MyApplication.communicationManager.loggedIn = false;
                    } else {
                        token = mHLoginInfoResponse.responseData.data.token;
                        userId = mHLoginInfoResponse.responseData.data.userId;
                        UserType = mHLoginInfoResponse.responseData.data.UserType;
                        cityCode = mHLoginInfoResponse.responseData.data.cityCode;
                        cityName = mHLoginInfoResponse.responseData.data.cityName;
                        provinceCode = mHLoginInfoResponse.responseData.data.provinceCode;
                        provinceName = mHLoginInfoResponse.responseData.data.provinceName;
                        // The init sub-object is read here, so a reply without it throws after
                        // token, userId, UserType and the city and province fields are already
                        // set, and loggedIn is left unchanged.
                        phoneType = mHLoginInfoResponse.responseData.data.init.phoneType;
                        isDirectCon = mHLoginInfoResponse.responseData.data.init.isDirectCon;
                        loginFailTime = mHLoginInfoResponse.responseData.data.loginFailTime;
                        isOthers = mHLoginInfoResponse.responseData.data.isOthers;
                        accountType = mHLoginInfoResponse.responseData.data.accountType;
                        phoneNbr = mHLoginInfoResponse.responseData.data.phoneNbr;
                        phoneNbr = mHLoginInfoResponse.responseData.data.phoneNbr;
                        uniqueKey = mHLoginInfoResponse.responseData.data.uniqueKey;
                        // The shared flag is set last, only after every field above has been
                        // copied without an exception.
                        MyApplication.communicationManager.loggedIn = true;
                    }
                }
            } else {
                // Here parsePublicXML returned false, and the description comes from a shared
                // string on communicationManager rather than from the reply.
                this.setIsSuccess(false);
                this.setResultCode("002");
                this.setResultDesc(MyApplication.communicationManager.parseErrorDesc);
            }
        } catch (Exception e) {
            // Any exception, including one thrown after parsePublicXML returned true, lands here,
            // yet the method still returns the result held at that moment.
            this.setIsSuccess(false);
            this.setResultCode("002");
            this.setResultDesc(MyApplication.communicationManager.networkErrorDesc);
        }
        return result;
    }


    public String token;
    /**
     * Starts empty rather than null, while token has no default and stays null until a successful
     * parse copies it.
     */
    public String userId = "";

    /**
     * 客户类型
     */
    public String UserType;
    /**
     * 机型信息
     */
    public String phoneType;
    /**
     * 是否直连
     */
    public String isDirectCon = "0";
    public MHLoginInfoResponse.Info init;
    /**
     * 省份编码
     */
    public String provinceCode = "";
    /**
     * 城市编号
     */
    public String cityCode = "";
    /**
     * 省份名称
     */
    public String provinceName = "";
    /**
     * 城市名
     */
    public String cityName = "";
    /**
     * 可继续登录时间
     */
    public String loginFailTime = "";

    public String accountType = "";
    /**
     * Holds the raw string from the reply, which parseXML compares with "true" to choose which
     * fields to copy.
     */
    public String isOthers = "";
    public String phoneNbr = "";

    public String uniqueKey = "";
    
    /**
     * Only the exact string "1" counts as a direct connection, so the default "0" reads as false.
     */
    public boolean getIsDirectCon(){
    	return isDirectCon.equals("1") ;
    }
}
