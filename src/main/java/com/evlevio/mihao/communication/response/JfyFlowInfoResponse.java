package com.evlevio.mihao.communication.response;

/**
 * Status-only reply: success only for result code 0000. No caller reads a body field.
 */
public class JfyFlowInfoResponse extends StatusResponse {
}
