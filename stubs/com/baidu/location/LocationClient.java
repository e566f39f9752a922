// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): on start it hands its
// listeners the location Android's LocationManager reports (the last known fix, else the next
// one), or null when no provider can give one.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private LocationListener updateListener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            report(null);
            return;
        }
        try {
            List<String> providers = new ArrayList<String>();
            if (option.openGps) {
                providers.add(LocationManager.GPS_PROVIDER);
            }
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.PASSIVE_PROVIDER);
            for (String provider : providers) {
                Location last = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                if (last != null) {
                    report(last);
                    return;
                }
            }
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider) && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    updateListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            manager.removeUpdates(this);
                            updateListener = null;
                            report(location);
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                        }
                    };
                    manager.requestLocationUpdates(provider, 0, 0, updateListener, Looper.getMainLooper());
                    return;
                }
            }
            report(null);
        } catch (SecurityException e) {
            report(null);
        }
    }

    public void stop() {
        if (updateListener != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.removeUpdates(updateListener);
            updateListener = null;
        }
    }

    private void report(Location location) {
        final BDLocation result = location == null ? null
                : new BDLocation(location.getLatitude(), location.getLongitude());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(result);
                }
            }
        });
    }
}
