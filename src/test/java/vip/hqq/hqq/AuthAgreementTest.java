/*
 * Checks the agreement link on both store forms, the verification screen and the address screen.
 * setUp logs s1 in with status -1, so the verification screen shows its form, and stores a known
 * agreement URL in AppPrefs. check finds the single clickable span in tv_agree, clicks it and
 * reads the WebViewActivity intent that follows. open records each controller so tearDown can
 * destroy it after the test.
 */
package vip.hqq.hqq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.ui.activity.WebViewActivity;
import vip.hqq.hqq.ui.activity.mine.AddAddressInfoActivity;
import vip.hqq.hqq.ui.activity.mine.AuthenticationActivity;
import vip.hqq.hqq.utils.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement link under both store forms opens the agreement page: its URL as the page's URL,
 * its title as the page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthAgreementTest {

    private static final String URL = "http://cdn.example/agreement.html";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1").verify_status = "-1";
        AppPrefs.setAgreementUrl(TestEnv.app(), URL);
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void agreementLinkOpensThePage() {
        // Both screens are built from hand-made intents with the same extras the router passes in
        // the other tests.
        Intent auth = new Intent(TestEnv.app(), AuthenticationActivity.class).putExtra("auth_from", "auth_from_mine");
        check(open(AuthenticationActivity.class, auth));
        Intent address = new Intent(TestEnv.app(), AddAddressInfoActivity.class).putExtra("from", "reportAgain");
        check(open(AddAddressInfoActivity.class, address));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private void check(Activity activity) {
        TextView agree = (TextView) activity.findViewById(R.id.tv_agree);
        Spanned text = (Spanned) agree.getText();
        // Exactly one clickable span is expected, covering 《用户服务协议》 with its brackets; the page
        // title is the same text without them.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("《用户服务协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calling onClick directly does what a tap on the span does, without working out where the
        // span is drawn.
        spans[0].onClick(agree);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(URL, page.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals("用户服务协议", page.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }
}
