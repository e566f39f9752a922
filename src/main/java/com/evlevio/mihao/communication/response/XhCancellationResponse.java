/*
 * Handles a reply with no payload: success is set only when the stored result code is "0000" after
 * parsePublicXML, and that call's result is returned.
 */
package com.evlevio.mihao.communication.response;

public class XhCancellationResponse extends Response {

	@Override
	public boolean parseXML(String input) {
		boolean b = false;
		try
		{
			b = parsePublicXML(input);
			if(getResultCode().equals("0000"))
			{
				setIsSuccess(true);
			}
		}
		catch(Exception e)
		{
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("解析失败");
			b = false;
		}
		return b;
	}

}
