/*
 * Holds five region strings with no initializers, so each is null until set, unlike the
 * empty-string defaults elsewhere.
 */
package com.evlevio.mihao.communication.response.model;

public class MHLocalCityinfo {

    /**
     *  领区码
     */
    public String  tsbm;
    /**
     *  上级领区码
     */

    public String tsupbm;
    /**
     *  领区级别
     */

    public String tslevel;
    /**
     *  省份
     */

    public String sprovince;

    /**
     *  地市
     */
    public String cname;
}
