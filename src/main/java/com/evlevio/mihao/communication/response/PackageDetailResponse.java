/*
 * Parses a package-detail response into three header strings and a list of items, each holding one
 * HyInfo and one HyTcs object. parseXML first runs parsePublicXML, and only when that returns true
 * does it walk ResponseData, then a Data child, then a nested Data child, and build one item per
 * HyList element found there. A throw from parsePublicXML sets code "002" and returns false. A
 * throw during the body walk also sets "002" and clears isSuccess, but the returned value still
 * comes from parsePublicXML alone.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.PackageDetailHyListItem;
import com.evlevio.mihao.communication.response.model.PackageDetailHyListItemHyInfo;
import com.evlevio.mihao.communication.response.model.PackageDetailHyListItemHyInfoProperties;
import com.evlevio.mihao.communication.response.model.PackageDetailHyListItemHyTcs;
import com.evlevio.mihao.communication.response.model.PackageDetailHyListItemHyTcsProperties;
import com.evlevio.mihao.communication.response.model.PackageDetailHyListItemHyTcsServicesItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PackageDetailResponse extends Response {
	/**
	 * The header fields start as "" in the constructor, so they are never null before parseXML
	 * fills them.
	 */
	public String hyTypeName;
	public String hyType;
	public String hyTypeId;

	/**
	 * Only the constructor creates this list and parseXML only appends to it, so calling parseXML
	 * twice on one instance adds the second response's items after the first.
	 */
	public List<PackageDetailHyListItem> hyList;
	public PackageDetailResponse()
	{
		hyTypeName="";
		hyType="";
		hyTypeId="";
		hyList = new ArrayList<PackageDetailHyListItem>();
	}
	
	@Override
	public boolean parseXML(String result) {
		boolean ret;
		try {
			ret = parsePublicXML(result);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if(ret)
		{
			try {
				Document doc = getDocument(result);
				Element rootEl = doc.getDocumentElement();
				// item(0) takes the first ResponseData at any depth under the root. If there is
				// none, it yields null, getChildNodes throws NullPointerException, and the catch
				// below turns that into code "002".
				Element responseData = (Element)rootEl.getElementsByTagName("ResponseData").item(0);
				NodeList nl = responseData.getChildNodes();
				int size = nl.getLength();
				for(int i = 0;i<size;i++)
				{
					Node node = nl.item(i);
					// Only element nodes pass, so whitespace and text nodes between
					// elements are skipped.
					if(node.getNodeType()==Node.ELEMENT_NODE)
					{
						Element e = (Element)nl.item(i);
						// Only direct children of ResponseData named exactly Data are opened, and
						// then only their direct Data children, so the payload must sit two Data
						// levels deep.
						if("Data".equals(e.getNodeName()))
						{
							// the payload sits in a Data element nested inside another Data element
							NodeList nl2 = e.getChildNodes();
							int size2 = nl2.getLength();
							for(int j = 0;j<size2;j++)
							{
								Node node2 = nl2.item(j);
								if(node2.getNodeType()==Node.ELEMENT_NODE)
								{
									Element e2 = (Element)nl2.item(j);
									if("Data".equals(e2.getNodeName()))
									{
										// If more than one inner Data exists, each one overwrites
										// these three header values, while its HyList items are
										// appended after the earlier ones.
										hyTypeName = getNodeValue(e2, "HyTypeName");
										hyType = getNodeValue(e2, "HyType");	
										hyTypeId = getNodeValue(e2, "HyTypeId");
										// getElementsByTagName searches all descendants, so every
										// HyList under this Data at any depth becomes one item, in
										// document order.
										NodeList nlHyList = e2.getElementsByTagName("HyList");
										for(int m=0;m<nlHyList.getLength();m++)
										{
											PackageDetailHyListItem hyListItem = new PackageDetailHyListItem();
											Element eHyList = (Element)nlHyList.item(m);
											
											NodeList nlHyInfo = eHyList.getElementsByTagName("HyInfo");
											// One HyInfo object per item is created outside the
											// loop. With several HyInfo elements, each overwrites
											// id and name, and the last one wins.
											PackageDetailHyListItemHyInfo hyInfo = new PackageDetailHyListItemHyInfo();
											for(int n=0;n<nlHyInfo.getLength();n++)
											{
												Element eHyInfo = (Element)nlHyInfo.item(n);
												hyInfo.id = getNodeValue(eHyInfo, "Id");
												hyInfo.name = getNodeValue(eHyInfo, "Name");
												// Properties matches at any depth under this HyInfo.
												// Each match builds a fresh object that replaces
												// hyInfo.properties, so only the last Properties
												// element is kept.
												NodeList nlProperties = eHyInfo.getElementsByTagName("Properties");
												for(int o=0;o<nlProperties.getLength();o++)
												{
													PackageDetailHyListItemHyInfoProperties properties = new PackageDetailHyListItemHyInfoProperties();
													Element eProperties = (Element)nlProperties.item(o);
													
													properties.TS_SP_MYFH = getNodeValue(eProperties, "TS_SP_MYFH");
													properties.TS_SP_YCHF = getNodeValue(eProperties, "TS_SP_YCHF");
													properties.TS_NAME = getNodeValue(eProperties, "TS_NAME");
													properties.TS_SP_ID = getNodeValue(eProperties, "TS_SP_ID");
													properties.TS_SP_TXM = getNodeValue(eProperties, "TS_SP_TXM");
													properties.GJK = getNodeValue(eProperties,"GJK");
													properties.TS_BY5 = getNodeValue(eProperties,"TS_BY5");
													properties.HYMS = getNodeValue(eProperties,"HYMS");
													properties.TS_SP_PRICE = getNodeValue(eProperties,"TS_SP_PRICE");
													properties.TS_BY3 = getNodeValue(eProperties,"TS_BY3");
													properties.TS_BY4 = getNodeValue(eProperties,"TS_BY4");
													properties.TS_SP_COUNT = getNodeValue(eProperties,"TS_SP_COUNT");
													properties.TS_MK_ZID = getNodeValue(eProperties,"TS_MK_ZID");
													properties.TS_SP_BZ = getNodeValue(eProperties,"TS_SP_BZ");
													
													hyInfo.properties = properties;
												}												
											}		
											NodeList nlHyTcs = eHyList.getElementsByTagName("HyTcs");
											// A HyTcs object is attached to the item even when the
											// HyList has no HyTcs element, in which case none of
											// its fields are assigned here.
											PackageDetailHyListItemHyTcs hyTcs = new PackageDetailHyListItemHyTcs();
											for(int p=0;p<nlHyTcs.getLength();p++)
											{
												Element eHyTcs = (Element)nlHyTcs.item(p);
												
												hyTcs.comboId = getNodeValue(eHyTcs, "ComboId");
												hyTcs.selectPackageCode = getNodeValue(eHyTcs, "SelectPackageCode");
												hyTcs.name = getNodeValue(eHyTcs, "Name");
												hyTcs.detailDescription = getNodeValue(eHyTcs,"DetailDescription");
												
												// Id is read only from direct children of HyTcs, so
												// an Id inside a nested Services entry cannot be
												// picked up here. Id elements with no child node are
												// skipped and leave hyTcs.id unchanged, and the last
												// non-empty direct Id wins.
												NodeList nodeListId = eHyTcs.getChildNodes();
												for(int idx=0; idx<nodeListId.getLength(); idx++) {
													Node id = nodeListId.item(idx);
													Node firstChildId = id.getFirstChild();
													if(id.getNodeType()==Node.ELEMENT_NODE &&  firstChildId != null ) {
														if("Id".equals(id.getNodeName())) {
															hyTcs.id = firstChildId.getNodeValue();
														}
													}
												}
												
												hyTcs.maxValueAddedServiceCount = getNodeValue(eHyTcs,"MaxValueAddedServiceCount");
												hyTcs.selectPackageId = getNodeValue(eHyTcs,"SelectPackageId");
												hyTcs.totalValueAddedServiceCount = getNodeValue(eHyTcs,"TotalValueAddedServiceCount");
												
												NodeList nlTcsProperties = eHyTcs.getElementsByTagName("Properties");
												// extentedProperties gets a fresh, empty object and
												// no field of it is set anywhere in this method.
												hyTcs.extentedProperties = new PackageDetailHyListItemHyTcsProperties();
												// As with HyInfo, each Properties element at any
												// depth under HyTcs replaces hyTcs.properties, and
												// the last one is kept.
												for(int q=0;q<nlTcsProperties.getLength();q++)
												{
													PackageDetailHyListItemHyTcsProperties properties = new PackageDetailHyListItemHyTcsProperties();
													Element eTcsProperties = (Element)nlTcsProperties.item(q);												
													
													properties.TS_BY4 = getNodeValue(eTcsProperties,"TS_BY4");
													properties.TS_BY3 = getNodeValue(eTcsProperties,"TS_BY3");
													properties.TS_CX = getNodeValue(eTcsProperties, "TS_CX");
													properties.TS_MK_TITLE = getNodeValue(eTcsProperties, "TS_MK_TITLE");
													
													properties.KXBID = getNodeValue(eTcsProperties, "KXBID");
													properties.TS_CC_LL = getNodeValue(eTcsProperties, "TS_CC_LL");
													properties.TS_DX = getNodeValue(eTcsProperties, "TS_DX");
													properties.KXBBM = getNodeValue(eTcsProperties, "KXBBM");
													
													properties.TS_NAME = getNodeValue(eTcsProperties, "TS_NAME");
													properties.TS_BY5 = getNodeValue(eTcsProperties, "TS_BY5");
													properties.TS_MK_ZID = getNodeValue(eTcsProperties, "TS_MK_ZID");
													properties.TS_SP_PRICE = getNodeValue(eTcsProperties, "TS_SP_PRICE");
													
													properties.TS_YY = getNodeValue(eTcsProperties,"TS_YY");
													properties.TS_LL = getNodeValue(eTcsProperties, "TS_LL");
													properties.TS_WIFI = getNodeValue(eTcsProperties, "TS_WIFI");
													properties.TS_SP_ID = getNodeValue(eTcsProperties, "TS_SP_ID");
													
													properties.TS_SP_TXM = getNodeValue(eTcsProperties,"TS_SP_TXM");
													properties.KXBNAME = getNodeValue(eTcsProperties, "KXBNAME");
													properties.TS_YYBD = getNodeValue(eTcsProperties,"TS_YYBD");
													properties.TS_MK_ID = getNodeValue(eTcsProperties,"TS_MK_ID");
													
													properties.KXBCOUNT = getNodeValue(eTcsProperties,"KXBCOUNT");
													properties.TS_TCWZF = getNodeValue(eTcsProperties,"TS_TCWZF");
													properties.TS_JT_MF = getNodeValue(eTcsProperties,"TS_JT_MF");
													hyTcs.properties = properties;
												}
												NodeList nlTcsServices = eHyTcs.getElementsByTagName("Services");
												// The services list is recreated for each HyTcs
												// element, so with several HyTcs only the last one's
												// services survive. Each Services element at any
												// depth becomes one entry, in document order.
												hyTcs.services = new ArrayList<PackageDetailHyListItemHyTcsServicesItem>();											
												for(int r=0;r<nlTcsServices.getLength();r++)
												{
													PackageDetailHyListItemHyTcsServicesItem item = new PackageDetailHyListItemHyTcsServicesItem();
													Element eTcsServices = (Element)nlTcsServices.item(r);
													item.id = getNodeValue(eTcsServices,"Id");
													item.name = getNodeValue(eTcsServices,"Name");
													hyTcs.services.add(item);
												}
												//end parse hyTcs;
											}
											hyListItem.hyInfo = hyInfo;
											hyListItem.hyTcs = hyTcs;
											this.hyList.add(hyListItem);
										}
									}
								}
							}					
						}
					}
				}
				// isSuccess is set only for result code "0000"; for any other code it is left as
				// it was.
				if(getResultCode().equals("0000"))
					setIsSuccess(true);				
			} catch (Exception e) {
				// Items appended before the failure stay in hyList, so callers should check
				// isSuccess rather than the list size.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc("解析失败");
				e.printStackTrace();
			}
		}
		return ret;
	}
	@Override
	public String toString() {
		return "PackageDetailResponse [hyTypeName=" + hyTypeName + ", hyType="
				+ hyType + ", hyTypeId=" + hyTypeId + ", hyList=" + hyList
				+ "]";
	}
}
