package vip.hqq.hqq;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeDbgTest {
    @Test
    public void dbg() {
        TestEnv.reset();
        TestEnv.login("s1");
        long t0 = System.currentTimeMillis();

        GonaActivity a = Robolectric.buildActivity(GonaActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rlv_home);
        System.out.println("DBG start " + System.currentTimeMillis() % 100000); TestEnv.settle(6000);
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) System.out.println("DBG before " + i);
        while ((i = shadowOf(TestEnv.app()).getNextStartedActivity()) != null) System.out.println("DBG app before " + i);
        a.findViewById(R.id.cse_home_search).performClick();
        HomeTest.await(() -> false);
        while ((i = shadowOf(a).getNextStartedActivity()) != null) System.out.println("DBG after " + i);
        while ((i = shadowOf(TestEnv.app()).getNextStartedActivity()) != null) System.out.println("DBG app after " + i);
        TestEnv.state().products.clear();
        a.findViewById(R.id.home_top_num_mcht_num).performClick();
        System.out.println("DBG rv children " + rv.getChildCount() + " adapter count " + rv.getAdapter().getItemCount());
    }
}
