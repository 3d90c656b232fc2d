package vip.hqq.hqq;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.server.ApiServer;
import vip.hqq.server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: the API stand-in, started once per Robolectric sandbox on a free port with hqq.api.base pointing
 * at it; logging a seeded store in; waiting for answers that arrive on OkHttp threads.
 */
public final class TestEnv {
    private static ApiServer server;

    private TestEnv() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        // another sandbox (e.g. @GraphicsMode(NATIVE) tests) has its own TestEnv and server: point the app at this one
        System.setProperty("hqq.api.base", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** The stand-in's current state (what it now holds). */
    public static State state() {
        return server().state();
    }

    /** Puts the stand-in back to its seed. */
    public static void reset() {
        server().reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seeded store in as the app does after a login answer (token, login flag, user, zone, verify status). */
    public static State.Store login(String storeId) {
        State.Store s = state().store(storeId);
        Context c = app();
        AppPrefs.setAppDeviceToken(s.token);
        AppPrefs.setIsLogin(c, true);
        AppPrefs.setUserUid(c, s.uid);
        AppPrefs.setUserPhone(c, s.phone);
        AppPrefs.setZoneId(c, s.zone_id);
        AppPrefs.setZoneName(c, s.zone_name);
        AppPrefs.setVerifyStatus(c, s.verify_status);
        return s;
    }

    public static void logout() {
        AppPrefs.setAppDeviceToken("");
        AppPrefs.setIsLogin(app(), false);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until cond holds (at most ~5 s); returns cond's last value. */
    public static boolean await(BooleanSupplier cond) {
        server();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return cond.getAsBoolean();
            }
        }
    }

    /** Idles and sleeps for ms (for answers that must NOT come). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }
}
