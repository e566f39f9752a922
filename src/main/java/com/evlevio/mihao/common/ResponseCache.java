/*
 * Looks up Response objects that were serialized to a file in the app's files directory. The first
 * getInstance call creates the singleton, and its constructor reads the whole map from
 * taskcachedata. Later calls return that same object and ignore their context. getResponse looks
 * up the request's cache key in the map.
 */
package com.evlevio.mihao.common;

import android.content.Context;

import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.communication.request.Request;
import com.evlevio.mihao.communication.response.Response;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

public class ResponseCache {
	
	/**
	 * Starts empty so lookups still work when no file could be read; a successful load replaces
	 * it.
	 */
	private Map<String,Response> responses = new HashMap<String, Response>();
	private Context context;
	
	public static ResponseCache getInstance(Context context){
		if(null == responseCache){
			responseCache = new ResponseCache(context);
		}
		return responseCache;
	}
	
	public Response getResponse(Request request){
		return findResponse(request.getCacheKey());
	}
	
	private static String cacheFileName = "taskcachedata";
	private static ResponseCache responseCache = null;
	
	
	@SuppressWarnings("unchecked")
	private Map<String, Response> loadCache() {
		FileInputStream fis = null;
		ObjectInputStream ois;
		Map<String, Response> ret = null;
		String path = context.getFilesDir().getAbsolutePath() +"/" +cacheFileName;
		Logger.log("saveNewData path = " + path);
		try {
			// A missing file is caught without a message and leaves the empty map; other failures
			// are printed and also leave it empty.
			fis = new FileInputStream(path);
			ois = new ObjectInputStream(fis);
			ret = (Map<String, Response>) ois.readObject();
			ois.close();
			responses = ret;
			return responses;
		} catch (FileNotFoundException fileNotFoundException) {  
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
		}
		return null;
	}
	
	private ResponseCache(Context context){
		this.context = context;
		loadCache();
	}
	
	private Response findResponse(String key){
		// Null or blank keys return null without touching the map.
		if (null == key || StringUtils.isBlank(key)){
			return null;
		}
		if (responses.containsKey(key)){
			return responses.get(key);
		} else {
			return null;
		}
	}

}
