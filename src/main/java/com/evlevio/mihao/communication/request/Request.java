/*
 * Base class for the typed API calls. A subclass constructor sets the header code, its setters
 * fill the content map through put, and getResponse calls httpPost and parses the text that comes
 * back. httpPost builds the body with getRequestXml, picks the endpoint with getUrl, posts the
 * body as JSON and passes a 200 reply to getResponseXml, which decrypts it and strips carriage
 * returns. The header code decides the endpoint, the read timeout, the proxy and whether the body
 * is encrypted. The token and phone number are set through static HeaderInfos calls, so they are
 * not held per request.
 */
package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.util.Base64Utils;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.model.Content;
import com.evlevio.mihao.communication.request.model.HeaderInfos;
import com.evlevio.mihao.communication.response.Response;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * T is the parsed response type that each subclass's getResponse returns.
 */
public abstract class Request<T extends Response> {
	
	private static final String TAG = "Request";
	
    /**
     * Each request has its own header. The subclass constructor sets its code, and getUrl,
     * httpPost and shouldEncrypt all compare against that code.
     */
    private HeaderInfos headerInfos = new HeaderInfos();
    /**
     * Holds the fields stored by put. They are serialised into the request body and read by
     * getCacheKey.
     */
    private Content content = new Content();
    
    public HeaderInfos getHeaderInfos(){
    	return headerInfos;
    }
    public Content getContent(){
    	return content;
    }
    
    /**
     * Static, so it changes the token held by HeaderInfos rather than anything on this instance.
     */
    public static void setToken(String newToken) {
        HeaderInfos.setToken(newToken);
    }
    
    /**
     * Every setter in these request subclasses goes through here to store a named body field.
     */
    public void put(String fieldName, Object value) {
        content.put(fieldName, value);
    }
    
    /**
     * Sets the phone number and the token together on the static header state.
     */
    public static void init(String pn,String token) {
        HeaderInfos.init(pn);
        HeaderInfos.setToken(token);
    }
    /**
     * Restores the header state from the phone number and token held by
     * MyApplication.communicationManager, for example after init was called with other values.
     */
    public static void revert() {
        init(MyApplication.communicationManager.phoneNumber, MyApplication.communicationManager.token);
    }

    /**
     * Each subclass calls httpPost and feeds the result to its response parser, so a failed post
     * hands null to that parser.
     */
    public abstract T getResponse();

    /**
     * Http Post 方法
     *
     * @return 响应内容，失败时返回 null
     */
    protected String httpPost() {
        // Stays null unless a 200 reply is read and decoded without an exception.
        String responseXml = null;
        HttpClient httpclient = null;
        try {
            String request = getRequestXml();
            String requestUrl = getUrl();
            
            HttpPost httpRequest = new HttpPost(requestUrl);
            BasicHttpParams httpParameters = new BasicHttpParams();
            // By default the client allows 10 s to connect and 30 s to wait for data once
            // connected.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 30000);
            
            // Only the codes in this list get a 60 s read timeout. A code that is not listed, such
            // as submitOrderBd or submitOrderJK, keeps 30 s.
            if(headerInfos.getCode().equals("submitOrder")
                    || headerInfos.getCode().equals("bankCardInfo")
                    || headerInfos.getCode().equals("FCInfo")
                    || headerInfos.getCode().equals("queryBillInfoAll")
                    || headerInfos.getCode().equals("createOrderBd")
                    || headerInfos.getCode().equals("CreateOrderJG")
                    || headerInfos.getCode().equals("createOrderGR")
                    || headerInfos.getCode().equals("submitOrderGR")
                    || headerInfos.getCode().equals("BuyCard")
                    || headerInfos.getCode().equals("submitOrderUni") ){
            	//setConnectionTimeout为连接创建的超时
            	//setSoTimeout创建连接后，读取数据的超时
            	HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            }
            
            HttpClientParams.setRedirecting(httpParameters, true);
            // The User-Agent carries the phone number, the same value getRequestXml logs as UA.
            HttpProtocolParams.setUserAgent(httpParameters, MyApplication.communicationManager.phoneNumber);
            // A new client is built on every call, and finally shuts its connection manager down,
            // so no connection is reused between requests.
            httpclient = new DefaultHttpClient(httpParameters);
            // Only the ctwapInfo code sends its traffic through a fixed HTTP proxy on port 80.
            if(headerInfos.getCode().equals("ctwapInfo")){
	            HttpHost proxy = new HttpHost("10.0.0.200", 80);
	            httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            
            //Request
            StringEntity requestEntry = new StringEntity(request, "UTF-8");

            // The body is labelled as JSON even when getRequestXml has encrypted it.
            requestEntry.setContentType("application/json");
            httpRequest.setEntity(requestEntry);
            
            //Response
            HttpResponse httpResponse;
            // httpclient is a DefaultHttpClient, so the instanceof test holds and the request is
            // run through NBSInstrumentation.execute.
            if(!(httpclient instanceof HttpClient)){
                httpResponse = httpclient.execute(httpRequest);
            }else{
                httpResponse = NBSInstrumentation.execute(httpclient, httpRequest);
            }
            // Only status 200 is read. Any other status is logged with the code and leaves the
            // result null.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                HttpEntity responseEntry = httpResponse.getEntity();

                // 清除收到的HTTP响应中的\r字符
                responseXml = getResponseXml(responseEntry);

            } else {
                echo("Response[" + headerInfos.getCode() + "]: " + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (Exception e) {
            // A failure while building, encrypting, sending or decoding is printed and also ends
            // with a null result.
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so the client is released even when an
            // exception is thrown.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }

        return responseXml;
    }

    /**
     * Maps the header code to an endpoint path. An unlisted code, such as serviceList or
     * submitOrderGR, falls through to the default map/clientJSON endpoint with encrypted=true.
     */
    protected String getUrl() {
    	String url;
    	
    	if(headerInfos.getCode().equals("callRecords")){
    		url = "http://203.0.113.10:8081/mh-api/xhUse/doCallRecords?encrypted=true";
    	}
    	else if(headerInfos.getCode().equals("xhMainInfo")){
            url = "http://203.0.113.10:8081/mh-api/xhUse/doXhMainInfo?encrypted=true";
        }
        else if(headerInfos.getCode().equals("xhDial")){
            url = "http://203.0.113.10:8081/mh-api/xhUse/doXhDial?encrypted=true";
        }else if(headerInfos.getCode().equals("xhSendSms")){
            url = "http://203.0.113.10:8081/mh-api/xhUse/doXhSendSms?encrypted=true";
        }
    	else if(headerInfos.getCode().equals("login")){
	    	url = "http://203.0.113.10:8081/mh-api/auth/doLogin?encrypted=true";
	    }else if(headerInfos.getCode().equals("logout")){
			url = "http://203.0.113.10:8081/mh-api/auth/doLogout?encrypted=true";
	    }else if(headerInfos.getCode().equals("qryDistinguishCall")){
			url = "http://203.0.113.10:8081/mh-api/xhUse/doQryDistCall?encrypted=true";
	    }else if(headerInfos.getCode().equals("distinguishCall")){
			url = "http://203.0.113.10:8081/mh-api/xhUse/doDistCall?encrypted=true";
	    }else if(headerInfos.getCode().equals("qryAdsPic")){
			url = "http://203.0.113.10:8081/mh-api/xhUse/doQryAdsPic?encrypted=true";
	    }else if(headerInfos.getCode().equals("authVerifica")){
			url = "http://203.0.113.10:8081/mh-api/auth/doAuthVerifica?encrypted=true";
	    }else if(headerInfos.getCode().equals("upLoadIdLiving")){
			url = "http://203.0.113.10:8081/mh-api/auth/doUpLoadIdLivingNew?encrypted=true";
	    }else if(headerInfos.getCode().equals("qryAuthVerifica")){
			url = "http://203.0.113.10:8081/mh-api/auth/doQryAuthVerifica?encrypted=true";
	    }else if(headerInfos.getCode().equals("qryHuoTi")){
			url = "http://203.0.113.10:8081/mh-api/xhuoti/doQryHuoTi?encrypted=true";
	    }else if(headerInfos.getCode().equals("huoTiCode")){
			url = "http://203.0.113.10:8081/mh-api/xhuoti/doHuoTiCode?encrypted=true";
	    }else if(headerInfos.getCode().equals("huoTiAuth")){
			url = "http://203.0.113.10:8081/mh-api/xhuoti/doHuoTiAuth?encrypted=true";
	    }else if(headerInfos.getCode().equals("upLoadIdCard")){
			url = "http://203.0.113.10:8081/mh-api/auth/doUpLoadIdCard?encrypted=true";
	    }else if(headerInfos.getCode().equals("xhCreateOrder")){
			url = "http://203.0.113.10:8081/mh-api/order/doXhCreateOrder?encrypted=true";
	    }else if(headerInfos.getCode().equals("submitOrder")){
			url = "http://203.0.113.10:8081/mh-api/order/doSubmitOrder?encrypted=true";
	    }else if(headerInfos.getCode().equals("huoTiBinding")){
			url = "http://203.0.113.10:8081/mh-api/xhuoti/doHuoTiBinding?encrypted=true";
	    }else if(headerInfos.getCode().equals("repairInvoice")){
			url = "http://203.0.113.10:8081/mh-api/payment/doRepairInvoice?encrypted=true";
	    }else if(headerInfos.getCode().equals("qryOrderInfo")){
	    	url = "http://203.0.113.10:8081/mh-api/order/doQryOrderInfo?encrypted=true";
	    }else if(headerInfos.getCode().equals("4gllbSalesList")){
	    	// 该接口不加密，去掉加密参数
			url = "http://203.0.113.10:8081/mh-api/map/clientJSON?encrypted=true".replace("?encrypted=true","");
		}else{
			// Whichever branch is taken, the return then swaps the fixed scheme, host and port for
			// the mihao.server system property when it is set. The path and query stay unchanged.
			url = "http://203.0.113.10:8081/mh-api/map/clientJSON?encrypted=true";
		}

        // 服务器地址可由系统属性 mihao.server 指定 (例如 "http://127.0.0.1:8080")
        return url.replace("http://203.0.113.10:8081", System.getProperty("mihao.server", "http://203.0.113.10:8081"));
    }

    /**
     * Joins the header and content fragments with a comma inside one pair of braces, so header a
     * and content b give {a,b}. It logs the URL, UA and code, then encrypts the text with
     * Base64Utils unless shouldEncrypt returns false.
     */
    protected String getRequestXml() throws Exception {
        StringBuffer requestXml = new StringBuffer();
        requestXml.append("{");
        requestXml.append(headerInfos.toXmlString()).append(",").append(content.toXmlString());
        requestXml.append("}");
        // getUrl is called here only for the log line; httpPost calls it again to get the real
        // target.
        echo("URL:" + getUrl());
        echo("UA :" + MyApplication.communicationManager.phoneNumber);
        echo("Request[" + headerInfos.getCode() + "]");
        if (shouldEncrypt()) {
            return Base64Utils.encrypt(requestXml.toString());
        } else {
            return requestXml.toString();
        }
    }

    /**
     * Reads the whole entity as a string and decrypts it when the request was encrypted. It then
     * strips carriage returns and logs the result before returning it.
     */
    protected String getResponseXml(HttpEntity responseEntry) throws Exception {
        String responseXml = EntityUtils.toString(responseEntry);
        if (shouldEncrypt()) {
            responseXml = Base64Utils.decrypt(responseXml);
        }
        // This runs after decryption, so carriage returns inside the decoded text are removed too.
        responseXml = responseXml.replace("\r", "");
        echo("Response[" + headerInfos.getCode() + "]: " + responseXml);
        return responseXml;
    }

    private static void echo(String text) {
    	Logger.log(TAG, text);
    }
    //返回Request的唯一key
    public String getCacheKey(){
    	// The key is the class name followed by ;name=value for each field whose name and value
    	// text are both non-empty, in the map's iteration order. For example, a SignScoreRequest
    	// with UserId 42 gives the class name plus ;UserId=42, while an empty or null field adds
    	// nothing. Header fields such as the token are not part of the key.
    	StringBuffer responseXml = new StringBuffer(this.getClass().getName());//类名为前缀
    	
    	for(String key : content.getFieldData().keySet()){
    		if(!StringUtils.isEmpty(key)
    			&& content.getFieldData().get(key) != null
    			&& !StringUtils.isEmpty(content.getFieldData().get(key).toString())){
    			responseXml.append(";").append(key).append("=").append(content.getFieldData().get(key));
    		}
    	}
    	return responseXml.toString();
    }
    
    /**
     * Gives subclasses the same map that put fills.
     */
    protected Map<String, Object> getContentFieldData(){
    	return content.getFieldData();
    }

    /**
     * Only 4gllbSalesList goes unencrypted, and it is also the only code whose URL drops
     * ?encrypted=true, so the two checks must change together.
     */
    private boolean shouldEncrypt() {
    	if(headerInfos.getCode().equals("4gllbSalesList")){
			return false;
		}        
    	return true;
    }	
}
