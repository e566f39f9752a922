/*
 * Adds no fields, so Gson skips any data key in the reply.
 */
package com.evlevio.mihao.communication.json.response;

public class MHcertificateRebindResponseData extends RetData  {

}
