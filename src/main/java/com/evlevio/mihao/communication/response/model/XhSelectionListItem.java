/*
 * Serializable phone number entry that extends OrderData with number, prepayment and location
 * strings.
 */
package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * 号码查询列表数据项
 */
public class XhSelectionListItem extends OrderData implements Serializable{

	/**
	 * Fixed serialization version id, which Java checks when a serialized instance is read back.
	 */
	private static final long serialVersionUID = 1L;
	
	//phone number
	public String phoneNumber = "";
	//phone ID
	public String xspId = "";
	/**
	 * Least prepay money
	 */
	public String prepayMent = "";
	public String provinceName = "";
	public String provinceCode = "";
	public String cityName = "";
	public String cityCode = "";
	/**
	 * phone status
	 */
	public String numberStatus = "";
	public String minAmount = "";
	/**
	 * Has no initializer, so it starts false.
	 */
	public boolean isSelected;
}
