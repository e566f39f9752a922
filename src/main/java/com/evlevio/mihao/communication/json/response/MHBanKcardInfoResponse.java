/*
 * Pairs the header with an MHBanKcardData payload, so the order is reached through
 * responseData.data.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHBanKcardInfoResponse extends MHHearderInfo implements Serializable{
	public MHBanKcardData responseData;

}
