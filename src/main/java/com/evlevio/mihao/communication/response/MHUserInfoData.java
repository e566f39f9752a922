/*
 * Holds the list of UsedInfo entries under the name userInfo. The list stays null until it is
 * assigned.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.UsedInfo;

import java.io.Serializable;
import java.util.List;

public class MHUserInfoData implements Serializable {
	public List<UsedInfo> userInfo;
    
}
