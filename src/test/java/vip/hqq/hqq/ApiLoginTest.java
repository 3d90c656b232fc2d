package vip.hqq.hqq;

import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.WeiXinLoginResult;
import vip.hqq.hqq.bean.response.mine.WXLoginResp;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.presenter.contract.LoginView;
import vip.hqq.hqq.presenter.contract.WxLoginPresenter;
import vip.hqq.hqq.ui.activity.mine.LoginActivity;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiLoginTest {
    private WeiXinLoginResult wxResult;
    private WXLoginResp login;

    @Subscribe
    public void onWeiXin(WeiXinLoginResult result) {
        wxResult = result;
    }

    @Test
    public void weChatLoginFromTheLoginScreenGivesTheStoreItsTokenAndCartThenCloses() {
        TestEnv.reset();
        LoginActivity.start(TestEnv.app());
        Intent toLogin = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        screen.findViewById(R.id.tv_wx_login).performClick();
        Intent toWx = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), toWx.getComponent().getClassName());

        EventBus.getDefault().register(this);
        try {
            Robolectric.buildActivity(WXEntryActivity.class, toWx).create();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        String code = ((SendAuth.Resp) wxResult.getResp()).code;

        WxLoginPresenter presenter = new WxLoginPresenter(screen);
        presenter.attachView(new LoginView() {
            public void onWeixinLogin(WXLoginResp rsp) {
                login = rsp;
            }

            public void onAccountChanged() {
            }

            public void onBlank() {
            }
        });
        presenter.wxLogin(screen, code);
        assertTrue(TestEnv.await(() -> login != null));
        assertEquals("1", login.errCode);
        assertEquals(TestEnv.state().store("s1").token, login.token);
        assertEquals("10001", login.userinfo.uid);
        assertEquals("3", login.cart.total);

        EventBusUtils.post(new EventObj(EventType.LOGIN_SUCCESS, ""));
        assertTrue(screen.isFinishing());
    }
}
