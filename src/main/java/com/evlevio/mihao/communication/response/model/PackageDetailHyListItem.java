/*
 * Pairs an info part with a package part, both created up front so neither starts null.
 */
package com.evlevio.mihao.communication.response.model;

public class PackageDetailHyListItem {
    public PackageDetailHyListItemHyInfo hyInfo = new PackageDetailHyListItemHyInfo();
    public PackageDetailHyListItemHyTcs hyTcs = new PackageDetailHyListItemHyTcs();
}
