/*
 * Decodes a home-page configuration reply from JSON with Gson into MHHomePageUrlResponse, then
 * copies it into this response. The header code and reason are stored first, and parsePublicXML is
 * then run on the same text. If it succeeds, the body's result code, description and attach
 * replace the header values. The page URLs, sizes, versions, login images and share settings are
 * copied only when that code is "0000". Any exception or a rejected header sets code 002 with a
 * parse-failure description.
 */
package com.evlevio.mihao.communication.response;

import com.evlevio.mihao.communication.ResultCodeMapper;
import com.evlevio.mihao.communication.json.response.MHHomePageUrlResponse;
import com.evlevio.mihao.communication.response.model.HomePageUrlShareConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public class HomePageUrlResponse extends Response {
    /**
     * The URL and image fields start as empty strings, so on failure callers read "" rather than
     * null; the two version fields stay null until a successful parse.
     */
    public String url = "";
    public String width = "";
    public String height = "";
    public String hgoUrl = "";
    public String loginLogo = "";
    public String loginBackground = "";
    public HomePageUrlShareConfig shareConfig;
    public String serviceVersion;
    public String imageVersion;

    public HomePageUrlResponse() {
    }

    @Override
    public boolean parseXML(String doc) {
        boolean publicResult = false;
        try {
            Gson gson = new GsonBuilder().create();
            // The anonymous TypeToken subclass supplies the Type that the instrumented fromJson
            // call takes.
            Type type = new TypeToken<MHHomePageUrlResponse>() {
            }.getType();
            MHHomePageUrlResponse responseDecoded = (MHHomePageUrlResponse) NBSGsonInstrumentation.fromJson(gson, doc, type);
            // If headerInfos or responseData is missing, these dereferences throw a
            // NullPointerException, which lands in the catch below.
            setResultCode(responseDecoded.headerInfos.code);
            setResultDesc(responseDecoded.headerInfos.reason);
            publicResult = parsePublicXML(doc);
            if (publicResult) {
                // Success follows the body's resultCode, not the header code stored above. For
                // example, header "0000" with body "1001" is a failure.
                setIsSuccess("0000".equals(responseDecoded.responseData.resultCode));
                setAttach(responseDecoded.responseData.attach);
                setResultCode(responseDecoded.responseData.resultCode);
                setResultDesc(responseDecoded.responseData.resultDesc);
                // Only an empty description is replaced by ResultCodeMapper's text; a null one is
                // kept, since "".equals(null) is false.
                if ("".equals(getResultDesc())) {
                    setResultDesc(ResultCodeMapper.describe(getResultCode()));
                }
                if (isSuccess()) {
                    this.url = responseDecoded.responseData.data.url;

                    this.height = responseDecoded.responseData.data.height;
                    this.width = responseDecoded.responseData.data.width;
                    this.serviceVersion = responseDecoded.responseData.data.serviceVersion;
                    this.imageVersion = responseDecoded.responseData.data.imageVersion;

                    this.hgoUrl = responseDecoded.responseData.data.hgoUrl;
                    this.loginLogo = responseDecoded.responseData.data.loginLogo;
                    // The decoded field is named LoginBackground with a capital L, unlike the
                    // other data fields.
                    this.loginBackground = responseDecoded.responseData.data.LoginBackground;

                    // Share settings arrive as flat fields in data and are grouped into a new
                    // HomePageUrlShareConfig, so shareConfig stays null unless the code is "0000".
                    this.shareConfig = new HomePageUrlShareConfig();
                    shareConfig.comString = responseDecoded.responseData.data.comString;
                    shareConfig.shareImg = responseDecoded.responseData.data.shareImg;
                    shareConfig.shareLink = responseDecoded.responseData.data.shareLink;
                    shareConfig.shareTitle = responseDecoded.responseData.data.shareTitle;
                }
            } else {
                setIsSuccess(false);
                setResultCode("002");
                setResultDesc("解析失败");
            }
        } catch (Exception e) {
            // Fields copied before an exception are kept; only the status turns to failure.
            setIsSuccess(false);
            setResultCode("002");
            setResultDesc("解析失败");
        }
        // This can be true even when the catch ran after parsePublicXML, so callers should check
        // isSuccess() too.
        return publicResult;
    }

    @Override
    public String toString() {
        return "HomePageUrlResponse [url=" + this.url + ", width=" + this.width + ", height=" + this.height + ", hgoUrl=" + this.hgoUrl + ", loginLogo=" + this.loginLogo + ", loginBackground=" + this.loginBackground + ", shareConfig=" + this.shareConfig + "]";
    }
}
