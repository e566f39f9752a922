/*
 * Reads a response into a list of package records in two passes: parsePublicXML reads the shared
 * header, then a SAX reader with QryPackageUniHandler walks the same string and hands back the
 * list that getQryPackageUniList exposes. An exception in either pass sets the failure flag,
 * result code "002" and a fixed description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryPackageUni;
import com.evlevio.mihao.communication.response.sax.QryPackageUniHandler;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class QryPackageUniResponse extends Response {
	/**
	 * Assigned only when the SAX pass reaches its end; if the header parse or the SAX pass throws
	 * first, this call does not assign it.
	 */
	private List<QryPackageUni> qryPackageUniList;

	@Override
	public boolean parseXML(String xmlstr) {
		boolean result;
		try {
			// This value is what the method returns, even when the SAX pass below fails and marks
			// the response unsuccessful.
			result = parsePublicXML(xmlstr);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			return false;
		}
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// 获取一个SAX解析器
			SAXParser parser = factory.newSAXParser();
			// 获得需要的解析器对象
			XMLReader reader = parser.getXMLReader();
			// 不解析外部实体；解析器不支持时按原样继续
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			QryPackageUniHandler myHandler = new QryPackageUniHandler();
			// 给XMLReader和myHandler建立联系
			reader.setContentHandler(myHandler);
			// 读取item中的各项值
			InputSource inputSource = new InputSource(new StringReader(xmlstr));
			// The SAX pass runs even when the header parse returned false.
			reader.parse(inputSource);
			qryPackageUniList = myHandler.getQryPackageUniList();
			// This is set once the SAX pass finishes, from what the header parse returned.
			setIsSuccess(result);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			e.printStackTrace();
		}

		return result;
	}

	public List<QryPackageUni> getQryPackageUniList() {
		return qryPackageUniList;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("DiscountResponse [");
		// Only the list size is printed, 0 for a null list, not the records themselves.
		buffer.append("qryPackageUniList=").append(qryPackageUniList == null ? 0 : qryPackageUniList.size());
		buffer.append(", endTime=").append("]");
		return buffer.toString();
	}

}
