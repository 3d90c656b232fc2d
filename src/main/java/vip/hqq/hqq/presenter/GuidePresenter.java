/*
 * Loads home-screen data and routes each answer to whichever of two GuideView interfaces the
 * attached Object implements. loadHomeData and loadCompareSku take an optional Fragment and use
 * isShown to drop answers once it has left the screen. loadData takes no fragment and always
 * reaches the view. Every callback picks its view method with instanceof, so a null view or one
 * implementing neither interface gets nothing. loadData tests the interfaces in the opposite
 * order, so a view implementing both is treated as view.GuideView there and as contract.GuideView
 * everywhere else.
 */
package vip.hqq.hqq.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import vip.hqq.hqq.bean.request.home.HomeLocationBeanReq;
import vip.hqq.hqq.bean.response.home.HomeCompareSkuBean;
import vip.hqq.hqq.bean.response.home.HomeNewResp;
import vip.hqq.hqq.bean.response.home.HomeNumBean;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.presenter.contract.GuideView;

/**
 * The home data: the home page (home.index), one comparison sku (home.compareSku) and the home
 * figures (home.num). It serves the home page (contract.GuideView) and the guide screen
 * (view.GuideView); each answer goes to the callback of the view that is attached.
 */
public class GuidePresenter {

    /**
     * Held as Object so either GuideView interface can attach; it stays null until attachView.
     */
    private Object view;

    public void attachView(Object view) {
        this.view = view;
    }

    /**
     * The home page at the given location ("0"/"0" without one). With showLoading the loading state
     * is shown around the request; a pull to refresh passes false, as its spinner already shows.
     */
    public void loadHomeData(final Fragment fragment, Context context, String page, HomeLocationBeanReq req, final boolean showLoading) {
        // A null context returns before any request, so no loading state, answer or error reaches
        // the view.
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        // A missing request or a missing coordinate sends "0". For example, lat "31.2" with a null
        // lng sends lat "31.2" and lng "0".
        params.put("lat", req == null || req.lat == null ? "0" : req.lat);
        params.put("lng", req == null || req.lng == null ? "0" : req.lng);
        ApiClient.getInstance().request(context, "home.index", params, new ApiCallback<HomeNewResp>() {
            @Override
            public void onBefore(Request request, int id) {
                // onBefore does not check the fragment; onAfter hides the loading state only while
                // the fragment is still shown.
                if (showLoading) {
                    if (view instanceof GuideView) {
                        ((GuideView) view).showLoadingState();
                    } else if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                        ((vip.hqq.hqq.presenter.view.GuideView) view).onRequestStart();
                    }
                }
            }

            @Override
            protected void onSuccess(HomeNewResp data) {
                // Answers for a fragment that has gone stop here, so its destroyed view hierarchy
                // is never touched.
                if (!isShown(fragment)) {
                    return;
                }
                if (view instanceof GuideView) {
                    ((GuideView) view).onHomeLoaded(data);
                } else if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                    ((vip.hqq.hqq.presenter.view.GuideView) view).showHomeData(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                // Errors go through showError, which calls onRequestError on the home page and
                // onError on the guide screen.
                if (isShown(fragment)) {
                    showError(msg, code);
                }
            }

            @Override
            public void onAfter(int id) {
                if (showLoading && isShown(fragment)) {
                    if (view instanceof GuideView) {
                        ((GuideView) view).hideLoadingState();
                    } else if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                        ((vip.hqq.hqq.presenter.view.GuideView) view).onRequestEnd();
                    }
                }
            }
        });
    }

    /**
     * One comparison sku with its suppliers' prices. A failure is only told as a toast: the
     * comparison card keeps turning.
     */
    public void loadCompareSku(final Fragment fragment, Context context, String skuId) {
        if (context == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sku_id", skuId);
        ApiClient.getInstance().request(context, "home.compareSku", params, new ApiCallback<HomeCompareSkuBean>() {
            @Override
            protected void onSuccess(HomeCompareSkuBean data) {
                if (!isShown(fragment)) {
                    return;
                }
                if (view instanceof GuideView) {
                    ((GuideView) view).addCompareItem(data);
                } else if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                    ((vip.hqq.hqq.presenter.view.GuideView) view).showCompareSku(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                // Unlike loadHomeData, this error path skips showError and uses showToast on the
                // home page in place of its onRequestError.
                if (!isShown(fragment)) {
                    return;
                }
                if (view instanceof GuideView) {
                    ((GuideView) view).showToast(msg, code);
                } else if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                    ((vip.hqq.hqq.presenter.view.GuideView) view).onError(msg, code);
                }
            }
        });
    }

    /**
     * The home figures: the savings and the 红牛 number.
     */
    public void loadData(Context context) {
        // There is no context or fragment check here; the answer reaches any attached view that
        // implements either interface.
        ApiClient.getInstance().request(context, "home.num", new HashMap<String, String>(), new ApiCallback<HomeNumBean>() {
            @Override
            public void onBefore(Request request, int id) {
                if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                    ((vip.hqq.hqq.presenter.view.GuideView) view).onRequestStart();
                } else if (view instanceof GuideView) {
                    ((GuideView) view).showLoadingState();
                }
            }

            @Override
            protected void onSuccess(HomeNumBean data) {
                if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                    ((vip.hqq.hqq.presenter.view.GuideView) view).showHomeNum(data);
                } else if (view instanceof GuideView) {
                    ((GuideView) view).onHomeNum(data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                // Same showError route as loadHomeData, but with no fragment check.
                showError(msg, code);
            }

            @Override
            public void onAfter(int id) {
                if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
                    ((vip.hqq.hqq.presenter.view.GuideView) view).onRequestEnd();
                } else if (view instanceof GuideView) {
                    ((GuideView) view).hideLoadingState();
                }
            }
        });
    }

    /**
     * Chooses the error callback from the view's type; contract.GuideView wins when both are
     * implemented.
     */
    private void showError(String msg, int code) {
        if (view instanceof GuideView) {
            ((GuideView) view).onRequestError(msg, code);
        } else if (view instanceof vip.hqq.hqq.presenter.view.GuideView) {
            ((vip.hqq.hqq.presenter.view.GuideView) view).onError(msg, code);
        }
    }

    /** An answer for a fragment that has left its screen is dropped. */
    private static boolean isShown(Fragment fragment) {
        // A null fragment counts as shown, so callers that pass none always get the answer.
        // Otherwise the fragment must be added and still hold its view, which is null between
        // onDestroyView and the next onCreateView.
        return fragment == null || (fragment.isAdded() && fragment.getView() != null);
    }
}
