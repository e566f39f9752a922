/*
 * Gson data holder for an order reply: attach value and timeout minutes.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHCreatOrderData implements Serializable {
	public String attach;
	public String timeoutMinutes;
}
