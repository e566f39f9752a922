/*
 * Holds one package item with the same eight fields as QryPackageUniPackageItem.
 * parsetoQryPackageUniPackageItem copies every field into a new instance of that class, and
 * QryPackageJK calls it once per item when it converts a whole package.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class QryPackageJKPackageItem 
{
	private String id = "";        // 资费ID
	private String name = "";                                     // 资费名称
	private String detailDescription = "";                     //资费详细描述
	private String extentedProperties = "";                        //扩展属性
	private String wxts = "";                                       //温馨提示
	private String tczk = "";	
	/**
	 * Both defaults are fresh objects, so a converted item carries non-null values here unless a
	 * setter was given null.
	 */
	private QryPackageUniItemProperties qryPackageUniItemProperties = new QryPackageUniItemProperties();
	private List<QryPackageUniItemOptionalPackage> optionalPackageList = new ArrayList<QryPackageUniItemOptionalPackage>();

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

	public String getWxts() 
	{
		return wxts;
	}

	public void setWxts(String wxts) 
	{
		this.wxts = wxts;
	}

	public String getTczk() {
		return tczk;
	}	
	
	public void setTczk(String tczk) {
		this.tczk = tczk;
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
	
	public void setOptionalPackageList(List<QryPackageUniItemOptionalPackage> optionalPackageList) 
	{
		this.optionalPackageList = optionalPackageList;
	}
	
	/**
	 * Builds the result with one setter per field, so a field added to this class and to the
	 * target is not carried over until a matching line is added here.
	 */
	public QryPackageUniPackageItem parsetoQryPackageUniPackageItem()
	{
		QryPackageUniPackageItem pi = new QryPackageUniPackageItem();
		pi.setId(id);
		pi.setName(name);
		pi.setDetailDescription(detailDescription);
		pi.setExtentedProperties(extentedProperties);
		// The list and the properties object are passed by reference, not copied, so a later
		// change made through either item shows in both.
		pi.setOptionalPackageList(optionalPackageList);
		pi.setQryPackageUniItemProperties(qryPackageUniItemProperties);
		pi.setWxts(wxts);
		pi.setTczk(tczk);
		return pi;
	}
}
