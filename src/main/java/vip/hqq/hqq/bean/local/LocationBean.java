package vip.hqq.hqq.bean.local;

/**
 * A location fix as the location service posts it (LOCATION_SUCCESS / LOCATION_FAIL) and stores
 * it (AppPrefs location address, as JSON).
 */
public class LocationBean {
    public double Latitude;
    public double Longitude;
    /** True for the first fix (or failure) after the service started. */
    public boolean isFirstLocation;
}
