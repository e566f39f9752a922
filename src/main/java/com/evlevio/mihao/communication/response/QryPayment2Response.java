/*
 * Parses a JSON payment reply into a list of Payment2Info, although the method carries the base
 * class's parseXML name. Header code and reason are copied first, then parsePublicXML runs on the
 * same string. When it returns true, the body's result code, description and attach value replace
 * the header ones, and the list is filled only on body code "0000". A false header result sets
 * "002" with the communication manager's response-error text, and any exception, including a
 * missing nested field, sets "002" with its parse-error text.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryPayment2Response;
import com.evlevio.mihao.communication.response.model.Payment2Info;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class QryPayment2Response extends Response {

	/**
	 * Public and mutable; it stays null unless the body result code is "0000".
	 */
	public List<Payment2Info> paymentInfos;

	@Override
	public boolean parseXML(String xmlstr) {
		boolean result = false;
		try {
			Gson gson = new GsonBuilder().create();

			Type type = new TypeToken<MHQryPayment2Response>() {
			}.getType();

			// Because gson is a newly built Gson, the instanceof test holds and the instrumented
			// fromJson is the call made; a null result, as Gson gives for empty input, makes the
			// next line throw into the catch.
			MHQryPayment2Response mhQryPayment2Response = (MHQryPayment2Response) (!(gson instanceof Gson)
					? gson.fromJson(xmlstr, type)
					: NBSGsonInstrumentation.fromJson(gson, xmlstr, type));

			setResultCode(mhQryPayment2Response.headerInfos.code);
			setResultDesc(mhQryPayment2Response.headerInfos.reason);

			result = parsePublicXML(xmlstr);
			if (result) {
				setIsSuccess("0000"
						.equals(mhQryPayment2Response.responseData.resultCode));
				setAttach(mhQryPayment2Response.responseData.attach);
				setResultCode(mhQryPayment2Response.responseData.resultCode);
				setResultDesc(mhQryPayment2Response.responseData.resultDesc);
				// Only an empty description is replaced by the mapper's text for the code; a null
				// one is kept.
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
				}
				if (isSuccess()) {
					paymentInfos = mhQryPayment2Response.responseData.data.items.item;
				}
				// Returns true whenever the header parse passed, even when the body code is not
				// "0000".
				return true;
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.responseErrorDesc);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.parseErrorDesc);
		}
		return result;
	}

	@Override
	public String toString() {
		String result = "QryPayment2Response: ";
		if (paymentInfos != null) {
			for (Payment2Info paymentInfo : paymentInfos) {
				result += " [" + paymentInfo.toString() + "] ";
			}
		}
		return result;
	}
}
