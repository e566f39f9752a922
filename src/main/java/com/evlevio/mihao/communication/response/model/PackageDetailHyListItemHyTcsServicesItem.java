/*
 * One entry of the services list in PackageDetailHyListItemHyTcs, with id and name both empty by
 * default.
 */
package com.evlevio.mihao.communication.response.model;

public class PackageDetailHyListItemHyTcsServicesItem {
    public String id = "";
    public String name = "";
}
