/*
 * Holds the state of the number-application flow in static fields, so any screen can read it. Each
 * setter stores the exact reference it is given, and each getter hands that same reference back,
 * so later changes to a passed list or map show through. clear sets every field back to null, and
 * each getter then returns null until its setter runs again.
 */
package com.evlevio.mihao.communication.Cache;

import java.util.List;
import java.util.Map;

/**
 * 办号中用户信息缓存类
 */
public class NumberCache {

    private static String province = null; // 省
    private static String city = null; // 市

    private static String header = null; // 号段
    private static String number = null; // 号码

    private static Map<String, Object> userInfo = null; // 提交信息

    /**
     * cityName and cityCode are stored as two separate lists, and nothing here ties them together.
     * A caller that pairs names with codes by position must set both lists from the same source.
     */
    private static List<String> cityName = null; // 列表城市名
    private static List<String> cityCode = null; // 列表城市码

    private static List<Map<String, Object>> numberMapList = null; // 号码缓存

    /**
     * 清空缓存
     */
    public static void clear() {
        // Fields are reset to null rather than to empty collections, so callers must null-check
        // what any getter returns after clear.
        province = null;
        city = null;
        header = null;
        number = null;
        userInfo = null;
        cityName = null;
        cityCode = null;
        numberMapList = null;
    }

    /**
     * 设置用户信息
     */
    public static void setUserInfo(Map<String, Object> userInfoIntent) {
        userInfo = userInfoIntent;
    }

    /**
     * 获取用户信息
     */
    public static Map<String, Object> getUserInfo() {
        return userInfo;
    }

    /**
     * 设置号码
     */
    public static void setNumber(String str) {
        number = str;
    }

    /**
     * 获取号码
     */
    public static String getNumber() {
        return number;
    }

    /**
     * 设置号码列表
     */
    public static void setNumberMapList(List<Map<String, Object>> list) {
        numberMapList = list;
    }

    /**
     * 获取号码列表
     */
    public static List<Map<String, Object>> getNumberMapList() {
        return numberMapList;
    }

    /**
     * 设置列表城市码
     */
    public static void setCityCode(List<String> str) {
        cityCode = str;
    }

    /**
     * 获取列表城市码
     */
    public static List<String> getCityCode() {
        return cityCode;
    }

    /**
     * 设置列表城市名
     */
    public static void setCityName(List<String> str) {
        cityName = str;
    }

    /**
     * 获取列表城市名
     */
    public static List<String> getCityName() {
        return cityName;
    }

    /**
     * 设置省
     */
    public static void setProvince(String str) {
        province = str;
    }

    /**
     * 获取省
     */
    public static String getProvince() {
        return province;
    }

    /**
     * 设置市
     */
    public static void setCity(String str) {
        city = str;
    }

    /**
     * 获取市
     */
    public static String getCity() {
        return city;
    }

    /**
     * 设置号段
     */
    public static void setHeader(String str) {
        header = str;
    }

    /**
     * 获取号段
     */
    public static String getHeader() {
        return header;
    }

}
