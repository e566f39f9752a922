/*
 * Reads a consumer-account reply: once the shared header parses, each Data element supplies the
 * user id, referee code, authentication flag and portrait path. isSuccess becomes true only for
 * result code 0000.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * 功能描述:  获取消费者账号
 */
public class CustIdInfoResponse extends Response {
	/**
	 * 功能描述: 消费者编码（唯一编号）
	 */
	public String userId = "";
	/**
	 * 功能描述: 推荐码
	 */
	public String refereeCode = "";
	/**
	 * 功能描述: 是否已认证
	 */
	public String authenticate = "";
	/**
	 * 功能描述: 用户头像路径
	 */
	public String protraitUrl = "";

	/**
	 * Fields start as empty strings, so they are not null when the reply has no Data element.
	 */
	public CustIdInfoResponse() {
		super();
		userId = "";
		refereeCode = "";
		authenticate = "";
		protraitUrl = "";
	}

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
					userId=getNodeValue(dataEle, "UserId");
					refereeCode=getNodeValue(dataEle, "RefereeCode");
					authenticate=getNodeValue(dataEle, "Authenticate");
					protraitUrl=getNodeValue(dataEle, "PortraitUrl");
				}
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				e.printStackTrace();
			}


		}
		// Returns the header result even if reading Data failed; that failure shows only as
		// isSuccess false and code 002.
		return success;
	}


}
