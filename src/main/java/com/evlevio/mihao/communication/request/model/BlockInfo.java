/*
 * Holds four code strings, each defaulting to empty, and renders them as sibling XML elements in
 * the fixed order OptCodes, SmsCode, FlowCode, VoiceCode, with no enclosing element around them.
 */
package com.evlevio.mihao.communication.request.model;

import java.io.Serializable;

/**
 * 网厅Xh接口模型：验证码 <BR>
 * <BR>
 */
public class BlockInfo  implements Serializable
{
	/**
	 * A fixed serialization id keeps Java-serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	public String optCodes = "";
	
	public String smsCode = "";
	
	public String flowCode = "";
	
	public String voiceCode = "";
    
    /**
     * toString方法
     * 
     * @return String
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<OptCodes>").append(optCodes).append("</OptCodes>");
        sb.append("<SmsCode>").append(smsCode).append("</SmsCode>");
        
        sb.append("<FlowCode>").append(flowCode).append("</FlowCode>");
        sb.append("<VoiceCode>").append(voiceCode).append("</VoiceCode>");
        
        return sb.toString();
    }
}
