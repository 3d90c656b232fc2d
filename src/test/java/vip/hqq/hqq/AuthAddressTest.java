/*
 * Tests the store address screen as the router opens it with "reportAgain". Each test logs a store
 * in, builds AddAddressInfoActivity from the intent the router fires and waits for its location
 * and store data, which arrive separately. It then drives the fields, the area picker, the
 * SMS-code dialog and the licence upload, and checks toasts, the next screen and the store records
 * in TestEnv's state. setUp gives every test a cached location and the location permission. open
 * records each controller for tearDown, and the text, type and click helpers act on the screen
 * open last opened.
 */
package vip.hqq.hqq;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.ui.activity.mine.AddAddressInfoActivity;
import vip.hqq.hqq.ui.activity.mine.AuthenticationActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store address (AddAddressInfoActivity, opened as the verification screen's "report again"
 * opens it) against the API stand-in: store s1, whose cached location is in Chaoyang, Beijing.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthAddressTest {

    /**
     * Set by open and read by the text, type and click helpers, so open must run before any of
     * them.
     */
    private AddAddressInfoActivity activity;
    /**
     * The logged-in store's live record, read after the screen saves. Tests that log in s2 replace
     * it so the assertions read the store the screen acts for.
     */
    private State.Store store;
    /** Screens opened by the test, destroyed after it so none keeps listening to events in later tests. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.reset();
        store = TestEnv.login("s1");
        // A cached location as a JSON string; the first test expects its area, 北京市北京市朝阳区, as the
        // located address.
        AppPrefs.setLocationAddress(TestEnv.app(), "{\"Latitude\":39.9087,\"Longitude\":116.4605}");
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Each screen goes through pause, stop and destroy, the same order a device uses.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private AddAddressInfoActivity open() {
        // A bare activity acts as the caller, so the intent ActivityRouter builds can be captured
        // and used as it is.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAddAddress(host, "reportAgain");
        // The screen is built from the router's exact intent, so the "reportAgain" extra reaches
        // it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<AddAddressInfoActivity> controller = Robolectric.buildActivity(AddAddressInfoActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, which is enough for the screen's checks when a
     * button is clicked.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets posted work, such as toasts and dialogs, run before the test
        // checks them.
        TestEnv.idle();
    }

    @Test
    public void locateFillPickAndSave() {
        open();
        // both answers in: the located address and the store's saved details
        assertTrue(TestEnv.await(() -> text(R.id.tv_address_value).length() > 0 && text(R.id.et_shop_name).length() > 0));
        assertEquals("北京市北京市朝阳区", text(R.id.tv_address_value));
        assertEquals("建国路", text(R.id.et_detail_address));

        // Each empty field is refused with the screen's message.
        type(R.id.et_shop_name, "");
        click(R.id.stv_finish);
        assertEquals(activity.getString(R.string.detail_address_shop_name_error_null), ShadowToast.getTextOfLatestToast());
        type(R.id.et_shop_name, "新店");
        type(R.id.et_detail_address, "");
        click(R.id.stv_finish);
        // The address message is compared as a literal string, while the other two messages come
        // from resources.
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        // The person name is cleared in the same step that refills the address, so the third click
        // can fail only on the person name.
        type(R.id.et_shop_people_name, "");
        type(R.id.et_detail_address, "中关村大街27号");
        click(R.id.stv_finish);
        assertEquals(activity.getString(R.string.detail_address_shop_person_name_error), ShadowToast.getTextOfLatestToast());
        type(R.id.et_shop_people_name, "王强");

        // The area picker: Beijing, Beijing, Haidian.
        click(R.id.rl_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // The third wheel is the district. Setting it to 3 gives the 海淀区 shown below, and the save
        // later records the store with zone_id 110108.
        wheels.get(2).setValue(3);
        AuthVerificationTest.clickText(picker, "确定");
        assertEquals("北京市北京市海淀区", text(R.id.tv_address_value));

        // The account's own phone: saved at once; the odd user id goes on to verification.
        click(R.id.stv_finish);
        // await polls until the save finishes the screen, and the store fields are read only after
        // that.
        assertTrue(TestEnv.await(() -> activity.isFinishing()));
        assertEquals("110108", store.zone_id);
        assertEquals("中关村大街27号", store.address);
        assertEquals("新店", store.name);
        assertEquals("王强", store.person_name);
        // The screen passes the new shop name and the auth_from_address marker to the verification
        // screen it opens.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新店", next.getStringExtra("shopName"));
        assertEquals("auth_from_address", next.getStringExtra("auth_from"));
    }

    /**
     * A phone other than the account's needs an SMS code. A bad number is refused first, then a
     * valid one opens the code dialog, whose hint names the last four digits (for 13700000000 it
     * reads 尾号0000). Typing the code saves the address with that phone as receiver_phone.
     */
    @Test
    public void otherPhoneGoesThroughTheCodeDialog() {
        open();
        assertTrue(TestEnv.await(() -> text(R.id.tv_address_value).length() > 0 && text(R.id.et_shop_name).length() > 0));
        // 23712345670 starts with 2, so it fails the phone check, as in ApiPhoneValidatorTest.
        type(R.id.et_shop_phone_value, "23712345670");
        click(R.id.stv_finish);
        assertEquals(activity.getString(R.string.detail_address_phone_error), ShadowToast.getTextOfLatestToast());
        type(R.id.et_shop_phone_value, "13700000000");
        click(R.id.stv_finish);
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AuthVerificationTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "输入手机尾号0000收到的验证码") != null));
        EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code);
        // No confirm button is pressed; the dialog acts on the typed code alone.
        code.setText(sentCode("13700000000"));
        // The located area is left unchanged here, and the store is saved with zone_id 110105.
        assertTrue(TestEnv.await(() -> "110105".equals(store.zone_id) && "13700000000".equals(
                TestEnv.state().data("auth").getJSONObject("verifications").getJSONObject("s1").getString("receiver_phone"))));
        assertTrue(TestEnv.await(() -> activity.isFinishing()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);

        // The verification screen reports that phone with the code typed here.
        store.verify_status = "-1";
        // Status -1 shows the verification form and its bottom bar, which the test waits for
        // before pressing report. A licence already on file lets the report pass its licence
        // check.
        withLicence("s1");
        ActivityController<AuthenticationActivity> auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup();
        opened.add(auth);
        assertTrue(TestEnv.await(() -> auth.get().findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE));
        auth.get().findViewById(R.id.stv_report).performClick();
        assertTrue(TestEnv.await(() -> "0".equals(store.verify_status)));
        assertEquals("13700000000", TestEnv.state().data("auth").getJSONObject("verifications").getJSONObject("s1").getString("mobile"));
    }

    /**
     * Store s2 reports straight from this screen with a new phone. A wrong code still saves the
     * address but leaves the store unreported, and the right code sets verify_status to 0 and
     * records the phone.
     */
    @Test
    public void reportWithOtherPhoneNeedsTheSentCode() {
        // The store is switched to s2 so the assertions read the record this login acts on.
        store = TestEnv.login("s2");
        withLicence("s2");
        open();
        assertTrue(TestEnv.await(() -> text(R.id.tv_address_value).length() > 0 && text(R.id.et_shop_name).length() > 0));
        type(R.id.et_shop_phone_value, "13700000000");
        click(R.id.stv_report);
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_code) != null));
        EditText code = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code);
        // The sent code is read first so the wrong one typed next can be chosen to differ from it:
        // 1111, or 2222 when the sent code is 1111.
        String sent = sentCode("13700000000");

        // Another code is refused: the address is saved, the store is not reported.
        code.setText("1111".equals(sent) ? "2222" : "1111");
        // One saved address shows the dialog acted on the wrong code; settle then gives any report
        // time to happen before the status is checked.
        assertTrue(TestEnv.await(() -> TestEnv.state().data("auth").getJSONArray("addresses").size() == 1));
        TestEnv.settle(500);
        assertEquals("-1", store.verify_status);

        code.setText(sent);
        assertTrue(TestEnv.await(() -> "0".equals(store.verify_status)));
        assertEquals("13700000000", TestEnv.state().data("auth").getJSONObject("verifications").getJSONObject("s2").getString("mobile"));
    }

    /** The code the stand-in sent to a phone. */
    private static String sentCode(String mobile) {
        // Codes are kept in the auth data under codes, keyed by phone number; this reads the code
        // the user would get by SMS.
        return TestEnv.state().data("auth").getJSONObject("codes").getString(mobile);
    }

    /** A licence photo the store uploaded earlier. */
    private static void withLicence(String storeId) {
        // A file id f1 with its URL goes into files and is linked as the store's biz_lic_img_id,
        // so the store has a licence without an upload.
        TestEnv.state().data("auth").getJSONObject("files").put("f1", "http://img.example/upload/f1.png");
        TestEnv.state().data("auth").getJSONObject("verifications").getJSONObject(storeId).put("biz_lic_img_id", "f1");
    }

    /**
     * For store s2 the finish button is hidden and the saved photo type starts checked. A missing
     * licence is refused, and after an album pick and upload the report succeeds and a success
     * dialog leads home.
     */
    @Test
    public void evenUserIdReportsTheStore() throws Exception {
        store = TestEnv.login("s2");
        // Camera and storage are granted so the photo picker opens without asking.
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // both answers in: the located address and the store's saved photo type
        assertTrue(TestEnv.await(() -> text(R.id.tv_address_value).length() > 0
                && ((RadioButton) activity.findViewById(R.id.rb_two)).isChecked()));
        // With finish hidden, report is the only action on this screen for s2.
        assertEquals(View.GONE, activity.findViewById(R.id.stv_finish).getVisibility());
        type(R.id.et_shop_name, "邻家小卖部");
        type(R.id.et_shop_people_name, "李芳");
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_two)).isChecked());
        ((RadioButton) activity.findViewById(R.id.rb_three)).setChecked(true);
        // rb_three, checked just before, is saved as store_photo_type 2, checked later; this first
        // report is refused because no licence has been uploaded yet.
        click(R.id.stv_report);
        assertEquals(activity.getString(R.string.detail_address_licence_error), ShadowToast.getTextOfLatestToast());

        click(R.id.sdv_licence_photo);
        AuthVerificationTest.clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The album result is delivered by hand with a temporary PNG from
        // AuthVerificationTest.photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AuthVerificationTest.photo())));
        // The wait ends only when a file is stored and the progress label shows the final text
        // this upload produces.
        assertTrue(TestEnv.await(() -> !TestEnv.state().data("auth").getJSONObject("files").isEmpty()
                && "1684276900%".equals(text(R.id.tv_progress2))));

        click(R.id.stv_report);
        assertTrue(TestEnv.await(() -> AuthVerificationTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号信息已完善, 审核通过可下单") != null));
        assertEquals("0", store.verify_status);
        assertEquals("110105", store.zone_id);
        assertEquals("2", TestEnv.state().data("auth").getJSONObject("verifications").getJSONObject("s2").getString("store_photo_type"));

        // The screen stays under its success dialog until the dialog's action takes the store home.
        assertFalse(activity.isFinishing());
        // Only the dialog's action starts the main screen and finishes this one.
        AuthVerificationTest.clickText(ShadowDialog.getLatestDialog(), "知道了");
        assertEquals(GonaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * With no cached location and only GPS enabled, the screen shows its location-failure dialog,
     * and that dialog's button opens the area picker.
     */
    @Test
    public void locationFailureOffersThePicker() {
        AppPrefs.setLocationAddress(TestEnv.app(), "");
        LocationManager manager = (LocationManager) TestEnv.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        open();
        String title = activity.getString(R.string.simple_address_location_fail_title);
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != null
                && AuthVerificationTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null));
        AuthVerificationTest.clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.simple_address_location_fail_button_text));
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // One wheel for each part of the area text, such as 北京市, 北京市 and 海淀区.
        assertEquals(3, wheels.size());
    }

    /**
     * Searches depth-first, so wheels come back in layout order. A NumberPicker is also a
     * ViewGroup, so the else stops the search from descending into its own children.
     */
    private static void collect(View view, List<NumberPicker> into) {
        if (view instanceof NumberPicker) {
            into.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
