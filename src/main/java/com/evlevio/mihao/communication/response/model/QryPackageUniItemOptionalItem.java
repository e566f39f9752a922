package com.evlevio.mihao.communication.response.model;

/**
 * 可选包中的一项. mandatory is the text "true" for an item that must be taken.
 */
public class QryPackageUniItemOptionalItem 
{
	private String id = "";
	private String name = "";
	private String mandatory = "";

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

	public String getMandatory() 
	{
		return mandatory;
	}

	public void setMandatory(String mandatory) 
	{
		this.mandatory = mandatory;
	}

	@Override
	public String toString() 
	{
		return "QryPackageUniItemOptionalItem [id=" + id + ", name=" + name + ", mandatory=" + mandatory + "]";
	}
}
