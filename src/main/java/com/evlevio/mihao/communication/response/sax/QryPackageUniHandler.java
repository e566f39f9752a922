package com.evlevio.mihao.communication.response.sax;

import com.evlevio.mihao.communication.response.model.QryPackageUni;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemOptionalItem;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemOptionalPackage;
import com.evlevio.mihao.communication.response.model.QryPackageUniItemProperties;
import com.evlevio.mihao.communication.response.model.QryPackageUniPackageItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the package query. The tree is Data, then Package (Type, PackageName), then
 * PackageItem (the same children as in QryPackageJKResponse: Id, Name, DetailDescription,
 * ExtentedProperties, Wxts, Tczk, Properties, OptionalPackage with its Item list). A leaf is
 * given to the innermost open container, so Id, Name and Type go to the right bean.
 */
public class QryPackageUniHandler extends DefaultHandler {

	private List<QryPackageUni> qryPackageUniList = new ArrayList<QryPackageUni>();
	private QryPackageUni qryPackageUni;
	private QryPackageUniPackageItem packageItem;
	private List<QryPackageUniPackageItem> packageItemList;
	private QryPackageUniItemProperties properties;
	private QryPackageUniItemOptionalPackage optionalPackage;
	private List<QryPackageUniItemOptionalPackage> optionalPackageList;
	private QryPackageUniItemOptionalItem optionalItem;
	private StringBuilder characterBuffer = new StringBuilder();
	/**
	 * Open containers, innermost last.
	 */
	private List<String> parentTagList = new ArrayList<String>();

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		qryPackageUniList = new ArrayList<QryPackageUni>();
		parentTagList = new ArrayList<String>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		String tag = tagName(localName, qName);
		characterBuffer.setLength(0);

		if ("Package".equals(tag)) {
			parentTagList.add(tag);
			qryPackageUni = new QryPackageUni();
			packageItemList = new ArrayList<QryPackageUniPackageItem>();
		} else if ("PackageItem".equals(tag) && qryPackageUni != null) {
			parentTagList.add(tag);
			packageItem = new QryPackageUniPackageItem();
			optionalPackageList = new ArrayList<QryPackageUniItemOptionalPackage>();
		} else if ("Properties".equals(tag) && packageItem != null) {
			parentTagList.add(tag);
			properties = new QryPackageUniItemProperties();
		} else if ("OptionalPackage".equals(tag) && packageItem != null) {
			parentTagList.add(tag);
			optionalPackage = new QryPackageUniItemOptionalPackage();
			optionalPackage.setOptionalItemList(new ArrayList<QryPackageUniItemOptionalItem>());
		} else if ("Item".equals(tag) && "OptionalPackage".equals(getParentTag())) {
			parentTagList.add(tag);
			optionalItem = new QryPackageUniItemOptionalItem();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		String tag = tagName(localName, qName);
		String parent = getParentTag();

		if (tag.equals(parent)) {
			parentTagList.remove(parentTagList.size() - 1);
			if ("Package".equals(tag)) {
				qryPackageUni.setItem(packageItemList);
				qryPackageUniList.add(qryPackageUni);
				qryPackageUni = null;
			} else if ("PackageItem".equals(tag)) {
				// A package item without optional packages keeps a null list, which the order
				// screen checks for.
				packageItem.setOptionalPackageList(optionalPackageList.isEmpty() ? null : optionalPackageList);
				packageItemList.add(packageItem);
				packageItem = null;
			} else if ("Properties".equals(tag)) {
				packageItem.setQryPackageUniItemProperties(properties);
			} else if ("OptionalPackage".equals(tag)) {
				optionalPackageList.add(optionalPackage);
			} else if ("Item".equals(tag)) {
				optionalPackage.getOptionalItemList().add(optionalItem);
			}
			return;
		}

		String value = characterBuffer.toString().trim();
		if ("Package".equals(parent)) {
			if ("Type".equals(tag)) {
				qryPackageUni.setType(value);
			} else if ("PackageName".equals(tag)) {
				qryPackageUni.setPackageName(value);
			}
		} else if ("PackageItem".equals(parent)) {
			if ("Id".equals(tag)) {
				packageItem.setId(value);
			} else if ("Name".equals(tag)) {
				packageItem.setName(value);
			} else if ("DetailDescription".equals(tag)) {
				packageItem.setDetailDescription(value);
			} else if ("ExtentedProperties".equals(tag)) {
				packageItem.setExtentedProperties(value);
			} else if ("Wxts".equals(tag)) {
				packageItem.setWxts(value);
			} else if ("Tczk".equals(tag)) {
				packageItem.setTczk(value);
			}
		} else if ("Properties".equals(parent)) {
			setProperty(tag, value);
		} else if ("OptionalPackage".equals(parent)) {
			if ("OptId".equals(tag)) {
				optionalPackage.setOptId(value);
			} else if ("OptCode".equals(tag)) {
				optionalPackage.setOptCode(value);
			} else if ("OptName".equals(tag)) {
				optionalPackage.setOptName(value);
			} else if ("Description".equals(tag)) {
				optionalPackage.setDescription(value);
			} else if ("Type".equals(tag)) {
				optionalPackage.setType(value);
			} else if ("TotalValueAddedServiceCount".equals(tag)) {
				optionalPackage.setTotalValueAddedServiceCount(value);
			} else if ("MaxValueAddedServiceCount".equals(tag)) {
				optionalPackage.setMaxValueAddedServiceCount(value);
			}
		} else if ("Item".equals(parent)) {
			if ("Id".equals(tag)) {
				optionalItem.setId(value);
			} else if ("Name".equals(tag)) {
				optionalItem.setName(value);
			} else if ("Mandatory".equals(tag)) {
				optionalItem.setMandatory(value);
			}
		}
		characterBuffer.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		characterBuffer.append(ch, start, length);
	}

	public List<QryPackageUni> getQryPackageUniList() {
		return qryPackageUniList;
	}

	private void setProperty(String tag, String value) {
		if ("TS_NAME".equals(tag)) {
			properties.setTS_NAME(value);
		} else if ("TS_YY".equals(tag)) {
			properties.setTS_YY(value);
		} else if ("TS_CX".equals(tag)) {
			properties.setTS_CX(value);
		} else if ("TS_LL".equals(tag)) {
			properties.setTS_LL(value);
		} else if ("TS_DX".equals(tag)) {
			properties.setTS_DX(value);
		} else if ("TS_WIFI".equals(tag)) {
			properties.setTS_WIFI(value);
		} else if ("TS_TCWZF".equals(tag)) {
			properties.setTS_TCWZF(value);
		} else if ("TS_YYBD".equals(tag)) {
			properties.setTS_YYBD(value);
		} else if ("TS_JT_MF".equals(tag)) {
			properties.setTS_JT_MF(value);
		} else if ("TS_CC_LL".equals(tag)) {
			properties.setTS_CC_LL(value);
		} else if ("TS_BY3".equals(tag)) {
			properties.setTS_BY3(value);
		} else if ("TS_BY4".equals(tag)) {
			properties.setTS_BY4(value);
		} else if ("TS_BY5".equals(tag)) {
			properties.setTS_BY5(value);
		} else if ("KXBID".equals(tag)) {
			properties.setKXBID(value);
		} else if ("KXBBM".equals(tag)) {
			properties.setKXBBM(value);
		} else if ("KXBCOUNT".equals(tag)) {
			properties.setKXBCOUNT(value);
		} else if ("TC_YY_CANDO".equals(tag)) {
			properties.setTC_YY_CANDO(value);
		} else if ("TC_LL_CANDO".equals(tag)) {
			properties.setTC_LL_CANDO(value);
		} else if ("TC_DX_CANDO".equals(tag)) {
			properties.setTC_DX_CANDO(value);
		} else if ("IS_DEFAULT".equals(tag)) {
			properties.setIS_DEFAULT(value);
		} else if ("TS_HF_BACK".equals(tag)) {
			properties.setTS_HF_BACK(value);
		} else if ("GJK".equals(tag)) {
			properties.setGJK(value);
		} else if ("TS_SP_YCHF".equals(tag)) {
			properties.setTS_SP_YCHF(value);
		}
	}

	/**
	 * localName is empty when the parser is not namespace aware; qName then holds the tag.
	 */
	private String tagName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	private String getParentTag() {
		return parentTagList.isEmpty() ? "" : parentTagList.get(parentTagList.size() - 1);
	}
}
