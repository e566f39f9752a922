/*
 * Sends a request that adds a consignee address for the current user and reports the outcome
 * through the callback. Callers fill the address fields through the setters before the task runs.
 * The background step copies them into an AddComConsigneeAddressRequest, keeps the response and
 * returns its success flag. onResult then hands that response to onSucc, or null to onFail.
 */
package com.evlevio.mihao.communication.task;

import android.content.Context;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.AddComConsigneeAddressRequest;
import com.evlevio.mihao.communication.response.AddComConsigneeAddressResponse;

public class AddConsigneeAddressTask
	extends BaseTask {

	public AddConsigneeAddressTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return requestInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean) result);
	}

	/**
	 * Kept between the background step and onResult so the success callback can receive it.
	 */
	private AddComConsigneeAddressResponse response;

	/**
	 * Starts at "0" and has no setter, so every request from this task carries that address id.
	 */
	private String addressId = "0";
	private String userId;
	private String userName;
	private String cityName;
	private String countyName;
	private String city;
	private String county;
	private String address;
	private String province;
	private String provinceName;
	private String consigneeName;
	private String mobile;
	private String postCode;
	private String ifDefault;

	@Override
	protected Boolean requestInBackground(String... params) {
		// The user id is read from the shared communication manager when the task runs; no setter
		// supplies it.
		userId = MyApplication.communicationManager.userId;
		if (StringUtils.isEmpty(userId)) {
			userId = "bank888";
		}

		AddComConsigneeAddressRequest request = new AddComConsigneeAddressRequest();

		request.setAddress(address);
		request.setAddressId(addressId);
		request.setCity(city);
		request.setCityName(cityName);
		request.setCounty(county);
		request.setCountyName(countyName);
		request.setCusEmail("-");
		request.setCusMobile(mobile);
		request.setIfDefault(ifDefault);
		request.setCusName(consigneeName);
		request.setPostCode(postCode);
		request.setUserId(userId);
		request.setUserName(userName);
		request.setProvince(province);
		request.setProvinceName(provinceName);
		response = request.getResponse();
		return response.isSuccess();
	}

	@Override
	protected void onResult(Boolean result) {
		super.onResult(result);
		if (null != callback) {
			if (result) {
				callback.onSucc(response);
			} else {
				// The failure path passes null rather than the response, so a caller cannot read
				// the server's reply from here.
				callback.onFail(null);
			}
		}
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCityName(String cityName) {
		// Names are Base64-encoded when set, while the matching codes such as city stay as given.
		// A null name becomes an empty string instead of being encoded.
		this.cityName = cityName != null ? Base64Utils.encode(cityName) : "";

	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName =provinceName != null ? Base64Utils.encode(provinceName) : "";
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountyName(String countyName) {
		this.countyName =countyName != null ? Base64Utils.encode(countyName) : "";
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIfDefault(String ifDefault) {
		this.ifDefault = ifDefault;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
