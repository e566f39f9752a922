/*
 * Declares nothing beyond RetData, so Gson skips any data key in the reply.
 */
package com.evlevio.mihao.communication.json.response;

public class XHRepairPesponseData extends RetData {

}
