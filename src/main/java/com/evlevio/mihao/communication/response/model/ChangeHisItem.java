package com.evlevio.mihao.communication.response.model;

/**
 * Every field, including Flow and OpTime, is stored as text and defaults to empty.
 */
public class ChangeHisItem{
	/**流量套餐名**/
	public String ComboName="";
	/**语音**/
	public String Voice="";
	/**短信**/
	public String Sms="";
	/**累计流量**/
	public String Flow="";
	/**套餐类型**/
	public String Type="";
	/**客户经理号码**/
	public String GivenNumber="";
	/**处理状态**/
	public String Status="";
	/**操作时间**/
	public String OpTime="";
}
