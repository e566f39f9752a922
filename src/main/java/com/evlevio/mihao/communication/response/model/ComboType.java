package com.evlevio.mihao.communication.response.model;

/**
 * All fields start null. comboType holds its code as text.
 */
public class ComboType {
	/**
	 * 套餐类型ID
	 */
	public String comboId;
	/**
	 * 套餐类型名称
	 */
	public String comboName;
	/**
	 * 套餐类型 0-ALL 1-天翼面对面 2-经惠享
	 */
	public String comboType;
}
