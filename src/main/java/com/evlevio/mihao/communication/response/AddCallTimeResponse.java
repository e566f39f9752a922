/*
 * Parses a reply that has only the shared header. Success is set only when the result code after
 * parsePublicXML equals 0000; any exception sets code 002 and returns false.
 */
package com.evlevio.mihao.communication.response;

/**
 * 平台接口-添加时间段响应<br />
 * 
 */
public class AddCallTimeResponse extends Response
{

	@Override
	public boolean parseXML(String responseData)
	{
		boolean flag = false;

		try
		{
			flag = parsePublicXML(responseData);
			if (getResultCode().equals("0000"))
			{
				setIsSuccess(true);
			}
		}
		catch (Exception e)
		{
			setIsSuccess(false);
			setResultCode("002");
			setResultDesc("\u89e3\u6790\u5931\u8d25");
			flag = false;
		}

		return flag;
	}
}
