/*
 * Parses a reply of birthday entries into titled groups held in mBirthdayFriendInfos. Once the
 * shared header parse succeeds, the XML is parsed again as a DOM. Each Item element's child
 * elements are copied into a BrQryFriendItem, and its DayCountDown sorts it into a near group (31
 * days or fewer) or a later group. An error in this item pass sets code 002 but still returns the
 * header result; an error in the header parse returns false.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.BirthdayFriendInfo;
import com.evlevio.mihao.communication.response.model.BrQryFriendItem;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 查询联系人列表
 */
public class BrQryFriendListResponse extends Response {
	/**
	 * Rebuilt on each successful header parse: it is cleared first, then ends with either two
	 * groups or none.
	 */
	public ArrayList<BirthdayFriendInfo> mBirthdayFriendInfos = new ArrayList<BirthdayFriendInfo>();

	@Override
	public boolean parseXML(String xmlData) {
		try {
			boolean parseResult = parsePublicXML(xmlData);

			if (parseResult) {
				try {
					// Clearing first stops a second parse into the same object from appending the
					// groups again.
					mBirthdayFriendInfos.clear();
					ArrayList<BrQryFriendItem> listSoonFriends = new ArrayList<BrQryFriendItem>();
					ArrayList<BrQryFriendItem> listCommingFriends  = new ArrayList<BrQryFriendItem>();
					Document doc = getDocument(xmlData);
					Element ele = doc.getDocumentElement();
					NodeList itemList = ele.getElementsByTagName("Item");

					for (int i = 0; i < itemList.getLength(); i++) {
						Element itemNode = (Element) itemList.item(i);
						BrQryFriendItem item = new BrQryFriendItem();
						NodeList childNodes = itemNode.getChildNodes();

						for (int j = 0; j < childNodes.getLength(); j++) {
							// Only element children are read, so whitespace text between tags is
							// skipped. A child with no first child, such as an empty tag, leaves
							// the matching field as it was.
							if (childNodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
								Element element = (Element) childNodes.item(j);
								Node node = element.getFirstChild();

								if (node != null) {
									if ("Name".equals(element.getNodeName())) {
										item.mName = node.getNodeValue();
									} else if ("BirthdayType".equals(element.getNodeName())) {
										item.mBirthdayType = node.getNodeValue();
									} else if ("Birthday".equals(element.getNodeName())) {
										item.mBirthday = node.getNodeValue();
									} else if ("IsNoYear".equals(element.getNodeName())) {
										item.mIsNoYear = node.getNodeValue();
									} else if ("RemindTime".equals(element.getNodeName())) {
										item.mRemindTime = node.getNodeValue();
									} else if ("BirthdayId".equals(element.getNodeName())) {
										item.mBirthdayId = node.getNodeValue();
									} else if ("Heed".equals(element.getNodeName())) {
										item.mHeed = node.getNodeValue();
									} else if ("DayCountDown".equals(element.getNodeName())) {
										item.mDayCountDown = node.getNodeValue();
									}
								}
							}
						}
						// 31天以内的归入“一个月内”分组
						if(Integer.valueOf(item.mDayCountDown)<=31)
							listSoonFriends.add(item);
						else
							listCommingFriends.add(item);
					}
					// Both groups are added whenever either one has items, so one of them may be
					// empty; with no items, mBirthdayFriendInfos stays empty. A DayCountDown of 31
					// lands in the first group and 32 in the second. A missing or non-numeric
					// value makes Integer.valueOf throw, which the catch below handles.
					if(listSoonFriends.size()!=0||listCommingFriends.size()!=0){
						bindBirthDayListDatas("一个月内", listSoonFriends);
						bindBirthDayListDatas("一个月后", listCommingFriends);
					}

					// Success is set only when item parsing finished without an exception and the
					// code is 0000.
					if (getResultCode().equals("0000")) {
						setIsSuccess(true);
					}
				} catch (Exception e) {					
					setIsSuccess(false);
					setResultCode("002");
					setResultDesc("解析失败");
					e.printStackTrace();
				}
			}

			return parseResult;
		} catch (Exception e) {			
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
	}
	
	/**
	 * 联系人分组
	 * @param strGroup
	 * @param list 
	 */
	private void bindBirthDayListDatas(String strGroup, ArrayList<BrQryFriendItem> list){
		// Wraps the given list itself under the title and appends it in call order, so the near
		// group always comes first.
		BirthdayFriendInfo birthdayfriendinfo = new BirthdayFriendInfo();
		birthdayfriendinfo.title =strGroup;
		birthdayfriendinfo.items = list;
		mBirthdayFriendInfos.add(birthdayfriendinfo);
	}

	@Override
	public String toString() {
		return "BrQryFriendListResponse [dataLists=" + mBirthdayFriendInfos
				+ "]";
	}
}
