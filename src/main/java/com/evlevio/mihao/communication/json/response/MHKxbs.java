/*
 * Holds a list of XhProductInfoTctypeTcmxKxbItem entries under kxb; the list starts as an empty
 * ArrayList rather than null.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.XhProductInfoTctypeTcmxKxbItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MHKxbs implements Serializable{
	public List<XhProductInfoTctypeTcmxKxbItem> kxb = new ArrayList<XhProductInfoTctypeTcmxKxbItem>();
}
