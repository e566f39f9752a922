/*
 * Serializes the AttributesItem list as concatenated XML fragments in list order, with no
 * enclosing element; a null or empty list yields an empty string.
 */
package com.evlevio.mihao.communication.request.model;

import java.util.List;

public class Attributes {
	public List<AttributesItem> listAttributes = null;

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		if(listAttributes != null && listAttributes.size() > 0)
		{
			for(int i=0; i < listAttributes.size(); i++)
			{
				sb.append(listAttributes.get(i).toString());
			}
		}
		
		return sb.toString();
	}
}
