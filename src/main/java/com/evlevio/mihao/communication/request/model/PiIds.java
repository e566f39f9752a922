package com.evlevio.mihao.communication.request.model;

import java.util.List;

/**
 * 商品Id集合<PiIds>
 */
public class PiIds {
	public List<String> idList = null;

	/**
	 * One <Id> element per id, in list order. A null or empty list gives an empty string.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		if(idList != null)
		{
			for(int i=0; i < idList.size(); i++)
			{
				sb.append("<Id>").append(idList.get(i)).append("</Id>");
			}
		}

		return sb.toString();
	}
}
