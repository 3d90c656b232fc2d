/*
 * Checks the city picker against the test server's city list. setUp resets the environment and
 * adds the city with id 430100 to the server state, which gives four cities. One test waits for
 * the ListView adapter, reads the names in order and clicks the third name. The other test clears
 * all cities and expects the empty-state text.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.bean.City;
import vip.hqq.hqq.bean.response.home.HomeCityItemBean;
import vip.hqq.hqq.ui.activity.home.HomeCityActivity;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a city: the stand-in's cities in pinyin order; the pick is saved and returned; no cities, the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCityTest {

    @Before
    public void setUp() {
        TestEnv.reset();
        State.City changsha = new State.City();
        changsha.id = "430100";
        changsha.name = "长沙市";
        // The expected order puts this city before the one with id 310100, so the list is not
        // ordered by id.
        TestEnv.state().cities.add(changsha);
    }

    @Test
    public void citiesAreListedByPinyinAndThePickIsSaved() {
        HomeCityActivity activity = Robolectric.buildActivity(HomeCityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvCity);
        // The list fills asynchronously, so the test polls until the adapter reports four items.
        assertTrue(HomeTest.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            names.append(((City) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        assertEquals("北京市 长沙市 上海市 深圳市 ", names.toString());
        // Position 2 is the third name in the expected order. Its zone id 310100 must be saved in
        // AppPrefs and returned in the result under extra_home_city_select.
        list.performItemClick(null, 2, 2);
        assertEquals("310100", AppPrefs.getZoneId(activity));
        assertEquals("上海市", AppPrefs.getZoneName(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("310100", ((HomeCityItemBean) result.getSerializableExtra("extra_home_city_select")).zone_id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCitiesShowTheEmptyView() {
        TestEnv.state().cities.clear();
        HomeCityActivity activity = Robolectric.buildActivity(HomeCityActivity.class).setup().get();
        // The empty-state view is found by position: it is the last child of the list's
        // grandparent.
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.lvCity).getParent().getParent();
        TextView state = (TextView) content.getChildAt(content.getChildCount() - 1);
        // The text arrives asynchronously; once it matches, the view must also be visible.
        assertTrue(HomeTest.await(() -> "暂无数据".equals(state.getText().toString())));
        assertEquals(View.VISIBLE, state.getVisibility());
    }
}
