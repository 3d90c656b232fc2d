/*
 * Builds dialogs through DialogFactory on a Robolectric activity and checks the texts and click
 * behaviour a user sees.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiDialogTest {

    @Test
    public void normalDialogShowsTextsAndRunsEachButton() {
        // setup() takes the activity through creation to resumed, so the dialog has a window to
        // attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicked = new ArrayList<>();
        CustomDialog dialog = DialogFactory.buildNormalDialog(activity, "提示", "确定取消订单吗？", "确定", "取消",
                v -> clicked.add("yes"), v -> clicked.add("no"));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("提示", text(dialog, R.id.tv_dialog_title));
        assertEquals("确定取消订单吗？", text(dialog, R.id.tv_message_tip));
        assertEquals("确定", text(dialog, R.id.stv_yes));
        assertEquals("取消", text(dialog, R.id.stv_no));
        // Clicking "no" before "yes" and getting [no, yes] shows each listener is bound to its own
        // button, not swapped.
        dialog.getView(R.id.stv_no).performClick();
        dialog.getView(R.id.stv_yes).performClick();
        assertEquals("[no, yes]", clicked.toString());
    }

    @Test
    public void codeDialogColoursThePhonesLastDigits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both button listeners do nothing and the last argument is null; only the title is
        // checked.
        CustomDialog dialog = DialogFactory.buildCodeDialog(activity, "13800138000", v -> { }, v -> { }, null);
        dialog.show();
        TextView title = (TextView) dialog.getView(R.id.tv_title);
        // For 13800138000, the last four digits, 8000, go into the prompt.
        assertEquals("输入手机尾号8000收到的验证码", title.getText().toString());
        Spanned spanned = (Spanned) title.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // Exactly one coloured span is expected, covering only those four digits and drawn in
        // colour 0xffccac6f.
        assertEquals(1, spans.length);
        assertEquals("8000", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        assertEquals(0xffccac6f, spans[0].getForegroundColor());
    }

    /**
     * Reads a view's text by id; the view must be a TextView.
     */
    private static String text(CustomDialog dialog, int id) {
        return ((TextView) dialog.getView(id)).getText().toString();
    }
}
