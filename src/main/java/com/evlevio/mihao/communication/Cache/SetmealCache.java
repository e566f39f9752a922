/*
 * Stores the choices from the package-selection step in static fields shared across screens:
 * contract type, duration, name, selected product codes, two DataInfo lists and a starting-fee
 * value. Setters keep the references they are passed. clear restores the starting state, which is
 * 0 for contractType, -1 for maxValue and null for the rest. Several fields are declared below
 * their accessors, but all static initializers run when the class loads, so that order does not
 * change what clear or the getters see.
 */
package com.evlevio.mihao.communication.Cache;

import com.evlevio.mihao.communication.response.model.DataInfo;

import java.util.List;

/**
 * 业务办理->套餐选择，[和保办号]页面的数据存储
 */

public class SetmealCache {

    /**
     * 3套餐选择->合约类型
     */
    private static int contractType = 0;

    /**
     * 3套餐选择->加载套餐的起始资费
     */
    private static int maxValue = -1;

    /**
     * maxValue goes back to -1, its declared initial value, so a cleared cache and a freshly
     * loaded class read the same.
     */
    public static void clear() {
        contractType = 0;
        contractTime = null;
        contractName = null;
        optProductId = null;
        dataInfo01 = null;
        dataInfo02 = null;
        maxValue = -1;
    }

    public static void setMaxValue(int maxValueIntent) {
        maxValue = maxValueIntent;
    }

    public static int getMaxValue() {
        return maxValue;
    }

    public static void setDataInfo01(List<DataInfo> dataInfoIntent) {
        dataInfo01 = dataInfoIntent;
    }

    public static List<DataInfo> getDataInfo01() {
        return dataInfo01;
    }

    public static void setDataInfo02(List<DataInfo> dataInfoIntent) {
        dataInfo02 = dataInfoIntent;
    }

    public static List<DataInfo> getDataInfo02() {
        return dataInfo02;
    }

    public static void setContractType(int contractTypeIntent) {
        contractType = contractTypeIntent;
    }

    public static int getContractType() {
        return contractType;
    }

    /**
     * 3套餐选择->合约时长
     */
    private static String contractTime = null;

    public static void setContractTime(String contractTimeIntent) {
        contractTime = contractTimeIntent;
    }

    public static String getContractTime() {
        return contractTime;
    }

    /**
     * 3套餐选择->合约名称
     */
    private static String contractName = null;

    public static void setContractName(String contractNameIntent) {
        contractName = contractNameIntent;
    }

    public static String getContractName() {
        return contractName;
    }

    /**
     * 3套餐选择->已选支持产品的产品编码
     */
    private static List<String> optProductId = null;

    public static void setOptProductId(List<String> optProductIdIntent) {
        optProductId = optProductIdIntent;
    }

    public static List<String> getOptProductId() {
        return optProductId;
    }

    /**
     * dataInfo01 and dataInfo02 are independent lists. Each has its own setter and getter, and
     * clear nulls both.
     */
    private static List<DataInfo> dataInfo01 = null;

    private static List<DataInfo> dataInfo02 = null;

}
