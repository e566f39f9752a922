/*
 * Parses an XML reply into a count and a list of MyHdExpenseItem records. Once parsePublicXML
 * accepts the text, a DOM pass reads Count from the Data element. It then builds one item per
 * Event element from that element's same-named children. Success is set only for result code
 * "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.MyHdExpenseItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MyHdExpenseResponse extends Response {
	public String count = "";
	/**
	 * Starts empty rather than null, so callers can iterate even when parsing stops early.
	 */
	public List<MyHdExpenseItem> dataLists = new ArrayList<MyHdExpenseItem>();
	
	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			bRet = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		
		if (bRet) {

			try {
				Document doc = this.getDocument(xml);
				Element rootElement = doc.getDocumentElement();
				NodeList countPlist = rootElement.getElementsByTagName("Data");
				for (int i = 0; i < countPlist.getLength(); i++) {
					Element countElement = (Element)countPlist.item(i);
					// With several Data elements, the last Count wins.
					count = getNodeValue(countElement,"Count");
				}
				
				// A fresh list on each call keeps a repeated parse from appending to earlier
				// results.
				dataLists = new ArrayList<MyHdExpenseItem>();
				// getElementsByTagName searches all descendants in document order, so Event
				// elements at any depth are collected.
				NodeList eventPlist = rootElement.getElementsByTagName("Event");
				for (int i = 0; i < eventPlist.getLength(); i++) {
					MyHdExpenseItem myHdExpenseItem = new MyHdExpenseItem();
					Element eventElement = (Element)eventPlist.item(i);
					myHdExpenseItem.orderId = getNodeValue(eventElement,"OrderId");
					myHdExpenseItem.offerName = getNodeValue(eventElement,"OfferName");
					myHdExpenseItem.offerCount = getNodeValue(eventElement,"OfferCount");
					myHdExpenseItem.offerPrice = getNodeValue(eventElement,"OfferPrice");
					myHdExpenseItem.offerValue = getNodeValue(eventElement,"OfferValue");
					myHdExpenseItem.offerBz = getNodeValue(eventElement,"OfferBz");
					myHdExpenseItem.offerTime = getNodeValue(eventElement,"OfferTime");
					myHdExpenseItem.sendCount = getNodeValue(eventElement,"SendCount");
					// The item field qrderType receives the OrderType value.
					myHdExpenseItem.qrderType = getNodeValue(eventElement,"OrderType");
					myHdExpenseItem.targetNumber = getNodeValue(eventElement,"TargetNumber");
					dataLists.add(myHdExpenseItem);
				}
				
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				// Items added before the failure stay in dataLists, and bRet remains true.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		return bRet;
	}

	@Override
	public String toString() {
		return "MyHdExpenseResponse [count=" + count + ", dataLists="
				+ dataLists + "]";
	}

}
