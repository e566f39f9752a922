package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.XHInvoiceResponse;
import com.evlevio.mihao.communication.response.model.InvoiceInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 电子发票查询Response<br>
 * JSON reply of qryOrderInfo as XihaoInvoiceRequset sends it; data.invoiceInfo is the order's invoice.
 */
public class XihaoInvoiceResponse extends Response {

	private InvoiceInfo invoiceInfo;

	@Override
	public boolean parseXML(String json) {
		boolean ret = parsePublicXML(json);
		if (ret) {
			try {
				Gson gson = new GsonBuilder().create();
				Type type = new TypeToken<XHInvoiceResponse>() {
				}.getType();
				XHInvoiceResponse mhResponse = (XHInvoiceResponse) NBSGsonInstrumentation.fromJson(gson, json, type);
				setIsSuccess("0000".equals(mhResponse.responseData.resultCode));
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess()) {
					invoiceInfo = mhResponse.responseData.data.invoiceInfo;
				}
			} catch (Exception e) {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
			}
		}
		return ret;
	}

	/**
	 * The order's invoice (one, despite the name); null unless the reply carried one.
	 */
	public InvoiceInfo getInvoiceInfoList() {
		return invoiceInfo;
	}
}
