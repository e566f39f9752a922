/*
 * Maps the phone's CDMA system ID to a province name, using a GBK-encoded JSON asset that lists,
 * for each province, parallel arrays of cities and system IDs. getProvinceName reads the SID
 * first, then loads the asset, parses it into ProvinceInfo/CityInfo objects and scans for the
 * first province whose SID list contains the current SID. A separate time-window check reads the
 * start and end hours from the "more_time" preferences.
 */
package com.evlevio.mihao.kefu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;

import com.evlevio.mihao.kefu.model.CityInfo;
import com.evlevio.mihao.kefu.model.ProvinceInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceLocator {
	
	/**
	 * Static and shared across calls. It is overwritten each time getSystemId succeeds in reading
	 * a location.
	 */
	static CdmaCellLocation cellLocation;
	public static String province = "";
	
	public static int getSystemId(Context context) throws Exception{
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		//Getting System ID[SID] Of the tower from which the phone is detected.
		int networkType = tm.getNetworkType();
		
		int sid;
		try{
			// The cast succeeds only when the phone reports a CDMA cell location.
			cellLocation = (CdmaCellLocation) tm.getCellLocation();
		}catch(Exception exception){
			exception.printStackTrace();
			
		}
		 sid = cellLocation.getSystemId();
		return sid;
	}
	public static String getProvinceName(Context context){
		int sid;
		String res = "";
		try {
			sid = getSystemId(context);
		} catch (Exception e) {
			// null signals that the SID could not be read. An empty string means the asset was
			// missing, failed to parse or held no matching SID.
			return null;
		}
		
		String jsonString = readProvinceFile(context);
		
		if (TextUtils.isEmpty(jsonString)) return res;
		
		List<ProvinceInfo> provinces = parseProvinces(jsonString);
		if (provinces == null || provinces.size() <= 0) return res;
		
		boolean found = false;
		for (int i = 0; i< provinces.size(); i++) {
			CityInfo cityInfo = provinces.get(i).getCityList();
			
			for (int j = 0; j< cityInfo.getCities().length; j++) {

			    // Each SID string is parsed to an int before comparing. For example, if the
			    // current SID is 13824 and a province lists "13824" at any city index, that
			    // province's name is returned.
			    if(sid==Integer.valueOf(cityInfo.getSids()[j])){
			    	res = provinces.get(i).getName();
			    	found = true;
		             
        		    break;
		    	}
			    else{
		    		continue;
		    		}
		    }//end for
		    // Leaves the outer loop too, so the first matching province in file order wins.
		    if(found) {
		    	break;
		    }
		    
		}	
		return res;
	}
	
	private static String readProvinceFile(Context context) {
		String jsonString = null;
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets()
					.open("provinceandcitywithsids.txt");
			// The whole asset is read in one call into a buffer sized by available().
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);

			jsonString = EncodingUtils.getString(buffer, "GBK");
		} catch (Exception e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		
		return jsonString;
	}
	
	private static List<ProvinceInfo> parseProvinces(String jsonString) {
		List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
		
		try {
			
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
			// The "province" value is fetched as a string and re-parsed as an array. The nested
			// cities.city and sids.sid values are handled the same way.
			String provinceString = jsonObject.getString("province");
			JSONArray provincesArr = NBSJSONArrayInstrumentation.init(provinceString);

			for (int i = 0; i < provincesArr.length(); i++) {

				ProvinceInfo province = new ProvinceInfo();
				CityInfo cityInfo = new CityInfo();

				jsonObject = provincesArr.getJSONObject(i);
				String name = jsonObject.getString("name");

				JSONObject citiesObject = jsonObject.getJSONObject("cities");
				JSONArray citiesArray = NBSJSONArrayInstrumentation.init(citiesObject
						.getString("city"));

				JSONObject sidsObject = jsonObject.getJSONObject("sids");
				JSONArray sidsArray = NBSJSONArrayInstrumentation.init(sidsObject
						.getString("sid"));

				String[] cities = new String[citiesArray.length()];
				String[] sids = new String[sidsArray.length()];

				// Sids are indexed by city position. A sid list shorter than the city list throws
				// JSONException, which makes the whole result null, while extra sids beyond the
				// city count are dropped.
				for (int j = 0; j < citiesArray.length(); j++) {
					cities[j] = citiesArray.getString(j);
					sids[j] = sidsArray.getString(j);
				}

				cityInfo.setCities(cities);
				cityInfo.setSids(sids);
				province.setCityList(cityInfo);
				province.setName(name);
				provinces.add(province);
			} // end for
		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse error discards every province parsed so far. getProvinceName treats the
			// resulting null as "no match".
			provinces = null;
		}

		return provinces;
	}
	
	/**
	 * Defaults of 9 and 20 apply when the "more_time" preferences lack the startHour or endHour
	 * keys.
	 */
	private static int defaultStartHour = 9;
	private static int defaultEndHour = 20;

	// Whether the current hour lies within the configured hours; the range may wrap past midnight.
	public static boolean isWithinTimeWindow (final Context context) {
		boolean bRet = false;
		SharedPreferences sPreferences = context.getSharedPreferences("more_time", Context.MODE_PRIVATE);
		int startHour = sPreferences.getInt("startHour", defaultStartHour);
		int endHour = sPreferences.getInt("endHour", defaultEndHour);
		
		int nowHour = new Date().getHours();
		
		if (startHour < endHour) {
			// Both ends are inclusive. With 9 to 20, any time from 20:00 to 20:59 still counts as
			// inside.
			if (nowHour >= startHour && nowHour <= endHour) {
				bRet = true;
			} 
		} else if (startHour > endHour){
			if (nowHour >= startHour || nowHour <= endHour){
				// Wrapped range, for example start 22 and end 6. At 23, endHour becomes 30, so
				// 23-22=1 <= 30-22=8 gives true. At 3, 3-22=-19 <= 8 also gives true.
				endHour += 24;				
				if ((nowHour - startHour) <= (endHour - startHour)) {
					bRet = true;
				}
			}
		} else {
			// Equal start and end hours mean the window covers the whole day.
			bRet = true;
		}
		
		return bRet;
	}
}
