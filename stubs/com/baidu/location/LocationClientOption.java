// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient.
// The coordinate type is accepted; positions are given as Android reports them.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }
}
