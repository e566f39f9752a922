/*
 * Serializable holder for the four strings inside the data object of the huoTi query's JSON reply.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class QueryHuoTiData implements Serializable {
	public String dqId;
	public String huoTiStatus;
	public String name;
	public String idCard;
}
