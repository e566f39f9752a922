/*
 * Decodes a JSON reply about the location of a phone number into private Gson model classes, then
 * copies the province and city names and codes, plus the area code, onto public fields. The header
 * code and reason are stored first and parsePublicXML is run on the same text. A data result code
 * of "0000" then switches to the data-level code, attach and description. A false parsePublicXML
 * result sets code "002" with the shared XML error description, and any exception sets "002" with
 * the shared exception description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHHearderInfo;
import com.evlevio.mihao.communication.json.response.RetData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.io.Serializable;
import java.lang.reflect.Type;

public class GetLocationByphoneNbrInfoResponse extends Response {

    public String provinceCode;
    public String province;
    public String cityCode;
    public String areaCode;
    public String city;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.evlevio.mihao.communication.response.Response#parseXML(java.lang.String
     * )
     */
    @Override
    public boolean parseXML(String xml) {
        boolean resultState = false;
        try {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHGetLocationByphoneNbrInfoResponse>() {
            }.getType();
            MHGetLocationByphoneNbrInfoResponse mhGetLocationByphoneNbrInfoResponse = (MHGetLocationByphoneNbrInfoResponse) NBSGsonInstrumentation
                    .fromJson(gson, xml, type);
            setResultCode(mhGetLocationByphoneNbrInfoResponse.headerInfos.code);
            setResultDesc(mhGetLocationByphoneNbrInfoResponse.headerInfos.reason);
            resultState = parsePublicXML(xml);
            // When parsePublicXML passes but the data code is not "0000", nothing below runs:
            // success stays unset, the fields keep their values, and the header code and reason
            // remain.
            if (resultState) {
                if ("0000"
                        .equals(mhGetLocationByphoneNbrInfoResponse.responseData.resultCode)) {
                    setIsSuccess(true);
                    setAttach(mhGetLocationByphoneNbrInfoResponse.responseData.attach);
                    setResultCode(mhGetLocationByphoneNbrInfoResponse.responseData.resultCode);
                    areaCode = mhGetLocationByphoneNbrInfoResponse.responseData.data.areaCode;
                    city = mhGetLocationByphoneNbrInfoResponse.responseData.data.city;
                    cityCode = mhGetLocationByphoneNbrInfoResponse.responseData.data.cityCode;
                    province = mhGetLocationByphoneNbrInfoResponse.responseData.data.province;
                    provinceCode = mhGetLocationByphoneNbrInfoResponse.responseData.data.provinceCode;
                    // The emptiness check reads the description held at this point. When it is
                    // empty, the text comes from ResultCodeMapper for code "0000"; otherwise the
                    // data-level resultDesc replaces it.
                    if ("".equals(getResultDesc())) {
                        setResultDesc(ResultCodeMapper
                                .getDescByCode(getResultCode()));
                    } else {
                        setResultDesc(mhGetLocationByphoneNbrInfoResponse.responseData.resultDesc);
                    }
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc(MyApplication.communicationManager.xmlErrorDesc);
            }

        } catch (Exception e) {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.exceptionDesc);
        }
        return resultState;
    }

    @Override
    public String toString() {
        return "GetLocationByphoneNbrInfoResponse [provinceCode=" + provinceCode
                + ", province=" + province + ", cityCode=" + cityCode
                + ", areaCode=" + areaCode + ", city=" + city + "]";
    }

    /**
     * Holds the five location strings of the data object; Gson fills its fields by name through
     * reflection.
     */
    private static class MHGetLocationInfo implements Serializable {

        public String provinceCode;
        public String province;
        public String cityCode;
        public String areaCode;
        public String city;

    }

    /**
     * Adds the data object to the fields inherited from RetData, whose resultCode, attach and
     * resultDesc are read in parseXML.
     */
    private static class MHGetLocationByphoneNbrInfoResponseData extends
            RetData {

        private MHGetLocationInfo data;

    }

    /**
     * Serves as the top-level decode target: headerInfos comes from MHHearderInfo and responseData
     * carries the payload. The outer class can read these private fields directly because the
     * classes are nested.
     */
    private static class MHGetLocationByphoneNbrInfoResponse extends
            MHHearderInfo {

        private MHGetLocationByphoneNbrInfoResponseData responseData;

    }

}
