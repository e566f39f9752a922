/*
 * Describes one package entry with ids, names and counts kept as strings, plus two property
 * objects and a services list, all created up front.
 */
package com.evlevio.mihao.communication.response.model;

import java.util.ArrayList;
import java.util.List;

public class PackageDetailHyListItemHyTcs {
    public String comboId = "";
    public String selectPackageCode = "";
    public String name = "";
    public String detailDescription = "";
    public String id = "";
    public String maxValueAddedServiceCount = "";
    public PackageDetailHyListItemHyTcsProperties properties = new PackageDetailHyListItemHyTcsProperties();
    public String selectPackageId = "";
    public String totalValueAddedServiceCount = "";
    /**
     * Same type as properties but a separate instance, so writing one never changes the other.
     */
    public PackageDetailHyListItemHyTcsProperties extentedProperties = new PackageDetailHyListItemHyTcsProperties();
    public List<PackageDetailHyListItemHyTcsServicesItem> services = new ArrayList<>();
}
