package com.evlevio.mihao.common.util;

import android.content.Context;

import com.evlevio.mihao.common.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP for the address book sync. Every request carries the sync token and user id from the last
 * authentication in an "Authorization" header, followed by the caller's ";Name=value" parameters.
 * Returns the reply body on status 200, null otherwise.
 */
public class HttpHelper {
	private static final String TAG = "HttpHelper";
	private static String token = "";
	private static String userId = "";

	/** setAuthInfo and saveToken are one setting. */
	public static void setAuthInfo(String authToken, String syncUserId) {
		token = authToken;
		userId = syncUserId;
	}

	public static void saveToken(String authToken, String syncUserId) {
		setAuthInfo(authToken, syncUserId);
	}

	/** Keeps the account that the sync authenticates with. */
	public static void saveAccount(Context context, String account) {
		context.getSharedPreferences("addressbook_sync", Context.MODE_PRIVATE).edit().putString("account", account).commit();
	}

	public static HttpEntity request(String url, String body, String params) {
		return request(url, body == null ? null : body.getBytes(), params);
	}

	/** POSTs body, or GETs when body is null. */
	public static HttpEntity request(String url, byte[] body, String params) {
		HttpRequestBase request;
		if (body == null) {
			request = new HttpGet(url);
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new ByteArrayEntity(body));
			request = post;
		}
		request.setHeader("Authorization", "Token=" + token + ";UserID=" + userId + (params == null ? "" : params));
		return execute(request);
	}

	/** GETs url with one extra header. */
	public static HttpEntity getEntity(String url, String headerName, String headerValue) {
		HttpGet get = new HttpGet(url);
		get.setHeader("Authorization", "Token=" + token + ";UserID=" + userId);
		get.setHeader(headerName, headerValue);
		return execute(get);
	}

	private static HttpEntity execute(HttpRequestBase request) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				return entity == null ? null : new BufferedHttpEntity(entity);
			}
			Logger.warn(TAG, "status " + response.getStatusLine().getStatusCode() + " from " + request.getURI());
		} catch (Exception e) {
			Logger.warn(TAG, "request failed: " + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
}
