/*
 * Parses the JSON reply of the release call and records only its status. The body has no data to
 * copy: header code and reason are set first, then parsePublicXML decides whether the body
 * resultCode, attach and resultDesc take over. A rejected header and an exception both end with
 * code "002" and the same literal description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHDelOffAndOnSectionsResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * Title:解除接口Response<br>
 * Description:解除接口Response<br>
 */
public class XhDelOffAndOnSectionsResponse extends Response {

	public XhDelOffAndOnSectionsResponse() {
		super();
	}
	
	/**
	 * The return value is the parsePublicXML result; whether the release itself succeeded is read
	 * from isSuccess(), which is true only for body code "0000".
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhDelOffAndOnSectionsResponseType = new TypeToken<MHDelOffAndOnSectionsResponse>(){}.getType();
			MHDelOffAndOnSectionsResponse mhDelOffAndOnSectionsResponse = (MHDelOffAndOnSectionsResponse) NBSGsonInstrumentation.fromJson(gson, content, mhDelOffAndOnSectionsResponseType);
			
			this.setResultCode(mhDelOffAndOnSectionsResponse.headerInfos.code);
			this.setResultDesc(mhDelOffAndOnSectionsResponse.headerInfos.reason);
			
			isParseResponseXML = this.parsePublicXML(content);
			if (isParseResponseXML) {
				this.setIsSuccess("0000".equals(mhDelOffAndOnSectionsResponse.responseData.resultCode) ? true : false);
				
				this.setAttach(mhDelOffAndOnSectionsResponse.responseData.attach);
				this.setResultCode(mhDelOffAndOnSectionsResponse.responseData.resultCode);
				this.setResultDesc(mhDelOffAndOnSectionsResponse.responseData.resultDesc);
				// Falls back to ResultCodeMapper only when the server sends an empty description,
				// not when it sends a null one.
				if ("".equals(this.getResultDesc())) {
					this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
				}
				
				if (this.isSuccess()) {
				}
			} else {
				// Both this branch and the catch block set the same fixed description, so a
				// rejected header cannot be told apart from an exception by its text.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc("解析失败");
			}
		} catch (Exception e) {
			this.setIsSuccess(false);
			this.setResultCode("002");
			this.setResultDesc("解析失败");
		}
		return isParseResponseXML;
	}

}
