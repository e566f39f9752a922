package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.BroadbandInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 宽带装机信息查询Response: TotalCount and one page of installations (one Item each) of the Data
 * element.
 */
public class QryBroadbandInfoResponse extends Response {

	private String totalCount = "";

	public List<BroadbandInfo> dataLists = new ArrayList<BroadbandInfo>();

	@Override
	public boolean parseXML(String xml) {
		boolean publicResult = parsePublicXML(xml);
		if (publicResult) {
			try {
				NodeList datas = getDocument(xml).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					totalCount = getNodeValue(data, "TotalCount");
					NodeList items = data.getElementsByTagName("Item");
					for (int j = 0; j < items.getLength(); j++) {
						Element itemElement = (Element) items.item(j);
						BroadbandInfo item = new BroadbandInfo();
						item.ComAddress = getNodeValue(itemElement, "ComAddress");
						item.ComName = getNodeValue(itemElement, "ComName");
						item.AreaId = getNodeValue(itemElement, "AreaId");
						item.FibreFlag = getNodeValue(itemElement, "FibreFlag");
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

	/**
	 * 总条数; 0 when the count is empty or not a number.
	 */
	public int getTotalCount() {
		try {
			return Integer.parseInt(totalCount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
