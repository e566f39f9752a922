/*
 * Groups the gift details of a GR order into three lists: one for sales products, one for numbers
 * and one for product instances. Each list starts empty.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateOrderGRGift implements Serializable{
	public List<CreateOrderGRGiftInfos> salesProdGiftInfos = new ArrayList<CreateOrderGRGiftInfos>();
	public List<CreateOrderGRGiftInfos> numberGiftInfos = new ArrayList<CreateOrderGRGiftInfos>();
	public List<CreateOrderGRGiftInfos> prodInstGiftInfos = new ArrayList<CreateOrderGRGiftInfos>();
}
