/*
 * Tests placing an order from store s1's seed cart and also holds helpers the other order tests
 * share. api() posts form fields to a server method with the store's token and returns the
 * answer's data after asserting code 0. screen(), texts() and latestDialog() flatten visible
 * TextViews into one '|'-joined string that tests search with contains. openPlaceOrder asks the
 * server for the ensure-order answer and starts the place-order screen with it. The tests cover a
 * placement split across two suppliers, an unverified store's tip, and refusals for an unverified
 * store or a changed price.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vip.hqq.hqq.bean.request.shopcart.GoPayReq;
import vip.hqq.hqq.ui.activity.order.PayPrepareActivity;
import vip.hqq.hqq.ui.activity.order.PlaceOrderActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing an order from the seed's cart of store s1: k11 x2 at m1 (48.00) and k21 x1 at m2 (56.00).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPlaceTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.state().store("s1").verify_status = "1";
        TestEnv.login("s1");
    }

    /** The stand-in's data for method, asked with the store's token. */
    static String api(String method, State.Store store, String... params) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // params must come as name, value pairs; with an odd count the last name has no value and
        // params[i + 1] is out of bounds.
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        // The base address comes from the hqq.api.base system property, so tests reach whichever
        // server the build sets there.
        Request request = new Request.Builder().url(System.getProperty("hqq.api.base") + "/api/" + method)
                .header("token", store.token).post(body.build()).build();
        // try-with-resources closes the response after its body has been read in full.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject answer = JSON.parseObject(response.body().string());
            // Any nonzero code fails the test with the server's msg as the message; data is
            // returned as a raw string for the caller to parse.
            assertEquals(answer.getString("msg"), 0, answer.getIntValue("code"));
            return answer.getString("data");
        }
    }

    /** A screen to start others from, as the app's screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the screen as openPlaceOrder does, with the stand-in's ensure-order answer. */
    static PlaceOrderActivity openPlaceOrder(State.Store store) throws IOException {
        GoPayReq req = new GoPayReq();
        // The same tab "0" is sent to the order.ensure call below.
        req.tab = "0";
        Activity host = host();
        ActivityRouter.openPlaceOrder(host, api("order.ensure", store, "tab", "0"), req);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PlaceOrderActivity activity = Robolectric.buildActivity(PlaceOrderActivity.class, intent).setup().get();
        // idle runs queued work so the screen's views are filled before the caller reads them.
        TestEnv.idle();
        return activity;
    }

    /** Every shown text under view, joined by "|". */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden texts never
        // match a contains check.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each TextView adds its text and a '|', buttons included since Button extends
            // TextView, so neighbouring views read as "label|value".
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is not showing, so
        // contains checks fail and can be polled.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void placesTheCartAndOpensThePayScreen() throws IOException {
        PlaceOrderActivity activity = openPlaceOrder(TestEnv.state().store("s1"));
        String shown = screen(activity);
        assertTrue(shown, shown.contains("朝阳粮油批发") && shown.contains("¥48.00") && shown.contains("¥56.00"));
        // 104.00 is the sum of the two suppliers' amounts, 48.00 + 56.00.
        assertTrue(shown, shown.contains("¥104.00") && shown.contains("在线支付") && shown.contains("货到付款"));
        assertTrue(shown, shown.contains("幸福便利店") && shown.contains("朝阳区建国路88号"));

        activity.findViewById(R.id.tv_report_at_time).performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestEnv.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(PayPrepareActivity.class.getName(), next[0].getComponent().getClassName());
        // The pay screen gets the new order ids joined by commas, one per supplier, so two ids are
        // expected.
        String[] ids = next[0].getStringExtra("extra_order_id").split(",");
        assertEquals(2, ids.length);
        for (String id : ids) {
            State.Order order = TestEnv.state().order(id);
            assertEquals("unpaied", order.status);
            assertEquals("s1", order.store_id);
        }
        // Placing empties the cart on the server and sets the stored cart count to "0", and the
        // place screen finishes itself.
        assertTrue(TestEnv.state().cart("s1").isEmpty());
        assertEquals("0", AppPrefs.getKeyCartNum(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unverifiedStoreSeesTheTipAndCannotSubmit() throws IOException {
        // Set to 2 and login repeated, so the session reflects the new status before the screen
        // opens.
        TestEnv.state().store("s1").verify_status = "2";
        TestEnv.login("s1");
        PlaceOrderActivity activity = openPlaceOrder(TestEnv.state().store("s1"));
        assertTrue(screen(activity).contains("审核通过后，即可低价进货。"));
        assertFalse(activity.findViewById(R.id.tv_report_at_time).isEnabled());
    }

    @Test
    public void refusalsShowTheirDialogs() throws IOException {
        PlaceOrderActivity activity = openPlaceOrder(TestEnv.state().store("s1"));
        // Changed after the screen opened, so the button can still be tapped and the refusal comes
        // only at submit time.
        TestEnv.state().store("s1").verify_status = "0";
        activity.findViewById(R.id.tv_report_at_time).performClick();
        assertTrue(TestEnv.await(() -> latestDialog().contains(activity.getString(R.string.author_ok_can_order))));
        ShadowDialog.getLatestDialog().dismiss();

        TestEnv.state().store("s1").verify_status = "1";
        // Raising k11's price at m1 on the server makes the submitted amount no longer match; the
        // error dialog shows and the cart keeps both lines.
        TestEnv.state().sku("k11").price("m1").price = "25.00";
        activity.findViewById(R.id.tv_report_at_time).performClick();
        assertTrue(TestEnv.await(() -> latestDialog().contains(activity.getString(R.string.place_report_error_msg))));
        assertEquals(2, TestEnv.state().cart("s1").size());
    }
}
