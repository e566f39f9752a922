/*
 * Obtains a longitude and latitude, first from the phone's CDMA base station and otherwise from
 * the LocationClient. requestLocation tries the cell location, and on a missing, invalid or
 * failing read it starts the client. The client's LocationReceiver stores the fix in the static
 * lastLocation, posts to the handler and stops the client; the handler then calls storeLocation.
 * Both paths end in the callback's onLocationReady, so setCallback must be called before
 * requestLocation.
 */
package com.evlevio.mihao.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evlevio.mihao.common.Logger;

public class LocationHelper {
    private LocationClient locationClient;
    private LocationReceiver listener = new LocationReceiver();
    private LocationCallback callback;
    private String longitude;
    private String latitude;
    /**
     * Static and shared by all instances. The handler reads it when the message runs, so if
     * another instance receives a fix in between, that fix is what gets stored.
     */
    public static BDLocation lastLocation;
    private Context context;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the helper. That thread must have a looper, and storeLocation and the callback run on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            storeLocation(lastLocation);
        }
    };

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void requestLocation() {
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A non-CDMA cell location makes this cast throw, and a missing permission also
            // throws; both land in the catch, which falls back to the client.
            CdmaCellLocation celllocation = (CdmaCellLocation) tm.getCellLocation();
            if (celllocation == null) {
                Logger.d("Request", "SID获取失败—celllocation为空");
                startLocationClient();
            } else {
                // Converts the raw base station values to degree strings with seven decimals; for
                // example, a raw 28800 becomes "2.0000000". The fields are set before the validity
                // check below, so on the fallback path the getters return these values until the
                // client reports.
                longitude = String.format("%.7f", celllocation.getBaseStationLongitude() / 14400.0);
                latitude = String.format("%.7f", celllocation.getBaseStationLatitude() / 14400.0);
                Logger.d("Request", "longitude:" + celllocation.getBaseStationLongitude() +
                        "  latitude:" + celllocation.getBaseStationLatitude());
                Logger.d("Request", "14400:longitude:" + longitude + "  latitude:" + latitude);
                // Integer.MAX_VALUE in either coordinate is treated as no fix, and the helper
                // falls back to the client.
                if ((celllocation.getBaseStationLongitude() == 0x7fffffff || celllocation.getBaseStationLatitude() == 0x7fffffff)) {
                    Logger.d("Request", "SID获取失败");
                    startLocationClient();
                } else {
                    Logger.d("Request", "SID获取成功");
                    // On success the callback runs synchronously inside requestLocation.
                    if (callback != null)
                        callback.onLocationReady();
                }
            }
        } catch (Exception e) {
            Logger.d("Request", "获取经纬度信息异常—非电信手机");
            startLocationClient();
            e.printStackTrace();
        }
    }

    private void startLocationClient() {
        // A new client is created on every fallback. It requests GPS and the bd09ll coordinate
        // type and reports through the shared listener.
        locationClient = new LocationClient(context.getApplicationContext());
        locationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * An exception while reading the location, such as a null lastLocation, is printed, and the
     * callback is still invoked with the previous longitude and latitude left in place.
     */
    private void storeLocation(final BDLocation location) {
        try {
            this.longitude = String.valueOf(location.getLongitude());
            this.latitude = String.valueOf(location.getLatitude());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onLocationReady();
        }
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    private void stopLocationClient() {
        if (locationClient != null) {
            Logger.d("Request", "销毁定位");
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // A null fix stops the client without storing anything or calling the callback, so the
            // caller gets no notice.
            if (location == null) {
                Logger.d("Request", "location null");
                stopLocationClient();
            } else {
                Logger.d("Request", "longitude:" + location.getLongitude() +
                        "latitude:" + location.getLatitude());
                lastLocation = location;
                // The fix travels through the static field rather than the message, and the client
                // is stopped right after the post.
                handler.obtainMessage().sendToTarget();
                stopLocationClient();
            }
        }
    }

    public interface LocationCallback {
        public void onLocationReady();
    }
}
