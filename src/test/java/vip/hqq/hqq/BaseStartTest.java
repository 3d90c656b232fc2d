/*
 * Drives the app's start sequence under Robolectric: GonaActivity is built with the package's
 * launch intent and asks for a splash screen for a result. The test starts that splash itself from
 * the captured intent, advances the main looper past its countdown, and hands the splash's result
 * back to GonaActivity by hand. Every activity goes through start, which records its controller so
 * that tearDown can take it down. The tests cover a first start with permissions and a location
 * fix, denied permissions, the CHANNEL meta-data choosing the splash image, and a later start
 * where a saved launch image leads to LaunchActivity.
 */
package vip.hqq.hqq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.ui.activity.home.LaunchActivity;
import vip.hqq.hqq.ui.activity.home.LogoActivity;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher starts the main screen, which shows the splash and gets its result. */
@RunWith(RobolectricTestRunner.class)
public class BaseStartTest {

    /**
     * Controllers of every activity started through start, in start order, so tearDown can reach
     * each of them after the test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.server();
    }

    @After
    public void tearDown() {
        // Each controller is paused, stopped and destroyed, so no activity started by one test is
        // still running in the next.
        for (ActivityController<? extends Activity> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned, so its
        // views are in place for the caller.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Starts the manifest's launcher and returns the splash it asked for. */
    private GonaActivity launch(ShadowActivity.IntentForResult[] splash) {
        // GonaActivity gets the same intent the home screen would send, found through the package
        // manager's launcher lookup for this package.
        Intent launcher = TestEnv.app().getPackageManager().getLaunchIntentForPackage(TestEnv.app().getPackageName());
        GonaActivity gona = start(GonaActivity.class, launcher);
        // splash is a one-element array used as an out value: the result request GonaActivity made
        // during setup is taken off its shadow, so the caller can start that splash and later
        // answer it.
        splash[0] = shadowOf(gona).getNextStartedActivityForResult();
        return gona;
    }

    /** Runs the splash's countdown, then hands its result to the main screen. */
    private void finishSplash(GonaActivity gona, ShadowActivity.IntentForResult splash, Activity splashActivity, int seconds) {
        // Advances the main looper clock by the given seconds so the splash's delayed work runs;
        // by then the splash must be finishing with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertTrue(splashActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splashActivity).getResultCode());
        // The result is delivered by hand with the original request's intent, because a finished
        // activity's result does not reach its caller by itself under Robolectric.
        shadowOf(gona).receiveResult(splash.intent, Activity.RESULT_OK, shadowOf(splashActivity).getResultIntent());
        assertFalse(gona.isFinishing());
        assertNotNull(gona.findViewById(R.id.fl_content));
    }

    @Test
    public void firstStartShowsLogoLoadsLaunchImageAndStartsLocation() {
        // Storage and coarse location are granted up front, so the splash can save the launch
        // image and start locating without a permission prompt.
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = TestEnv.app().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        // The network provider is enabled and given a last known fix at longitude 121.5; the wait
        // below expects the saved location address to contain that number.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        ShadowActivity.IntentForResult[] splash = new ShadowActivity.IntentForResult[1];
        GonaActivity gona = launch(splash);
        // No launch image is saved yet, so GonaActivity must ask for LogoActivity.
        assertEquals(LogoActivity.class.getName(), splash[0].intent.getComponent().getClassName());
        LogoActivity logo = start(LogoActivity.class, splash[0].intent);

        // The launch image comes from the stand-in (cdn.example mapped onto it) and is kept.
        assertTrue(TestEnv.await(() -> PrefsHelper.getBitmap(TestEnv.app(), "launchImage", null) != null));
        // Both values are produced asynchronously, so each is polled with TestEnv.await rather
        // than read once.
        assertTrue(TestEnv.await(() -> AppPrefs.getLocationAddress(TestEnv.app()).contains("121.5")));
        // Three seconds lets the logo's countdown run out; its result must then carry hasBitmap
        // true, because the image was stored.
        finishSplash(gona, splash[0], logo, 3);
        assertTrue(shadowOf(logo).getResultIntent().getBooleanExtra("hasBitmap", false));
    }

    @Test
    public void deniedPermissionsStillReachTheMainScreen() {
        ShadowActivity.IntentForResult[] splash = new ShadowActivity.IntentForResult[1];
        GonaActivity gona = launch(splash);
        LogoActivity logo = start(LogoActivity.class, splash[0].intent);
        ShadowActivity.PermissionsRequest asked = shadowOf(logo).getLastRequestedPermission();
        // The logo asks with request code 4098; the answer denies both requested permissions.
        assertEquals(4098, asked.requestCode);
        logo.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // After 2 s the logo is not yet finishing, and no location client has started because
        // location was denied. The extra second in finishSplash ends it, so the countdown ends
        // after 2 s but within 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(logo.isFinishing());
        assertFalse(GonaApplication.locationClient.isStarted());
        finishSplash(gona, splash[0], logo, 1);
    }

    @Test
    public void channelPicksItsSplash() throws Exception {
        android.os.Bundle meta = new android.os.Bundle();
        // The CHANNEL entry is written into the package's application info before LogoActivity is
        // created, so the activity reads it during setup.
        meta.putString("CHANNEL", "huawei");
        shadowOf(TestEnv.app().getPackageManager()).getInternalMutablePackageInfo(TestEnv.app().getPackageName())
                .applicationInfo.metaData = meta;
        // LogoActivity is started on its own, without GonaActivity, because only its splash image
        // is checked.
        LogoActivity logo = start(LogoActivity.class, null);
        ImageView splash = logo.findViewById(R.id.iv_splash);
        // getCreatedFromResId gives the drawable resource the image view was loaded from.
        assertEquals(R.mipmap.ic_splash_huawei, shadowOf(splash.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextStartShowsTheSavedLaunchImage() {
        // A 12 by 20 bitmap saved under launchImage makes GonaActivity pick LaunchActivity; the
        // width of 12 then shows the drawable is that saved bitmap.
        Bitmap saved = Bitmap.createBitmap(12, 20, Bitmap.Config.ARGB_8888);
        PrefsHelper.saveBitmap(TestEnv.app(), "launchImage", saved);

        ShadowActivity.IntentForResult[] splash = new ShadowActivity.IntentForResult[1];
        GonaActivity gona = launch(splash);
        assertEquals(LaunchActivity.class.getName(), splash[0].intent.getComponent().getClassName());
        LaunchActivity launch = start(LaunchActivity.class, splash[0].intent);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) launch.findViewById(R.id.iv_splash)).getDrawable();
        assertEquals(12, shown.getBitmap().getWidth());

        // After 1 s the launch screen is still open; another second in finishSplash finishes it
        // with RESULT_OK and no result intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(launch.isFinishing());
        finishSplash(gona, splash[0], launch, 1);
        assertNull(shadowOf(launch).getResultIntent());
    }
}
