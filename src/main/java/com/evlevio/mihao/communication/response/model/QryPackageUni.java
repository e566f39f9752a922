package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One package group of the package query: its type ("881" and others), name and package items.
 */
public class QryPackageUni 
{
	private String type = "";
	private String packageName = "";
	private List<QryPackageUniPackageItem> item = new ArrayList<QryPackageUniPackageItem>();

	public String getType() 
	{
		return type;
	}

	public void setType(String type) 
	{
		this.type = type;
	}

	public String getPackageName() 
	{
		return packageName;
	}

	public void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}

	public List<QryPackageUniPackageItem> getItem() 
	{
		return item;
	}

	public void setItem(List<QryPackageUniPackageItem> item) 
	{
		this.item = item;
	}
}
