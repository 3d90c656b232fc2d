/*
 * Central set of static launchers; each passes its arguments unchanged to a target screen's own
 * static start or launch method, so callers never build intents themselves. Many launchers first
 * read the stored login flag through AppPrefs.getIsLogin. When that flag is false, they open the
 * login screen instead of the requested one. openRedDisplay is the exception: it opens nothing
 * when logged out. openHomeBanner is the one launcher with logic of its own: it records a tracking
 * event for the tapped banner and then hands the banner's link to LinkUtil. The class holds no
 * state, so its methods may be called in any order.
 */
package vip.hqq.hqq.utils;

import android.app.Activity;
import android.content.Context;

import com.zbar.lib.CaptureActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.GonaActivity;
import vip.hqq.hqq.bean.local.BrowserBean;
import vip.hqq.hqq.bean.local.ShareBean;
import vip.hqq.hqq.bean.local.SourceSearchBean;
import vip.hqq.hqq.bean.request.order.RedPacketUseReq;
import vip.hqq.hqq.bean.request.search.SearchConditionBean;
import vip.hqq.hqq.bean.request.shopcart.GoPayReq;
import vip.hqq.hqq.bean.response.home.RedPacketData;
import vip.hqq.hqq.bean.response.home.ShowCaseBean;
import vip.hqq.hqq.bean.response.merchant.MerchantCartResp;
import vip.hqq.hqq.bean.response.merchant.MerchantInfoResp;
import vip.hqq.hqq.bean.response.order.OrderInfoBean;
import vip.hqq.hqq.bean.response.order.RedPacketItemBean;
import vip.hqq.hqq.ui.activity.BindMerchantAccountActivity;
import vip.hqq.hqq.ui.activity.BrowserActivity;
import vip.hqq.hqq.ui.activity.ComplaintMerDialogActivity;
import vip.hqq.hqq.ui.activity.FeedbackActivity;
import vip.hqq.hqq.ui.activity.MineMerchantListActivity;
import vip.hqq.hqq.ui.activity.OrderTraceListActivity;
import vip.hqq.hqq.ui.activity.ReceiveRedPackageActivity;
import vip.hqq.hqq.ui.activity.RecommendRewardActivity;
import vip.hqq.hqq.ui.activity.RegisterActivity;
import vip.hqq.hqq.ui.activity.ShareTableActivity2;
import vip.hqq.hqq.ui.activity.ShareTableActivity3;
import vip.hqq.hqq.ui.activity.StoreCommentDialogActivity;
import vip.hqq.hqq.ui.activity.WebViewActivity;
import vip.hqq.hqq.ui.activity.category.CategoryActivity;
import vip.hqq.hqq.ui.activity.category.SearchActivity;
import vip.hqq.hqq.ui.activity.home.RedDispActivity;
import vip.hqq.hqq.ui.activity.merchant.MchtSearchActivity;
import vip.hqq.hqq.ui.activity.merchant.MerchantDetailActivity;
import vip.hqq.hqq.ui.activity.mine.AddAddressInfoActivity;
import vip.hqq.hqq.ui.activity.mine.AuthenticationActivity;
import vip.hqq.hqq.ui.activity.mine.CodeIdentifyActivity;
import vip.hqq.hqq.ui.activity.mine.CommentActivity;
import vip.hqq.hqq.ui.activity.mine.LoginActivity;
import vip.hqq.hqq.ui.activity.mine.MessageActivity;
import vip.hqq.hqq.ui.activity.mine.MineCommentListActivity;
import vip.hqq.hqq.ui.activity.mine.MineRedPacketListActivity;
import vip.hqq.hqq.ui.activity.mine.OrderDetailActivity;
import vip.hqq.hqq.ui.activity.mine.SettingActivity;
import vip.hqq.hqq.ui.activity.order.InvalidRedPacketListActivity;
import vip.hqq.hqq.ui.activity.order.MineOrderListActivity2;
import vip.hqq.hqq.ui.activity.order.PayPrepareActivity;
import vip.hqq.hqq.ui.activity.order.PlaceOrderActivity;
import vip.hqq.hqq.ui.activity.order.ProductListActivity;
import vip.hqq.hqq.ui.activity.order.RedPacketUseListActivity;
import vip.hqq.hqq.ui.activity.product.ProductDetailActivity2;
import vip.hqq.hqq.ui.activity.shopcart.ShopCartActivity;

public class ActivityRouter {
    /**
     * Passes both the web address and the number unchanged to GonaActivity.start; startMain just
     * delegates here.
     */
    public static void openGonaActivity(Context context, String webUrl, int num) {
        GonaActivity.start(context, webUrl, num);
    }

    /**
     * The main screen, as the push receivers open it.
     */
    public static void startMain(Context context, String webUrl, int num) {
        openGonaActivity(context, webUrl, num);
    }

    /**
     * Needs an Activity rather than any Context, plus a request code, and both go unchanged to
     * RegisterActivity.start.
     */
    public static void openRegister(Activity context, int requestCode) {
        RegisterActivity.start(context, requestCode);
    }

    /**
     * All five values are forwarded in the same order, and there is no login check, so this screen
     * is reachable while logged out.
     */
    public static void openCodeIdentify(Context context, String email, int checkCodeType, int showPwdType, String from) {
        CodeIdentifyActivity.start(context, email, checkCodeType, showPwdType, from);
    }

    public static void openAddAddress(Context context, String addressId) {
        AddAddressInfoActivity.start(context, addressId);
    }

    public static void openBindMerchantAccount(Context context) {
        BindMerchantAccountActivity.start(context);
    }

    public static void openLogin(Context context) {
        LoginActivity.start(context);
    }

    /**
     * Forwards the flag to the two-argument LoginActivity.start overload, whereas openLogin uses
     * the one-argument overload.
     */
    public static void openLoginFlagged(Context context, boolean isMiniProgrammeFlag) {
        LoginActivity.start(context, isMiniProgrammeFlag);
    }

    /**
     * Login gate: the authentication screen opens only when the stored is_login flag is true;
     * otherwise the login screen opens and from is not passed on to it.
     */
    public static void openAuthenticationIfLoggedIn(Context context, String from) {
        if (AppPrefs.getIsLogin(context)) {
            AuthenticationActivity.start(context, from);
        } else {
            openLogin(context);
        }
    }

    /**
     * Same gate as openAuthenticationIfLoggedIn, but the map of extra values goes to
     * startWithShopInfo; when logged out, the map and from are both dropped.
     */
    public static void openAuthenticationWithParams(Context context, HashMap<String, String> otherParams, String from) {
        if (AppPrefs.getIsLogin(context)) {
            AuthenticationActivity.startWithShopInfo(context, otherParams, from);
        } else {
            openLogin(context);
        }
    }

    public static void openSearch(Context context, SearchConditionBean conditionBean, String searchKeyword) {
        SearchActivity.start(context, conditionBean, searchKeyword);
    }

    public static void openProductDetail(Context context, String categoryId, String id, SourceSearchBean source) {
        ProductDetailActivity2.launch(context, categoryId, id, source);
    }

    public static void openCategory(Context context) {
        CategoryActivity.start(context);
    }

    public static void openSetting(Context context) {
        SettingActivity.start(context);
    }

    /**
     * Gated like the other login-checked launchers: logged out, the order type is dropped and the
     * login screen opens.
     */
    public static void openMineOrderList(Context context, String orderType) {
        if (AppPrefs.getIsLogin(context)) {
            MineOrderListActivity2.start(context, orderType);
        } else {
            openLogin(context);
        }
    }

    public static void openOrderDetail(Context context, String orderId, boolean isJumpComment) {
        if (AppPrefs.getIsLogin(context)) {
            OrderDetailActivity.start(context, orderId, isJumpComment);
        } else {
            openLogin(context);
        }
    }

    public static void openWebView(Context context, String webviewUrl, String title) {
        WebViewActivity.start(context, webviewUrl, title);
    }

    public static void openBrowser(Context context, BrowserBean browserBean) {
        BrowserActivity.start(context, browserBean);
    }

    public static void openComment(Activity context, String orderId, OrderInfoBean bean, String orderType, int gonaCurrency) {
        CommentActivity.start(context, orderId, bean, orderType, gonaCurrency);
    }

    public static void openPayPrepare(Context context, String orderId) {
        PayPrepareActivity.start2(context, orderId);
    }

    public static void openProductList(Context context, String storeId) {
        ProductListActivity.start(context, storeId);
    }

    /**
     * When logged out, the store id and the prepared GoPayReq are not carried to the login screen,
     * so the caller's order data is not passed on.
     */
    public static void openPlaceOrder(Context context, String storeId, GoPayReq goPayReq) {
        if (AppPrefs.getIsLogin(context)) {
            PlaceOrderActivity.start(context, storeId, goPayReq);
        } else {
            openLogin(context);
        }
    }

    public static void openShopCart(Context context, String clearDeletedGoodsId) {
        if (AppPrefs.getIsLogin(context)) {
            ShopCartActivity.start(context, clearDeletedGoodsId);
        } else {
            openLogin(context);
        }
    }

    public static void openMineMerchantList(Context context, String coupon_no) {
        if (AppPrefs.getIsLogin(context)) {
            MineMerchantListActivity.start(context, coupon_no);
        } else {
            openLogin(context);
        }
    }

    /**
     * The scanner screen comes from the zbar library's CaptureActivity and is opened only for a
     * logged-in user.
     */
    public static void openCaptureCode(Context context) {
        if (AppPrefs.getIsLogin(context)) {
            CaptureActivity.start(context);
        } else {
            openLogin(context);
        }
    }

    public static void openMineCommentList(Context context) {
        if (AppPrefs.getIsLogin(context)) {
            MineCommentListActivity.start(context);
        } else {
            openLogin(context);
        }
    }

    /**
     * Merchant detail is login-gated, while openMchtSearch below opens merchant search with no
     * login check.
     */
    public static void openMerchantDetail(Context context, String merchantId, String searchMerchantKeyword) {
        if (AppPrefs.getIsLogin(context)) {
            MerchantDetailActivity.start(context, merchantId, searchMerchantKeyword);
        } else {
            openLogin(context);
        }
    }

    public static void openShareTable2(Context context, ShareBean shareBean) {
        ShareTableActivity2.start(context, shareBean);
    }

    public static void openShareTable3(Context context, ShareBean shareBean) {
        ShareTableActivity3.start(context, shareBean);
    }

    public static void openMchtSearch(Context context, SearchConditionBean conditionBean, MerchantInfoResp merchantInfoResp, String reqParam, MerchantCartResp merchantCartResp) {
        MchtSearchActivity.start(context, conditionBean, merchantInfoResp, reqParam, merchantCartResp);
    }

    /**
     * Requires an Activity; the used packets and the maximum selectable count are forwarded as
     * given.
     */
    public static void openRedPacketUse(Activity context, RedPacketItemBean cardsBean, RedPacketUseReq usedRedPacket, int selectMaxRedPacket) {
        RedPacketUseListActivity.start(context, cardsBean, usedRedPacket, selectMaxRedPacket);
    }

    public static void openInvalidRedPacketList(Context context) {
        InvalidRedPacketListActivity.start(context);
    }

    public static void openMineRedPacketList(Context context) {
        if (AppPrefs.getIsLogin(context)) {
            MineRedPacketListActivity.start(context);
        } else {
            openLogin(context);
        }
    }

    public static void openMessage(Context context) {
        if (AppPrefs.getIsLogin(context)) {
            MessageActivity.start(context);
        } else {
            openLogin(context);
        }
    }

    /**
     * Unlike the other gated launchers, a logged-out call opens nothing at all, not even the login
     * screen.
     */
    public static void openRedDisplay(Context context, RedPacketData redPacketData) {
        if (AppPrefs.getIsLogin(context)) {
            RedDispActivity.start(context, redPacketData);
        }
    }

    /**
     * The tracking call is made before the link opens, so the banner tap is recorded first and
     * navigation follows regardless of how building the event turns out.
     */
    public static void openHomeBanner(Context context, ShowCaseBean bean, int indexPosition) {
        //  埋点 首页头部轮播图
        try {
            JSONObject json = new JSONObject();
            String bannerId = bean.getHref();
            // The banner id is taken from the href's query; an href without "?id=" (or no href) is
            // tracked with an empty id.
            if (bannerId != null && bannerId.contains("?id=")) {
                // Example: href "page?id=42&x=1" splits on "?id=" into "page" and "42&x=1", and
                // the part before the first "&" gives the banner id "42".
                bannerId = bannerId.split("\\?id=")[1].split("&")[0];
            } else {
                bannerId = "";
            }

            json.put("banner_id", bannerId);
            // indexPosition + 1 is added as an int before the string is appended, so a zero-based
            // position 2 is sent as "3".
            json.put("banner_index", indexPosition + 1 + "");
            TrackUtils.track(context, "home_banner", json);

        } catch (JSONException e) {
        }

        // A JSONException while building the event is swallowed so the link still opens; when the
        // href is empty, openLink receives a literal empty string rather than the href value.
        if (StringUtils.isEmpty(bean.getHref())) {
            LinkUtil.openLink(context, "", false);
        } else {
            LinkUtil.openLink(context, bean.getHref(), false);
        }
    }

    /**
     * Opened without a login check, like openFeedback, openOrderTrace and openComplaintMerDialog
     * below.
     */
    public static void openReceiveRedPackage(Context context) {
        ReceiveRedPackageActivity.start(context);
    }

    public static void openRecommendReward(Context context) {
        if (AppPrefs.getIsLogin(context)) {
            RecommendRewardActivity.start(context);
        } else {
            openLogin(context);
        }
    }

    public static void openStoreCommentDialog(Context context) {
        if (AppPrefs.getIsLogin(context)) {
            StoreCommentDialogActivity.start(context);
        } else {
            openLogin(context);
        }
    }

    public static void openFeedback(Context context) {
        FeedbackActivity.start(context);
    }

    public static void openOrderTrace(Context context, String orderId) {
        OrderTraceListActivity.start(context, orderId);
    }

    public static void openComplaintMerDialog(Context context, String storeId, String source) {
        ComplaintMerDialogActivity.start(context, storeId, source);
    }
}
