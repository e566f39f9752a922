/*
 * Holds a list of PhoneFromInfo entries under item; the list is null until assigned.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.PhoneFromInfo;

import java.io.Serializable;
import java.util.List;

public class MHPhoneFromInfo implements Serializable {
	
	public List<PhoneFromInfo> item;

}
