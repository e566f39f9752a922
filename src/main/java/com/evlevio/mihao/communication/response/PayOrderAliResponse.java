/*
 * Reads a JSON payment reply with Gson into an MHPayOrderAliResponse, copies its header and body
 * codes into the shared Response state, and keeps the pay string only on success. parsePublicXML
 * decides whether the body fields are used: when it returns false, the result becomes "002" with
 * the manager's public-error text. Any exception, including from malformed JSON or missing
 * sections, gives "002" with the response-error text.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHPayOrderAliResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PayOrderAliResponse extends Response {

	public String payString;

	@Override
	public boolean parseXML(String result) {
		boolean ret = false;
		try {
			Gson gson = new GsonBuilder().create();
	        Type type = new TypeToken<MHPayOrderAliResponse>() {}.getType();
	        MHPayOrderAliResponse response = gson.fromJson(result, type);

			// The header code and reason are stored before parsePublicXML runs. They are replaced
			// by the responseData values when it returns true.
			setResultCode(response.headerInfos.code);
			setResultDesc(response.headerInfos.reason);
			ret = super.parsePublicXML(result);
			if (ret) {
				setIsSuccess("0000".equals(response.responseData.resultCode));
				setAttach(response.responseData.attach);
				setResultCode(response.responseData.resultCode);
				setResultDesc(response.responseData.resultDesc);
                // An empty description falls back to ResultCodeMapper's text for the code. A null
                // description does not match "" and stays null.
                if("".equals(getResultDesc())){
                    setResultDesc(ResultCodeMapper.getDescByCode(getResultCode()));
                }

				// payString stays null unless responseData.resultCode is exactly "0000".
				if (isSuccess()) {
					this.payString = response.getPayString();
				}
			} else {
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.publicXmlErrorDesc);
			}
		} catch (Exception e) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.responseErrorDesc);
		}
		return ret;
	}

	@Override
	public String toString() {
		return "QryPaymentResponse: " +payString;
	}
}
