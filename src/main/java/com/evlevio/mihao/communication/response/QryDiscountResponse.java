/*
 * Reads the reply text as JSON with Gson, despite the method name. The header code and reason are
 * applied first. If parsePublicXML on the same text then succeeds, the body's result code decides
 * success. Only on success are one tip string, the flow and call discount lists and the
 * traffic-package config copied out. getItems builds DiscountInfo entries from Discount elements
 * of a DOM node list, converting amount and rate text to numbers.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryDiscountResponse;
import com.evlevio.mihao.communication.response.model.DiscountInfo;
import com.evlevio.mihao.communication.response.model.QryDiscountLlbConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 查询用户首充超值优惠Response
 */
public class QryDiscountResponse extends Response {

	/**
	 * Both lists start empty so toString can iterate before any successful parse. A successful
	 * parse replaces them with the lists from the reply.
	 */
	private List<DiscountInfo> flowDiscounts = new ArrayList<DiscountInfo>();
	private List<DiscountInfo> callDiscounts = new ArrayList<DiscountInfo>();
	/**
	 * The tip strings start empty. Parsing replaces only HfWxts; the other four are not assigned
	 * anywhere in this class.
	 */
	private String HfWxts = "";
	private String LlWxts = "";
	private String GhWxts = "";
	private String HfWxtsCard = "";
	private String LlWxtsCard = "";
	private QryDiscountLlbConfig LlbConfig = null;

	public QryDiscountResponse() {
	}

	@Override
	public boolean parseXML(String xml) {
		Logger.log("混淆", false + "");
		boolean bSuccess = false;
		try {
			// 使用gson解析报文
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHQryDiscountResponse>() {
			}.getType();
			// The JSON text is mapped onto MHQryDiscountResponse through the instrumented Gson
			// fromJson call.
			MHQryDiscountResponse rsp = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, xml, type) : gson.fromJson(xml, type);
			// Header values are stored first, so they remain in place if parsePublicXML returns
			// false before the body is read.
			setResultCode(rsp.headerInfos.code);
			setResultDesc(rsp.headerInfos.reason);

			bSuccess = parsePublicXML(xml);
			Logger.log("混淆2", bSuccess + "");
			if (bSuccess) {
				// Success means exactly that the body result code is 0000. Calling equals on the
				// literal also makes a null code count as failure.
				setIsSuccess("0000".equals(rsp.responseData.resultCode));
				setAttach(rsp.responseData.attach);
				setResultCode(rsp.responseData.resultCode);
				setResultDesc(rsp.responseData.resultDesc);
				// An empty description is filled by looking up the result code. A null description
				// does not match and is left as is.
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getResultDesc(getResultCode()));
				}

				if (isSuccess()) {

					HfWxts = rsp.responseData.data.HfWxts;
					flowDiscounts = rsp.responseData.data.llList.item;
					callDiscounts = rsp.responseData.data.hfList.item;
					LlbConfig = rsp.responseData.data.LlbConfig;

				}
			} else {
				// When parsePublicXML returns false, the code becomes 002 but the description
				// keeps the header reason.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(rsp.headerInfos.reason);
			}

		} catch (Exception e) {
			// Any exception, including a NullPointerException from a missing nested object, ends
			// up here. bSuccess keeps its last value, so the method can still return true if the
			// failure happened after parsePublicXML.
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseFailedText);
			Logger.log("混淆", bSuccess + "失败了");
		}
		return bSuccess;
	}

	public List<DiscountInfo> getFlowDiscounts() {
		return flowDiscounts;
	}

	public List<DiscountInfo> getCallDiscounts() {
		return callDiscounts;
	}

	public String getHfWxts() {
		return HfWxts;
	}

	public String getLlWxts() {
		return LlWxts;
	}

	public String getGhWxts() {
		return GhWxts;
	}

	public String getHfWxtsCard() {
		return HfWxtsCard;
	}

	public String getLlWxtsCard() {
		return LlWxtsCard;
	}

	public QryDiscountLlbConfig getLlbConfig() {
		return LlbConfig;
	}

	public String toString() {
		String str = "流量折扣: ";
		for (DiscountInfo item : flowDiscounts) {
			str += " fee = " + item.fee;
			str += ", discount = " + item.discount;
			str += ", endtime = " + item.endtime;
			str += "; ";
		}

		str += " 话费折扣: ";
		for (DiscountInfo item : callDiscounts) {
			str += "fee = " + item.fee;
			str += ", discount = " + item.discount;
			str += ", endtime = " + item.endtime;
			str += "; ";
		}
		return str;
	}

	/**
	 * For each node, every Discount element below it becomes one DiscountInfo. For example, Amount
	 * "30" and DiscountRate "0.8" give fee 30 and discount 0.8f. An entry whose Amount is not an
	 * integer, such as "9.5", throws in Integer.valueOf; that entry is skipped and the rest are
	 * kept.
	 */
	private List getItems(NodeList nodeList) {

		List list = new ArrayList();
		String Amount = "";
		String DiscountRate = "";
		String EndTime = "";
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element itemElt = (Element) nodeList.item(i);
			NodeList discountList = itemElt.getElementsByTagName("Discount");
			int itemLen = discountList.getLength();
			for (int j = 0; j < itemLen; j++) {
				try {
					DiscountInfo item = new DiscountInfo();
					Element subItemElt1 = (Element) discountList.item(j);
					Amount = getNodeValue(subItemElt1, "Amount");
					DiscountRate = getNodeValue(subItemElt1, "DiscountRate");
					EndTime = getNodeValue(subItemElt1, "EndTime");
					item.fee = Integer.valueOf(Amount);
					item.discount = Float.valueOf(DiscountRate);
					item.endtime = EndTime;
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;

	}
}
