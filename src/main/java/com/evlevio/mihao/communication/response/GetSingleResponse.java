package com.evlevio.mihao.communication.response;

/**
 * 获取单点登录票据Response. getSingle answers like generationSingle: the Ticket of the Data
 * element, which callers Base64-decode.
 */
public class GetSingleResponse extends GenerationSingleResponse {
}
