/*
 * Unified form of one package item. It is filled by
 * QryPackageJKPackageItem.parsetoQryPackageUniPackageItem and stored in the item list of a
 * QryPackageUni. Each accessor only stores or returns its field and does no validation, copying or
 * conversion.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class QryPackageUniPackageItem 
{
	private String id = "";        // 资费ID
	private String name = "";                  //资费名称
	private String detailDescription = "";    // 资费详细描述
	private String extentedProperties = "";    //扩展属性
	/**
	 * Defaults to a new empty object. The converter replaces it with the source item's instance,
	 * so the two items then share one properties object.
	 */
	private QryPackageUniItemProperties qryPackageUniItemProperties = new QryPackageUniItemProperties();        //资费属性	
	/**
	 * Like the properties object, this list is replaced by the source item's own list during
	 * conversion, not by a copy of it.
	 */
	private List<QryPackageUniItemOptionalPackage> optionalPackageList = new ArrayList<QryPackageUniItemOptionalPackage>();    // 资费的可选参数信息
	private String wxts = "";
	/**
	 * The field name starts with a capital letter, but it is reached only through getTczk and
	 * setTczk, which match the tczk accessors on the source item.
	 */
	private String Tczk = ""; 
	public String getId() 
	{
		return id;
	}
	public void setId(String id) 
	{
		this.id = id;
	}
	public String getName() 
	{
		return name;
	}
	public void setName(String name) 
	{
		this.name = name;
	}
	public String getDetailDescription() 
	{
		return detailDescription;
	}
	public void setDetailDescription(String detailDescription) 
	{
		this.detailDescription = detailDescription;
	}
	public String getExtentedProperties() 
	{
		return extentedProperties;
	}
	public void setExtentedProperties(String extentedProperties) 
	{
		this.extentedProperties = extentedProperties;
	}
	
	public QryPackageUniItemProperties getQryPackageUniItemProperties() 
	{
		return qryPackageUniItemProperties;
	}
	public void setQryPackageUniItemProperties(QryPackageUniItemProperties qryPackageUniItemProperties) 
	{
		this.qryPackageUniItemProperties = qryPackageUniItemProperties;
	}
	public List<QryPackageUniItemOptionalPackage> getOptionalPackageList() 
	{
		return optionalPackageList;
	}
	/**
	 * Stores the given list itself. A null here replaces the empty default, and callers iterating
	 * it would then fail.
	 */
	public void setOptionalPackageList(List<QryPackageUniItemOptionalPackage> optionalPackageList) 
	{
		this.optionalPackageList = optionalPackageList;
	}
	
	public String getWxts() 
	{
		return wxts;
	}
	public void setWxts(String value) 
	{
		this.wxts = value;
	}
	
	public String getTczk() 
	{
		return Tczk;
	}
	public void setTczk(String value) 
	{
		this.Tczk = value;
	}
}
