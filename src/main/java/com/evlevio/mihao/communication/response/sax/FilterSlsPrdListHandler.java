/*
 * Turns SAX events for a sales product list into SlsPrdListItem objects with their gifts and a
 * total count. Context lives in parentTagList: startElement pushes it and creates the object an
 * Item stands for, characters fills the buffer, and endElement passes the text to saxCharacters
 * before attaching any finished object and popping. Gifts attach to the product created most
 * recently.
 */
package com.evlevio.mihao.communication.response.sax;

import com.evlevio.mihao.communication.response.model.SlsPrdListGiftItem;
import com.evlevio.mihao.communication.response.model.SlsPrdListItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FilterSlsPrdListHandler extends DefaultHandler {

	private String totalCount = "";
	/**
	 * Remains null if no Data element appears; getFilterSlsPrdList then returns null.
	 */
	private List<SlsPrdListItem> filterSlsPrdList = null;
	private SlsPrdListItem filterSlsPrdListItem;
	private SlsPrdListGiftItem filterSlsPrdListGiftItem;
	/**
	 * Reset at each start tag and appended to by characters, so at a closing tag it holds the text
	 * since the most recent start tag.
	 */
	private StringBuilder characterBuffer = new StringBuilder();
	/**
	 * The top entry is the current context; ItemList and GiftItem are markers an Item pushes, not
	 * tag names from the document.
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
			filterSlsPrdList = new ArrayList<SlsPrdListItem>();
		} else if ("Items".equals(localName)) {
			parentTagList.add(localName);
		} else if ("Gifts".equals(localName)) {
			parentTagList.add(localName);
		} else if ("Item".equals(localName)) {
			// An Item's role comes from the tag enclosing it: Items makes a product, Gifts makes a
			// gift.
			if (getParentTag().equals("Items")) {
				parentTagList.add("ItemList");
				filterSlsPrdListItem = new SlsPrdListItem();
			} else if (getParentTag().equals("Gifts")) {
				parentTagList.add("GiftItem");
				filterSlsPrdListGiftItem = new SlsPrdListGiftItem();
			}
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Text is dispatched on every closing tag; leaf tags such as Name only set fields, while
		// container tags also pop the stack below.
		saxCharacters(characterBuffer.toString(), localName);

		if ("Data".equals(localName)) {
			removeParentTag();
		} else if ("Items".equals(localName)) {
			removeParentTag();
		} else if ("Gifts".equals(localName)) {
			removeParentTag();
		} else if ("Item".equals(localName)) {
			if (getParentTag().equals("ItemList")) {
				filterSlsPrdList.add(filterSlsPrdListItem);
				removeParentTag();
			} else if (getParentTag().equals("GiftItem")) {
				// Example: inside a product's Gifts block, an Item with Name G and Count 2 closes
				// with GiftItem on top, so a gift named G with count 2 is added to that product,
				// and the marker pops.
				filterSlsPrdListItem.giftItemList.add(filterSlsPrdListGiftItem);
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

	public List<SlsPrdListItem> getFilterSlsPrdList() {
		return filterSlsPrdList;
	}

	public void setFilterSlsPrdList(List<SlsPrdListItem> filterSlsPrdList) {
		this.filterSlsPrdList = filterSlsPrdList;
	}

	/**
	 * 这里要把所有SAX解析出来的字符都要添加一下
	 * 
	 * @param characters
	 * @param localName
	 */
	private void saxCharacters(String characters, String localName) {
		// Text outside Data, where the stack is empty, is dropped here.
		if (localName == null || parentTagList.size() == 0)
			return;
	
		// Matching uses the top context, so a tag name shared across levels goes to the right
		// object; Name, for instance, only sets a gift's name.
		if (getParentTag().equals("Data")) {
			if ("Totalcount".equals(localName)) {
				setTotalCount(characters);
			}
		} else if (getParentTag().equals("ItemList")) {
			if("AbType".equals(localName)){
				filterSlsPrdListItem.abType = characters;
			}else if("Kc".equals(localName)){
				filterSlsPrdListItem.stock = characters;
			}else if ("SalesProdPicUrl".equals(localName)) {
				filterSlsPrdListItem.iconUrl = characters;
			} else if ("SalesPordType".equals(localName)) {
				filterSlsPrdListItem.salesProdType = characters;
			} else if ("SalesProdId".equals(localName)) {
				filterSlsPrdListItem.salesProdId = characters;
			} else if ("SalesProdName".equals(localName)) {
				filterSlsPrdListItem.name = characters;
			} else if ("SalesProdDisPicUrl".equals(localName)) {
				filterSlsPrdListItem.disIcoUrl = characters;
			} else if ("SalesProdDisInfo".equals(localName)) {
				filterSlsPrdListItem.disInfo = characters;
			} else if ("SalesProdDisPrice".equals(localName)) {
				filterSlsPrdListItem.disPrice = characters;
			} else if ("MarketPrice".equals(localName)){
				filterSlsPrdListItem.marketPrice = characters;
			} else if ("MarkId".equals(localName)){
				filterSlsPrdListItem.markId = characters;
			}
		} else if (getParentTag().equals("GiftItem")) {
			if ("GiftSalesProdId".equals(localName)) {
				filterSlsPrdListGiftItem.giftSalesProdId = characters;
			} else if ("GiftSalesProdCode".equals(localName)) {
				filterSlsPrdListGiftItem.giftSalesProdCode = characters;
			} else if ("Name".equals(localName)) {
				filterSlsPrdListGiftItem.name = characters;
			} else if ("IconUrl".equals(localName)) {
				filterSlsPrdListGiftItem.iconUrl = characters;
			} else if ("Count".equals(localName)) {
				filterSlsPrdListGiftItem.count = characters;
			} else if ("Remark".equals(localName)) {
				filterSlsPrdListGiftItem.remark = characters;
			}
		}
	}

	/**
	 * A pop on an empty stack is skipped rather than throwing.
	 */
	private void removeParentTag() {
		if (parentTagList.size() > 0) {
			parentTagList.remove(parentTagList.size() - 1);
		}
	}

	private String getParentTag() {
		if (parentTagList.size() > 0)
			return parentTagList.get(parentTagList.size() - 1);
		return "";
	}
}
