/*
 * Flat bag of fourteen string properties kept under their upper-case names. Each defaults to
 * empty, so an unset one reads as an empty string rather than null, and values such as TS_SP_PRICE
 * stay text that callers must parse.
 */
package com.evlevio.mihao.communication.response.model;

public class PackageDetailHyListItemHyInfoProperties {
    public String TS_SP_MYFH = "";
    public String TS_SP_YCHF = "";
    public String TS_NAME = "";
    public String TS_SP_ID = "";
    public String TS_SP_TXM = "";
    public String GJK = "";
    public String TS_BY5 = "";
    public String HYMS = "";
    public String TS_SP_PRICE = "";
    public String TS_BY3 = "";
    public String TS_BY4 = "";
    public String TS_SP_COUNT = "";
    public String TS_MK_ZID = "";
    public String TS_SP_BZ = "";
}
