/*
 * Loads the city list from the CityList.txt asset when the loader is constructed and answers
 * lookups against it. The constructor reads the whole asset as UTF-8 text and parses its CityList
 * JSON array into AreaInfo objects in file order. getCities returns that list directly, and
 * findCity and getAreaByCity search it linearly. Read and parse errors are printed and swallowed,
 * so the list may be empty or may hold only the entries before the one that failed.
 */
package com.evlevio.mihao.phonenum;

import android.content.Context;
import android.content.res.AssetManager;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 加载城市列表
 */
public class CityListLoader {

    private Context context;
    private static String cityListFileName = "CityList.txt";
    private List<AreaInfo> cities;

    /**
     * Loading is synchronous and runs on the calling thread before the constructor returns.
     */
    public CityListLoader(Context context) {
        cities = new ArrayList<AreaInfo>();
        this.context = context;
        loadCities();
    }

    public List<AreaInfo> getCities() {
        return cities;
    }

    /**
     * Scans every city in order and returns the first whose code equals cityCode, or null for a
     * null code or no match.
     */
    public AreaInfo findCity(String cityCode){
        AreaInfo city = null;
        if(cityCode != null) {
            for (AreaInfo item : cities) {
                if (cityCode.equals(item.getCityCode())) {
                    city = item;
                    break;
                }
            }
        }
        return city;
    }

    /**
     * Returns the first entry whose city name equals the given one, or null for a null name or no
     * match.
     */
    public AreaInfo getAreaByCity(String cityName){
        if(cityName != null) {
            for (AreaInfo item : cities) {
                if (cityName.equals(item.getCityName())) {
                    return item;
                }
            }
        }
        return null;
    }

    private void loadCities() {
        String content = readCityListFile();
        parseCities(content);
    }

    /**
     * Returns null when the asset cannot be opened; the stream is closed in finally whether or not
     * reading succeeded.
     */
    private String readCityListFile() {
        String content = null;
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assets.open(cityListFileName);
            content = readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Lines are joined without separators, which JSON tolerates between tokens; an error part way
     * through returns the text read so far.
     */
    private String readStream(InputStream in) {
        StringBuffer out = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf8"));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }

    /**
     * Null or malformed text, a missing CityList key or a missing field in any entry throws inside
     * the try, and the entries already added stay in the list.
     */
    private void parseCities(String jsonString) {
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("CityList");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String pinyinCode = object.getString("PinYinCode");
                String pinyin = object.getString("PinYin");
                String pinyinShort = object.getString("PinYinShort");
                String firstChar = object.getString("FirstChar");
                String cityName = object.getString("cityName");
                String provName = object.getString("provName");
                String cityCode = object.getString("cityCode");
                String provCode = object.getString("provCode");
                String haobaiCode = object.getString("haobaiCode");
                String SIDCode = object.getString("SIDCode");
                AreaInfo info = new AreaInfo(pinyinCode, pinyin, pinyinShort, firstChar, cityCode, provCode, cityName, provName, haobaiCode, SIDCode);
                cities.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
