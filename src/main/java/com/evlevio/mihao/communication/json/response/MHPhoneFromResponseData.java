/*
 * Wraps one PhoneFromInfo under data. toString renders it through PhoneFromInfo's own toString, or
 * as the text null when it is unset.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.PhoneFromInfo;

public class MHPhoneFromResponseData extends RetData {
	public PhoneFromInfo data;

	@Override
	public String toString() {
		return "MHPhoneFromResponseData{" +
				"data=" + data +
				'}';
	}
}
