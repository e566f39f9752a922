package com.evlevio.mihao.communication.response.model;

import java.io.Serializable;

/**
 * 销售品的套餐信息
 */
@SuppressWarnings("serial")
public class QryBdSalesComInfoPackage implements Serializable {
	/** 返还说明 */
	private String amoutBack = "";

	public String getAmoutBack() {
		return amoutBack;
	}

	public void setAmoutBack(String amoutBack) {
		this.amoutBack = amoutBack;
	}
}
