package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.RecommendAwardsInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 推荐奖品查询Response: TotalCount, TotalWorth and one page of awards (one Item each) of the
 * Data element.
 */
public class QryAwardsResponse extends Response {

	private String totalCount = "";

	/** 奖品总价值 */
	public String totalWorth = "";

	public List<RecommendAwardsInfo> dataLists = new ArrayList<RecommendAwardsInfo>();

	@Override
	public boolean parseXML(String xml) {
		boolean publicResult = parsePublicXML(xml);
		if (publicResult) {
			try {
				NodeList datas = getDocument(xml).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					totalCount = getNodeValue(data, "TotalCount");
					totalWorth = getNodeValue(data, "TotalWorth");
					NodeList items = data.getElementsByTagName("Item");
					for (int j = 0; j < items.getLength(); j++) {
						Element itemElement = (Element) items.item(j);
						RecommendAwardsInfo item = new RecommendAwardsInfo();
						item.Id = getNodeValue(itemElement, "Id");
						item.DownloadDate = getNodeValue(itemElement, "DownloadDate");
						item.ActType = getNodeValue(itemElement, "ActType");
						item.AwardType = getNodeValue(itemElement, "AwardType");
						item.Award = getNodeValue(itemElement, "Award");
						item.AwardQua = getNodeValue(itemElement, "AwardQua");
						item.Worth = getNodeValue(itemElement, "Worth");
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
	 * 奖品总数; 0 when the count is empty or not a number.
	 */
	public int getTotalCount() {
		try {
			return Integer.parseInt(totalCount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
