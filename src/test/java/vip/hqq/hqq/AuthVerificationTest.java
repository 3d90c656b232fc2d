/*
 * Tests the store verification screen as the mine tab opens it, with store s1 put into each
 * status. open builds AuthenticationActivity from the router's intent and waits until one of its
 * three layouts is visible, because the status arrives asynchronously. Tests set
 * store.verify_status before each open so that open shows the matching state. The static helpers
 * photo, clickText and find are shared with AuthAddressTest for album results and for dialog
 * buttons found by label.
 */
package vip.hqq.hqq;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.ui.activity.mine.AuthenticationActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Store verification (AuthenticationActivity, opened as the mine tab opens it) against the API
 * stand-in: store s1 of the seed, put into each verification status.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthVerificationTest {

    /**
     * Set by each open; the helpers always read the screen opened last.
     */
    private AuthenticationActivity activity;
    private State.Store store;
    /** Screens opened by the test, destroyed after it so none keeps listening to events in later tests. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.reset();
        store = TestEnv.login("s1");
        shadowOf(TestEnv.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private AuthenticationActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAuthenticationIfLoggedIn(host, "auth_from_mine");
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<AuthenticationActivity> controller = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup();
        opened.add(controller);
        activity = controller.get();
        // The form, the in-review layout or the failed layout appears only once the status is
        // loaded, so waiting for any one means every check after open sees the loaded state.
        assertTrue(TestEnv.await(() -> shown(R.id.slv_content) || shown(R.id.ll_verify_ing) || shown(R.id.ll_verify_fail)));
        return activity;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestEnv.idle();
    }

    @Test
    public void eachStatusShowsItsLayout() {
        // Statuses in order: 2 shows the failure reason, 0 the in-review layout, 1 a read-only
        // form with the status saved to AppPrefs, and -1 the editable form filled in from the
        // store.
        store.verify_status = "2";
        open();
        assertTrue(shown(R.id.ll_verify_fail));
        assertFalse(shown(R.id.slv_content));
        assertEquals("原因： 证件照片不清晰, 请重新上传", text(R.id.tv_verify_fail_reason));

        store.verify_status = "0";
        open();
        assertTrue(shown(R.id.ll_verify_ing));
        assertFalse(shown(R.id.slv_content));

        store.verify_status = "1";
        open();
        assertTrue(shown(R.id.ll_header));
        assertTrue(shown(R.id.slv_content));
        assertFalse(activity.findViewById(R.id.et_shop_name).isEnabled());
        assertEquals("1", AppPrefs.getVerifyStatus(activity));

        store.verify_status = "-1";
        open();
        assertTrue(shown(R.id.slv_content));
        assertTrue(shown(R.id.ll_bottom));
        assertEquals("幸福便利店", text(R.id.et_shop_name));
        assertEquals("张明", text(R.id.et_shop_people_name));
        assertEquals("13800138000", text(R.id.et_shop_phone_value));
    }

    @Test
    public void fillUploadAskCodeAndSubmit() throws Exception {
        store.verify_status = "-1";
        JSONObject verification = TestEnv.state().data("auth").getJSONObject("verifications").getJSONObject("s1");
        // With store_photo_type removed no photo type starts checked, so the first report is
        // refused for that.
        verification.remove("store_photo_type");
        open();

        // Refused field by field, with the screen's own messages.
        click(R.id.stv_report);
        assertEquals(activity.getString(R.string.detail_address_photo_type_error), ShadowToast.getTextOfLatestToast());
        ((RadioButton) activity.findViewById(R.id.rb_two)).setChecked(true);
        click(R.id.stv_report);
        assertEquals(activity.getString(R.string.detail_address_licence_error), ShadowToast.getTextOfLatestToast());

        // The licence photo: picker, album, upload with its progress.
        final List<String> progress = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.tv_progress2)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every text the progress label takes is kept, so both the first and the final values
            // can be checked.
            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });
        click(R.id.sdv_licence_photo);
        clickText(ShadowDialog.getLatestDialog(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker's result is delivered by hand with a temporary PNG, as a gallery app would
        // return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        assertTrue(TestEnv.await(() -> progress.contains("1684276900%")));
        // The first progress text is digits, a space and %, while the final text has no space; the
        // whole list is the failure message.
        assertTrue(progress.toString(), progress.get(0).matches("\\d+ %"));
        // After reset the only key under files is the id this upload created, and it must later
        // appear as biz_lic_img_id.
        String fileId = TestEnv.state().data("auth").getJSONObject("files").keySet().iterator().next();

        // A new phone asks for the SMS code; the resend countdown runs.
        click(R.id.iv_edit);
        ((EditText) activity.findViewById(R.id.et_shop_phone_value)).setText("23712345670");
        click(R.id.stv_code_button);
        assertEquals(activity.getString(R.string.detail_address_phone_error), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_shop_phone_value)).setText("13700000000");
        click(R.id.stv_code_button);
        // The code button turns into a countdown: a number of seconds followed by 后重新发送.
        assertTrue(TestEnv.await(() -> text(R.id.stv_code_button).matches("\\d+s后重新发送")));
        ((EditText) activity.findViewById(R.id.et_code_value)).setText("123456");
        // Six digits are typed but four are kept, so 123456 reads 1234; the real code is typed
        // next.
        assertEquals("1234", text(R.id.et_code_value));
        ((EditText) activity.findViewById(R.id.et_code_value)).setText(
                TestEnv.state().data("auth").getJSONObject("codes").getString("13700000000"));

        click(R.id.stv_report);
        // Both the store's status and the in-review layout are awaited, because the screen updates
        // after the report returns.
        assertTrue(TestEnv.await(() -> "0".equals(store.verify_status) && shown(R.id.ll_verify_ing)));
        assertEquals("0", AppPrefs.getVerifyStatus(activity));
        assertEquals("13700000000", verification.getString("mobile"));
        // rb_two, checked at the start of this test, is saved as store_photo_type 1.
        assertEquals("1", verification.getString("store_photo_type"));
        assertEquals(fileId, verification.getString("biz_lic_img_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A volume key is passed on as not handled, while back is consumed and a dialog shows instead
     * of the screen closing.
     */
    @Test
    public void otherKeysAreNotConsumed() {
        store.verify_status = "-1";
        open();
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Writes a 40 by 30 PNG to a temporary file so album results have a real image file to read.
     */
    static File photo() throws Exception {
        File file = File.createTempFile("licence", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Matches a button by its label and fails with an AssertionError naming the label when none is
     * found. It idles after the click so the dialog's work runs.
     */
    static void clickText(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
        TestEnv.idle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one. It returns
     * null when none matches, which lets callers use it inside await conditions.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
