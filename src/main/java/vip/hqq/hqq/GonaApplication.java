/*
 * Sets up process-wide state when the app starts. It records itself as a static instance and
 * creates the location service with a listener that saves each fix and posts it on the EventBus.
 * It also configures the image loader and starts the analytics SDK against the API server. It
 * hosts React Native with one package of native modules. Image downloads pass through mapImageUrl,
 * which moves two image hosts onto the API base address before fetching.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.galrera.NativeModules.NativeModulesPackage;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.LocationBean;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.core.json.JsonParser;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.service.LocationService;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.EventBusUtils;

/**
 * The app: keeps the instance, sets up the image loader and the location service.
 */
public class GonaApplication extends Application implements ReactApplication {
    /**
     * Set in onCreate, and read by getInstance, getContext and the location listener, so it is
     * null before the application has been created.
     */
    public static GonaApplication instance;

    /** The React Native host screens that are open. */
    public static List<WeakReference<Activity>> activityList = new ArrayList<>();

    /** The Huawei push token, once the host screen got one. */
    public static String HWtoken;

    /** The location service; LogoActivity starts it once the permission is granted. */
    public static LocationService locationClient;

    /** Stores each fix as the location address and posts LOCATION_SUCCESS / LOCATION_FAIL. */
    public static LocationService.Listener locationListener = new LocationService.Listener() {
        @Override
        public void onReceiveLocation(LocationBean location) {
            AppPrefs.setLocationAddress(instance, JsonParser.toJson(location));
            EventBusUtils.post(new EventObj(EventType.LOCATION_SUCCESS, location));
        }

        @Override
        public void onLocationFail(LocationBean location) {
            // A failure stores nothing here and only posts LOCATION_FAIL with the bean it got, so
            // the saved location address is left untouched.
            EventBusUtils.post(new EventObj(EventType.LOCATION_FAIL, location));
        }
    };

    /** The React Native host of com.galrera.MainActivity, with the app's native modules. */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // Only NativeModulesPackage is listed, so its modules are the only ones this host
            // registers with JS.
            return Collections.<ReactPackage>singletonList(new NativeModulesPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public static GonaApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, because the location listener reads instance when it stores a fix and
        // the steps below start that service.
        instance = this;
        locationClient = new LocationService(this);
        locationClient.registerListener(locationListener);
        initImageLoader(this);
        // Analytics reports to the API base address plus "/sa", and that base is read once here,
        // at start-up.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(ApiClient.getInstance().getBaseUrl(this) + "/sa"));
    }

    /**
     * The image hosts the app names (cdn.example, img.example) are served by the API server: their
     * URLs are read from the API base address instead.
     */
    public static String mapImageUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // A relative or unparsable URL has a null host, fails both checks and is returned
        // unchanged.
        if ("cdn.example".equals(host) || "img.example".equals(host)) {
            String rest = url.substring(url.indexOf(host) + host.length());
            return ApiClient.getInstance().getBaseUrl(context) + rest;
        }
        return url;
    }

    private static void initImageLoader(final Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(context.getCacheDir()))
                .imageDownloader(new BaseImageDownloader(context) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // The cache and display code still see the original URI, and only the
                        // network request uses the mapped address.
                        return super.getStreamFromNetwork(mapImageUrl(context, imageUri), extra);
                    }
                })
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader ignores a second init once it is set up, so any earlier configuration is
        // destroyed first for this one to take effect.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(config);
    }
}
