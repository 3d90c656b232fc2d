/*
 * Runs the launcher flow twice and records each screen it reaches. The main activity is built from
 * the package's launch intent, and the splash it starts for a result is built by hand. The looper
 * is stepped one second at a time until the splash finishes, and its result is handed back to the
 * main activity. After each stage, screen lays the window out at a fixed size, prints its visible
 * texts and writes a PNG. The shot counter is shared by both passes, so file names stay unique and
 * in order.
 */
package vip.hqq.hqq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import vip.hqq.hqq.utils.PrefsHelper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): starts the API stand-in, then the app from the manifest's launcher under
 * Robolectric, through the splash to the main screen, twice (first start, next start). Each screen's
 * visible texts are printed and its picture saved as PNG under target/screens.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Counts the screens captured in this run and prefixes each file name; two passes of two
     * screens each give the prefixes 1- to 4-.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        TestEnv.server();
        System.out.println("API stand-in: " + System.getProperty("hqq.api.base"));
        // The user allows storage and location when the splash asks.
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        for (String start : new String[]{"first start", "next start"}) {
            System.out.println("== " + start);
            Intent launcher = TestEnv.app().getPackageManager().getLaunchIntentForPackage(TestEnv.app().getPackageName());
            ActivityController<GonaActivity> main = Robolectric.buildActivity(GonaActivity.class, launcher).setup();
            // Robolectric records the splash start but does not run it, so the test builds that
            // activity itself from the class named in the recorded intent.
            ShadowActivity.IntentForResult splash = shadowOf(main.get()).getNextStartedActivityForResult();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(splash.intent.getComponent().getClassName());
            Activity splashActivity = Robolectric.buildActivity(cls, splash.intent).setup().get();
            // The splash shot is taken only after the launch image is stored in prefs.
            TestEnv.await(() -> PrefsHelper.getBitmap(TestEnv.app(), "launchImage", null) != null);
            screen(splashActivity);
            // Idling the main looper in one-second steps lets the splash's delayed work run until
            // the splash finishes itself.
            while (!splashActivity.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // The splash's result code and intent are passed back by hand, so the main activity's
            // result handler runs as it would on a device.
            shadowOf(main.get()).receiveResult(splash.intent, shadowOf(splashActivity).getResultCode(),
                    shadowOf(splashActivity).getResultIntent());
            TestEnv.settle(2000);
            screen(main.get());
            main.pause().stop().destroy();
        }
    }

    private void screen(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp screen from @Config at xhdpi's factor of 2, so
        // the forced layout matches the configured device.
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        String name = (++shot) + "-" + activity.getClass().getSimpleName();
        System.out.println("-- screen " + name);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The hqq.screens system property can move the output; it defaults to target/screens, and
        // mkdirs creates the folder if needed.
        File dir = new File(System.getProperty("hqq.screens", "target/screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private void printTexts(View view) {
        // A hidden view returns at once, so none of its children are visited and only texts a user
        // could see are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
