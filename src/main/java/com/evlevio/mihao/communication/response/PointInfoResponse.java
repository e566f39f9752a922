/*
 * Reads point totals and their update time from Data elements once parsePublicXML returns true,
 * with the last Data element overwriting earlier ones. The end-of-year value is private and
 * exposed only through a getter that maps "" to "0".
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PointInfoResponse extends Response{
	//本月累计兑礼积分值
	public String pointValueSum;

	public String pointValue;

	//本月累计兑礼积分值最新加载时间
	public String pointTime;

	/**
	 * Stays null until parseXML reaches a Data element, and the getter depends on it being
	 * non-null.
	 */
	private String pointValueEndOfYear;

	@Override
	public boolean parseXML(String result) {
		boolean ret = false;
		try{
			ret = super.parsePublicXML(result);
			if(ret) {
				Document doc = getDocument(result);
				Element rootEl = doc.getDocumentElement();
				NodeList nl = rootEl.getElementsByTagName("Data");
				for(int i=0;i<nl.getLength();i++) {
					Element e = (Element)nl.item(i);
					pointValueSum = getNodeValue(e,"PointValueSum");
					pointValue = getNodeValue(e,"PointValue");
					pointTime = getNodeValue(e,"PointTime");
					pointValueEndOfYear = getNodeValue(e, "PointValueEndOfYear");
				}
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
		}

		return ret;
	}

	/**
	 * Precondition: parseXML must have assigned the field. An empty string is rewritten to "0" in
	 * the field itself, so later calls and toString also see "0".
	 */
	public String getPointValueEndOfYear() {
		if(pointValueEndOfYear.equals(""))
		{
			pointValueEndOfYear = "0";
		}
		return pointValueEndOfYear;
	}

	@Override
	public String toString() {
		return "PointInfoResponse [pointValueSum=" + pointValueSum
				+ ", pointValue=" + pointValue + ", pointTime=" + pointTime
				+ ", pointValueEndOfYear=" + pointValueEndOfYear + "]";
	}

}
