/*
 * Parses a header-only reply to the address-book upload. The returned flag is parsePublicXML's
 * result, while success depends separately on the code being 0000. Exceptions give code 002.
 */
package com.evlevio.mihao.communication.response;

/**
 * 平台接口-通讯录上传响应<br />
 * 
 */
public class AddressBookUpLoadResponse extends Response
{

    @Override
    public boolean parseXML(String responseData)
    {
        boolean flag = false;
        
        try
        {
            flag = parsePublicXML(responseData);
            // The flag and success can differ: a true header parse with a non-0000 code returns
            // true without setting success.
            if(getResultCode().equals("0000")) {
                setIsSuccess(true);
            }
            
        }
        catch(Exception e)
        {
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("\u89e3\u6790\u5931\u8d25");
            flag = false;
        }
        
        return flag;
    }
}
