/*
 * Holds a list of DiscountInfo entries under item; the list is null until assigned.
 */
package com.evlevio.mihao.communication.json.response;

import com.evlevio.mihao.communication.response.model.DiscountInfo;

import java.io.Serializable;
import java.util.List;

public class MHQryDiscountInfo implements Serializable {
	  public List<DiscountInfo> item;
}
