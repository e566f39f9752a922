package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.AddShareInfoResponse;

/**
 * Request for "addShareInfo". Link, Title and Content are stored exactly as given. No encoding or
 * length limit is applied here.
 */
public class AddShareInfoRequest extends Request<AddShareInfoResponse> {
	/**
	 * 添加接口参数：1.PhoneNum 手机号码 我需要：1.手机号码 2.ShopId 店 我需要：1.店铺 3.UserId 用户标识
	 * 我需要：1.用户标识 4.Title 标题 我需要：1.标题 5.Content 描述 我需要：1.描述 6.Introduct 背景介绍
	 * 我需要：1.背景介绍 7.Link 链接 我需要：1.链接 8.SourceType 资源 我需要：1.资源 9.SourceId 资源标识
	 * 我需要：1.资源标识 10.DestinationName 主题 我需要：1.主题
	 */

	public AddShareInfoRequest() {
		super();
		getHeaderInfos().setCode("addShareInfo");
	}

	public void setPhoneNum(String phoneNum) {
		put("PhoneNum", phoneNum);
	}

	public void setShopId(String shopId) {
		put("ShopId", shopId);
	}

	public void setUserId(String userId) {
		put("UserId", userId);
	}

	public void setTitle(String title) {
		put("Title", title);
	}

	public void setContent(String content) {
		put("Content", content);
	}

	public void setIntroduct(String introduct) {
		put("Introduct", introduct);
	}

	public void setLink(String link) {
		put("Link", link);
	}

	public void setSourceType(String sourceType) {
		put("SourceType", sourceType);
	}

	public void setSourceId(String sourceId) {
		put("SourceId", sourceId);
	}

	public void setDestinationName(String destinationName) {
		put("DestinationName", destinationName);
	}

	/**
	 * Every call posts again and parses the reply XML into a new response object.
	 */
	@Override
	public AddShareInfoResponse getResponse() {
		AddShareInfoResponse response = new AddShareInfoResponse();
		response.parseXML(httpPost());
		return response;
	}
}
