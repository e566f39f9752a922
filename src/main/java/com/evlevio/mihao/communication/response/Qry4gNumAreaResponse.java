package com.evlevio.mihao.communication.response;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 4G靓号开放地区Response. Data holds the codes of the open provinces and cities (one ProvinceCode
 * or CityCode element each), the tip shown above the numbers (TopTip) and the text for an area
 * that is not open (Toast).
 */
public class Qry4gNumAreaResponse extends Response {

	public List<String> provinceList = new ArrayList<String>();

	public List<String> cityList = new ArrayList<String>();

	public String toptip = "";

	public String toast = "";

	@Override
	public boolean parseXML(String xml) {
		boolean publicResult = parsePublicXML(xml);
		if (publicResult) {
			try {
				NodeList datas = getDocument(xml).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					toptip = getNodeValue(data, "TopTip");
					toast = getNodeValue(data, "Toast");
					NodeList provinces = data.getElementsByTagName("ProvinceCode");
					for (int j = 0; j < provinces.getLength(); j++) {
						provinceList.add(provinces.item(j).getTextContent().trim());
					}
					NodeList cities = data.getElementsByTagName("CityCode");
					for (int j = 0; j < cities.getLength(); j++) {
						cityList.add(cities.item(j).getTextContent().trim());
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
	 * True when no province and no city is open.
	 */
	public boolean isListEmpty() {
		return provinceList.isEmpty() && cityList.isEmpty();
	}
}
