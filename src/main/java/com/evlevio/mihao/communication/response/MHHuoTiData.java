/*
 * Gson data holder carrying the single dqId value of a HuoTi code reply.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;

public class MHHuoTiData implements Serializable {
	public String dqId;
}
