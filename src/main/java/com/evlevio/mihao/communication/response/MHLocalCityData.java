/*
 * Gson data for LocalCityResponse: the current city list and the full list, copied into its items
 * and itemsAll.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.response.model.MHLocalCityinfo;

import java.io.Serializable;
import java.util.List;

public class MHLocalCityData implements Serializable {
	public List<MHLocalCityinfo> items;
	public List<MHLocalCityinfo> itemsAll;
}
