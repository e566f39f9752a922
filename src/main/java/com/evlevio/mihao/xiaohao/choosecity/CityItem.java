/*
 * Holds one row of the city picker: the code and name returned to the caller, the province code
 * and name sent back with them, and the section initial used for sorting and headings.
 */
package com.evlevio.mihao.xiaohao.choosecity;

//城市列表项
public class CityItem {
    private String cityCode;
    private String cityName;
    public String provinceCode;
    public String provinceName;
    /**
     * Set by the activity to one uppercase letter A–Z or "#". The adapter and comparator read it,
     * and the adapter reads its first character, so it must not be null or empty.
     */
    private String pinyinInitial;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyinInitial() {
        return pinyinInitial;
    }

    public void setPinyinInitial(String pinyinInitial) {
        this.pinyinInitial = pinyinInitial;
    }

}
