/*
 * Parses a contract-plan reply in two passes over the DOM after parsePublicXML returns true. The
 * first pass copies plan-level text fields from Services elements into scalar fields. The second
 * turns each Item element into a QryContractPackageItem, reading its direct Id and Name children.
 * An exception in either pass sets code 002 with the parse-failure text but leaves the returned
 * value as parsePublicXML gave it. The success flag is set only when the result code is 0000.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.QryContractPackageItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 查询合约相关套餐和包Response
 */
public class QryContractPackageResponse extends Response {

	private String totalValueAddedServiceCount;// 增值业务总数目

	private String comboId;
	private String selectPackageId;
	private String contractName;// 选择的合约计划名称
	private String maxValueAddedServiceCount;// 可选择的最大业务数目
	private String properties;

	private String selectPackageCode;
	private String detailDescription;// 套餐详细描述
	private String extentedProperties;// 扩展属性

	private String contractid;

	private List<QryContractPackageItem> items;// 包含的包

	@Override
	public boolean parseXML(String xml) {

		boolean isSuccess = true;
		try {
			isSuccess = parsePublicXML(xml);
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
			return false;
		}

		if (isSuccess) {
			try {
				Document doc = getDocument(xml);
				Element rootElt = doc.getDocumentElement();

				// services
				NodeList Services = rootElt.getElementsByTagName("Services");
				// Each pass overwrites every scalar field, so with several Services elements the
				// last one wins. With none, the fields stay null, or keep the values of an earlier
				// parse.
				for (int i = 0; i < Services.getLength(); i++) {
					Element itemElt = (Element) Services.item(i);

					totalValueAddedServiceCount = getNodeValue(itemElt,
							"TotalValueAddedServiceCount");
					comboId = getNodeValue(itemElt, "ComboId");
					selectPackageId = getNodeValue(itemElt, "SelectPackageId");
					contractName = getNodeValue(itemElt, "ContractName");
					maxValueAddedServiceCount = getNodeValue(itemElt,
							"MaxValueAddedServiceCount");
					properties = getNodeValue(itemElt, "Properties");
					selectPackageCode = getNodeValue(itemElt,
							"SelectPackageCode");
					detailDescription = getNodeValue(itemElt,
							"DetailDescription");
					extentedProperties = getNodeValue(itemElt,
							"ExtentedProperties");
					contractid = getNodeValue(itemElt, "Contractid");
				}

				// <Item><Id>PF001</Id><Name>话费套餐</Name></Item>
				items = new ArrayList<QryContractPackageItem>();

				// Item is matched at any depth below the root, so Item elements nested anywhere,
				// including inside Services, each become a package entry.
				NodeList itemsList = rootElt.getElementsByTagName("Item");
				for (int i = 0; i < itemsList.getLength(); i++) {

					Element itemElt = (Element) itemsList.item(i);
					QryContractPackageItem qcpi = new QryContractPackageItem();

					// Child nodes include whitespace text nodes between tags, which is why the
					// node type is checked below.
					NodeList itemContentList = itemElt.getChildNodes();
					for (int j = 0; j < itemContentList.getLength(); j++) {
						Node itemContentElt = itemContentList
								.item(j);
						// For <Id>PF001</Id> the first child is the text node "PF001". An empty
						// element such as <Id/> has no child, so n is null and the field stays
						// unset.
						Node n = itemContentElt.getFirstChild();

						if (itemContentElt.getNodeType() == Node.ELEMENT_NODE
								&& n != null) {
							// If an Item holds two Id children, the later one overwrites the
							// earlier; unknown child names are ignored.
							if ("Id".equals(itemContentElt.getNodeName())) {

								qcpi.setId(n.getNodeValue());

							} else if ("Name".equals(itemContentElt
									.getNodeName())) {
								qcpi.setName(n.getNodeValue());

							}

						}
					}

					// The entry is added even when neither Id nor Name was found, so it may carry
					// null fields.
					items.add(qcpi);
				}

				if (this.getResultCode().equals("0000")) {
					this.setIsSuccess(true);
				}

			} catch (Exception e) {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}

		}
		return isSuccess;
	}

	public String getTotalValueAddedServiceCount() {
		return totalValueAddedServiceCount;
	}

	public String getComboId() {
		return comboId;
	}

	public String getSelectPackageId() {
		return selectPackageId;
	}

	public String getContractName() {
		return contractName;
	}

	public String getMaxValueAddedServiceCount() {
		return maxValueAddedServiceCount;
	}

	public String getProperties() {
		return properties;
	}

	public String getSelectPackageCode() {
		return selectPackageCode;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getExtentedProperties() {
		return extentedProperties;
	}

	public String getContractid() {
		return contractid;
	}

	public List<QryContractPackageItem> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "QryContractPackageResponse [totalValueAddedServiceCount="
				+ totalValueAddedServiceCount + ", comboId=" + comboId
				+ ", selectPackageId=" + selectPackageId + ", contractName="
				+ contractName + ", maxValueAddedServiceCount="
				+ maxValueAddedServiceCount + ", properties=" + properties
				+ ", selectPackageCode=" + selectPackageCode
				+ ", detailDescription=" + detailDescription
				+ ", extentedProperties=" + extentedProperties
				+ ", contractid=" + contractid + ", items=" + items + "]";
	};
}
