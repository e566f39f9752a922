/*
 * Parses a JSON reply with Gson into MHQueryPhoneSectionsResponse and, on success, keeps its list
 * of phone sections. The flow matches the other JSON responses here: the header code and reason
 * first, then parsePublicXML, then the body result code that decides success. Failures set code
 * 002 with a description taken from the communication manager.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQueryPhoneSectionsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryPhoneSectionsResponse extends Response {
	
	/**
	 * Starts as an empty list, so readers and toString see an empty list rather than null when
	 * parsing fails.
	 */
	public List<String> sections = new ArrayList<String>();

	@Override
	public boolean parseXML(String retString) {
		MHQueryPhoneSectionsResponse info = null;
		boolean result = false;

		try {
			Gson gson = new GsonBuilder().create();
			Type type = new TypeToken<MHQueryPhoneSectionsResponse>() {
			}.getType();
			// gson is always a Gson instance, so the instrumentation wrapper's fromJson is the
			// branch taken.
			info = (MHQueryPhoneSectionsResponse) (!(gson instanceof Gson) ? gson.fromJson(retString, type)
					: NBSGsonInstrumentation.fromJson(gson, retString, type));

			setResultCode(info.headerInfos.code);
			setResultDesc(info.headerInfos.reason);

			// The base-class check runs on the JSON string, and its result is what this method
			// returns.
			result = parsePublicXML(retString);

			if (result) {
				setIsSuccess("0000".equals(info.responseData.resultCode));
				setAttach(info.responseData.attach);
				setResultCode(info.responseData.resultCode);
				setResultDesc(info.responseData.resultDesc);
				// An empty body description is replaced by the mapped description for the result
				// code.
				if ("".equals(getResultDesc())) {
					setResultDesc(ResultCodeMapper.describe(getResultCode())); // 假如返回结果仍然為空,則依據返回碼匹配
				}

				if (isSuccess()) {
					// The list is replaced by whatever getQueryPhoneSections returns, which may
					// differ from the initial empty list.
					sections = info.getQueryPhoneSections();
				}
			} else {
				// Uses the manager's public-parse failure text rather than the header reason.
				setIsSuccess(false);
				setResultCode("002");
				setResultDesc(MyApplication.communicationManager.publicParseFailDesc);
			}
		} catch (Exception ex) {
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc(MyApplication.communicationManager.exceptionDesc);
		}
		return result;
	}

	@Override
	public String toString() {
		// The null check guards the case where getQueryPhoneSections returned null.
		return "QueryPhoneSectionsResponse [sections="
				+ (sections != null ? Arrays.toString(sections.toArray(new String[] {})) : sections) + "]";
	}

}
