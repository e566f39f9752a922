/*
 * Builds the jpushLogin call from a phone number, an alias, a device id, two version strings, an
 * OS type and a location; each setter stores one named field, and getResponse posts and parses the
 * reply.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.JpushLoginResponse;

public class JpushLoginRequest extends Request<JpushLoginResponse> {

    public JpushLoginRequest() {
	super();

	getHeaderInfos().setCode("jpushLogin");
    }

    /**
     * 设置手机号码
     * 
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
	put("PhoneNum", phoneNum);
    }

    /**
     * 设置别名
     * 
     * @param alias
     */
    public void setAlias(String alias) {
	put("Alias", alias);
    }

    /**
     * 设置终端唯一标识
     * 
     * @param deviceUid
     */
    public void setDeviceUid(String deviceUid) {
	put("DeviceUid", deviceUid);
    }

    /**
     * 设置版本
     * 
     * @param goVersion
     */
    public void setGoVersion(String goVersion) {
	put("GoVersion", goVersion);
    }

    /**
     * 设置天翼版本
     * 
     * @param esurfingVersion
     */
    public void setEsurfingVersion(String esurfingVersion) {
	put("EsurfingVersion", esurfingVersion);
    }

    /**
     * 设置系统类型
     * 
     * @param osType
     */
    public void setOsType(String osType) {
	// OsType is free text here; no set of values is enforced.
	put("OsType", osType);
    }


    /**
     * 经度
     *
     * @param longitude
     */
    public void setLongitude(String longitude) {
	// Coordinates are strings, so the caller picks the decimal format; nothing here converts or
	// range-checks them.
	put("Longitude", longitude);
    }

    /**
     * 纬度
     *
     * @param latitude
     */
    public void setLatitude(String latitude) {
	put("Latitude", latitude);
    }

    @Override
    public JpushLoginResponse getResponse() {
	JpushLoginResponse response = new JpushLoginResponse();
	// Each call posts again and returns a new response.
	response.parseXML(httpPost());

	return response;
    }
}
