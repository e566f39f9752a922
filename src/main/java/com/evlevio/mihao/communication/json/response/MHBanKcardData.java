/*
 * Wraps one MHBanKcardInfo order record under data, alongside RetData's inherited members.
 */
package com.evlevio.mihao.communication.json.response;

public class MHBanKcardData extends RetData {
	  public  MHBanKcardInfo data;
}
