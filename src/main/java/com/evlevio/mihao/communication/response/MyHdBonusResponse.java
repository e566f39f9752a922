/*
 * Parses an XML reply with coin totals, ranking, tips and share details into public string fields.
 * After parsePublicXML accepts the text, it is parsed again as a DOM. Each field is read from the
 * same-named child of every Data element, for example totalPoint from TotalPoint, and with several
 * Data elements the last one wins. Fields start as empty strings, so they stay empty when no Data
 * element exists.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//我的网币响应
public class MyHdBonusResponse extends Response {
	
	public String totalPoint = "";        //我当月总网币
	public String usedPoint = "";         //我当月已使用网币
	public String expectedPoint = "";     //我当月预计收益网币
	public String currentPoint = "";      //我当前剩余可用网币
	
	/**
	 * The ranking, exchange note, tips and share fields below are kept as raw text. Nothing here
	 * converts or checks them.
	 */
	public String rankings = "";
	public String rankingsPercent = "";
	public String exchangeNote = "";
	public String tipsInfo = "";
	public String tipsImage = "";
	public String shareRichText = "";
	public String shareTitle = "";
	public String shareImage = "";
	public String shareIntro = "";
	public String shareLink = "";
	
	public MyHdBonusResponse(){
		
	}

	@Override
	public boolean parseXML(String xml) {
		boolean bRet = false;
		try {
			bRet = parsePublicXML(xml);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			// A parse exception returns false at once and skips the DOM pass.
			return false;
		}
		
		if (bRet) {

			try {

				Document doc = this.getDocument(xml);
				Element rootElement = doc.getDocumentElement();
				NodeList dataLists = rootElement.getElementsByTagName("Data");
				for (int i = 0; i < dataLists.getLength(); i++) {
					Element dataElement = (Element)dataLists.item(i);
					totalPoint = getNodeValue(dataElement,"TotalPoint");
					usedPoint = getNodeValue(dataElement,"UsedPoint");
					expectedPoint = getNodeValue(dataElement,"ExpectedPoint");
					currentPoint = getNodeValue(dataElement,"CurrentPoint");
					
					rankings = getNodeValue(dataElement,"Rankings");
					rankingsPercent = getNodeValue(dataElement,"RankingsPercent");
					exchangeNote = getNodeValue(dataElement,"ExchangeNote");
					tipsInfo = getNodeValue(dataElement,"TipsInfo");
					tipsImage = getNodeValue(dataElement,"TipsImage");
					shareRichText = getNodeValue(dataElement,"ShareRichText");
					
					shareTitle = getNodeValue(dataElement,"ShareTitle");
					shareImage = getNodeValue(dataElement,"ShareImage");
					shareIntro = getNodeValue(dataElement,"ShareIntro");
					shareLink = getNodeValue(dataElement,"ShareLink");
				}
                 
				// A null result code throws here and is caught below as code 002.
				if(getResultCode().equals("0000")){
					setIsSuccess(true);
				}
			} catch (Exception e) {
				// Fields read before the failure keep their new values, and bRet stays true.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return bRet;
	}

	@Override
	public String toString() {
		return "MyHdBonusResponse [totalPoint=" + totalPoint + ", usedPoint="
				+ usedPoint + ", expectedPoint=" + expectedPoint
				+ ", currentPoint=" + currentPoint + ", rankings=" + rankings
				+ ", rankingsPercent=" + rankingsPercent + ", exchangeNote="
				+ exchangeNote + ", tipsInfo=" + tipsInfo + ", tipsImage="
				+ tipsImage + ", shareRichText=" + shareRichText
				+ ", shareTitle=" + shareTitle + ", shareImage=" + shareImage
				+ ", shareIntro=" + shareIntro + ", shareLink=" + shareLink
				+ "]";
	}

}
