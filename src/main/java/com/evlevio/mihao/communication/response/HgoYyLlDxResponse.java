/*
 * Builds the usage summary for data, voice and SMS from one XML reply. After parsePublicXML
 * accepts the header, the body is parsed again and the LlInfo, YyInfo and DxInfo sections are read
 * the same way. Each pass reads the running totals, then province, local and national figures
 * (data and voice only), then an AdConfig block with its ad list, and finally LinkType and Link
 * from the section itself. A last pass reads FzSubTitle, LinkType and Link from FzItem. Any
 * exception sets code 002 with a parse-failure description, and success is marked only for result
 * code "0000".
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.AdConfigItem;
import com.evlevio.mihao.communication.response.model.AdItem;
import com.evlevio.mihao.communication.response.model.HgoDxInfoItem;
import com.evlevio.mihao.communication.response.model.HgoLlInfoItem;
import com.evlevio.mihao.communication.response.model.HgoYyInfoItem;
import com.evlevio.mihao.communication.response.model.HgoYyLlDxBaseInfoItem;
import com.evlevio.mihao.communication.response.model.HgoYyLlDxFzItem;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 流量、语音、短信信息
 */
public class HgoYyLlDxResponse extends Response{
	/**
	 * Data usage. It is created empty before the LlInfo pass, so once the body pass runs it is
	 * non-null even if no LlInfo element exists.
	 */
	public HgoLlInfoItem hgoLlInfo = null;
	/**
	 * Voice usage, filled from YyInfo in the same way as the data item.
	 */
	public HgoYyInfoItem hgoYyInfo = null;
	/**
	 * SMS usage. Only the totals, the ad block and the link fields are set, because the DxInfo
	 * pass reads no regional figures.
	 */
	public HgoDxInfoItem hgoDxInfo = null;
	/**
	 * Subtitle link, taken from the last FzItem found anywhere in the document.
	 */
	public HgoYyLlDxFzItem hgoYyLlDxFzItem = null;

	@Override
	public boolean parseXML(String doc) {
		boolean publicResult = false;
		try {
			publicResult = parsePublicXML(doc);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}

		if (publicResult) {
			try {
				Element rootElement = getDocument(doc).getDocumentElement();

				// These locals are shared by all three passes, but each is replaced with a new
				// object per section element, so values from one section are not carried into the
				// next.
				HgoYyLlDxBaseInfoItem totalInfoItem = null;
				HgoYyLlDxBaseInfoItem provinceInfoItem = null;
				HgoYyLlDxBaseInfoItem localInfoItem = null;
				HgoYyLlDxBaseInfoItem nationalInfoItem = null;
				AdConfigItem adConfigItem = null;
				ArrayList<AdItem> adItemList = null;
				AdItem adItem = null;
				
				Element Data = null;

				// ======================流量==========================================
				hgoLlInfo = new HgoLlInfoItem();
				// getElementsByTagName matches descendants at any depth. If several LlInfo
				// elements exist, each writes the same hgoLlInfo fields and the last one wins.
				NodeList Datas = rootElement.getElementsByTagName("LlInfo");
				for (int i = 0; i < Datas.getLength(); i++) {

					Data = (Element) Datas.item(i);

					// 累计
					totalInfoItem = new HgoYyLlDxBaseInfoItem();
					// If several TotalInfo elements sit under one section, the last one's amounts
					// are kept; if there are none, the item stays as freshly constructed.
					NodeList TotalInfoItems = Data.getElementsByTagName("TotalInfo");
					for (int ti = 0; ti < TotalInfoItems.getLength(); ti++) {
						Element TotalInfoItem = (Element) TotalInfoItems.item(ti);
						
						// Each regional figure is a pair, the accumulated amount and the balance,
						// kept as the strings getNodeValue returns.
						totalInfoItem.accAmount = getNodeValue(TotalInfoItem, "AccAmount");
						totalInfoItem.balanceAmount = getNodeValue(TotalInfoItem, "BalanceAmount");
					}
					// 省内
					provinceInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList ProvinceInfoItems = Data.getElementsByTagName("ProvinceInfo");
					for (int pi = 0; pi < ProvinceInfoItems.getLength(); pi++) {
						Element ProvinceInfoItem = (Element) ProvinceInfoItems.item(pi);
						
						provinceInfoItem.accAmount = getNodeValue(ProvinceInfoItem, "AccAmount");
						provinceInfoItem.balanceAmount = getNodeValue(ProvinceInfoItem, "BalanceAmount");
					}
					// 本地
					localInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList LocalInfoItems = Data.getElementsByTagName("LocalInfo");
					for (int li = 0; li < LocalInfoItems.getLength(); li++) {
						Element LocalInfoItem = (Element) LocalInfoItems.item(li);
						
						localInfoItem.accAmount = getNodeValue(LocalInfoItem, "AccAmount");
						localInfoItem.balanceAmount = getNodeValue(LocalInfoItem, "BalanceAmount");
					}
					// 全国
					nationalInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList NationalInfoItems = Data.getElementsByTagName("NationalInfo");
					for (int ni = 0; ni < NationalInfoItems.getLength(); ni++) {
						Element NationalInfoItem = (Element) NationalInfoItems.item(ni);
						
						nationalInfoItem.accAmount = getNodeValue(NationalInfoItem, "AccAmount");
						nationalInfoItem.balanceAmount = getNodeValue(NationalInfoItem, "BalanceAmount");
					}
					// 广告
					adConfigItem = new AdConfigItem();
					// Only AdConfig blocks inside this section element are searched, so each
					// section gets its own ad config object.
					NodeList AdConfigLlItems = Data.getElementsByTagName("AdConfig");
					for (int aci = 0; aci < AdConfigLlItems.getLength(); aci++) {
						Element AdConfigLlItem = (Element) AdConfigLlItems.item(aci);
						
						adConfigItem.mainTitle = getNodeValue(AdConfigLlItem, "MainTitle");
						adConfigItem.subTitle = getNodeValue(AdConfigLlItem, "SubTitle");
						
						// A fresh list is made per AdConfig, so with two AdConfig blocks the
						// second list replaces the first instead of adding to it.
						adItemList = new ArrayList<AdItem>();
						NodeList AdItemLlItems = AdConfigLlItem.getElementsByTagName("AdItem");
						for (int adi = 0; adi < AdItemLlItems.getLength(); adi++) {
							Element AdItemLlItem = (Element) AdItemLlItems.item(adi);
							AdItem item = new AdItem();

							item.setIconUrl(getNodeValue(AdItemLlItem, "IconUrl"));
							item.setImageUrl(getNodeValue(AdItemLlItem, "ImageUrl"));
							item.setLinkType(getNodeValue(AdItemLlItem, "LinkType"));
							item.setLink(getNodeValue(AdItemLlItem, "Link"));
							item.setTitle(getNodeValue(AdItemLlItem, "Title"));
							item.setIntroduction(getNodeValue(AdItemLlItem, "Introduction"));
							item.setOrder(getNodeValue(AdItemLlItem, "Order"));
							item.setDetail(getNodeValue(AdItemLlItem, "Detail"));
							item.setOtherIntro(getNodeValue(AdItemLlItem, "OtherIntro"));
							item.setNews(getNodeValue(AdItemLlItem, "News"));

							adItemList.add(item);
						}
						// The list is attached only inside this loop, so a section without
						// AdConfig leaves the new AdConfigItem's list as its class constructs it.
						adConfigItem.adItemList = adItemList;
						
					}
					
					// LinkType and Link are read from the section element itself, and the items
					// built above are attached by reference.
					hgoLlInfo.linkType = getNodeValue(Data, "LinkType");
					hgoLlInfo.link = getNodeValue(Data, "Link");
					hgoLlInfo.totalInfo = totalInfoItem;
					hgoLlInfo.provinceInfo = provinceInfoItem;
					hgoLlInfo.localInfo = localInfoItem;
					hgoLlInfo.nationalInfo = nationalInfoItem;
					hgoLlInfo.adConfig = adConfigItem;
				}

				// ===========================语音=======================================
				hgoYyInfo = new HgoYyInfoItem();
				// The same NodeList variable is reused for the voice pass, which follows the same
				// steps as the LlInfo pass.
				Datas = rootElement.getElementsByTagName("YyInfo");

				for (int i = 0; i < Datas.getLength(); i++) {

					Data = (Element) Datas.item(i);

					// 累计
					totalInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList TotalInfoItems = Data.getElementsByTagName("TotalInfo");
					for (int ti = 0; ti < TotalInfoItems.getLength(); ti++) {
						Element TotalInfoItem = (Element) TotalInfoItems.item(ti);
						
						totalInfoItem.accAmount = getNodeValue(TotalInfoItem, "AccAmount");
						totalInfoItem.balanceAmount = getNodeValue(TotalInfoItem, "BalanceAmount");
					}
					// 省内
					provinceInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList ProvinceInfoItems = Data.getElementsByTagName("ProvinceInfo");
					for (int pi = 0; pi < ProvinceInfoItems.getLength(); pi++) {
						Element ProvinceInfoItem = (Element) ProvinceInfoItems.item(pi);
						
						provinceInfoItem.accAmount = getNodeValue(ProvinceInfoItem, "AccAmount");
						provinceInfoItem.balanceAmount = getNodeValue(ProvinceInfoItem, "BalanceAmount");
					}
					// 本地
					localInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList LocalInfoItems = Data.getElementsByTagName("LocalInfo");
					for (int li = 0; li < LocalInfoItems.getLength(); li++) {
						Element LocalInfoItem = (Element) LocalInfoItems.item(li);
						
						localInfoItem.accAmount = getNodeValue(LocalInfoItem, "AccAmount");
						localInfoItem.balanceAmount = getNodeValue(LocalInfoItem, "BalanceAmount");
					}
					// 全国
					nationalInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList NationalInfoItems = Data.getElementsByTagName("NationalInfo");
					for (int ni = 0; ni < NationalInfoItems.getLength(); ni++) {
						Element NationalInfoItem = (Element) NationalInfoItems.item(ni);
						
						nationalInfoItem.accAmount = getNodeValue(NationalInfoItem, "AccAmount");
						nationalInfoItem.balanceAmount = getNodeValue(NationalInfoItem, "BalanceAmount");
					}
					// 广告
					adConfigItem = new AdConfigItem();
					NodeList AdConfigYyItems = Data.getElementsByTagName("AdConfig");
					for (int aci = 0; aci < AdConfigYyItems.getLength(); aci++) {
						Element AdConfigYyItem = (Element) AdConfigYyItems.item(aci);
						
						adConfigItem.mainTitle = getNodeValue(AdConfigYyItem, "MainTitle");
						adConfigItem.subTitle = getNodeValue(AdConfigYyItem, "SubTitle");
						
						adItemList = new ArrayList<AdItem>();
						NodeList AdItemYyItems = AdConfigYyItem.getElementsByTagName("AdItem");
						for (int adi = 0; adi < AdItemYyItems.getLength(); adi++) {
							Element AdItemYyItem = (Element) AdItemYyItems.item(adi);
							// This pass reuses the shared adItem local, but a new AdItem is still
							// created for each element, so the list entries are distinct objects.
							adItem = new AdItem();

							adItem.setIconUrl(getNodeValue(AdItemYyItem, "IconUrl"));
							adItem.setImageUrl(getNodeValue(AdItemYyItem, "ImageUrl"));
							adItem.setLinkType(getNodeValue(AdItemYyItem, "LinkType"));
							adItem.setLink(getNodeValue(AdItemYyItem, "Link"));
							adItem.setTitle(getNodeValue(AdItemYyItem, "Title"));
							adItem.setIntroduction(getNodeValue(AdItemYyItem, "Introduction"));
							adItem.setOrder(getNodeValue(AdItemYyItem, "Order"));
							adItem.setDetail(getNodeValue(AdItemYyItem, "Detail"));
							adItem.setOtherIntro(getNodeValue(AdItemYyItem, "OtherIntro"));
							adItem.setNews(getNodeValue(AdItemYyItem, "News"));

							adItemList.add(adItem);
						}
						adConfigItem.adItemList = adItemList;
						
					}
					
					hgoYyInfo.linkType = getNodeValue(Data, "LinkType");
					hgoYyInfo.link = getNodeValue(Data, "Link");
					hgoYyInfo.totalInfo = totalInfoItem;
					hgoYyInfo.provinceInfo = provinceInfoItem;
					hgoYyInfo.localInfo = localInfoItem;
					hgoYyInfo.nationalInfo = nationalInfoItem;
					hgoYyInfo.adConfig = adConfigItem;
				}

				// ===========================短信=======================================
				hgoDxInfo = new HgoDxInfoItem();
				// DxInfo has no province, local or national parts; only TotalInfo, AdConfig,
				// LinkType and Link are read.
				Datas = rootElement.getElementsByTagName("DxInfo");

				for (int i = 0; i < Datas.getLength(); i++) {

					Data = (Element) Datas.item(i);

					// 累计
					totalInfoItem = new HgoYyLlDxBaseInfoItem();
					NodeList TotalInfoItems = Data.getElementsByTagName("TotalInfo");
					for (int ti = 0; ti < TotalInfoItems.getLength(); ti++) {
						Element TotalInfoItem = (Element) TotalInfoItems.item(ti);
						
						totalInfoItem.accAmount = getNodeValue(TotalInfoItem, "AccAmount");
						totalInfoItem.balanceAmount = getNodeValue(TotalInfoItem, "BalanceAmount");
					}
					
					// 广告
					adConfigItem = new AdConfigItem();
					NodeList AdConfigDxItems = Data.getElementsByTagName("AdConfig");
					for (int aci = 0; aci < AdConfigDxItems.getLength(); aci++) {
						Element AdConfigDxItem = (Element) AdConfigDxItems.item(aci);
						
						adConfigItem.mainTitle = getNodeValue(AdConfigDxItem, "MainTitle");
						adConfigItem.subTitle = getNodeValue(AdConfigDxItem, "SubTitle");
						
						adItemList = new ArrayList<AdItem>();
						NodeList AdItemDxItems = AdConfigDxItem.getElementsByTagName("AdItem");
						for (int adi = 0; adi < AdItemDxItems.getLength(); adi++) {
							Element AdItemDxItem = (Element) AdItemDxItems.item(adi);
							AdItem item = new AdItem();

							item.setIconUrl(getNodeValue(AdItemDxItem, "IconUrl"));
							item.setImageUrl(getNodeValue(AdItemDxItem, "ImageUrl"));
							item.setLinkType(getNodeValue(AdItemDxItem, "LinkType"));
							item.setLink(getNodeValue(AdItemDxItem, "Link"));
							item.setTitle(getNodeValue(AdItemDxItem, "Title"));
							item.setIntroduction(getNodeValue(AdItemDxItem, "Introduction"));
							item.setOrder(getNodeValue(AdItemDxItem, "Order"));
							item.setDetail(getNodeValue(AdItemDxItem, "Detail"));
							item.setOtherIntro(getNodeValue(AdItemDxItem, "OtherIntro"));
							item.setNews(getNodeValue(AdItemDxItem, "News"));

							adItemList.add(item);
						}
						adConfigItem.adItemList = adItemList;
						
					}
					
					hgoDxInfo.linkType = getNodeValue(Data, "LinkType");
					hgoDxInfo.link = getNodeValue(Data, "Link");
					hgoDxInfo.totalInfo = totalInfoItem;
					hgoDxInfo.adConfig = adConfigItem;
				}

				// ===========================副标题链接=======================================
				hgoYyLlDxFzItem = new HgoYyLlDxFzItem();
				// FzItem is searched from the root, so it is found wherever it sits, including
				// inside a section. With several FzItem elements, the last one's values are kept.
				NodeList FzItems = rootElement.getElementsByTagName("FzItem");
				for (int fi = 0; fi < FzItems.getLength(); fi++) {
					Element FzItem = (Element) FzItems.item(fi);
					
					hgoYyLlDxFzItem.fzSubTitle = getNodeValue(FzItem, "FzSubTitle");
					hgoYyLlDxFzItem.linkType = getNodeValue(FzItem, "LinkType");
					hgoYyLlDxFzItem.link = getNodeValue(FzItem, "Link");
				}
				
				// ===========================解析完成=======================================
				if (this.getResultCode().equals("0000")) {
					// Success depends on the result code left by parsePublicXML, because none of
					// the body passes change it.
					setIsSuccess(true);
				}
				
			} catch (Exception e) {
				// Sections assigned before the exception stay on the object; only the status is
				// changed to failure.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
			}
		}
		// The header result is returned, so true can come with a failed body parse, and callers
		// need the status as well.
		return publicResult;
	}

	@Override
	public String toString() {
		return "HgoYyLlDxResponse [hgoLlInfo=" + hgoLlInfo + ", hgoYyInfo="
				+ hgoYyInfo + ", hgoDxInfo=" + hgoDxInfo + "]";
	}

}
