/*
 * Decodes a JSON reply into MHEditNickNameResponse and maps it onto the base result fields in two
 * stages. The header code and reason are stored first; then, if parsePublicXML accepts the text,
 * the body's code, description and attach replace them. Success is exactly a body result code of
 * "0000", and an empty body description is replaced by the ResultCodeMapper text for that code.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHEditNickNameResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class EditNickNameResponse extends Response
{
  @Override
  public boolean parseXML(String xml)
  {
    boolean flag = false;
    try
    {
      Gson gson = new GsonBuilder().create();
      Type listType = new TypeToken<MHEditNickNameResponse>() {}.getType();
      
      MHEditNickNameResponse mhEditNickNameResponse = (MHEditNickNameResponse) NBSGsonInstrumentation.fromJson(gson, xml, listType);
      
      setResultCode(mhEditNickNameResponse.headerInfos.code);
      setResultDesc(mhEditNickNameResponse.headerInfos.reason);
      
      flag = parsePublicXML(xml);
      if (flag)
      {
        // Assigned on both outcomes, so a body code such as "1001" clears any earlier true value.
        setIsSuccess("0000".equals(mhEditNickNameResponse.responseData.resultCode));
        setAttach(mhEditNickNameResponse.responseData.attach);
        
        setResultCode(mhEditNickNameResponse.responseData.resultCode);
        setResultDesc(mhEditNickNameResponse.responseData.resultDesc);
        if ("".equals(getResultDesc())) {
          setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
        }
        if (isSuccess()) {}
      }
      else
      {
        // On a rejected header the code is forced to "002" while the description falls back to the
        // header reason.
        setIsSuccess(false);
        setResultCode("002");
        setResultDesc(mhEditNickNameResponse.headerInfos.reason);
      }
    }
    catch (Exception e)
    {
      setIsSuccess(false);
      setResultCode("002");
      setResultDesc(MyApplication.communicationManager.parseErrorDesc);
    }
    return flag;
  }
}
