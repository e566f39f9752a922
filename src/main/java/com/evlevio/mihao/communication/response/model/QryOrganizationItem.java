package com.evlevio.mihao.communication.response.model;

/**
 * 组织机构(网点区域)
 */
public class QryOrganizationItem {
	private String Freight_Area_Code = "";//区域编码
	private String Freight_Area_Name = "";//区域名称

	public String getFreight_Area_Code() {
		return Freight_Area_Code;
	}

	public void setFreight_Area_Code(String freight_Area_Code) {
		this.Freight_Area_Code = freight_Area_Code;
	}

	public String getFreight_Area_Name() {
		return Freight_Area_Name;
	}

	public void setFreight_Area_Name(String freight_Area_Name) {
		this.Freight_Area_Name = freight_Area_Name;
	}

	@Override
	public String toString() {
		return "QryOrganizationItem [Freight_Area_Code=" + Freight_Area_Code + ", Freight_Area_Name=" + Freight_Area_Name + "]";
	}
}
