/*
 * Assembles a generationSingle call from a user id and a target URL, stored through put under
 * UserId and TargetUrl; getResponse then posts it and parses the reply XML into a
 * GenerationSingleResponse.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.GenerationSingleResponse;

/**
 * Title: GenerationSingleRequest<br>
 * Description: 计算单点登录票据<br>
 */
public class GenerationSingleRequest extends Request<GenerationSingleResponse> {
    public GenerationSingleRequest() {
        super();
        getHeaderInfos().setCode("generationSingle");
    }

    /**
     * 用户id
     *
     * @param userId 用户id
     */
    public void setUserId(String userId) {
        put("UserId", userId);
    }

    /**
     * 目标url
     *
     * @param targetUrl 目标url
     */
    public void setTargetUrl(String targetUrl) {
        put("TargetUrl", targetUrl);
    }

    @Override
    public GenerationSingleResponse getResponse() {
        GenerationSingleResponse response = new GenerationSingleResponse();
        // Posting and parsing happen in one expression, so no raw XML is kept on the request for
        // later inspection.
        response.parseXML(httpPost());
        return response;
    }
}
