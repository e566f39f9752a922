/*
 * Parses a flow-reminder reply after parsePublicXML returns true. The result, reminder text, link
 * and time come from Data elements. Six flow totals and used amounts come from FlowMSG elements.
 * Any exception during the DOM pass sets code 002 with the parse-failure text but leaves the
 * returned value unchanged. Success is flagged only for result code 0000. Public setters let
 * callers overwrite a few parsed values afterwards.
 */
package com.evlevio.mihao.communication.response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询流量提醒状态信息
 */
public class QryFlowRemindStateInfoResponse extends Response {

	private String llbFlow;
	private String llbUsedFlow;
	private String llkFlow;
	private String llkUsedFlow;

	private String qryResult;
	private String remindContent;
	private String remindTime;
	private String tcnFlow;
	private String tcnUsedFlow;
	private String url;

	public QryFlowRemindStateInfoResponse() {

	}

	@Override
	public boolean parseXML(String xml) {
		boolean b = true;
		try {
			b = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (b) {
			try {

				Document doc = getDocument(xml);
				Element rootElt = doc.getDocumentElement();

				NodeList dataList = rootElt.getElementsByTagName("Data");
				// Every Data element overwrites the same fields, so the last one wins.
				for (int i = 0; i < dataList.getLength(); i++) {
					Element itemElt = (Element) dataList.item(i);
					qryResult = getNodeValue(itemElt, "QryResult");
					remindContent = getNodeValue(itemElt, "RemindContent");
					url = getNodeValue(itemElt, "URL");
					remindTime = getNodeValue(itemElt, "RemindTime");

					// FlowMSG is searched from the root, not from the current Data element. Each
					// Data pass therefore rereads every FlowMSG in the document, and the last
					// FlowMSG wins. If there is no Data element, the flow fields are never read,
					// even when FlowMSG elements exist.
					NodeList flowList = rootElt.getElementsByTagName("FlowMSG");
					for (int j = 0; j < flowList.getLength(); j++) {
						Element flowElt = (Element) flowList.item(j);
						tcnFlow = getNodeValue(flowElt, "TCNFlow");
						tcnUsedFlow = getNodeValue(flowElt, "TCNUsedFlow");
						llbFlow = getNodeValue(flowElt, "LLBFlow");
						llbUsedFlow = getNodeValue(flowElt, "LLBUsedFlow");
						llkFlow = getNodeValue(flowElt, "LLKFlow");
						llkUsedFlow = getNodeValue(flowElt, "LLKUsedFlow");
					}
				}

				// The flag is only raised here; a different code leaves it as already set.
				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}

			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		}
		return b;

	}

	public String getQryResult() {
		return qryResult;
	}

	/**
	 * Replaces the parsed query result; a later parseXML call overwrites it again.
	 */
	public void setQryResult(String qryResult) {
		this.qryResult = qryResult;
	}

	public String getRemindContent() {
		return remindContent;
	}

	public String getUrl() {
		return url;
	}

	public String getRemindTime() {
		return remindTime;
	}

	public String getTcnFlow() {
		return tcnFlow;
	}

	public void setTcnFlow(String tcnFlow) {
		this.tcnFlow = tcnFlow;
	}

	public String getTcnUsedFlow() {
		return tcnUsedFlow;
	}

	public void setTcnUsedFlow(String tcnUsedFlow) {
		this.tcnUsedFlow = tcnUsedFlow;
	}

	public String getLlbFlow() {
		return llbFlow;
	}

	public String getLlbUsedFlow() {
		return llbUsedFlow;
	}

	public String getLlkFlow() {
		return llkFlow;
	}

	public String getLlkUsedFlow() {
		return llkUsedFlow;
	}

	@Override
	public String toString() {
		return "QryFlowRemindStateInfoResponse [llbFlow=" + llbFlow
				+ ", llbUsedFlow=" + llbUsedFlow + ", llkFlow=" + llkFlow
				+ ", llkUsedFlow=" + llkUsedFlow + ", qryResult=" + qryResult
				+ ", remindContent=" + remindContent + ", remindTime="
				+ remindTime + ", tcnFlow=" + tcnFlow + ", tcnUsedFlow="
				+ tcnUsedFlow + ", url=" + url + "]";
	}

}
