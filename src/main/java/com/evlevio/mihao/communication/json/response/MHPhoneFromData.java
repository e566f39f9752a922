/*
 * Holds a single PhoneFromInfo under the field items.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.PhoneFromInfo;

import java.io.Serializable;

public class MHPhoneFromData implements Serializable {
	public PhoneFromInfo items;
}
