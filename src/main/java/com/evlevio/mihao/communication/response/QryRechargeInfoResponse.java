/*
 * Reads a recharge-order reply as JSON, using Gson through NBSGsonInstrumentation, into an
 * MHQryRechargeInfoResponse. It then copies the reply's status and order data into this object.
 * The header code and reason are stored first, and then parsePublicXML receives the same text.
 * When that returns true, the responseData section sets success, code, description and attach, and
 * order fields are filled only for code 0000. Each failure path sets code 002 with a description
 * from MyApplication.communicationManager.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryRechargeInfoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询充值信息接口返回值解析
 *
 */
public class QryRechargeInfoResponse extends Response {

	/**
	 * Public and null until a successful parse; on any later failure it keeps the previous value.
	 */
	public List<MHQryRechargeInfoResponse.Info> items;

	public String orderCreatedDate;
	public String orderId;
	public String orderPayedDate;
	public String orderPrice;
	public String orderRemark;
	public String orderStatusCode;
	public String orderStatusDescription;
	public String shopId;

	@Override
	public boolean parseXML(String xml) {
		boolean b = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHQryRechargeInfoResponse>() {
			}.getType();
			MHQryRechargeInfoResponse resp = (MHQryRechargeInfoResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);
			// These header values are replaced in both branches below, so they stand only while
			// parsePublicXML runs.
			this.setResultCode(resp.headerInfos.code);
			this.setResultDesc(resp.headerInfos.reason);
			b = parsePublicXML(xml);
			if (b) {
				// Success is judged from responseData.resultCode before that code overwrites the
				// header code.
				this.setIsSuccess("0000".equals(resp.responseData.resultCode));
				this.setAttach(resp.responseData.attach);
				this.setResultCode(resp.responseData.resultCode);
				this.setResultDesc(resp.responseData.resultDesc);

				// Only an exactly empty description is replaced from ResultCodeMapper; a null one
				// is kept.
				if ("".equals(this.getResultDesc())) {
					this.setResultDesc(ResultCodeMapper.getDescription(this.getResultCode()));
				}

				// On a non-0000 code the order fields are not cleared, so values from an earlier
				// parse remain.
				if (isSuccess()) {
					items = resp.responseData.data.items;
					orderCreatedDate = resp.responseData.data.orderCreatedDate;
					orderId = resp.responseData.data.orderId;
					orderPayedDate = resp.responseData.data.orderPayedDate;
					orderPrice = resp.responseData.data.orderPrice;
					orderRemark = resp.responseData.data.orderRemark;
					orderStatusCode = resp.responseData.data.orderStatusCode;
					orderStatusDescription = resp.responseData.data.orderStatusDescription;
					shopId = resp.responseData.data.shopId;
				}
			} else {
				this.setIsSuccess(b);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.publicParseFailedDesc);
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return b;
	}

}
