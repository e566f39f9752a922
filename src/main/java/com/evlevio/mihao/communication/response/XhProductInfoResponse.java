/*
 * Parses the JSON reply of the product query into a list of package types, each with its list of
 * package detail items. parseXML stores the header status and checks it with parsePublicXML. It
 * then takes the body status, letting four specific header codes override the body code and
 * description. On body code "0000" it copies the two-level tctypes and tcmxs structure field by
 * field into XhProductInfoTctypeItem and XhProductInfoTctypeTcmxItem objects. tctypes stays null
 * unless a successful parse builds it.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHXhProductInfoResponse;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeItem;
import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Title:小号Response<br>
 * Description:小号Response<br>
 */

public class XhProductInfoResponse extends Response {
	
	/** 套餐信息对象*/
	public List<XhProductInfoTctypeItem> tctypes = null;
	
	public XhProductInfoResponse() {
		super();
	}

	/**
	 * The return value reflects only header acceptance; success of the query is read from
	 * isSuccess() and the presence of tctypes.
	 */
	@Override
	public boolean parseXML(String content) {
		boolean isParseResponseXML = false;
		try {
			Gson gson = new GsonBuilder().create();
			Type mhXhProductInfoResponseType = new TypeToken<MHXhProductInfoResponse>(){}.getType();
			// The local variable shares its name with its type, MHXhProductInfoResponse. Below,
			// MHXhProductInfoResponse.MhProductInfoTctypeItem still resolves to the nested type,
			// because a qualified name's first part is looked up as a variable only when a member
			// of that name exists.
			MHXhProductInfoResponse MHXhProductInfoResponse = (MHXhProductInfoResponse) NBSGsonInstrumentation.fromJson(gson, content, mhXhProductInfoResponseType);
			
			this.setResultCode(MHXhProductInfoResponse.headerInfos.code);
			this.setResultDesc(MHXhProductInfoResponse.headerInfos.reason);
			
			isParseResponseXML = this.parsePublicXML(content);
			if (isParseResponseXML) {
				// Success comes from the body code alone and is decided before the header override
				// below, so an overridden code does not change isSuccess().
				this.setIsSuccess("0000".equals(MHXhProductInfoResponse.responseData.resultCode) ? true : false);
				
				this.setAttach(MHXhProductInfoResponse.responseData.attach);
				this.setResultCode(MHXhProductInfoResponse.responseData.resultCode);
				this.setResultDesc(MHXhProductInfoResponse.responseData.resultDesc);
				
				// For the header codes X101, X104, X201 and X110, the header code and reason
				// replace the body values just set. Example: header code "X104" with body code
				// "0000" leaves isSuccess() true but getResultCode() returning "X104".
				if ("X101".equals(MHXhProductInfoResponse.headerInfos.code)
					|| "X104".equals(MHXhProductInfoResponse.headerInfos.code)
					|| "X201".equals(MHXhProductInfoResponse.headerInfos.code)
					|| "X110".equals(MHXhProductInfoResponse.headerInfos.code)) {
					this.setResultCode(MHXhProductInfoResponse.headerInfos.code);
					this.setResultDesc(MHXhProductInfoResponse.headerInfos.reason);
				}
				// The mapping fallback runs after the override, so it looks up whichever code
				// ended up stored.
				if ("".equals(this.getResultDesc())) {
					this.setResultDesc(ResultCodeMapper.getDescByCode(this.getResultCode()));
				}
				
				if (this.isSuccess()) {
					// 套餐信息对象
					tctypes = new ArrayList<XhProductInfoTctypeItem>();
					XhProductInfoTctypeItem xhProductInfoTctypeItem = null;
					// Iterating a null tctypes or tcmxs list throws NullPointerException, which
					// the catch turns into code "002"; tctypes may then hold the items copied so
					// far. An empty list gives an empty tctypes.
					for (MHXhProductInfoResponse.MhProductInfoTctypeItem mhProductInfoTctypeItem : MHXhProductInfoResponse.responseData.data.tctypes) {
						xhProductInfoTctypeItem = new XhProductInfoTctypeItem();
						xhProductInfoTctypeItem.tcTypeId = mhProductInfoTctypeItem.tcTypeId;
						xhProductInfoTctypeItem.tcTypeName = mhProductInfoTctypeItem.tcTypeName;
						
						xhProductInfoTctypeItem.tcmxs = new ArrayList<XhProductInfoTctypeTcmxItem>();
						XhProductInfoTctypeTcmxItem xhProductInfoTctypeTcmxItem = null;
						// Each detail item is copied across all fifteen fields, and each keeps its
						// own tcTypeId and tcTypeName even though its parent item holds those too.
						for (MHXhProductInfoResponse.MhProductInfoTctypeTcmxItem mhProductInfoTctypeTcmxItem : mhProductInfoTctypeItem.tcmxs) {
							xhProductInfoTctypeTcmxItem = new XhProductInfoTctypeTcmxItem();
							xhProductInfoTctypeTcmxItem.cx = mhProductInfoTctypeTcmxItem.cx;
							xhProductInfoTctypeTcmxItem.dx = mhProductInfoTctypeTcmxItem.dx;
							xhProductInfoTctypeTcmxItem.ll = mhProductInfoTctypeTcmxItem.ll;
							xhProductInfoTctypeTcmxItem.isPay = mhProductInfoTctypeTcmxItem.isPay;
							xhProductInfoTctypeTcmxItem.prodCode = mhProductInfoTctypeTcmxItem.prodCode;
							xhProductInfoTctypeTcmxItem.prodNbr = mhProductInfoTctypeTcmxItem.prodNbr;
							xhProductInfoTctypeTcmxItem.tcMxId = mhProductInfoTctypeTcmxItem.tcMxId;
							xhProductInfoTctypeTcmxItem.tcMxname = mhProductInfoTctypeTcmxItem.tcMxname;
							xhProductInfoTctypeTcmxItem.tcMxPrice = mhProductInfoTctypeTcmxItem.tcMxPrice;
							xhProductInfoTctypeTcmxItem.tcTypeId = mhProductInfoTctypeTcmxItem.tcTypeId;
							xhProductInfoTctypeTcmxItem.tcTypeName = mhProductInfoTctypeTcmxItem.tcTypeName;
							xhProductInfoTctypeTcmxItem.tsSpName = mhProductInfoTctypeTcmxItem.tsSpName;
							xhProductInfoTctypeTcmxItem.wifisc = mhProductInfoTctypeTcmxItem.wifisc;
							xhProductInfoTctypeTcmxItem.yy = mhProductInfoTctypeTcmxItem.yy;
							xhProductInfoTctypeTcmxItem.kxbs = mhProductInfoTctypeTcmxItem.kxbs;
							
							// The order of the source lists is kept, both for the detail items and
							// for the package types.
							xhProductInfoTctypeItem.tcmxs.add(xhProductInfoTctypeTcmxItem);
						}
						tctypes.add(xhProductInfoTctypeItem);
					}
				}
			} else {
				// A rejected header skips the body entirely and reports "002" with the
				// parse-failure text.
				this.setIsSuccess(false);
				this.setResultCode("002");
				this.setResultDesc(MyApplication.communicationManager.parseFailedDesc);
			}
			
		} catch (Exception e) {
			// Reached on malformed JSON, on a missing headerInfos, responseData or data object, or
			// on a null list during the copy.
			this.setIsSuccess(false);
			
			this.setResultCode("002");
			this.setResultDesc(MyApplication.communicationManager.parseExceptionDesc);
		}
		return isParseResponseXML;
	}

	@Override
	public String toString() {
		// Lists are printed through their own toString, so the output depends on how the item
		// classes render themselves.
		return "XhProductInfoResponse [tctypes=" + tctypes + "]";
	}
}
