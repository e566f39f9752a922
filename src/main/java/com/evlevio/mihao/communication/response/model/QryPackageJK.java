/*
 * Holds a package name and its item list in one response shape and converts them into a
 * QryPackageUni. The conversion copies the name, stores the caller's type string unchanged, and
 * converts each item in list order through parsetoQryPackageUniPackageItem.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class QryPackageJK 
{	
	private String packageName="";
	/**
	 * Starts as an empty list, so converting an object that was never filled gives an empty item
	 * list, not a failure.
	 */
	private List<QryPackageJKPackageItem> packageItem=new ArrayList<QryPackageJKPackageItem>();
		
	public String getPackageName() 
	{
		return packageName;
	}
	public void setPackageName(String packageName) 
	{
		this.packageName = packageName;
	}
	public List<QryPackageJKPackageItem> getPackageItem() 
	{
		return packageItem;
	}
	public void setPackageItem(List<QryPackageJKPackageItem> packageItem) 
	{
		this.packageItem = packageItem;
	}		
	
	public QryPackageUni parsetoQryPackageUni(String type)
	{
		QryPackageUni pu = new QryPackageUni();
		pu.setType(type);
		pu.setPackageName(packageName);
		List<QryPackageUniPackageItem> extItem = new ArrayList<QryPackageUniPackageItem>();
		for (QryPackageJKPackageItem pi : packageItem) 
		{
			extItem.add(pi.parsetoQryPackageUniPackageItem());
		}
		pu.setItem(extItem);
		return pu;
	}
}
