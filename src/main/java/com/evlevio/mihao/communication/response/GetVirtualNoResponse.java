package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.GetVirtualNoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 获取虚拟号码Response. Data holds the user's number (IsPalm "true" and VirPhone) or, for a user
 * without one, the numbers on offer (one Item each) and the product to buy one with.
 */
public class GetVirtualNoResponse extends Response {

	/** 可选号码 */
	public List<GetVirtualNoItem> dataLists = new ArrayList<GetVirtualNoItem>();

	/** 呼叫前缀 */
	public String prefixCall = "";

	/** 号码前缀 */
	public String prefixPhoneNumber = "";

	/** 短信前缀 */
	public String prefixSMS = "";

	/** 注销规则 */
	public String logOffRules = "";

	/** 销售品id */
	public String salesProdId = "";

	/** 是否已有号码, "true" or "false" */
	public String isPalm = "";

	/** 已有的号码 */
	public String virPhone = "";

	@Override
	public boolean parseXML(String xml) {
		boolean publicResult = parsePublicXML(xml);
		if (publicResult) {
			try {
				NodeList datas = getDocument(xml).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					prefixCall = getNodeValue(data, "PrefixCall");
					prefixPhoneNumber = getNodeValue(data, "PrefixPhoneNumber");
					prefixSMS = getNodeValue(data, "PrefixSMS");
					logOffRules = getNodeValue(data, "LogOffRules");
					salesProdId = getNodeValue(data, "SalesProdId");
					isPalm = getNodeValue(data, "IsPalm");
					virPhone = getNodeValue(data, "VirPhone");
					NodeList items = data.getElementsByTagName("Item");
					for (int j = 0; j < items.getLength(); j++) {
						GetVirtualNoItem item = new GetVirtualNoItem();
						item.item = items.item(j).getTextContent().trim();
						dataLists.add(item);
					}
				}
				if (getResultCode().equals("0000")) {
					setIsSuccess(true);
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		return publicResult;
	}
}
