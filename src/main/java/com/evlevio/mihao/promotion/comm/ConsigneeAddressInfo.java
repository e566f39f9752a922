package com.evlevio.mihao.promotion.comm;

/**
 * A delivery address: a saved one (addressId, ifDefault "1" for the default) or one typed into
 * WidgetAddressInfo. The area fields hold codes, the *Name fields their names.
 */
public class ConsigneeAddressInfo {

    public String addressId;
    public String userName;
    public String mobile;
    public String province;
    public String provinceName;
    public String city;
    public String cityName;
    public String county;
    public String countyName;
    public String address;
    public String ifDefault;
}
