/*
 * Places a 48.00 online order for store s1 through the API in setUp, opens the pay screen for it
 * through ActivityRouter and waits until that screen has loaded. choose() picks a payment row by
 * its text and taps pay. answerFromWeChat() builds the WeChat pay entry activity from the intent
 * the pay screen started, and that activity hands the result back. The first test checks the
 * no-method toast and the failed answers from both methods. The second sets the WeChat result code
 * to OK, marks the payment paid and checks the receipt, then checks that a destroyed screen shows
 * no later dialog. tearDown restores the shared WeChat result code.
 */
package vip.hqq.hqq;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import vip.hqq.hqq.ui.activity.order.PayPrepareActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.wxapi.WXPayEntryActivity;
import vip.hqq.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an online order of 48.00 (k11 x2 at m1) on the pay screen; the pay stand-ins answer unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    private ActivityController<PayPrepareActivity> controller;
    private PayPrepareActivity pay;
    private String orderId;

    @Before
    public void setUp() throws IOException {
        TestEnv.reset();
        TestEnv.state().store("s1").verify_status = "1";
        State.Store store = TestEnv.login("s1");
        // skuOrderMap is a JSON object keyed by supplier id, here one line of k11 x2 at m1 paid
        // online. order_ids is a comma-joined list that here holds one id.
        orderId = JSON.parseObject(OrderPlaceTest.api("order.place", store, "amount", "48.00", "skuOrderMap",
                "{\"m1\":{\"pay_method\":\"online\",\"sku_list\":[{\"sku_id\":\"k11\",\"num\":\"2\"}]}}")).getString("order_ids");
        Activity host = OrderPlaceTest.host();
        ActivityRouter.openPayPrepare(host, orderId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(PayPrepareActivity.class, intent).setup();
        pay = controller.get();
        assertTrue(TestEnv.await(() -> OrderPlaceTest.screen(pay).contains("订单提交成功")));
    }

    @After
    public void tearDown() {
        // The paid test destroys the controller itself, so isDestroyed is checked before
        // destroying it here.
        if (!pay.isDestroyed()) {
            controller.destroy();
        }
        // PAY_ERR_CODE is static and the paid test changes it, so it is put back to user-cancel
        // for the next test.
        WXAPIFactory.PAY_ERR_CODE = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    private void choose(String method) {
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.rlv_pay_list);
        // Every row whose texts contain method is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (OrderPlaceTest.texts(list.getChildAt(i)).contains(method)) {
                list.getChildAt(i).performClick();
            }
        }
        // Toasts are reset before paying, so the toast the test waits for is one shown after this
        // tap.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_go_pay).performClick();
    }

    /** WeChat answers by starting the app's pay entry, which hands its answer to the pay screen. */
    private void answerFromWeChat() {
        Intent[] entry = new Intent[1];
        assertTrue(TestEnv.await(() -> (entry[0] = shadowOf(pay).getNextStartedActivity()) != null));
        assertEquals(WXPayEntryActivity.class.getName(), entry[0].getComponent().getClassName());
        // The entry activity is only created from the intent, not resumed.
        Robolectric.buildActivity(WXPayEntryActivity.class, entry[0]).create();
    }

    @Test
    public void payingShowsAmountMethodsAndReportsUnpaid() {
        String shown = OrderPlaceTest.screen(pay);
        assertTrue(shown, shown.contains("¥48.00") && shown.contains("支付宝支付") && shown.contains("微信支付"));
        // The pattern accepts 14 or 15 minutes, so a tick that has already passed does not fail
        // it.
        assertTrue(((TextView) pay.findViewById(R.id.tv_timer)).getText().toString().matches("1[45]:\\d\\d"));

        pay.findViewById(R.id.tv_go_pay).performClick();
        // With no method chosen, the pay tap only shows this toast.
        assertEquals(pay.getString(R.string.pay_prepare_no_check_pay_type), ShadowToast.getTextOfLatestToast());

        String failed = pay.getString(R.string.pay_prepare_failed);
        choose("支付宝支付");
        assertTrue(TestEnv.await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        choose("微信支付");
        answerFromWeChat();
        assertTrue(TestEnv.await(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // Two payments were made, one per method, and neither moved the order from unpaied.
        assertEquals(2, TestEnv.state().payments.size());
        assertEquals("unpaied", TestEnv.state().order(orderId).status);
        assertFalse(pay.findViewById(R.id.ll_report_success_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paidAnswerShowsTheReceipt() {
        WXAPIFactory.PAY_ERR_CODE = BaseResp.ErrCode.ERR_OK;
        choose("微信支付");
        // The payment record appears once the pay request reaches the server; marking it paid
        // before the WeChat answer makes the later check find it paid.
        assertTrue(TestEnv.await(() -> TestEnv.state().payments.size() == 1));
        TestEnv.state().payments.get(0).paid = true;
        answerFromWeChat();
        assertTrue(TestEnv.await(() -> pay.findViewById(R.id.ll_report_success_layout).getVisibility() == View.VISIBLE));
        String shown = OrderPlaceTest.screen(pay);
        assertTrue(shown, shown.contains("支付成功") && shown.contains("本次下单2个商品"));
        assertEquals("uncollect", TestEnv.state().order(orderId).status);
        // The receipt also opens the red packet dialog, recognised by its share icon.
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_red_packet) != null);

        // left while the first poll's answer is on its way; the supplier accepts meanwhile
        controller.pause().stop().destroy();
        TestEnv.state().order(orderId).detail_status = "22";
        // settle lets the poll answer already on its way arrive and be handled before the check.
        TestEnv.settle(500);
        // A destroyed pay screen must not show the supplier-accepted dialog, even though the order
        // now reports step 22.
        assertFalse(OrderPlaceTest.latestDialog().contains(pay.getString(R.string.mer_receive_order)));
    }
}
