/*
 * Flat bag of twenty-three string properties under their upper-case names, used as the type of
 * both properties and extentedProperties in PackageDetailHyListItemHyTcs. Each starts empty, so a
 * missing value reads as an empty string, and values such as TS_SP_PRICE stay text that callers
 * must parse.
 */
package com.evlevio.mihao.communication.response.model;

public class PackageDetailHyListItemHyTcsProperties {
    public String TS_BY4 = "";
    public String TS_BY3 = "";
    public String TS_CX = "";
    public String TS_MK_TITLE = "";
    public String KXBID = "";
    public String TS_CC_LL = "";
    public String TS_DX = "";
    public String KXBBM = "";
    public String TS_NAME = "";
    public String TS_BY5 = "";
    public String TS_MK_ZID = "";
    public String TS_SP_PRICE = "";
    public String TS_YY = "";
    public String TS_LL = "";
    public String TS_WIFI = "";
    public String TS_SP_ID = "";
    public String TS_SP_TXM = "";
    public String KXBNAME = "";
    public String TS_YYBD = "";
    public String TS_MK_ID = "";
    public String KXBCOUNT = "";
    public String TS_TCWZF = "";
    public String TS_JT_MF = "";
}
