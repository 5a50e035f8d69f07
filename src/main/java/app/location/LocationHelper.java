/*
 * Looks up the device's position and turns it into a postal address for one caller. start() stores
 * the host Activity and callback, then locationTask either requests fine-location permission or
 * reads the last GPS or network fix and registers the shared listener for further updates. Each
 * fix goes through resolveAddress, which geocodes it and reports through LocationCallback. The
 * first resolved address clears the callback and unregisters the listener. Permission results
 * reach EasyPermissions through onRequestPermissionsResult.
 */
package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LocationHelper implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE = 123;

    private static LocationHelper instance;


    private String logTag = "WF_LOCATION";

    /**
     * Set by start(); it serves as the Context for the Geocoder, the permission checks and the
     * settings dialog, so it is null before the first start().
     */
    private Activity activity;

    /**
     * Cleared after a resolved address or a permanent denial, so later fixes are geocoded but
     * reported to no one.
     */
    private LocationCallback callback;
    private LocationListener listener;
    /**
     * Assigned only once the permission is held, and set back to null by stopUpdates().
     */
    private LocationManager locationManager;

    /**
     * The listener is built once and reused, so removeUpdates() can unregister the same instance
     * that was registered.
     */
    public LocationHelper() {
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d(logTag, "onProviderDisabled.location = " + location);
                resolveAddress(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.d(logTag, "onStatusChanged() called with provider = [" + provider + "], status = [" + status + "], extras = [" + extras + "]");
                switch (status) {

                    case LocationProvider.OUT_OF_SERVICE:
                        Log.i(logTag, "OUT_OF_SERVICE");
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        Log.i(logTag, "TEMPORARILY_UNAVAILABLE");
                        break;

                    case LocationProvider.AVAILABLE:
                        Log.i(logTag, "AVAILABLE");
                        break;
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.d(logTag, "onProviderEnabled() called with provider = [" + provider + "]");

                // 当 LocationProvider 可用时，更新位置
                try {
                    Location location = locationManager
                            .getLastKnownLocation(provider);
                    Log.d(logTag, "onProviderDisabled.location = " + location);
                    resolveAddress(location);
                } catch (SecurityException ignored) {
                }

            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.d(logTag, "onProviderDisabled() called with provider = [" + provider + "]");
            }
        };
    }

    /**
     * Removes updates before dropping the manager. It does nothing when updates were never
     * registered or were already stopped. The listener is kept for a later start(). The host
     * calls it when it is destroyed before an address was resolved.
     */
    public void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
    }

    /**
     * Outcomes: a null fix reports onLocationing and updates continue. An empty address list
     * reports nothing. An IOException reports onLocationFaild but keeps the callback, so a later
     * fix can still succeed.
     */
    private void resolveAddress(Location location) {
        Geocoder coder = new Geocoder(activity);
        Log.d("", "updateView.location = " + location);
        if (location != null) {
            try {
                List<Address> addresses = coder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                Log.d("", "updateView.addresses = " + addresses);

                if (addresses.size() > 0) {
                    if (callback != null) {
                        callback.onLocationSuccess(addresses.get(0));
                        // The callback is cleared before updates stop, so a fix already queued
                        // cannot report a second success.
                        callback = null;
                        stopUpdates();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (callback != null) callback.onLocationFaild();
            }
        } else {
            if (callback != null) callback.onLocationing();
        }
    }

    @AfterPermissionGranted(REQUEST_CODE)
    private void locationTask() {
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        if (EasyPermissions.hasPermissions(activity, perms)) {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            try {
                // GPS is tried first, and the network fix is used only when GPS has none cached.
                Location location = locationManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) {
                    Log.d("", "onCreate.location = null");
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                Log.d("", "onCreate.location = " + location);

                // The cached fix is resolved before any listener is registered.
                resolveAddress(location);
                // 添加监听
                if (locationManager != null) {
                    // Each provider is registered only if the device lists it. A minimum time of 0
                    // and a distance of 0 deliver every change.
                    if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 0L, 0.0F,
                                listener);
                    if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER))
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 0L, 0.0F, listener);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(activity, "请求使用定位权限", REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION);
        }


    }


    /**
     * Calling this again replaces the stored activity and callback.
     */
    public void start(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        locationTask();
    }

    /**
     * Only a permanent denial opens the settings dialog and reports failure. An ordinary denial
     * leaves the callback pending with no call.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(logTag, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            new AppSettingsDialog.Builder(activity).build().show();

            if (callback != null) {
                callback.onLocationFaild();
                callback = null;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(logTag, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * Hands the raw permission result to EasyPermissions, with the activity as the receiver.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, activity);
    }

    /**
     * onLocationing means no fix is available yet. onLocationSuccess fires at most once per
     * callback. onLocationFaild covers geocoder I/O errors and a permanently denied permission.
     */
    public static interface LocationCallback {
        void onLocationing();

        void onLocationSuccess(Address address);

        void onLocationFaild();
    }
}
