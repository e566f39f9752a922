/*
 * Builds a list of ComboPrdListItem objects, each with its gifts, and a total count from SAX
 * events. startElement clears the text buffer and pushes a context onto parentTagList; endElement
 * hands the collected text to saxCharacters, which picks a field by tag name and top context, then
 * attaches finished objects and pops. An Item under Items becomes a product, an Item under Gifts a
 * gift of the product created last.
 */
package com.evlevio.mihao.communication.response.sax;

import com.evlevio.mihao.communication.response.model.ComboPrdListGiftItem;
import com.evlevio.mihao.communication.response.model.ComboPrdListItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilterComboPrdListHandler extends DefaultHandler {

	private String totalCount = "";
	/**
	 * Null until a Data element opens; each Data start replaces it with a new empty list.
	 */
	private List<ComboPrdListItem> filterComboPrdList = null;
	private ComboPrdListItem filterComboPrdListItem;
	private ComboPrdListGiftItem filterComboPrdListGiftItem;
	/**
	 * Cleared only at element starts, so at a container's end it still holds the last child's
	 * text, which saxCharacters drops because no field uses a container name.
	 */
	private StringBuilder characterBuffer = new StringBuilder();
	/**
	 * Data, Items and Gifts are pushed by name, while an Item pushes ItemList or GiftItem so later
	 * text knows which object to fill; startDocument creates it, so it must run first.
	 */
	private List<String> parentTagList;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		// 在开始解析XML的时候，调用此方法
		parentTagList = new ArrayList<String>();
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// 重置记录一般数据的StringBuilder
		characterBuffer.setLength(0);

		if ("Data".equals(localName)) {
			parentTagList.add(localName);
			filterComboPrdList = new ArrayList<ComboPrdListItem>();
		} else if ("Items".equals(localName)) {
			parentTagList.add(localName);
		} else if ("Gifts".equals(localName)) {
			parentTagList.add(localName);
		} else if ("Item".equals(localName)) {
			// An Item under any other tag pushes no marker and creates nothing.
			if (getParentTag().equals("Items")) {
				parentTagList.add("ItemList");
				filterComboPrdListItem = new ComboPrdListItem();
			} else if (getParentTag().equals("Gifts")) {
				parentTagList.add("GiftItem");
				filterComboPrdListGiftItem = new ComboPrdListGiftItem();
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		saxCharacters(characterBuffer.toString(), localName);

		if ("Data".equals(localName)) {
			removeParentTag();
		} else if ("Items".equals(localName)) {
			removeParentTag();
		} else if ("Gifts".equals(localName)) {
			removeParentTag();
		} else if ("Item".equals(localName)) {
			// The marker pushed at the start tells a product from a gift: a product joins the
			// result list, a gift joins the current product's giftItemList.
			if (getParentTag().equals("ItemList")) {
				filterComboPrdList.add(filterComboPrdListItem);
				removeParentTag();
			} else if (getParentTag().equals("GiftItem")) {
				filterComboPrdListItem.giftItemList.add(filterComboPrdListGiftItem);
				removeParentTag();
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// 读取字符要用追加的方式，因为每个节点的字符可能被多次调用此方法读取，直到遇到下个节点才会读取完
		characterBuffer.append(ch, start, length);
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public List<ComboPrdListItem> getFilterComboPrdList() {
		return filterComboPrdList;
	}

	public void setFilterComboPrdList(List<ComboPrdListItem> filterComboPrdList) {
		this.filterComboPrdList = filterComboPrdList;
	}

	/**
	 * 这里要把所有SAX解析出来的字符都要添加一下
	 * 
	 * @param characters
	 * @param localName
	 */
	private void saxCharacters(String characters, String localName) {
		if (localName == null || parentTagList.size() == 0)
			return;
	
		// Only tags directly under Data land here; a Totalcount inside Items finds Items on top
		// and is ignored.
		if (getParentTag().equals("Data")) {
			if ("Totalcount".equals(localName)) {
				setTotalCount(characters);
			}
		} else if (getParentTag().equals("ItemList")) {
			if("AbType".equals(localName)){
				filterComboPrdListItem.abType = characters;
			}else if("Kc".equals(localName)){
				filterComboPrdListItem.stock = characters;
			}else if ("SalesProdPicUrl".equals(localName)) {
				filterComboPrdListItem.iconUrl = characters;
			} else if ("SalesPordType".equals(localName)) {
				filterComboPrdListItem.salesProdType = characters;
			} else if ("SalesProdId".equals(localName)) {
				filterComboPrdListItem.salesProdId = characters;
			} else if ("SalesProdName".equals(localName)) {
				filterComboPrdListItem.name = characters;
			} else if ("SalesProdDisPicUrl".equals(localName)) {
				filterComboPrdListItem.disIcoUrl = characters;
			} else if ("SalesProdDisInfo".equals(localName)) {
				filterComboPrdListItem.disInfo = characters;
			} else if ("SalesProdDisPrice".equals(localName)) {
				filterComboPrdListItem.disPrice = characters;
			} else if ("MarketPrice".equals(localName)){
				filterComboPrdListItem.marketPrice = characters;
			}
		} else if (getParentTag().equals("GiftItem")) {
			if ("GiftSalesProdId".equals(localName)) {
				filterComboPrdListGiftItem.giftSalesProdId = characters;
			} else if ("GiftSalesProdCode".equals(localName)) {
				filterComboPrdListGiftItem.giftSalesProdCode = characters;
			} else if ("Name".equals(localName)) {
				filterComboPrdListGiftItem.name = characters;
			} else if ("IconUrl".equals(localName)) {
				filterComboPrdListGiftItem.iconUrl = characters;
			} else if ("Count".equals(localName)) {
				filterComboPrdListGiftItem.count = characters;
			} else if ("Remark".equals(localName)) {
				filterComboPrdListGiftItem.remark = characters;
			}
		}
	}

	private void removeParentTag() {
		if (parentTagList.size() > 0) {
			parentTagList.remove(parentTagList.size() - 1);
		}
	}

	/**
	 * Gives the empty string on an empty stack, so the equals calls never see null.
	 */
	private String getParentTag() {
		if (parentTagList.size() > 0)
			return parentTagList.get(parentTagList.size() - 1);
		return "";
	}
}
