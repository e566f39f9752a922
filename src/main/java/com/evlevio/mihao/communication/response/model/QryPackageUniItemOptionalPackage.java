package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资费的可选包. The counts are kept as text.
 */
public class QryPackageUniItemOptionalPackage 
{
	private String optId = "";            // 可选包ID
	private String optCode = "";          // 可选包编码
	private String optName = "";          // 可选包名称
	private String description = "";      // 描述
	private String type = "";             // 类型
	private String totalValueAddedServiceCount = "";   // 可选项总数
	private String maxValueAddedServiceCount = "";     // 最多可选数
	private List<QryPackageUniItemOptionalItem> optionalItemList = new ArrayList<QryPackageUniItemOptionalItem>();

	public void setOptId(String optId) 
	{
		this.optId = optId;
	}

	public void setOptCode(String optCode) 
	{
		this.optCode = optCode;
	}

	public String getOptName() 
	{
		return optName;
	}

	public void setOptName(String optName) 
	{
		this.optName = optName;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public void setTotalValueAddedServiceCount(String totalValueAddedServiceCount) 
	{
		this.totalValueAddedServiceCount = totalValueAddedServiceCount;
	}

	public String getMaxValueAddedServiceCount() 
	{
		return maxValueAddedServiceCount;
	}

	public void setMaxValueAddedServiceCount(String maxValueAddedServiceCount) 
	{
		this.maxValueAddedServiceCount = maxValueAddedServiceCount;
	}

	public List<QryPackageUniItemOptionalItem> getOptionalItemList() 
	{
		return optionalItemList;
	}

	public void setOptionalItemList(List<QryPackageUniItemOptionalItem> optionalItemList) 
	{
		this.optionalItemList = optionalItemList;
	}

	@Override
	public String toString() 
	{
		return "QryPackageUniItemOptionalPackage [optId=" + optId + ", optCode=" + optCode + ", optName=" + optName
				+ ", description=" + description + ", type=" + type + ", totalValueAddedServiceCount="
				+ totalValueAddedServiceCount + ", maxValueAddedServiceCount=" + maxValueAddedServiceCount
				+ ", optionalItemList=" + optionalItemList + "]";
	}
}
