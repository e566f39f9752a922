/*
 * Reads a JSON reply with Gson into MHLocalCityResponse. When the common header check passes and
 * the body code is "0000", it copies the current and full city lists into items and itemsAll. The
 * header code and reason are stored first, so they stay in place when the body is not successful.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.json.response.MHLocalCityResponse;
import com.evlevio.mihao.communication.response.model.MHLocalCityinfo;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

public class LocalCityResponse extends Response{

	public List<MHLocalCityinfo> items;
	public List<MHLocalCityinfo> itemsAll;

	@Override
	public boolean parseXML(String xml) {
		Logger.debug("MHLocalCityResponse", xml + "");
		boolean result = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHLocalCityResponse>() {}.getType();
			MHLocalCityResponse mHLocalCityResponse = (MHLocalCityResponse) NBSGsonInstrumentation.fromJson(gson, xml, type);
			setResultCode(mHLocalCityResponse.headerInfos.code);
			setResultDesc(mHLocalCityResponse.headerInfos.reason);

			result = this.parsePublicXML(xml);
			if (result) {

				// Any other body code leaves the header code and reason in place and does not set
				// success here.
				if ("0000".equals(mHLocalCityResponse.responseData.resultCode)) {
					setIsSuccess(true);
					setAttach(mHLocalCityResponse.responseData.attach);
					setResultCode(mHLocalCityResponse.responseData.resultCode);
					items = mHLocalCityResponse.responseData.data.items;
					itemsAll = mHLocalCityResponse.responseData.data.itemsAll;
					// At this point the description is still the header reason; only when that is
					// empty is the text looked up from the code, otherwise the body's own
					// description is used.
					if ("".equals(getResultDesc())) {
						setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
					} else {
						setResultDesc(mHLocalCityResponse.responseData.resultDesc);
					}
				}
			} else {
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(mHLocalCityResponse.headerInfos.reason);
			}
		} catch (Exception e) {
			// Gson leaves a missing nested object null, so a reply without one throws and is
			// reported here as a network error.
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("网络异常");
		}
		// If an exception occurs after parsePublicXML returned true, this still returns true
		// alongside the failed status.
		return result;
	}

	public List<MHLocalCityinfo> getItems() {
		return items;
	}

}
