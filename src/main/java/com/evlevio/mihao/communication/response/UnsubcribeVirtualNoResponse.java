/*
 * Handles an unsubscribe reply that carries only the shared header, so parsePublicXML does all the
 * reading and "0000" marks success.
 */
package com.evlevio.mihao.communication.response;

public class UnsubcribeVirtualNoResponse extends Response
{
    /**
     * 解析数据
     * 
     * @param content
     * @return boolean
     */
    @Override
    public boolean parseXML(String content)
    {
        boolean isBasicParseSuccess = false;
        try
        {
            isBasicParseSuccess = parsePublicXML(content);

            // This check runs even when parsePublicXML returns false, so a "0000" code left from
            // the header can still mark success while the method returns false.
            if (this.getResultCode().equals("0000"))
            {
                this.setIsSuccess(true);
            }
        }
        catch (Exception e)
        {
            this.setIsSuccess(false);
            this.setResultCode("002");
            this.setResultDesc("\u89e3\u6790\u5931\u8d25");
            return false;
        }

        return isBasicParseSuccess;
    }
}
