/*
 * Registers a listener for location updates as soon as it is constructed, and keeps the last known
 * fix for coordinate queries. The constructor runs init at once; init prefers GPS and falls back
 * to the network provider only when GPS yields no cached fix, then reports through
 * SecurityCallback. onBind returns null, so it cannot be bound.
 */
package com.drareren.sofcot2018.managers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class GPSManager extends Service {

  /**
   * Minimum interval in milliseconds and minimum distance in metres between updates, as passed to
   * requestLocationUpdates.
   */
  private static final int UPDATE_TIME = 1000;
  private static final int UPDATE_DISTANCE = 10;
  private LocationManager locationManager;
  private Location location;
  private Context context;
  private LocationListener listener;

  public GPSManager(Context context, LocationListener listener, SecurityCallback callback) {
    this.context = context;
    this.listener = listener;
    init(callback);
  }

  private void init(SecurityCallback callback) {
    try {
      locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      final boolean isGPSProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      if (isGPSProviderEnabled) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, UPDATE_TIME, UPDATE_DISTANCE, listener);
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      }

      if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
        // Network updates are requested only when GPS is off or gave no cached fix; if both
        // providers are on and GPS had a fix, only GPS feeds the listener.
        if (location == null) {
          locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, UPDATE_TIME, UPDATE_DISTANCE, listener);
          location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
      }
      // onOK receives whether GPS was enabled, not whether a fix was found, so location may still
      // be null here.
      callback.onOK(isGPSProviderEnabled);

    } catch (SecurityException ex) {
      ex.printStackTrace();
      // Reached instead of onOK when a provider call is refused for lack of location permission.
      callback.onNeedPermission();
    }
  }

  public double getLatitude() {
    if (location != null) {
      return location.getLatitude();
    }
    // Zero stands for "no fix", so callers cannot tell it apart from a real zero coordinate.
    return 0;
  }

  public double getLongitude() {
    if (location != null) {
      return location.getLongitude();
    }
    return 0;
  }

  public boolean isLocationAvailable() {
    // False when no fix is held, and also when either coordinate is exactly 0.
    return getLatitude() != 0 && getLongitude() != 0;
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  public void setListener(LocationListener listener) {
    this.listener = listener;
  }

  public void removeUpdates() {
    // Stops updates delivered to the listener currently held in the field.
    locationManager.removeUpdates(listener);
  }

  public boolean isLocationServiceOn() {
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  public interface SecurityCallback {
    void onNeedPermission();

    void onOK(boolean isGpsOn);
  }
}
