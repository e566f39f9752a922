/*
 * Serializable holder for the image URL list read from the ads-picture reply body.
 */
package com.evlevio.mihao.communication.response;

import java.io.Serializable;
import java.util.List;

public class QueryAdsPicData implements Serializable {
	public List<String> imageUrl;
}
