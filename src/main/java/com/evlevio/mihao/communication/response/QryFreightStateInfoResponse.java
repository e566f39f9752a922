/*
 * Parses an order's logistics reply after parsePublicXML returns true. Order number, carrier,
 * carrier link, tracking number and remark come from Data elements. Each FreightStateList element
 * becomes one FreightStateItem with its state name, date and remarks, in document order. An
 * exception during the DOM pass sets code 002 with the parse-failure text, while the returned
 * value still comes only from parsePublicXML.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.FreightStateItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询订单物流状态信息
 */
public class QryFreightStateInfoResponse extends Response {

	private String freightCo;
	private String freightCoUrl;
	private String freightNo;
	private String orderNo;
	private String remark;
	private List<FreightStateItem> freightStateList;

	public QryFreightStateInfoResponse() {
		
	}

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
				// Each Data element overwrites the same fields, so the last one wins; with none
				// they stay null.
				for (int i = 0; i < dataList.getLength(); i++) {
					Element itemElt = (Element) dataList.item(i);
					orderNo = getNodeValue(itemElt, "OrderNo");
					freightNo = getNodeValue(itemElt, "FreightNo");
					freightCo = getNodeValue(itemElt, "FreightCo");
					freightCoUrl = getNodeValue(itemElt, "FreightCoUrl");
					remark = getNodeValue(itemElt, "Remark");
				}

				// Each FreightStateList element is treated as one state entry, not as a container,
				// and is matched at any depth below the root.
				NodeList stateList = rootElt
						.getElementsByTagName("FreightStateList");
				// Rebuilt on each parse, so the list is empty, not null, when the reply has no
				// state entries.
				freightStateList = new ArrayList<FreightStateItem>();
				// These locals are reassigned for every entry before use, so no value carries over
				// from the previous element.
				String freightStateName = "";
				String stateDate = "";
				String Remarks = "";
				for (int i = 0; i < stateList.getLength(); i++) {
					Element itemElt = (Element) stateList.item(i);
					FreightStateItem item = new FreightStateItem();
					freightStateName = getNodeValue(itemElt, "FreightStateName");
					stateDate = getNodeValue(itemElt, "StateDate");
					Remarks = getNodeValue(itemElt, "Remarks");
					item.freightStateName = freightStateName;
					item.stateDate = stateDate;
					item.Remarks = Remarks;
					freightStateList.add(item);
				}

				// The flag is only raised here; a code other than 0000 leaves it unchanged.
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

	public String getOrderNo() {
		return orderNo;
	}

	public String getFreightNo() {
		return freightNo;
	}

	public String getFreightCo() {
		return freightCo;
	}

	public String getFreightCoUrl() {
		return freightCoUrl;
	}

	public String getRemark() {
		return remark;
	}

	public List<FreightStateItem> getFreightStateList() {
		return freightStateList;
	}

	@Override
	public String toString() {
		return "QryFreightStateInfoResponse [orderNo=" + orderNo
				+ ", freightNo=" + freightNo + ", freightCo=" + freightCo
				+ ", freightCoUrl=" + freightCoUrl + ", remark=" + remark
				+ ", freightStateList=" + freightStateList + "]";
	}

}
