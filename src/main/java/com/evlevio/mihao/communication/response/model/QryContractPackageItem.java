package com.evlevio.mihao.communication.response.model;

/**
 * 合约包含的包
 */
public class QryContractPackageItem {
	private String id;//包id
	private String name;//包名称

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "QryContractPackageItem [id=" + id + ", name=" + name + "]";
	}
}
