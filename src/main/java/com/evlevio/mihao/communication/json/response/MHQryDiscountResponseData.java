/*
 * Wraps one MHQryDiscountData under data, next to RetData's inherited members.
 */
package com.evlevio.mihao.communication.json.response;

public class MHQryDiscountResponseData extends RetData{
	public MHQryDiscountData data;
}
