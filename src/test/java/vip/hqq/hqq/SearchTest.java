/*
 * Robolectric tests of the search screen, run against the local API server. search() opens
 * SearchActivity once per test and then, for each keyword, types it and taps the search button.
 * The result list it returns stays the same object across searches. await() moves the main looper
 * clock forward in 20 ms steps while polling, so server answers and paging triggered by reaching
 * the end of the list can land. texts() and withText() walk view trees to read row texts and to
 * find filter-panel entries. Several tests set the server's search page_size to 1 so that paging
 * happens, and some change seeded prices or prefs before searching.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import vip.hqq.hqq.bean.local.SourceSearchBean;
import vip.hqq.hqq.bean.request.search.SearchConditionBean;
import vip.hqq.hqq.ui.activity.category.CategoryActivity;
import vip.hqq.hqq.ui.activity.category.SearchActivity;
import vip.hqq.hqq.ui.activity.product.ProductDetailActivity2;
import vip.hqq.hqq.ui.activity.shopcart.ShopCartActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, started from the search route; the user types a keyword and taps 搜索.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The SearchActivity under test. JUnit creates a new instance for each test, so this starts
     * null. Tests that build the activity themselves must assign it, because helpers and
     * assertions read it.
     */
    private Activity activity;

    @Before
    public void setUp() {
        TestEnv.reset();
        TestEnv.login("s1");
    }

    /** Opens the search route (once) and searches the keyword; returns the result list. */
    private RecyclerView search(String keyword) {
        // Only the first call builds the screen. Later calls reuse it, which is how a new search
        // replaces the old results in the same list.
        if (activity == null) {
            // As the home screen's search box opens it.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityRouter.openSearch(home, null, "home");
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
            // visible() attaches the window, so the RecyclerView lays out real child rows that the
            // tests can click.
            activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().visible().get();
        }
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
        return (RecyclerView) activity.findViewById(R.id.rl_search_result);
    }

    /** Lets frames and answers come until cond holds (at most ~5 s). */
    private static boolean await(BooleanSupplier cond) {
        return TestEnv.await(() -> {
            // Unlike TestEnv.idle, which runs only tasks that are already due, this advances the
            // looper clock by 20 ms. Delayed posts then run as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cond.getAsBoolean();
        });
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are not VISIBLE are skipped together with all their children, so texts that
        // are hidden or gone never count.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first match. Unlike texts(), it does not check
        // visibility.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data rather than the laid-out children, so rows scrolled out of
        // view still count. The adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void keywordSearchListsLowestPricesPagesToTotalAndShowsEmpty() {
        // One row per page makes the list reach its end at once, which triggers loading the next
        // page.
        TestEnv.state().data("search").put("page_size", 1);
        final RecyclerView list = search("农夫山泉");
        // One row a page: reaching the list's end asks for page 2, which reaches the total of 2.
        assertTrue(await(() -> rows(list) == 2 && texts(list).contains("¥26.00")));
        // Waits 300 ms with no third page expected, then checks that the count stayed at the
        // total.
        TestEnv.settle(300);
        assertEquals(2, rows(list));
        assertTrue(texts(list).toString(), texts(list).contains("农夫山泉 550ml*24瓶"));
        // This row is shown at its lowest price with a suffix added.
        assertTrue(texts(list).toString(), texts(list).contains("¥23.50起"));

        search("不存在的商品");
        // An unknown keyword clears the list to zero rows and shows the empty-state string.
        assertTrue(await(() -> texts(list).contains(activity.getString(R.string.search_empty_text))));
        assertEquals(0, rows(list));

        search("可口可乐");
        assertTrue(await(() -> texts(list).contains("可口可乐 原味 330ml*24罐")));
    }

    @Test
    public void filterSearchesAgainWithTheSelectedSupplierAndClearingDropsIt() {
        TestEnv.state().data("search").put("page_size", 1);
        final RecyclerView list = search("农夫山泉");
        // Waits until both pages have loaded and the filter icon accepts clicks before opening the
        // panel.
        assertTrue(await(() -> rows(list) == 2 && activity.findViewById(R.id.iv_select_icon).isClickable()));
        activity.findViewById(R.id.iv_select_icon).performClick();
        // The filter panel is a PopupWindow, read from the application's shadow.
        final View panel = shadowOf(TestEnv.app()).getLatestPopupWindow().getContentView();
        // Cleared after paging to page 2: the list starts again from page 1, without repeats.
        panel.findViewById(R.id.tv_clear_button).performClick();
        // Two rows after clearing means pages 1 and 2 were loaded again from scratch. Rows
        // appended again would push the count past 2.
        assertTrue(await(() -> rows(list) == 2 && panel.findViewById(R.id.tv_clear_button).isClickable()));
        // The supplier entries in the panel load separately, so the test waits for the entry
        // before clicking it.
        assertTrue(await(() -> withText(panel, "京东副食配送") != null));
        withText(panel, "京东副食配送").performClick();
        // Only k11 is sold by m2, at its price there.
        assertTrue(await(() -> rows(list) == 1 && texts(list).contains("¥23.50")));
        // The chosen supplier entry is marked selected in the panel once the filtered results are
        // in.
        assertTrue(await(() -> withText(panel, "京东副食配送").isSelected()));

        panel.findViewById(R.id.tv_clear_button).performClick();
        // Clearing the supplier brings back both unfiltered rows.
        assertTrue(await(() -> rows(list) == 2));
    }

    /** Searches 可口可乐 one row a page, where k92 (sold by m1 alone) is priced 0 and held back. */
    private RecyclerView searchWithAZeroPricedItem() {
        TestEnv.state().data("search").put("page_size", 1);
        // Sets the first price of the seeded sku k92 to "0.00" in the server state before
        // searching.
        TestEnv.state().sku("k92").prices.get(0).price = "0.00";
        final RecyclerView list = search("可口可乐");
        assertTrue(await(() -> rows(list) == 2 && activity.findViewById(R.id.iv_select_icon).isClickable()));
        return list;
    }

    @Test
    public void filterAfterAZeroPricedItemPagesToTheFilteredTotal() {
        final RecyclerView list = searchWithAZeroPricedItem();
        // Same supplier filter as above, but applied after a search in which one item was held
        // back.
        activity.findViewById(R.id.iv_select_icon).performClick();
        final View panel = shadowOf(TestEnv.app()).getLatestPopupWindow().getContentView();
        assertTrue(await(() -> withText(panel, "京东副食配送") != null));
        withText(panel, "京东副食配送").performClick();
        // m2 sells k91, at its one price there, and k93: page 2 brings the second.
        assertTrue(await(() -> texts(list).contains("¥44.50")));
        assertTrue(await(() -> rows(list) == 2 && texts(list).contains("可口可乐 零度 330ml*24罐")));
    }

    @Test
    public void newSearchAfterAZeroPricedItemPagesToItsTotal() {
        searchWithAZeroPricedItem();
        // A new keyword in the same activity after that search must still page up to its own total
        // of 2.
        final RecyclerView list = search("农夫山泉");
        assertTrue(await(() -> rows(list) == 2 && texts(list).contains("农夫山泉 1.5L*12瓶")));
    }

    @Test
    public void tappingResultOpensProductDetailWithItsIdsAndSearchSource() {
        final RecyclerView list = search("金龙鱼");
        // Waits for a laid-out child row as well as the data, because the click needs a real row
        // view.
        assertTrue(await(() -> rows(list) == 1 && list.getChildCount() > 0));
        list.getChildAt(0).performClick();
        // The detail screen's start is read from the application's shadow, not from the
        // activity's.
        Intent next = shadowOf(TestEnv.app()).getNextStartedActivity();
        assertEquals(ProductDetailActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("p3", next.getStringExtra("spu_id"));
        assertEquals("k31", next.getStringExtra("sku_id"));
        SourceSearchBean source = (SourceSearchBean) next.getSerializableExtra("extra_source");
        assertEquals("金龙鱼", source.key);
        assertEquals("0", source.position);
        // The search source records the keyword and the row position, both as strings.
        assertEquals("1", source.source);
    }

    @Test
    public void priceFeedbackFromResultIsStoredAndUnverifiedStoreIsToldToVerify() {
        final RecyclerView list = search("金龙鱼");
        assertTrue(await(() -> rows(list) == 1 && list.getChildCount() > 0));
        list.getChildAt(0).performLongClick();
        // A long press opens a confirm dialog, and "yes" opens the price dialog. Committing the
        // price opens a supplier dialog, which uses the same input id.
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_yes).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_dialog_price)).setText("60.5");
        price.findViewById(R.id.stv_commit_dialog).performClick();
        Dialog supplier = ShadowDialog.getLatestDialog();
        ((EditText) supplier.findViewById(R.id.et_dialog_price)).setText("老王批发");
        supplier.findViewById(R.id.stv_commit_dialog).performClick();
        // The feedback reaches the server asynchronously, so the test polls the server's stored
        // array.
        assertTrue(await(() -> !TestEnv.state().data("product").getJSONArray("price_feedback").isEmpty()));
        // This array is polled again further down, so the later size check expects the server to
        // append to this same array object.
        JSONArray stored = TestEnv.state().data("product").getJSONArray("price_feedback");
        assertEquals(1, stored.size());
        JSONObject feedback = stored.getJSONObject(0);
        assertEquals("s1", feedback.getString("store_id"));
        assertEquals("k31", feedback.getString("sku_id"));
        assertEquals("60.5", feedback.getString("price"));
        assertEquals("老王批发", feedback.getString("merchant"));

        // Once its answer has come, a second one whose supplier dialog is closed without a supplier
        // is sent with none.
        TestEnv.settle(1000);
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_yes).performClick();
        price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_dialog_price)).setText("58");
        price.findViewById(R.id.stv_commit_dialog).performClick();
        // Cancelling the supplier dialog still sends the feedback, with an empty merchant.
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(await(() -> stored.size() == 2));
        assertEquals("", stored.getJSONObject(1).getString("merchant"));

        // A store whose verification was refused.
        AppPrefs.setVerifyStatus(activity, "-1");
        list.getChildAt(0).performLongClick();
        // A refused store gets a toast on long press instead of the feedback dialogs.
        assertEquals("认证后可吐槽价格", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchRouteGivenAKeywordSearchesAtOnceUnderItsOwnSearchRow() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchConditionBean condition = new SearchConditionBean();
        condition.keyword = "金龙鱼";
        ActivityRouter.openSearch(home, condition, "home");
        // A route given a keyword searches as soon as the screen is created, so no typing or tap
        // is needed. activity is assigned here for later reads.
        activity = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rl_search_result);
        assertTrue(await(() -> rows(list) == 1));
        // Opened this way, the screen hides its title bar.
        assertEquals(View.GONE, ((SearchActivity) activity).getTitleBar().getVisibility());
    }

    @Test
    public void allZeroFeedbackPriceIsRefusedInThePriceDialog() {
        final RecyclerView list = search("金龙鱼");
        assertTrue(await(() -> rows(list) == 1 && list.getChildCount() > 0));
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stv_yes).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_dialog_price)).setText("0.00");
        price.findViewById(R.id.stv_commit_dialog).performClick();
        // A zero price is refused in place. The dialog stays open, the error icon shows, and no
        // supplier dialog follows.
        assertTrue(price.isShowing());
        assertEquals(View.VISIBLE, price.findViewById(R.id.iv_error_price).getVisibility());
        assertEquals(price, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cartBadgeShowsStoreCartCountAndButtonsOpenTheirRoutes() {
        // The count the app saved when the store logged in.
        AppPrefs.setKeyCartNum(TestEnv.app(), String.valueOf(TestEnv.state().cartTotal("s1")));
        final RecyclerView list = search("金龙鱼");
        assertTrue(await(() -> rows(list) == 1));
        TextView badge = (TextView) activity.findViewById(R.id.rtv_msg_search_tip);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the saved cart count for store s1, which is 3 in the seed.
        assertEquals("3", badge.getText().toString());

        activity.findViewById(R.id.iv_shop_pic).performClick();
        assertEquals(ShopCartActivity.class.getName(),
                shadowOf(TestEnv.app()).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.iv_category_pic).performClick();
        // The category button starts its screen through the application context. The test checks
        // that a start was recorded before reading its target.
        Intent next = shadowOf(TestEnv.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
    }
}
