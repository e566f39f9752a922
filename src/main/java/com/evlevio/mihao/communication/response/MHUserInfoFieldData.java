/*
 * Wraps an MHUserInfoData under a data field, without any of the RetData status fields.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHUserInfoFieldData implements Serializable {
	public MHUserInfoData data;
}
