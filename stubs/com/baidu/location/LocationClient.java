package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's LocationClient: each fix is Android's last known GPS or
 * network location (coordinates as the device gives them), with the address from Geocoder, and
 * reaches the listeners on the main thread. No fix gives locType TypeServerError.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable repeating = this::tick;
    private final Runnable once = this::deliver;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(repeating);
        }
    }

    /** Asks for one more fix while started. */
    public void requestLocation() {
        if (started) {
            handler.post(once);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(repeating);
        handler.removeCallbacks(once);
    }

    public boolean isStarted() {
        return started;
    }

    /** Delivers a fix, then again every scan span (1000 ms or more) until stopped. */
    private void tick() {
        deliver();
        if (started && option.scanSpan >= 1000) {
            handler.postDelayed(repeating, option.scanSpan);
        }
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = lastKnownFix();
        if (fix == null) {
            result.locType = BDLocation.TypeServerError;
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.radius = fix.getAccuracy();
        result.direction = fix.getBearing();
        result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result.address = new Address(found.get(0));
                    if (option.isNeedLocationDescribe) {
                        result.locationDescribe = found.get(0).getFeatureName();
                    }
                }
            } catch (IOException e) {
                // No address: the fix is delivered without one.
            }
        }
        return result;
    }

    /** The newer of the last known GPS (when the option opens GPS) and network fixes. */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (provider.equals(LocationManager.GPS_PROVIDER) && !option.openGps) {
                continue;
            }
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission or no such provider: no fix from it.
            }
        }
        return best;
    }
}
