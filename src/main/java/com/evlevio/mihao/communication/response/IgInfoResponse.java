package com.evlevio.mihao.communication.response;

/**
 * Status-only reply: success only for result code 0000.
 */
public class IgInfoResponse extends StatusResponse {
}
