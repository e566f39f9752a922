/*
 * Base for the response classes; it adds a headerInfos field carrying a code and a reason.
 */
package com.evlevio.mihao.communication.json.response;

import java.io.Serializable;

public class MHHearderInfo implements Serializable {
	public HeaderInfo headerInfos;
}
