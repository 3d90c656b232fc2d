/*
 * Inflates a reduce button, a count and an add button. Each tap goes through changeCart, which
 * sends the server method with the supplier, SKU and origin. On success it takes the SKU's new
 * total from the reply as the count, redraws, calls the listener in a fixed order and posts the
 * cart total; on error it shows the server message. setData must supply the SKU before a tap does
 * anything, and the requesting flag lets only one call run at a time.
 */
package vip.hqq.hqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.response.product.MchtSkuInfoBean;
import vip.hqq.hqq.bean.response.shopcar.ShopCartAddOrDeleteResp;
import vip.hqq.hqq.bean.response.shopcar.SpcDelResp;
import vip.hqq.hqq.constant.EventType;
import vip.hqq.hqq.core.net.callback.ApiCallback;
import vip.hqq.hqq.http.ApiClient;
import vip.hqq.hqq.utils.EventBusUtils;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;

/**
 * The "- n +" quantity chooser of a supplier row. Each tap adds one to or takes one from the cart
 * on the server (product.addCart / product.reduceCart); the answer sets the count shown, tells the listener and
 * posts the cart's new total count (CHANGE_SHOP_CART_NUMBER) for the badges; a refusal shows its
 * message.
 */
public class NumberChooseView extends LinearLayout {

    private TextView reduceView;
    private TextView numView;
    private TextView addView;

    /**
     * The count shown; after each reply it is replaced by the server's sku_total rather than
     * stepped locally.
     */
    private int num;
    private MchtSkuInfoBean skuInfo;
    private boolean hideZero;
    /**
     * Sent as the from parameter; it stays empty until setFromPosition is called.
     */
    private String fromPosition = "";
    private String storeStatus;
    /**
     * True from the send until onAfter, so taps in between are ignored.
     */
    private boolean requesting;

    private NumberChooseListener numberChooseListener;

    public interface NumberChooseListener {
        void onCartUpdated(ShopCartAddOrDeleteResp resp, int shopcartid, int status);

        void onNumChanged(String checkout_no, int position, int changedCount, int realChangedCount);

        void onCartDeleted(SpcDelResp resp);

        void onReduce(int startNum, int currentNum);

        void onAdd(int startNum, int currentNum);
    }

    public NumberChooseView(Context context) {
        this(context, null);
    }

    public NumberChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_number_choose, this, true);
        reduceView = (TextView) findViewById(R.id.tv_ncv_reduce);
        numView = (TextView) findViewById(R.id.tv_ncv_num);
        addView = (TextView) findViewById(R.id.tv_ncv_add);
        reduceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reduce request is sent while the count is 0 or below.
                if (num > 0) {
                    changeCart("product.reduceCart", false);
                }
            }
        });
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCart("product.addCart", true);
            }
        });
    }

    public void setFromPosition(String fromPosition) {
        this.fromPosition = fromPosition;
    }

    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    /**
     * @param editable not used by the supplier rows
     * @param hideZero hide "-" and the count while the count is 0
     */
    public void setData(int num, MchtSkuInfoBean skuInfo, boolean editable, boolean hideZero) {
        this.num = num;
        this.skuInfo = skuInfo;
        this.hideZero = hideZero;
        showNum();
    }

    public void setNumberChooseListener(NumberChooseListener numberChooseListener) {
        this.numberChooseListener = numberChooseListener;
    }

    public String getNum() {
        return String.valueOf(num);
    }

    public View getAddView() {
        return addView;
    }

    private void showNum() {
        numView.setText(String.valueOf(num));
        // With hideZero, a count of 0 or less hides the minus and the number but keeps their space
        // (INVISIBLE, not GONE), so the plus button does not shift.
        int visibility = (hideZero && num <= 0) ? View.INVISIBLE : View.VISIBLE;
        reduceView.setVisibility(visibility);
        numView.setVisibility(visibility);
    }

    /**
     * A store whose verification failed ("-1") cannot buy; one request runs at a time.
     */
    private void changeCart(String method, final boolean add) {
        if (skuInfo == null || requesting || "-1".equals(storeStatus)) {
            return;
        }
        requesting = true;
        // The count before the request, kept for the deltas passed to the listener.
        final int startNum = num;
        Map<String, String> params = new HashMap<>();
        // Null ids are sent as empty strings.
        params.put("mcht_id", skuInfo.mcht_id == null ? "" : skuInfo.mcht_id);
        params.put("sku_id", skuInfo.sku_id == null ? "" : skuInfo.sku_id);
        params.put("from", fromPosition);
        ApiClient.getInstance().request(getContext(), method, params, new ApiCallback<ShopCartAddOrDeleteResp>() {
            @Override
            protected void onSuccess(ShopCartAddOrDeleteResp resp) {
                // Example: the count is 2, add is tapped and the server answers sku_total 3. num
                // becomes 3, onNumChanged gets changedCount 1 and realChangedCount 1, and onAdd
                // gets (2, 3).
                num = StringUtils.toInt(resp.sku_total);
                showNum();
                if (numberChooseListener != null) {
                    // The second argument is always 0 here; the status is 1 for add and 0 for
                    // reduce.
                    numberChooseListener.onCartUpdated(resp, 0, add ? 1 : 0);
                    numberChooseListener.onNumChanged("", -1, add ? 1 : -1, num - startNum);
                    if (add) {
                        numberChooseListener.onAdd(startNum, num);
                    } else {
                        numberChooseListener.onReduce(startNum, num);
                        // Only a reduce that brings the count to 0 reports a deletion, and it
                        // passes an empty SpcDelResp.
                        if (num == 0) {
                            // the server dropped the line from the cart
                            numberChooseListener.onCartDeleted(new SpcDelResp());
                        }
                    }
                }
                // Posted whether or not a listener is set, with resp.total as the event's payload.
                EventBusUtils.post(new EventObj(EventType.CHANGE_SHOP_CART_NUMBER, resp.total));
            }

            @Override
            public void onError(Call call, Exception e, int code, String msg, int id) {
                ToastUtils.show(getContext(), msg);
            }

            @Override
            public void onAfter(int id) {
                // Runs after success or error alike, so the next tap can send again.
                requesting = false;
            }
        });
    }
}
