/*
 * Holds order-entry state in static fields shared by every screen: delivery details as a key-value
 * map, plus separate lists of city and county names and codes. Setters keep the given reference
 * and getters return it unchanged. clear sets all five fields to null, so every getter returns
 * null until it is set again.
 */
package com.evlevio.mihao.communication.Cache;

import java.util.List;
import java.util.Map;

/**
 * 填写订单缓存类
 * 
 */
public class WriteOrderCache {

    private static Map<String, Object> deliveryInfo = null; // 提交信息

    private static List<String> cityName = null; // 列表城市名
    private static List<String> cityCode = null; // 列表城市码
    /**
     * The county lists work like the city lists. Names and codes are kept apart, so a caller that
     * pairs them by position must set both together.
     */
    private static List<String> countyName = null; // 列表县城市名
    private static List<String> countyCode = null; // 列表县城市码

    /**
     * 清空缓存
     */
    public static void clear() {
        deliveryInfo = null;
        cityName = null;
        cityCode = null;
        countyName = null;
        countyCode = null;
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
     * 设置列表县城市名
     */
    public static void setCountyName(List<String> str) {
        countyName = str;
    }

    /**
     * 获取列表县城市名
     */
    public static List<String> getCountyName() {
        return countyName;
    }

    /**
     * 设置列表县城市码
     */
    public static void setCountyCode(List<String> str) {
        countyCode = str;
    }

    /**
     * 获取列表县城市码
     */
    public static List<String> getCountyCode() {
        return countyCode;
    }

    /**
     * 设置配送信息
     */
    public static void setDeliveryInfo(Map<String, Object> deliveryInfoIntent) {
        deliveryInfo = deliveryInfoIntent;
    }

    /**
     * 获取配送信息
     */
    public static Map<String, Object> getDeliveryInfo() {
        return deliveryInfo;
    }

}
