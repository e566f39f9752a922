/*
 * Reads a token reply. Once the shared header parses, each Data element supplies the token, phone
 * number, user and region fields, and its Init children supply the direct-connection flag and
 * phone type. isSuccess becomes true only for result code 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * 功能描述:  请求Token
 */
public class CtwapInfoResponse extends Response {

	/**
	 * 功能描述: 身份认证串
	 */
	public String token;
	/**
	 * 功能描述: 手机号码
	 */
	public String phoneNumber;
	/**
	 * 功能描述: 是否当前手机号码的用户（"1" 表示是）
	 */
	public String isDirectCon = "0";
	/**
	 * 功能描述: 省代码
	 */
	public String provinceCode = "";
	/**
	 * 功能描述: 地市编码
	 */
	public String cityCode = "";
	/**
	 * 功能描述: 省名称
	 */
	public String provinceName = "";
	/**
	 * 功能描述: 城市名称
	 */
	public String cityName = "";
	/**
	 * 功能描述: 手机品牌名称
	 */
	public String phoneType;
	/**
	 *  电信用户标识Id
	 */
	public String userId = "";
	/**
	 *  用户类型
	 */
	public String UserType;

	@Override
	public boolean parseXML(String xml) {
		boolean success = false;
		try {
			success = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (success) {
			try {
				Element root = getDocument(xml).getDocumentElement();
				NodeList dataEleL=root.getElementsByTagName("Data");
				for(int i=0; i<dataEleL.getLength(); i++){
					Element dataEle=(Element)dataEleL.item(i);
					token=getNodeValue(dataEle, "Token");
					phoneNumber=getNodeValue(dataEle, "PhoneNbr");
					userId=getNodeValue(dataEle, "UserId");
					UserType=getNodeValue(dataEle,"UserType");
					provinceCode=getNodeValue(dataEle, "ProvinceCode");
					cityCode=getNodeValue(dataEle, "CityCode");
					provinceName=getNodeValue(dataEle, "ProvinceName");
					cityName=getNodeValue(dataEle, "CityName");
					// Init elements are searched at any depth under Data; with several the last
					// one's values remain, and with none isDirectCon keeps its default "0".
					NodeList initL=dataEle.getElementsByTagName("Init");
					for(int n=0; n<initL.getLength(); n++){
						Element initEle=(Element)initL.item(n);
						isDirectCon=getNodeValue(initEle, "IsDirectCon");
						phoneType=getNodeValue(initEle, "PhoneType");
					}
				}
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}


		}
		// Returns the header result, which stays true even when reading Data failed and code 002
		// was set.
		return success;
	}
	
	
	/**
	 * 功能描述:  获取是否是直连
	 */
	public boolean getIsDirectCon(){
		// Only the exact string "1" counts as true; "0", an empty string or any other value gives
		// false.
		if(isDirectCon.equals("1")){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public String toString() {
		return "CtwapInfoResponse [token=" + token + ", phoneNumber="
				+ phoneNumber + "]";
	}
}
