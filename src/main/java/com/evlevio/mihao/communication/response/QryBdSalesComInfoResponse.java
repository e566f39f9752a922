package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryBdSalesComInfo;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfoAlbumItem;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfoPackage;
import com.evlevio.mihao.communication.response.model.QryBdSalesComInfoShareConfig;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 销售品详情Response. The Data element holds name, salesProdPicInfo (html), package/amoutBack,
 * an optional shareConfig and photoAlbum, one items element per picture (see
 * QryBdSalesComInfoAlbumItem).
 */
public class QryBdSalesComInfoResponse extends Response {

	/** null until a reply with Data is read */
	public QryBdSalesComInfo bdSalesComInfo;

	@Override
	public boolean parseXML(String xml) {
		boolean publicResult = parsePublicXML(xml);
		if (publicResult) {
			try {
				NodeList datas = getDocument(xml).getDocumentElement().getElementsByTagName("Data");
				for (int i = 0; i < datas.getLength(); i++) {
					Element data = (Element) datas.item(i);
					QryBdSalesComInfo info = new QryBdSalesComInfo();
					info.setName(getNodeValue(data, "name"));
					info.setSalesProdPicInfo(getNodeValue(data, "salesProdPicInfo"));
					QryBdSalesComInfoPackage comInfoPackage = new QryBdSalesComInfoPackage();
					comInfoPackage.setAmoutBack(getNodeValue(data, "amoutBack"));
					info.setComInfoPackage(comInfoPackage);
					NodeList shareConfigs = data.getElementsByTagName("shareConfig");
					if (shareConfigs.getLength() > 0) {
						Element shareElement = (Element) shareConfigs.item(0);
						QryBdSalesComInfoShareConfig shareConfig = new QryBdSalesComInfoShareConfig();
						shareConfig.setShareTitle(getNodeValue(shareElement, "shareTitle"));
						shareConfig.setShareLink(getNodeValue(shareElement, "shareLink"));
						shareConfig.setShareImg(getNodeValue(shareElement, "shareImg"));
						shareConfig.setComString(getNodeValue(shareElement, "comString"));
						info.setComInfoShareConfig(shareConfig);
					}
					List<QryBdSalesComInfoAlbumItem> album = new ArrayList<QryBdSalesComInfoAlbumItem>();
					NodeList pictures = data.getElementsByTagName("items");
					for (int j = 0; j < pictures.getLength(); j++) {
						Element pictureElement = (Element) pictures.item(j);
						QryBdSalesComInfoAlbumItem picture = new QryBdSalesComInfoAlbumItem();
						picture.setDefualt(getNodeValue(pictureElement, "default"));
						picture.setUrl(getNodeValue(pictureElement, "url"));
						album.add(picture);
					}
					info.setPhotoAlbumList(album);
					bdSalesComInfo = info;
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
