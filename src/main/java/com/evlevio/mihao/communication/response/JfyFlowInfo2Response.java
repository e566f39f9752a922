/*
 * Reads the XML reply for data allowance information into flowInfos, a two-level structure. Each
 * FlowInfo element becomes a JfyFlowInfo2Item with its Name and Type and a list of
 * JfyFlowInfo2DetailItem built from its Detail elements. parsePublicXML runs first and gates the
 * walk. isSuccess follows result code "0000", and any exception sets code "002".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.JfyFlowInfo2DetailItem;
import com.evlevio.mihao.communication.response.model.JfyFlowInfo2Item;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 包装响应  流量信息查询接口
 * 
 *
 */
public class JfyFlowInfo2Response extends Response {

	public List<JfyFlowInfo2Item> flowInfos = new ArrayList<JfyFlowInfo2Item>();

	@Override
	public boolean parseXML(String xml) {
		boolean isPublicParseSuccess = false;
		try {
			isPublicParseSuccess = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (isPublicParseSuccess) {
			try {
				Document document = getDocument(xml);
				Element root = document.getDocumentElement();

				// Matches FlowInfo elements at any depth below the root, in document order.
				NodeList infos = root.getElementsByTagName("FlowInfo");
				// flowInfos is cleared here, so each call holds only the items of this response.
				flowInfos.clear();
				for (int k = 0; k < infos.getLength(); k++) {
					JfyFlowInfo2Item item = new JfyFlowInfo2Item();
					Element element = (Element) infos.item(k);
					item.name = getNodeValue(element, "Name");
					item.type = getNodeValue(element, "Type");

					List<JfyFlowInfo2DetailItem> details = new ArrayList<>();
					// Searched from this FlowInfo element, so each item gets its own Detail
					// descendants. An item with no Detail gets an empty list, never null.
					NodeList detailNodes = element.getElementsByTagName("Detail");
					for (int i = 0; i < detailNodes.getLength(); i++) {
						JfyFlowInfo2DetailItem detail = new JfyFlowInfo2DetailItem();
						Element detailElement = (Element) detailNodes.item(i);
						detail.name = getNodeValue(detailElement, "Name");
						detail.currentMonthFlow = getNodeValue(detailElement, "CurrentMonthFlow");
						detail.lastMonthUnusedFlow = getNodeValue(detailElement, "LastMonthUnusedFlow");
						// All four values are stored as strings, with no unit conversion or
						// arithmetic between current, carried-over and used amounts.
						detail.currentUsedFlow = getNodeValue(detailElement, "CurrentUsedFlow");
						
						details.add(detail);
					}
					item.details = details;

					flowInfos.add(item);
				}

				// Same rule as the other replies: only the code left by parsePublicXML is checked.
				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}
			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		
		return isPublicParseSuccess;
	}

	@Override
	public String toString() {
		return "JfyFlowInfo2Response [flowInfos=" + flowInfos + "]";
	}

}
