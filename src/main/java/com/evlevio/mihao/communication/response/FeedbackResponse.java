/*
 * Decodes a JSON reply into MHFeedbackResponse and stores the header code and reason. If
 * parsePublicXML accepts the text, the body's code, description and attach replace them, and
 * success is set exactly when the body code is "0000". An empty body description is filled from
 * ResultCodeMapper; a rejected header or any exception gives code "002" with a description from
 * MyApplication.communicationManager.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHFeedbackResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class FeedbackResponse
  extends Response
{
  @Override
  public boolean parseXML(String xml)
  {
    try
    {
      Gson gson = new GsonBuilder().create();
      Type listType = new TypeToken<MHFeedbackResponse>() {}.getType();
      
      MHFeedbackResponse mhFeedbackResponse = (MHFeedbackResponse) NBSGsonInstrumentation.fromJson(gson, xml, listType);
      
      setResultCode(mhFeedbackResponse.headerInfos.code);
      setResultDesc(mhFeedbackResponse.headerInfos.reason);
      if (parsePublicXML(xml))
      {
        setIsSuccess("0000".equals(mhFeedbackResponse.responseData.resultCode));
        setAttach(mhFeedbackResponse.responseData.attach);
        
        setResultCode(mhFeedbackResponse.responseData.resultCode);
        setResultDesc(mhFeedbackResponse.responseData.resultDesc);
        if ("".equals(getResultDesc())) {
          setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
        }
        if (isSuccess()) {}
      }
      else
      {
        setIsSuccess(false);
        setResultCode("002");
        setResultDesc(MyApplication.communicationManager.publicXmlErrorDesc);
      }
    }
    catch (Exception e)
    {
      setIsSuccess(false);
      setResultCode("002");
      setResultDesc(MyApplication.communicationManager.parseErrorDesc);
    }
    // The result is the constant false on every path, so callers read isSuccess and the result
    // code to learn the outcome.
    return false;
  }
}
