/*
 * Concatenates each PiItem's XML in list order with no wrapper; a null or empty list yields an
 * empty string.
 */
package com.evlevio.mihao.communication.request.model;

import java.util.List;

public class PiItems {
	public List<PiItem> listPiItems = null;
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		if(listPiItems != null && listPiItems.size() > 0)
		{
			for(int i=0; i < listPiItems.size(); i++)
			{
				sb.append(listPiItems.get(i).toString());
			}
		}
		
		return sb.toString();
	}
}
