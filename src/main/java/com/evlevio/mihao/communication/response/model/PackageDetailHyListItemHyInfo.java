/*
 * Holds id and name strings plus a properties object created up front, so it starts non-null.
 */
package com.evlevio.mihao.communication.response.model;

public class PackageDetailHyListItemHyInfo {
    public String id = "";
    public String name = "";
    public PackageDetailHyListItemHyInfoProperties properties = new PackageDetailHyListItemHyInfoProperties();
}
