/*
 * Checks the first-run guide while logged out. GuideActivity is started, the test waits for the
 * price text to be filled, checks both figures, then clicks store_tv and other_tv. Each click must
 * start LoginActivity.
 */
package vip.hqq.hqq;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.ui.activity.home.GuideActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide: the figures from the stand-in and the two buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideTest {

    @Before
    public void setUp() {
        // Logging out after the reset means the guide is shown with no store signed in.
        TestEnv.reset();
        TestEnv.logout();
    }

    @Test
    public void guideShowsTheSavingsAndOpensLogin() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TextView price = guide.findViewById(R.id.guide_price);
        TextView redBull = guide.findViewById(R.id.guide_red_bull_num);
        // The figures arrive asynchronously, so the test polls for a non-empty price before
        // comparing both texts.
        assertTrue(HomeTest.await(() -> price.getText().length() > 0));
        assertEquals("4.10", price.getText().toString());
        assertEquals("0.000003万箱红牛", redBull.getText().toString());
        guide.findViewById(R.id.store_tv).performClick();
        // Only the end of the class name is checked, so the package of the login screen does not
        // matter here.
        assertTrue(shadowOf(guide).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        guide.findViewById(R.id.other_tv).performClick();
        assertTrue(shadowOf(guide).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
    }
}
