/*
 * Declares no members of its own; it only names RetData for this response.
 */
package com.evlevio.mihao.communication.json.response;

public class MHDeleteCalllogResponseData extends RetData {
}
