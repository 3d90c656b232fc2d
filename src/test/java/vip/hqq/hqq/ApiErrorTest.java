/*
 * Checks ApiClient's error path for a method the server rejects and for a request made with no
 * network. Answer records which ApiCallback hooks ran, so each test can assert on them.
 */
package vip.hqq.hqq;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorTest {

    static class Answer extends ApiCallback<Object> {
        boolean before;
        boolean success;
        /**
         * Boxed so that null means onError hasn't run yet, which the first test waits on.
         */
        Integer code;
        String msg;

        @Override
        protected void onSuccess(Object data) {
            success = true;
        }

        @Override
        public void onBefore(Request request, int id) {
            before = true;
        }

        @Override
        public void onError(Call call, Exception e, int code, String msg, int id) {
            this.code = code;
            this.msg = msg;
        }
    }

    @Test
    public void refusedRequestReachesTheErrorPathWithTheServersMessage() {
        TestEnv.server();
        Answer answer = new Answer();
        ApiClient.getInstance().request(TestEnv.app(), "no.such.method", new HashMap<>(), answer);
        // The reply arrives asynchronously, so the test polls until onError has stored a code.
        assertTrue(TestEnv.await(() -> answer.code != null));
        assertEquals(404, (int) answer.code);
        assertEquals("unknown method: no.such.method", answer.msg);
        assertTrue(!answer.success);
    }

    @Test
    public void noNetworkGivesItsMessageWithoutARequest() {
        TestEnv.server();
        ConnectivityManager cm = (ConnectivityManager) TestEnv.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow drops the active network, so the client sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        ApiClient.getInstance().request(TestEnv.app(), "user.wxLogin", new HashMap<>(), answer);
        // Checked without waiting: the test expects onError to have run before request returns,
        // with code -1 and the no-network string.
        assertEquals(-1, (int) answer.code);
        assertEquals(TestEnv.app().getString(R.string.toast_network_not_connect), answer.msg);
        // onBefore not running shows that no request was started.
        assertTrue(!answer.before);
    }
}
