/*
 * Handles the JSON reply to an authorisation query, which carries status only and no data fields.
 * The header code and reason are recorded first. parsePublicXML then selects one of three
 * outcomes. A body code of "0000" takes the body's code, description and attach. Any other body
 * code takes the body values, falling back to the header when they are empty. A rejected reply
 * keeps the header values.
 */
package com.evlevio.mihao.communication.response;

import android.text.TextUtils;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHAuthQryResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class XhAuthQryResponse extends Response {

	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try
		{
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHAuthQryResponse>() {}.getType();
			MHAuthQryResponse mHAuthQryResponse = (MHAuthQryResponse) NBSGsonInstrumentation.fromJson(gson, input, type);
			
			setResultCode(mHAuthQryResponse.headerInfos.code);
			setResultDesc(mHAuthQryResponse.headerInfos.reason);
			
			b = parsePublicXML(input);
			if(b)
			{
				// Success is decided once, here; the setIsSuccess(true) below only repeats it.
				setIsSuccess(("0000").equals(mHAuthQryResponse.responseData.resultCode));
				if (isSuccess()) {
					setIsSuccess(true);
					
					// attach is stored only on success.
					setAttach(mHAuthQryResponse.responseData.attach);
					
					setResultCode(mHAuthQryResponse.responseData.resultCode);
					setResultDesc(mHAuthQryResponse.responseData.resultDesc);
					if("".equals(getResultDesc()))
					{
						setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
					}
				} else {
					setIsSuccess(false);	
					// TextUtils.isEmpty treats null and "" alike, so an absent body code or
					// description falls back to the header's value.
					setResultCode(TextUtils.isEmpty(mHAuthQryResponse.responseData.resultCode) ? mHAuthQryResponse.headerInfos.code : mHAuthQryResponse.responseData.resultCode);
					setResultDesc(TextUtils.isEmpty(mHAuthQryResponse.responseData.resultDesc) ? mHAuthQryResponse.headerInfos.reason : mHAuthQryResponse.responseData.resultDesc);
				}
			}else
			{
				setIsSuccess(false);
				// The header code and reason are written again here, so they stand as the final
				// result for a rejected reply.
				setResultCode(mHAuthQryResponse.headerInfos.code);
				setResultDesc(mHAuthQryResponse.headerInfos.reason);
			}
			
		}
		catch(Exception e)
		{
			setIsSuccess(false);
			setResultCode("002");
			// The parse-failure text comes from the shared communicationManager rather than a
			// fixed string.
			setResultDesc(MyApplication.communicationManager.parseErrorText);
		}
		return b;
	}
}
