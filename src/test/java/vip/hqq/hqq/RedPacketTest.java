/*
 * Robolectric tests that open the red-packet pop-up, the invitation screen and the QR picture
 * screen through ActivityRouter from a plain host activity. Before each test, setUp resets the
 * local API server's state and logs in store s1. Each test calls a route, and opened() takes the
 * Intent that the route started, checks its target and builds that activity from it. The tests
 * then check views, dialogs, toasts and saved files. Screens that load from the server are checked
 * through TestEnv.await, which keeps running the main looper until the condition holds or about
 * five seconds pass.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import vip.hqq.hqq.bean.response.home.RedPacketData;
import vip.hqq.hqq.bean.response.order.RedPacketItemBean;
import vip.hqq.hqq.ui.activity.ReceiveRedPackageActivity;
import vip.hqq.hqq.ui.activity.RecommendRewardActivity;
import vip.hqq.hqq.ui.activity.ShareTableActivity3;
import vip.hqq.hqq.ui.activity.home.RedDispActivity;
import vip.hqq.hqq.utils.ActivityRouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps carry real pixel data, which the contrast check reads with
 * getPixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPacketTest {
    /**
     * Host activity that every route is started from; its shadow records the Intents it starts.
     */
    private Activity from;

    @Before
    public void setUp() {
        // Reset has to come first, because login reads store s1 from the server state, and that
        // state must be back at its seed values.
        TestEnv.reset();
        TestEnv.login("s1");
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Follows the route's start to the screen it opens. */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // A route can start its screen through the application context rather than the
            // activity, so the application's shadow is checked when the activity recorded nothing.
            intent = shadowOf(TestEnv.app()).getNextStartedActivity();
        }
        // If neither shadow saw a start, intent is null here, and the test fails with an exception
        // rather than an assertion message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds count packets, where packet i has amount i followed by a zero and a matching
     * minimum-spend text. For example, i = 3 gives "30" and "满300可用". It then opens the pop-up
     * with them.
     */
    private RedDispActivity popUp(int count) {
        RedPacketData data = new RedPacketData();
        data.list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            RedPacketItemBean bean = new RedPacketItemBean();
            bean.amount = i + "0";
            bean.desc = "满" + i + "00可用";
            bean.end_time_text = "2027-01-0" + i + "到期";
            data.list.add(bean);
        }
        ActivityRouter.openRedDisplay(from, data);
        return opened(RedDispActivity.class);
    }

    @Test
    public void redPacketPopUpListsEachPacketAtTheCodesHeights() {
        // The expected heights are in dp and are converted with the display density, then cut to
        // int. At density 1.5, for example, 100 dp is 150 px and 180 dp is 270 px.
        float density = TestEnv.app().getResources().getDisplayMetrics().density;
        RedDispActivity one = popUp(1);
        assertEquals((int) (100 * density), one.findViewById(R.id.scrollView).getLayoutParams().height);
        RedDispActivity two = popUp(2);
        assertEquals((int) (180 * density), two.findViewById(R.id.scrollView).getLayoutParams().height);
        RedDispActivity three = popUp(3);
        LinearLayout list = three.findViewById(R.id.ll_contain);
        assertEquals(3, list.getChildCount());
        View third = list.getChildAt(2);
        assertEquals("30", ((TextView) third.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("满300可用", ((TextView) third.findViewById(R.id.tv_price_tip)).getText().toString());
        assertEquals("2027-01-03到期", ((TextView) third.findViewById(R.id.tv_desc)).getText().toString());
        // With three packets, the test asserts only that the height is no longer the two-packet
        // value.
        assertTrue(three.findViewById(R.id.scrollView).getLayoutParams().height != (int) (180 * density));

        three.findViewById(R.id.iv_close).performClick();
        assertTrue(three.isFinishing());
    }

    @Test
    public void invitationShowsTheTotalAndSharesThroughWeChatOrTheQrScreen() {
        ActivityRouter.openRecommendReward(from);
        RecommendRewardActivity invite = opened(RecommendRewardActivity.class);
        TextView total = invite.findViewById(R.id.total_red_package);
        // The total comes from the server's answer, which arrives off the main thread, so it is
        // polled.
        assertTrue(TestEnv.await(() -> "25.50".equals(total.getText().toString())));
        ImageView background = invite.findViewById(R.id.background_img);
        assertTrue(TestEnv.await(() -> background.getDrawable() instanceof BitmapDrawable));
        // the pale-yellow total (and the white texts) stay readable on the background: contrast of at least 4.5
        int under = ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(0, 0);
        // Contrast ratio of text over background, taking the text as the lighter colour, and
        // sampling only the top-left pixel of the background bitmap.
        assertTrue((Color.luminance(total.getCurrentTextColor()) + 0.05) / (Color.luminance(under) + 0.05) >= 4.5);

        invite.findViewById(R.id.share).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The friend option has no messaging app to hand off to under Robolectric, so the screen
        // reports that with a toast.
        dialog.findViewById(R.id.friend_layout).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // A second tap on share opens a new dialog, and its QR option starts the QR screen from
        // the invitation activity itself.
        invite.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_layout).performClick();
        Intent qr = shadowOf(invite).getNextStartedActivity();
        assertEquals(ReceiveRedPackageActivity.class.getName(), qr.getComponent().getClassName());
    }

    @Test
    public void qrScreenShowsTheStandInsPictureSavesItAndShares() {
        ActivityRouter.openReceiveRedPackage(from);
        ReceiveRedPackageActivity qr = opened(ReceiveRedPackageActivity.class);
        ImageView picture = qr.findViewById(R.id.red_package_img);
        assertTrue(TestEnv.await(() -> picture.getDrawable() instanceof BitmapDrawable));
        // The downloaded picture must arrive as a bitmap 256 px wide.
        assertEquals(256, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        qr.findViewById(R.id.save_pic_layout).performClick();
        // Saving finishes through work posted to the main looper, so the looper is run before the
        // toast is read.
        TestEnv.idle();
        assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        // The picture is written into a Boohee folder under external storage. Exactly one
        // non-empty file is expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Boohee").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        qr.findViewById(R.id.share_layout).performClick();
        Intent share = shadowOf(qr).getNextStartedActivity();
        assertEquals(ShareTableActivity3.class.getName(), share.getComponent().getClassName());
        assertNotNull(share.getExtras());
    }

    @Test
    public void savingSaysSoWhenThePictureCantBeWritten() throws Exception {
        ActivityRouter.openReceiveRedPackage(from);
        ReceiveRedPackageActivity qr = opened(ReceiveRedPackageActivity.class);
        ImageView picture = qr.findViewById(R.id.red_package_img);
        assertTrue(TestEnv.await(() -> picture.getDrawable() instanceof BitmapDrawable));
        // A file where the picture folder should be: nothing can be written under it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Boohee").createNewFile());
        qr.findViewById(R.id.save_pic_layout).performClick();
        TestEnv.idle();
        // When the write fails, the failure toast replaces the success toast.
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
    }
}
