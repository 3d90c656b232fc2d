/*
 * start() checks coarse-location permission, the LocationManager and the network provider. A
 * failed check posts a failure, a last known fix is posted as is, and otherwise one system update
 * is requested on the main looper. Each answer goes through deliver or notifyFail, which build a
 * LocationBean, clear started and consume the shared first flag before calling a copy of the
 * listener list. stop() withdraws a pending system request and clears started.
 */
package vip.hqq.hqq.service;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.bean.local.LocationBean;

/**
 * The app's location service (GonaApplication.locationClient): start() asks the system for one
 * network fix (the last known one when there is one) and hands it to the registered listeners;
 * without the permission or an enabled provider they hear a failure. Only the first answer the
 * service ever gives is marked isFirstLocation. Answers arrive later on the main thread, as a location
 * SDK calls back.
 */
public class LocationService {

    /** Hears the fixes and failures of the service. */
    public interface Listener {
        void onReceiveLocation(LocationBean location);

        void onLocationFail(LocationBean location);
    }

    /**
     * Application context, so the service keeps no activity alive.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in registration order and called in that order.
     */
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * True from start() until an answer is handed out or stop() runs; start() calls made while it
     * is true do nothing.
     */
    private boolean started;
    /**
     * Shared by success and failure: only the very first answer, of either kind, carries
     * isFirstLocation true.
     */
    private boolean first = true;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerListener(Listener listener) {
        // Null and repeated registrations are ignored, so each listener hears an answer once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressWarnings("MissingPermission")
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationManager.NETWORK_PROVIDER;
        // Any of the three checks failing ends in onLocationFail without coordinates, e.g. a
        // disabled network provider even when permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED || manager == null || !manager.isProviderEnabled(provider)) {
            fail();
            return;
        }
        final Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            // Posted rather than delivered at once, so listeners are never called from inside
            // start() itself.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        } else {
            // With no last known fix, the system calls systemListener once on the main looper,
            // which passes the fix to deliver.
            manager.requestSingleUpdate(provider, systemListener, Looper.getMainLooper());
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            // Withdraws the single-update request if it has not fired yet.
            manager.removeUpdates(systemListener);
        }
    }

    private void deliver(Location location) {
        LocationBean bean = new LocationBean();
        bean.Latitude = location.getLatitude();
        bean.Longitude = location.getLongitude();
        bean.isFirstLocation = first;
        first = false;
        // Clearing started lets a later start() request a fresh fix.
        started = false;
        // Iterates a copy so a listener may remove itself or register another during the callback.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(bean);
        }
    }

    private void fail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyFail();
            }
        });
    }

    private void notifyFail() {
        // No coordinates are set on a failure bean; only isFirstLocation is filled in.
        LocationBean bean = new LocationBean();
        bean.isFirstLocation = first;
        first = false;
        started = false;
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onLocationFail(bean);
        }
    }
}
