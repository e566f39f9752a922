/*
 * Reads an order-list response as JSON via Gson and keeps its total count and list of DataList
 * entries. The header code and reason are taken first, then parsePublicXML acts as a gate, then
 * the result code, description and attach come from responseData. The count and list are copied
 * only when that code is "0000", and any exception sets code "002" with the manager's parse-error
 * text.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHQryOrderListResponse;
import com.evlevio.mihao.communication.response.model.DataList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

/**
 *  查询订单列表 响应
 */
public class QryOrderListResponse extends Response {
	
	/**
	 * Text from the response, "0" until a successful parse; getTotalCount converts it.
	 */
	private String totalCount = "0";
	
	private List<DataList> dataLists;

	
	/**
	 * 解析 response
	 */
    @Override
	public boolean parseXML(String xmlString) {
		boolean result = false;
        try
        {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<MHQryOrderListResponse>() {}.getType();
            MHQryOrderListResponse mhQryOrderListResponse = (MHQryOrderListResponse) NBSGsonInstrumentation.fromJson(gson, xmlString, type);

            // 公共字段
            setResultCode(mhQryOrderListResponse.headerInfos.code);
            setResultDesc(mhQryOrderListResponse.headerInfos.reason);

            result = parsePublicXML(xmlString);

            if (result)
            {
                // 判断 接口返回成功
                setIsSuccess("0000".equals(mhQryOrderListResponse.responseData.resultCode));
                setAttach(mhQryOrderListResponse.responseData.attach);
                setResultCode(mhQryOrderListResponse.responseData.resultCode);
                setResultDesc(mhQryOrderListResponse.responseData.resultDesc);
                if("".equals(getResultDesc())){
                	setResultDesc(ResultCodeMapper.getDescription(getResultCode()));
                }

                if (isSuccess())
                {
                    this.totalCount = mhQryOrderListResponse.responseData.data.totalCount;
                    // The list reference from the mapped response is stored directly and is null
                    // if the data carries no list.
                    this.dataLists = mhQryOrderListResponse.responseData.data.dataList;
                }
            }
            else
            {
                setIsSuccess(false);
                setResultCode("002");
                // Unlike a mapping failure, a failed common check keeps the header's reason as the
                // description.
                setResultDesc(mhQryOrderListResponse.headerInfos.reason);
            }
        }
        catch(Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc(MyApplication.communicationManager.parseErrorDesc);
        }
        return result;
    }
	
	public int getTotalCount() {
		int result = 0;
		try{
			// E.g. "7" gives 7; a null count left by the response, or non-numeric text, prints the
			// trace and gives 0.
			result = Integer.valueOf(totalCount);
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}

	public List<DataList> getDataLists() {
		return dataLists;
	}


	@Override
	public String toString() {
		return "QryOrderListResponse [totalCount=" + totalCount
				+ ", dataLists=" + dataLists + "]";
	}
	
	
	
	

}
