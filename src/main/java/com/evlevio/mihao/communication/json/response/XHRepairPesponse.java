/*
 * Wrapper whose responseData, XHRepairPesponseData, carries only RetData's status fields.
 */
package com.evlevio.mihao.communication.json.response;

//获取派单计时应答
public class XHRepairPesponse extends MHHearderInfo  {
  public XHRepairPesponseData responseData;

}
