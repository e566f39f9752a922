/*
 * Turns an XML coupon-list reply into a page count and a list of QueryCouponInfoItem objects.
 * parseXML first has the base class check the shared header through parsePublicXML, then reads the
 * same string again as a DOM document to pull out the Data and CouponInfo elements. Callers should
 * read getDataLists and getTotalCount only after parseXML has run. Any exception marks the
 * response failed with result code 002.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.ApiConfig.CouponStatus2;
import com.evlevio.mihao.communication.response.model.QueryCouponInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryCouponListResponse extends Response {

	/**
	 * Raw PageCount text from the reply; it stays empty until a Data element is parsed, and
	 * getTotalCount converts it to a number.
	 */
	public String pageCount = "";
	public List<QueryCouponInfoItem> dataLists;

	public List<QueryCouponInfoItem> getDataLists() {
		return dataLists;
	}

	/**
	 * Returns the header result from parsePublicXML, not the body result. A body exception caught
	 * below still returns true while isSuccess becomes false.
	 */
	@Override
	public boolean parseXML(String retString) {
		boolean isprasesuc;
		try {
			isprasesuc = parsePublicXML(retString);
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			return false;
		}
		if (isprasesuc) {
			try {
				Document retDoc = getDocument(retString);
				Element rootElement = retDoc.getDocumentElement();

				// getElementsByTagName searches all descendants, and each Data element overwrites
				// pageCount, so the last one found wins; with no Data element the field keeps its
				// empty default.
				NodeList dataNodeList = rootElement.getElementsByTagName("Data");
				for (int i = 0; i < dataNodeList.getLength(); i++) {
					Element dataNode_item = (Element) dataNodeList.item(i);
					pageCount = getNodeValue(dataNode_item, "PageCount");
				}
				// The list is created only once the header parses, so it is empty rather than null
				// when no CouponInfo exists, but it stays null if the header check fails.
				dataLists = new ArrayList<QueryCouponInfoItem>();

				NodeList couponInfoNodeList = rootElement.getElementsByTagName("CouponInfo");
				for (int i = 0; i < couponInfoNodeList.getLength(); i++) {
					QueryCouponInfoItem qcInfoItem = new QueryCouponInfoItem();
					Element couponinfoNode_item = (Element) couponInfoNodeList.item(i);
					qcInfoItem.getDate = getNodeValue(couponinfoNode_item, "GetDate");
					qcInfoItem.useExplain = getNodeValue(couponinfoNode_item, "UseExplain");
					qcInfoItem.detailId = getNodeValue(couponinfoNode_item, "DetailId");
					qcInfoItem.detailCode = getNodeValue(couponinfoNode_item, "DetailCode");
					qcInfoItem.couponId = getNodeValue(couponinfoNode_item, "CouponId");
					qcInfoItem.couponBh = getNodeValue(couponinfoNode_item, "CouponBh");
					qcInfoItem.couponTitle = getNodeValue(couponinfoNode_item, "CouponTitle");
					qcInfoItem.couponBdate = getNodeValue(couponinfoNode_item, "CouponBdate");
					qcInfoItem.couponEdate = getNodeValue(couponinfoNode_item, "CouponEdate");
					// The status text goes through getCouponStatus, so a missing or unrecognised
					// value becomes ALL rather than null.
					qcInfoItem.couponStauts = getCouponStatus(getNodeValue(couponinfoNode_item, "CouponStauts"));
					qcInfoItem.couponPrice = getNodeValue(couponinfoNode_item, "CouponPrice");
					dataLists.add(qcInfoItem);
				}

				// Success is set here only when the header result code is exactly 0000; otherwise
				// this method leaves isSuccess untouched.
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
		return isprasesuc;
	}

	/**
	 * Compares the raw text with each constant's toString() text in turn. A null or empty value,
	 * or one that matches no constant, falls through to the ALL default.
	 */
	private CouponStatus2 getCouponStatus(String couponStauts) {
		CouponStatus2 couponStatus = CouponStatus2.ALL;
		if (!StringUtils.isEmpty(couponStauts)) {
			if (couponStauts.equals(CouponStatus2.ALL.toString())) {
				couponStatus = CouponStatus2.ALL;
			} else if (couponStauts.equals(CouponStatus2.USED.toString())) {
				couponStatus = CouponStatus2.USED;
			} else if (couponStauts.equals(CouponStatus2.NOTUSED.toString())) {
				couponStatus = CouponStatus2.NOTUSED;
			} else if (couponStauts.equals(CouponStatus2.EXPIRED.toString())) {
				couponStatus = CouponStatus2.EXPIRED;
			}
		}
		return couponStatus;
	}
	
	/**
	 * Integer.valueOf on pageCount: "12" gives 12, while an empty or non-numeric value prints the
	 * stack trace and returns 0.
	 */
	public int getTotalCount(){
		int result = 0;
		try {
			result = Integer.valueOf(pageCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public String toString() {
		return "QueryCouponListResponse [pageCount=" + pageCount + ", dataLists=" + dataLists + "]";
	}

}
