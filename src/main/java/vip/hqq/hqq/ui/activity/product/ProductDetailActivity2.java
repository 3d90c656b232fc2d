/*
 * Shows one product: it requests the product detail, builds one or two rows of property tags from
 * the answer, keeps those rows consistent using pair maps drawn from the sku map, and lists the
 * providers of the chosen sku with paged loading. Picking a complete sku updates the header from
 * the sku map and asks for page 1 of that sku's providers; the presenter answers through
 * onDetailLoaded, onMchtListLoaded, onFeedbackSent and onError. A two-step dialog collects a price
 * and then a supplier as feedback. Cart badges follow the stored count and cart events, and the
 * collapsing app bar swaps a large header for a compact one.
 */
package vip.hqq.hqq.ui.activity.product;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import vip.hqq.hqq.R;
import vip.hqq.hqq.presenter.view.HomeDataView;
import vip.hqq.hqq.presenter.view.ProductCartView;
import vip.hqq.hqq.presenter.PriceFeedbackPresenter;
import vip.hqq.hqq.presenter.PrepayPresenter;
import vip.hqq.hqq.bean.local.EventObj;
import vip.hqq.hqq.bean.local.SourceSearchBean;
import vip.hqq.hqq.bean.response.product.MchtListBean;
import vip.hqq.hqq.bean.response.product.ProductDetailResp;
import vip.hqq.hqq.bean.response.product.ProductProviderBean;
import vip.hqq.hqq.bean.response.product.PropChildBean;
import vip.hqq.hqq.bean.response.product.PropListBean;
import vip.hqq.hqq.bean.response.product.SkuMapItemValueBean;
import vip.hqq.hqq.bean.response.shopcar.ShopCartEnsureOrderResp;
import vip.hqq.hqq.bean.response.shopcar.ShoppingCartInfoResp;
import vip.hqq.hqq.bean.response.shopcar.SpcDelIntBean;
import vip.hqq.hqq.bean.response.shopcar.SpcDelResp;
import vip.hqq.hqq.bridge.image.ImageLoader;
import vip.hqq.hqq.common.log.Logger;
import vip.hqq.hqq.ui.adapter.ProductDetailProviderAdapter;
import vip.hqq.hqq.ui.assist.FlyCartAnimator;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.ActivityRouter;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.StringUtils;
import vip.hqq.hqq.utils.ToastUtils;
import vip.hqq.hqq.utils.TrackUtils;
import vip.hqq.hqq.utils.dialog.CustomDialog;
import vip.hqq.hqq.utils.dialog.DialogFactory;
import vip.hqq.hqq.view.loadmore.CustomLoadMoreView;
import vip.hqq.hqq.widget.FlowLayout.FlowLayout;
import vip.hqq.hqq.widget.FlowLayout.TagAdapter;
import vip.hqq.hqq.widget.FlowLayout.TagFlowLayout;
import vip.hqq.hqq.widget.NumberChooseView;
import vip.hqq.hqq.widget.observablesview.ObservableRecyclerView;
import vip.hqq.hqq.widget.observablesview.ObservableScrollViewCallbacks;
import vip.hqq.hqq.widget.observablesview.ScrollState;
import vip.hqq.hqq.widget.tablayout.utils.BadgeUtils;
import vip.hqq.hqq.widget.tablayout.widget.MsgView;

/**
 * Serves as view for the presenters, load-more listener of the provider list, offset listener of
 * the app bar, feedback listener of the provider adapter and scroll callback of the list; the cart
 * and scroll callbacks are implemented empty.
 */
public class ProductDetailActivity2 extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, BaseQuickAdapter.RequestLoadMoreListener,
        HomeDataView, ProductCartView, ProductDetailProviderAdapter.FeedbackListener, ObservableScrollViewCallbacks {

    /**
     * Opens the page for a spu, with a sku and the search source as extras; initData reads the
     * same three keys back, so a key renamed on one side leaves the other side reading null.
     */
    public static void launch(Context context, String spu_id, String sku_id, SourceSearchBean source_search) {
        Intent intent = new Intent(context, ProductDetailActivity2.class);
        intent.putExtra("spu_id", spu_id);
        intent.putExtra("sku_id", sku_id);
        intent.putExtra("extra_source", source_search);
        context.startActivity(intent);
    }

    /**
     * Views bound from the layout. Cart icon, badge, picture, name and spec each exist twice, once
     * in the large collapsing header and once in the compact top header that onOffsetChanged
     * reveals, and the code writes both copies each time.
     */
    @BindView(R.id.rlv_supplier_content)
    ObservableRecyclerView mRlvSupplierContent;
    @BindView(R.id.iv_mcht_image_right)
    ImageView mIvRightMchtImage;
    @BindView(R.id.rtv_right_msg_product_tip)
    MsgView mRtvMsgProductTip;
    @BindView(R.id.tv_product_name)
    TextView mTvProductName;
    @BindView(R.id.tv_last_header_product_name)
    TextView mTvLastHeaderProductName;
    @BindView(R.id.fl_sku_type_content)
    LinearLayout mFlSkuTypeContent;
    @BindView(R.id.tv_sku_type)
    TextView mTvSkuType;
    @BindView(R.id.tv_last_header_product_type)
    TextView mTvLastHeaderProductType;
    @BindView(R.id.abl_layout)
    AppBarLayout mAblLayout;
    @BindView(R.id.iv_product_pic)
    ImageView mIvProductPic;
    @BindView(R.id.iv_back_image)
    ImageView mIvBackImage;
    @BindView(R.id.ll_all_contain)
    CoordinatorLayout mLlAllContain;
    @BindView(R.id.iv_last_header_img)
    ImageView mIvLastHeaderImg;
    @BindView(R.id.iv_top_right_mcht_image)
    ImageView mIvTopRightMchtImage;
    @BindView(R.id.ll_top_header)
    LinearLayout mLlTopHeader;
    @BindView(R.id.iv_top_back_image)
    ImageView mIvTopBackImage;
    @BindView(R.id.rtv_top_msg_product_tip)
    MsgView mRtvTopMsgProductTip;
    @BindView(R.id.view_split)
    View mViewSplit;
    @BindView(R.id.ll_big_product_top)
    LinearLayout mLlBigProductTop;

    /**
     * Current provider page as a string. It starts at "1", is reset to "1" by refreshIfNeeded and
     * set by requestProviders before each request, and buildInnerProviders removes the list header
     * only while it equals "1".
     */
    private String pageNo = "1";

    private LinearLayoutManager layoutManager;
    private ProductDetailProviderAdapter adapter;

    private String spuId;
    /**
     * Starts as the launch extra and is replaced by the sku a user completes in the tag rows;
     * load-more asks for further pages of this id.
     */
    private String skuId;
    private SourceSearchBean sourceSearch;

    private TextView feedbackView;

    private View headerView;
    private View emptyView;

    /**
     * Store status from the last detail answer, handed to the adapter when not empty.
     */
    private String sundryVerifyStatus;
    /**
     * Last detail answer. It is set to null as soon as a user picks another sku, and from then on
     * getFirstSkuId and trackPriceClick read fallbackMchtList instead of its provider page.
     */
    private ProductDetailResp detailResp;
    /**
     * True once an outer provider has been flagged as the section header of the list being built.
     * It is reset before each page 1 load, so each new list gets at most one header row and later
     * pages append without one.
     */
    private boolean headerShown = false;

    /**
     * Buffer of the latest page only: showMchtList and showMchtListDelayed clear and refill it
     * each time, so it never holds earlier pages.
     */
    private List<ProductProviderBean> providers;

    /**
     * Flies a cart icon from the plus button of a row to the cart icon when a quantity rises.
     */
    private FlyCartAnimator flyAnimator;
    private ImageView animIcon;
    /**
     * Number chooser of the row whose quantity changed last.
     */
    private NumberChooseView numberChooser;

    /**
     * Prop rows of the last detail answer, in the same order as the row views in
     * mFlSkuTypeContent.
     */
    private List<PropListBean> propList;
    /**
     * Sku shown in the header; add-to-cart tracking adds its name, spec and unit while it is set.
     */
    private SkuMapItemValueBean selectedSku;
    private String selectedVal;

    /**
     * Sku map of the last detail answer. Keys are prop ids joined by ";" in ascending String
     * order, or a single id for one-row products; showSkuInfo looks up the built key here.
     */
    private Map<String, SkuMapItemValueBean> skuMap;
    /**
     * Provider page shown last; onLoadMoreRequested derives the next page from its page, size and
     * total.
     */
    private MchtListBean mchtList;
    /**
     * Latest page delivered by onMchtListLoaded, read for the first provider's sku id and price
     * once detailResp has been cleared.
     */
    private MchtListBean fallbackMchtList;

    /**
     * Price from the first dialog with one trailing dot removed, e.g. "12." becomes "12"; it is
     * submitted either with the supplier text or with an empty one.
     */
    private String pendingPrice;
    /**
     * Supplier text from the second dialog, trimmed.
     */
    private String feedbackPrice;

    /**
     * Set true by a confirmed supplier and false by a confirmed price; onFeedbackSent shows its
     * thanks toast only while it is true.
     */
    private boolean merchantFeedback;
    /**
     * True from a confirmed supplier submission until the presenter answers or fails; while true,
     * the second dialog's dismiss listener does not submit again with an empty supplier.
     */
    private boolean priceSubmitted;

    /**
     * Collapsed distance of the app bar in pixels, kept from the last offset change.
     */
    private int scrollOffset;

    private CustomDialog priceDialog;
    private CustomDialog feedbackDialog;
    private CustomDialog tipDialog;

    private EditText priceInput;
    private EditText feedbackInput;

    private ImageView priceErrorIcon;
    private ImageView feedbackErrorIcon;

    /**
     * Set by cart and login events; onResume reloads the page while it is true, and onPause clears
     * it.
     */
    private boolean needRefresh;

    /**
     * Prepay presenter attached to this view in initData.
     */
    private PrepayPresenter prepayPresenter;

    /**
     * Selected prop id per prop row (row index -> prop id)
     */
    private SparseArray<String> selectedProps = new SparseArray<>();
    /**
     * First prop id of a sku key -> second prop ids paired with it
     */
    private Map<String, List<String>> propToValues = new HashMap<>();

    /**
     * Second prop id of a sku key -> first prop ids paired with it
     */
    private Map<String, List<String>> valueToProps = new HashMap<>();

    private List<String> selectionKeys = new ArrayList<>();

    /**
     * Sets the page up in an order later steps depend on: presenters are attached before
     * loadDetail uses priceFeedbackPresenter, the adapter and header view exist before any answer
     * fills them, and the three dialogs are built before the verify check may show the tip dialog.
     */
    @Override
    public void initData() {

        initRightIcons();
        // The page draws its own back buttons and cart icons in both headers, so the shared title
        // bar is hidden.
        getTitleBar().setVisibility(View.GONE);

        priceFeedbackPresenter = new PriceFeedbackPresenter();
        priceFeedbackPresenter.attachView(this);

        prepayPresenter = new PrepayPresenter();
        prepayPresenter.attachView(this);

        // Either id may be absent from the intent; both are passed unchanged to the detail
        // request.
        spuId = getIntent().getStringExtra("spu_id");
        skuId = getIntent().getStringExtra("sku_id");
        sourceSearch = (SourceSearchBean) getIntent().getSerializableExtra("extra_source");

        initRecycler();
        flyAnimator = new FlyCartAnimator();
        // Lets onOffsetChanged swap the large and compact headers while the app bar collapses.
        mAblLayout.addOnOffsetChangedListener(this);

        // Content keeps its layout space but stays hidden until onDetailLoaded makes it visible.
        mLlAllContain.setVisibility(View.INVISIBLE);

        loadDetail();
        initPriceInputDialog();
        initPriceFeedbackDialog();
        initTipDialog();

        // A stored verify status of "-1" opens the tip dialog; any other value, or none, leaves it
        // closed. The same status greys out the header feedback button in initRecycler and blocks
        // its click in initListeners.
        if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(ProductDetailActivity2.this)) &&
                AppPrefs.getVerifyStatus(ProductDetailActivity2.this).equals("-1")) {
            tipDialog.show();
        } else {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * Shows both cart icons and sets both badges from the stored cart count. A count of zero or
     * less hides both badges; an empty stored count leaves them as the layout defines them.
     */
    private void initRightIcons() {
        mIvRightMchtImage.setVisibility(View.VISIBLE);
        mIvTopRightMchtImage.setVisibility(View.VISIBLE);

        String cartNum = AppPrefs.getKeyCartNum(ProductDetailActivity2.this);
        if (!TextUtils.isEmpty(cartNum)) {
            if (StringUtils.toInt(cartNum) > 0) {
                mRtvMsgProductTip.setVisibility(View.VISIBLE);
                mRtvTopMsgProductTip.setVisibility(View.VISIBLE);
                BadgeUtils.setMsgCount(mRtvMsgProductTip, StringUtils.toInt(cartNum));
                BadgeUtils.setMsgCount(mRtvTopMsgProductTip, StringUtils.toInt(cartNum));
            } else {
                mRtvMsgProductTip.setVisibility(View.GONE);
                mRtvTopMsgProductTip.setVisibility(View.GONE);
            }
        }

        // Both cart icons record the jump and open the shop cart with the same argument.
        mIvRightMchtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCart();
                ActivityRouter.openShopCart(ProductDetailActivity2.this, "own");
            }
        });

        mIvTopRightMchtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCart();
                ActivityRouter.openShopCart(ProductDetailActivity2.this, "own");
            }
        });
    }

    /**
     * Records a jump to the cart from this page; a JSONException from put is only printed and the
     * event is then not sent.
     */
    private void jumpToCart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", "productDetail");
            TrackUtils.track(ProductDetailActivity2.this, "click_jump_cart", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the provider list: a vertical layout manager, the provider adapter with a quantity
     * listener, load-more paging, and a header view that buildInnerProviders attaches or removes
     * depending on whether the page has nearby providers.
     */
    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Each quantity change is tracked with the row's layout position; only an "add" starts the
        // fly animation, from that row's plus button.
        adapter = new ProductDetailProviderAdapter(this, new ArrayList<>(), new ProductDetailProviderAdapter.NumberChangeListener() {
            @Override
            public void onNumberChanged(BaseViewHolder holder, int startNum, int currentNum, String
                    reqType, ProductProviderBean item) {
                trackAddCart(item, holder.getLayoutPosition(), reqType);

                numberChooser = holder.getView(R.id.view_ncv);
                if (reqType.equals("add")) {
                    flyToCart(numberChooser.getAddView());
                }
            }
        });
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        // Load-more on this list calls onLoadMoreRequested, which either asks for the next page or
        // ends paging.
        adapter.setOnLoadMoreListener(this, mRlvSupplierContent);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        mRlvSupplierContent.setLayoutManager(layoutManager);
        mRlvSupplierContent.setAdapter(adapter);
        mRlvSupplierContent.setHasFixedSize(true);

        // Inflated once and reused: the same instance is added and removed as the list header, and
        // its title is rewritten with the provider total on each page that has nearby providers.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_rv_around_provider, null);
        feedbackView = (TextView) headerView.findViewById(R.id.tv_feedback);

        // With verify status "-1" the feedback button is drawn grey and made not clickable;
        // initListeners checks the status again because setting a click listener makes a view
        // clickable once more.
        if (!StringUtils.isEmpty(AppPrefs.getVerifyStatus(ProductDetailActivity2.this)) &&
                AppPrefs.getVerifyStatus(ProductDetailActivity2.this).equals("-1")) {
            headerView.findViewById(R.id.iv_left).setBackgroundDrawable(getResources()
                    .getDrawable(R.mipmap.ic_product_detail_feedback_unclick));
            feedbackView.setBackgroundResource(R.drawable.shape_product_button_bg_c0c0c0);
            feedbackView.setClickable(false);
        } else {
            headerView.findViewById(R.id.iv_left).setBackgroundDrawable(getResources()
                    .getDrawable(R.mipmap.ic_product_detail_feedback));
            feedbackView.setBackgroundResource(R.drawable.shape_register_button_bg);
            feedbackView.setClickable(true);
        }
        // Lets the header stay on screen while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
        mRlvSupplierContent.setScrollViewCallbacks(this);
        mRlvSupplierContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // With more than five items, when scrolling stops and the first item is fully
                // visible, the app bar expands with animation, so reaching the top of the list
                // brings back the large header.
                if (adapter != null && adapter.getItemCount() > 5) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            mAblLayout.setExpanded(true, true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Records a quantity change: the row's sku id, merchant id and name (empty when the row has no
     * merchant info), the header sku's name, spec and unit when one is selected, the row position
     * as a string, and a type for "add" or "reduce" only; any other type is sent without one.
     */
    private void trackAddCart(ProductProviderBean productProviderBean, int pos, String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", productProviderBean.mcht_sku_info.sku_id);
            jsonObject.put("mcht_id", null != productProviderBean.mcht_info ? productProviderBean.mcht_info.getMcht_id() : "");
            jsonObject.put("mcht_name", null != productProviderBean.mcht_info ? productProviderBean.mcht_info.getName() : "");

            if (selectedSku != null) {
                jsonObject.put("sku_name", selectedSku.getName());
                jsonObject.put("sku_spec", selectedSku.getSpec());
                jsonObject.put("sku_unit", selectedSku.getCs_unit());
            }

            jsonObject.put("mcht_list_index", pos + "");

            if (type.equals("reduce")) {
                jsonObject.put("type", "reduce");
            } else if (type.equals("add")) {
                jsonObject.put("type", "add");
            }

            TrackUtils.track(ProductDetailActivity2.this, "product_detail_addCart", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * start is the plus button's position in the window. end is written twice, so the top icon's
     * position, read last, is where the icon flies to.
     */
    private void flyToCart(View startView) {
        int end[] = new int[2];
        int start[] = new int[2];
        startView.getLocationInWindow(start);

        mIvRightMchtImage.getLocationInWindow(end);
        mIvTopRightMchtImage.getLocationInWindow(end);
        // A fresh ImageView for each flight, so quick repeated adds each animate their own icon.
        animIcon = new ImageView(this);
        animIcon.setImageResource(R.mipmap.ic_shop_anm_icon);
        flyAnimator.fly(this, animIcon, start, end);

        // The listener is set after fly has started, and both of its handlers are empty.
        flyAnimator.setAnimationListener(new FlyCartAnimator.AnimationListener() {
            @Override
            public void onAnimationStart(FlyCartAnimator animator) {

            }

            @Override
            public void onAnimationEnd(FlyCartAnimator animator) {

            }
        });
    }

    /**
     * Builds the second step, which asks for a supplier after a price. Confirming with empty text
     * shows the error icon for 2 s; confirming with text tracks it, clears the input, closes the
     * dialog and submits the price together with the supplier.
     */
    private void initPriceFeedbackDialog() {
        feedbackDialog = DialogFactory.buildEditLimitDialog(this, "我常进货的供应商是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                merchantFeedback = true;
                feedbackPrice = StringUtils.isEmpty(feedbackInput.getText().toString().trim()) ? "" :
                        feedbackInput.getText().toString().trim();
                if (StringUtils.isEmpty(feedbackPrice)) {
                    feedbackErrorIcon.setVisibility(View.VISIBLE);
                    // Message 1 hides the feedback error icon after 2000 ms.
                    handler.sendEmptyMessageDelayed(1, 2000);
                } else {
                    // Set before dismiss so the dismiss listener, which runs on every close, skips
                    // its own submission.
                    priceSubmitted = true;
                    trackMchtFeedback(pendingPrice, feedbackPrice);

                    feedbackInput.setText("");
                    // Dismissed before the request, so its listener runs before any answer resets
                    // priceSubmitted.
                    feedbackDialog.dismiss();
                    priceFeedbackPresenter.submitPrice(ProductDetailActivity2.this, AppPrefs.getUserUid(ProductDetailActivity2
                                    .this),
                            pendingPrice, feedbackPrice, getFirstSkuId());
                }
            }
        });

        // Runs on every close of the second dialog, confirmed or not. Without a confirmed supplier
        // it still submits pendingPrice with an empty supplier, so the price typed in step one is
        // sent either way; the thanks toast shows in both cases.
        feedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                feedbackInput.setText("");
                if (!priceSubmitted) {
                    trackMchtFeedback(pendingPrice, "");
                    priceFeedbackPresenter.submitPrice(ProductDetailActivity2.this, AppPrefs.getUserUid(ProductDetailActivity2.this),
                            pendingPrice, "", getFirstSkuId());
                }
                ToastUtils.showToast(ProductDetailActivity2.this, -1, "感谢反馈\n我们将持续更新低价供应商");
            }
        });

        // Views of the dialog layout; the click handlers above read them only when clicked, after
        // this method has returned.
        feedbackErrorIcon = (ImageView) feedbackDialog.getView(R.id.iv_error_price);
        feedbackInput = (EditText) feedbackDialog.getView(R.id.et_dialog_price);
    }

    /**
     * Returns the sku id of the first provider, inner providers before outer, taken from the
     * detail answer while detailResp is kept and from the latest provider page once it is null;
     * returns an empty string when the list it reads has no provider.
     */
    private String getFirstSkuId() {
        String skuIdTem = "";
        if (detailResp != null) {
            if (detailResp.mcht_pagination.inner != null && detailResp.mcht_pagination.inner.size() > 0) {
                skuIdTem = detailResp.mcht_pagination.inner.get(0).mcht_sku_info.sku_id;
            } else {
                if (detailResp.mcht_pagination.outer != null && detailResp.mcht_pagination.outer.size() > 0) {
                    skuIdTem = detailResp.mcht_pagination.outer.get(0).mcht_sku_info.sku_id;
                }
            }
        } else {
            if (fallbackMchtList != null && fallbackMchtList.inner != null && fallbackMchtList.inner.size() > 0) {
                skuIdTem = fallbackMchtList.inner.get(0).mcht_sku_info.sku_id;
            } else {
                if (fallbackMchtList != null && fallbackMchtList.outer != null && fallbackMchtList.outer.size() > 0) {
                    skuIdTem = fallbackMchtList.outer.get(0).mcht_sku_info.sku_id;
                }
            }
        }
        return skuIdTem;
    }

    /**
     * Builds the first step, a price dialog. A rejected price shows the error icon for 2 s. An
     * accepted one is stored without a trailing dot, tracked and cleared, then this dialog closes
     * and the supplier dialog opens.
     */
    private void initPriceInputDialog() {
        priceDialog = DialogFactory.buildNoCancelEditDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared here; only a confirmed supplier sets it again, and onFeedbackSent toasts
                // only then.
                merchantFeedback = false;
                if (!StringUtils.isEmpty(priceInput.getText().toString().trim())) {
                    // Rejects text starting with "0." that is longer than two characters and
                    // parses to zero, and any text starting with ".". For "0.0": it starts with
                    // "0.", has length 3 and parses to 0, so it is rejected; "0.5" parses to 0.5
                    // and passes; ".5" fails the last clause.
                    if ((priceInput.getText().toString().trim().startsWith("0.") &&
                            priceInput.getText().toString().trim().length() > 2 &&
                            Float.parseFloat(priceInput.getText().toString().trim()) == 0f) ||
                            priceInput.getText().toString().trim().substring(0, 1).equals(".")) {
                        priceErrorIcon.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(0, 2000);
                    } else {
                        priceErrorIcon.setVisibility(View.INVISIBLE);
                        String priceTem = priceInput.getText().toString().trim();
                        // A price ending in a dot, such as "12.", is kept as "12".
                        if (priceTem.endsWith(".")) {
                            pendingPrice = priceTem.substring(0, priceTem.length() - 1);
                        } else {
                            pendingPrice = priceTem;
                        }
                        trackPriceFeedback(pendingPrice);
                        priceInput.setText("");
                        priceDialog.dismiss();
                        // The supplier dialog opens right after the price dialog closes; the price
                        // dialog's dismiss listener clears its input again.
                        feedbackDialog.show();

                        //延时弹出软键盘
                        final Timer timer = new Timer();
                        // The keyboard is requested 500 ms later, once the new dialog is showing;
                        // the timer cancels itself after its single run.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                InputMethodManager inputManager =
                                        (InputMethodManager) feedbackInput.getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(feedbackInput, 0);
                                timer.cancel();
                            }
                        }, 500);
                    }
                } else {
                    priceErrorIcon.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        });
        priceErrorIcon = (ImageView) priceDialog.getView(R.id.iv_error_price);
        priceInput = (EditText) priceDialog.getView(R.id.et_dialog_price);
        // Any close, including a confirm, empties the price field.
        priceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                priceInput.setText("");
            }
        });

        // Cleans input as it is typed. Each setText here fires the watcher again with the new
        // text, which is then checked by the same rules.
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A lone "." is cleared, so typing cannot start a price with a dot.
                if (s.toString().trim().startsWith(".") && s.toString().trim().length() == 1) {
                    priceInput.setText("");
                }

                // at most two decimal places
                if (s.toString().contains(".")) {
                    // Digits after the dot = length - 1 - dot index. For "12.345" that is 6 - 1 -
                    // 2 = 3, so the text is cut at dot index + 3 to "12.34" and the cursor moves
                    // to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }

                // no leading zeros
                if (s.toString().trim().startsWith("0") && s.toString().trim().length() > 1) {
                    // "00" collapses to "0"; "05" becomes "5", only the second character being
                    // kept; "0." is left alone so "0.5" can be typed.
                    if (s.toString().trim().substring(1, 2).equals("0")) {
                        priceInput.setText("0");
                        priceInput.setSelection(1);
                    } else if (!s.toString().trim().substring(1, 2).equals(".")) {
                        priceInput.setText(s.toString().trim().substring(1, 2));
                        priceInput.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Hides error icons 2 s after a rejected input: what 0 targets the price icon and 1 the
     * feedback icon, and after the switch the price icon is hidden for any message. Created with
     * the activity, it handles messages on the looper of the thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (priceErrorIcon != null) {
                        priceErrorIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (feedbackErrorIcon != null) {
                        feedbackErrorIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
            if (priceErrorIcon != null) {
                priceErrorIcon.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Builds the dialog shown for verify status "-1": the first button closes it, the second hands
     * off to ActivityRouter with an empty argument.
     */
    private void initTipDialog() {
        tipDialog = DialogFactory.buildNormalDialog(ProductDetailActivity2.this, "", "还差最后一步就可查看所有报价", "不需要低价", "去认证看价格", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openAuthenticationIfLoggedIn(ProductDetailActivity2.this, "");
            }
        });
    }

    /**
     * Binds the back buttons and feedback entries. It uses adapter and feedbackView, so it must
     * run after initRecycler has built them.
     */
    @Override
    public void initListeners() {
        mIvBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mIvTopBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Feedback buttons inside provider rows call onFeedbackClick.
        adapter.setFeedbackListener(this);
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users whose stored verify status is not "-1" reach the price dialog from
                // the header button; the row buttons, through onFeedbackClick, do not check it.
                if (StringUtils.isEmpty(AppPrefs.getVerifyStatus(ProductDetailActivity2.this)) ||
                        !AppPrefs.getVerifyStatus(ProductDetailActivity2.this).equals("-1")) {
                    trackPriceClick();

                    priceDialog.show();

                    //延时弹出软键盘
                    final Timer timer = new Timer();
                    // Opens the keyboard on the price field 500 ms later, once the dialog is up.
                    timer.schedule(new TimerTask() {
                        public void run() {
                            InputMethodManager inputManager =
                                    (InputMethodManager) priceInput.getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(priceInput, 0);
                            timer.cancel();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Attaches tag click handlers to the rows built by the latest detail load; products with more
     * than two rows get none. One row: a click on a NORMAL item checks it and requests that sku's
     * providers. Two rows: a click on any unchecked item selects it, refilters the other row, and
     * shows the sku when both rows are set.
     */
    private void bindPropClicks() {
        if (mFlSkuTypeContent.getChildCount() > 0) {
            if (mFlSkuTypeContent.getChildCount() == 1) {

                LinearLayout childRootLl = (LinearLayout) mFlSkuTypeContent.getChildAt(0);

                final TagFlowLayout tll_child = (TagFlowLayout) childRootLl.findViewById(R.id.tll_prop_detail_content);
                final TagAdapter adapter = tll_child.getAdapter();
                tll_child.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {

                        boolean canSelect = false;
                        // only an item that is neither checked nor unavailable triggers a request
                        if (((PropChildBean) adapter.getItem(position)).selected != CHECKED &&
                                ((PropChildBean) adapter.getItem(position)).selected != UNABLE) {
                            canSelect = true;
                        }

                        if (canSelect) {

                            // detailResp is dropped so feedback code reads the coming provider
                            // page; the row stays not clickable until showMchtListDelayed, the end
                            // branch of onLoadMoreRequested or onError makes it clickable again.
                            detailResp = null;
                            tll_child.setClickable(false);
                            toggleProp(position, adapter);
                            // For one row the selected id is itself the sku map key, so entry 0 of
                            // selectedProps is passed as the key.
                            selectedProps.put(0, ((PropChildBean) adapter.getItem(position)).id);
                            //根据sku_map信息进行选择结果展示
                            showSkuInfo(selectedProps.get(0), true);
                        }
                        return canSelect;
                    }
                });

            }

            if (mFlSkuTypeContent.getChildCount() == 2) {

                LinearLayout childRootLl1 = (LinearLayout) mFlSkuTypeContent.getChildAt(0);
                final TextView tv_child1 = (TextView) childRootLl1.findViewById(R.id.tv_prop_red_title);
                final TagFlowLayout tll_child1 = (TagFlowLayout) childRootLl1.findViewById(R.id.tll_prop_detail_content);
                final TagAdapter adapter = tll_child1.getAdapter();

                LinearLayout childRootLl2 = (LinearLayout) mFlSkuTypeContent.getChildAt(1);
                final TextView tv_child2 = (TextView) childRootLl2.findViewById(R.id.tv_prop_red_title);
                final TagFlowLayout tll_child2 = (TagFlowLayout) childRootLl2.findViewById(R.id.tll_prop_detail_content);
                final TagAdapter adapter2 = tll_child2.getAdapter();

                tll_child1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        boolean result = false;
                        // Unlike the single row, an UNABLE item can be clicked here: selecting it
                        // refilters the other row, which may drop that row's selection.
                        if (((PropChildBean) adapter.getItem(position)).selected != CHECKED) {
                            selectFirstProp(adapter, position, tv_child2, tv_child1, adapter2);
                            String selectKey = buildSelectedKey();
                            //根据sku_map信息进行选择结果展示
                            showSkuInfo(selectKey, true);
                            result = true;
                        }
                        return result;
                    }
                });
                tll_child2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        boolean result = false;
                        // Row 1 clicks mirror row 0: selectSecondProp checks the item, filters row
                        // 0 and reopens row 1 items paired with the row 0 choice.
                        if (((PropChildBean) adapter2.getItem(position)).selected != CHECKED) {
                            selectSecondProp(adapter, position, tv_child1, tv_child2, adapter2);
                            String selectKey = buildSelectedKey();
                            //根据sku_map信息进行选择结果展示
                            showSkuInfo(selectKey, true);
                            result = true;
                        }
                        return result;
                    }
                });
            }
        }
    }

    /**
     * Builds the sku map key from both selections in ascending String order, matching sortSkuKey;
     * returns null unless both rows have a selection, and showSkuInfo then shows the spu. Example:
     * row 0 "20", row 1 "105": "20".compareTo("105") is positive since '2' > '1', giving "105;20".
     */
    private String buildSelectedKey() {
        String selectKey = null;

        if (selectedProps.size() == 2) {
            String key1 = selectedProps.get(0);
            String key2 = selectedProps.get(1);
            int compareTo = key1.compareTo(key2);
            if (compareTo > 0) {
                selectKey = key2 + ";" + key1;
            } else {
                selectKey = key1 + ";" + key2;
            }
        }
        return selectKey;
    }

    /**
     * Nothing to do here: the detail request starts from initData, and reloads come from
     * refreshIfNeeded and reload.
     */
    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        // Runs before super.onResume so a reload flagged while away starts as the page returns.
        refreshIfNeeded();
        super.onResume();
    }

    /**
     * Reload after a cart or login change: clears the adapter's per-row quantities, returns to
     * page 1, lets the next list get a fresh section header, and requests the detail again, whose
     * answer rebuilds the rows and the list.
     */
    private void refreshIfNeeded() {
        if (needRefresh) {
            adapter.selectedNums.clear();
            pageNo = "1";
            headerShown = false;
            loadDetail();
        }
    }

    @Override
    protected void onPause() {
        // Clears the flag on leaving, so only events that arrive while the page is away trigger a
        // reload on return.
        needRefresh = false;
        super.onPause();
    }

    @Override
    protected boolean needEventBus() {
        return true;
    }

    /**
     * Handles bus events, which needEventBus turns on: a cart count change updates the stored
     * count and both badges, and both that and a login mark the page for reload.
     */
    @Override
    protected void onEvent(EventObj obj) {
        switch (obj.getEvent()) {
            case CHANGE_SHOP_CART_NUMBER:
                String count = (String) obj.getData();
                // Every count is stored. A non-zero count is shown on both badges, zero hides them.
                AppPrefs.setKeyCartNum(ProductDetailActivity2.this,count);
                if (StringUtils.toInt(count) != 0) {
                    mRtvMsgProductTip.setVisibility(View.VISIBLE);
                    mRtvTopMsgProductTip.setVisibility(View.VISIBLE);
                    BadgeUtils.setMsgCount(mRtvMsgProductTip, StringUtils.toInt(count));
                    BadgeUtils.setMsgCount(mRtvTopMsgProductTip, StringUtils.toInt(count));
                } else {
                    mRtvMsgProductTip.setVisibility(View.GONE);
                    mRtvTopMsgProductTip.setVisibility(View.GONE);
                }
                // The next onResume reloads the detail, so the provider rows are requested afresh.
                needRefresh = true;
                break;
            case LOGIN_SUCCESS:
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    private void loadDetail() {
        // Requests the detail for the current spu and sku; the answer arrives in onDetailLoaded.
        priceFeedbackPresenter.requestDetail(this, spuId, skuId);
    }

    @Override
    protected void reload() {
        // Reload hook of the base activity; repeats the detail request.
        loadDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_product_detail_layout;
    }

    @Override
    public void onError(String errorInfo, int action) {
        Logger.log("jdoe", "onError");

        hideLoading();
        ToastUtils.showErrorToast(this, errorInfo);

        // Cleared so the next close of the supplier dialog submits on its own again.
        if (priceSubmitted) priceSubmitted = false;

        if (adapter != null)
            adapter.loadMoreEnd();

        if (mFlSkuTypeContent != null && mFlSkuTypeContent.getChildCount() > 0) {
            if (mFlSkuTypeContent.getChildCount() == 1) {

                LinearLayout childRootLl = (LinearLayout) mFlSkuTypeContent.getChildAt(0);

                TagFlowLayout tll_child = (TagFlowLayout) childRootLl.findViewById(R.id.tll_prop_detail_content);

                tll_child.setClickable(true);
            }
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onDetailLoaded(ProductDetailResp productDetailResp) {
        showContent();
        // The first answer makes the page visible; it has stayed invisible since initData.
        if (mLlAllContain != null)
            mLlAllContain.setVisibility(View.VISIBLE);

        sundryVerifyStatus = productDetailResp.sundry_verify_status;

        // The store status reaches the adapter only when present, so an empty one leaves the
        // adapter's previous value.
        if (adapter != null)
            if (!TextUtils.isEmpty(productDetailResp.sundry_verify_status)) {
                adapter.setStoreStatus(sundryVerifyStatus);
            }

        detailResp = productDetailResp;

        skuMap = productDetailResp.sku_map;

        propList = productDetailResp.prop_list;
        if (mFlSkuTypeContent != null) {
            // Old rows are removed first, so reloads never stack rows and row index i keeps
            // matching prop_list index i.
            mFlSkuTypeContent.removeAllViews();
        }

        if (propList != null && propList.size() > 0) {
            for (int i = 0; i < propList.size(); i++) {
                addPropView(propList.get(i));
            }
        }

        MchtListBean mchtList = productDetailResp.mcht_pagination;

        /**
         * 往2层的话进行值收集--算出剩下的所有可以选的值
         */
        // The pairs and the selection of an earlier load are dropped, so only this sku map's pairs
        // stay selectable. restoreSelection below fills the selection again from this answer.
        propToValues.clear();
        valueToProps.clear();
        selectedProps.clear();
        if (productDetailResp.sku_map != null && productDetailResp.sku_map.size() > 0) {
            if (propList != null) {
                // The pair maps are only needed for two rows.
                if (propList.size() == 2) {
                    collectPropPairs(productDetailResp.sku_map);
                } else if (propList.size() == 1) {
                }
            }
        }

        // selected is sorted to match the sku map keys, e.g. "20;105" becomes "105;20". isRequest
        // is false, so only the header changes and no provider request is made, since this answer
        // brings its own page.
        if (!StringUtils.isEmpty(productDetailResp.selected)) {
            String directSelectedKey = sortSkuKey(productDetailResp.selected);
            showSkuInfo(directSelectedKey, false);
        }

        // Must follow the row rebuild, since it finds items through the new row views, and must
        // precede refreshPropStates, which for two rows needs both entries of selectedProps.
        restoreSelection(productDetailResp.selected, propList);
        refreshPropStates(productDetailResp.sku_map, propList);

        // Bound only after the rows exist, because bindPropClicks reads each row's adapter from
        // the new views.
        bindPropClicks();

        if (mchtList != null) {
            showMchtList(mchtList);
        }
    }

    /**
     * Shows the detail answer's provider page. A page shorter than size means no more pages, e.g.
     * 12 providers with size "20" ends load-more. Page "1" replaces the list and later pages
     * append. An empty page 1 shows the empty view; an empty later page reports a load-more
     * failure.
     */
    private void showMchtList(MchtListBean mchtList) {
        this.mchtList = mchtList;

        // Inner must be built before outer: buildInnerProviders may add the list header, and
        // buildOuterProviders checks that header count to decide whether the first outer row
        // carries the feedback entry.
        List<ProductProviderBean> innerProviderList = buildInnerProviders(mchtList);
        List<ProductProviderBean> outterProviderList = buildOuterProviders(mchtList);

        if (providers == null) {
            providers = new ArrayList<>();
        }

        providers.clear();
        providers.addAll(innerProviderList);
        providers.addAll(outterProviderList);

        if (providers.size() > 0) {
            if (providers.size() < StringUtils.toInt(mchtList.size)) {
                adapter.loadMoreEnd();
            }
            if (mchtList.page.equals("1")) {
                adapter.replaceItems(providers);
            } else {
                adapter.addItems(providers);
            }

            adapter.loadMoreComplete();
        } else {
            if (mchtList.page.equals("1")) {
                showEmptyView();
            } else {
                adapter.loadMoreFail();
            }
        }
        Logger.log("jdoe", "stand" + providers.size());
    }

    /**
     * Same handling as showMchtList, for pages that answer a sku switch or a load-more. It then
     * waits 1 s before hiding the loading dialog and making a single prop row clickable again.
     */
    private void showMchtListDelayed(MchtListBean mchtList) {
        this.mchtList = mchtList;

        List<ProductProviderBean> innerProviderList = buildInnerProviders(mchtList);
        List<ProductProviderBean> outterProviderList = buildOuterProviders(mchtList);

        if (providers == null) {
            providers = new ArrayList<>();
        }

        providers.clear();
        providers.addAll(innerProviderList);
        providers.addAll(outterProviderList);

        if (providers.size() > 0) {
            if (providers.size() < StringUtils.toInt(mchtList.size)) {
                adapter.loadMoreEnd();
            }
            if (mchtList.page.equals("1")) {
                adapter.replaceItems(providers);
            } else {
                adapter.addItems(providers);
            }

            adapter.loadMoreComplete();
            Logger.log("jdoe", "standTimer1111" + providers.size());
        } else {
            if (mchtList.page.equals("1")) {
                showEmptyView();
            } else {
                adapter.loadMoreFail();
            }
            Logger.log("jdoe", "standTimer2222" + providers.size());
        }

        // re-enable the single prop row and hide loading after 1s, on the UI thread
        final Timer timer = new Timer();
        // The TimerTask runs off the main thread, so the view work is posted with runOnUiThread;
        // the timer cancels itself after this single run.
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFlSkuTypeContent != null && mFlSkuTypeContent.getChildCount() > 0) {
                            if (mFlSkuTypeContent.getChildCount() == 1) {
                                LinearLayout childRootLl = (LinearLayout) mFlSkuTypeContent.getChildAt(0);
                                TagFlowLayout tll_child = (TagFlowLayout) childRootLl.findViewById(R.id.tll_prop_detail_content);
                                tll_child.setClickable(true);
                            }
                        }
                        hideLoading();
                    }
                });
                timer.cancel();
            }
        }, 1000);
        Logger.log("jdoe", "standTimer" + providers.size());
    }

    /**
     * Marks every outer provider as not nearby. The first one built since headerShown was reset
     * becomes the section header and carries outer_text; if the list has no header view and this
     * page has no inner providers, it also gets the feedback entry. The page's beans are changed
     * in place.
     */
    private List<ProductProviderBean> buildOuterProviders(MchtListBean mchtList) {

        List<ProductProviderBean> providers = new ArrayList<>();
        if (mchtList.outer != null && mchtList.outer.size() > 0) {

            for (int i = 0; i < mchtList.outer.size(); i++) {
                if (headerShown) {
                    ProductProviderBean productProviderBean = mchtList.outer.get(i);
                    productProviderBean.type = ProductDetailProviderAdapter.TYPE_NOT_AROUND;
                    productProviderBean.isHeader = false;

                    providers.add(productProviderBean);
                } else {
                    headerShown = true;

                    ProductProviderBean productProviderBean = mchtList.outer.get(i);
                    productProviderBean.type = ProductDetailProviderAdapter.TYPE_NOT_AROUND;
                    productProviderBean.isHeader = true;

                    if (adapter.getHeaderLayoutCount() <= 0
                            && (mchtList.inner == null || mchtList.inner.size() <= 0)) {
                        productProviderBean.isNotAroundFeedBack = true;
                    }
                    productProviderBean.notAroundHeader = mchtList.outer_text;
                    providers.add(productProviderBean);
                }
            }
        }
        return providers;
    }

    /**
     * Marks inner providers as nearby and, when there are any, attaches the shared header view
     * once and writes the provider total into it. With no inner providers the header is removed
     * only while pageNo is "1", so a later page without inner providers leaves an existing header
     * alone.
     */
    private List<ProductProviderBean> buildInnerProviders(MchtListBean mchtList) {
        List<ProductProviderBean> providers = new ArrayList<>();

        if (mchtList.inner != null && mchtList.inner.size() > 0) {

            if (adapter != null) {
                if (adapter.getHeaderLayoutCount() <= 0) {
                    adapter.addHeaderView(headerView);
                }
            }

            TextView tv_header_around_provider = (TextView) headerView.findViewById(R.id.tv_header_around_provider);
            tv_header_around_provider.setText("共"
                    + mchtList.total + "家供应商比价");

            for (int i = 0; i < mchtList.inner.size(); i++) {
                ProductProviderBean productProviderBean = mchtList.inner.get(i);
                productProviderBean.type = ProductDetailProviderAdapter.TYPE_AROUND;

                providers.add(productProviderBean);
            }
        } else {
            if (pageNo.equals("1")) {
                adapter.removeHeaderView(headerView);
            }
        }
        return providers;
    }

    /**
     * Clears the list and shows the provider empty view, inflating it once and reusing it;
     * requestProviders hides it again before page 1 of a new sku.
     */
    private void showEmptyView() {

        adapter.clearData();

        if (emptyView == null) {
            emptyView = LayoutInflater.from(ProductDetailActivity2.this).inflate(R.layout.view_search_empty, null);
        }

        emptyView.setVisibility(View.VISIBLE);

        ((ImageView) emptyView.findViewById(R.id.iv_empty_pic)).setImageDrawable(getResources().getDrawable(R.mipmap.ic_provider_empty));
        ((TextView) emptyView.findViewById(R.id.tv_empty_text)).setText(getString(R.string.product_detail_empty_message));

        adapter.setEmptyView(emptyView);
    }

    @Override
    public void onMchtListLoaded(MchtListBean mchtList) {
        fallbackMchtList=mchtList;

        showMchtListDelayed(mchtList);
    }

    @Override
    public void onFeedbackSent() {
        if (priceSubmitted) {
            priceSubmitted = false;
        }

        if (merchantFeedback) {
            ToastUtils.showToast(ProductDetailActivity2.this, -1, "感谢反馈\n我们将持续更新低价供应商");
        }
    }

    /**
     * Detail, provider page and feedback presenter; created and attached in initData before the
     * first request.
     */
    private PriceFeedbackPresenter priceFeedbackPresenter;

    private void collectPropPairs(Map<String, SkuMapItemValueBean> skuMap) {
        // Records each sku key's pair; called only for two-row products, after both maps were
        // cleared.
        Set<String> keys = skuMap.keySet();
        for (String skuKey : keys) {
            recordSkuPair(skuKey);
        }
    }

    private void recordSkuPair(String skuKey) {
        // Each key must hold two ids joined by ";". Because keys are sorted, split[0] is the
        // smaller id in String order, not always the row 0 id. Example: "105;20" adds "20" to
        // propToValues["105"] and "105" to valueToProps["20"]. Map keys are unique, so each pair
        // is recorded once per load.
        String[] split = skuKey.split(";");
        String firstProp = split[0];
        String secondProp = split[1];
        if (propToValues.containsKey(firstProp)) {
            propToValues.get(firstProp).add(secondProp);
        } else {
            List<String> values = new ArrayList<>();
            values.add(secondProp);
            propToValues.put(firstProp, values);
        }
        if (valueToProps.containsKey(secondProp)) {
            valueToProps.get(secondProp).add(firstProp);
        } else {
            List<String> props = new ArrayList<>();
            props.add(firstProp);
            valueToProps.put(secondProp, props);
        }
    }

    /**
     * 静默之前要根据selected查找选中的selected来选中条目
     * 再去所有的属性项比较并刷新--具体看当前的属性个数
     * 如果只有一个属性 只要除了主键节点就都是可以点击的
     * 如果有俩个属性就查找其中一个属性在另一个的属性的值进行比较进行刷新
     */
    private void restoreSelection(String selectedSKu, List<PropListBean> props) {

        // For each row, only the first item whose id is one of the selected string's ids is checked
        // and stored in selectedProps. Other items keep their state until refreshPropStates runs.
        if (!StringUtils.isEmpty(selectedSKu) &&
                mFlSkuTypeContent.getChildCount() > 0 && props != null && props.size() > 0) {
            // Row i of the layout matches props.get(i) because addPropView appended the rows in
            // prop_list order.
            for (int i = 0; i < mFlSkuTypeContent.getChildCount(); i++) {

                String propKey = "";
                LinearLayout orginChildRootLl = (LinearLayout) mFlSkuTypeContent.getChildAt(i);
                TagFlowLayout tll_child = (TagFlowLayout) orginChildRootLl.findViewById(R.id.tll_prop_detail_content);

                final TagAdapter adapter = tll_child.getAdapter();
                PropListBean propListBean = props.get(i);
                for (int j = 0; j < propListBean.list.size(); j++) {

                    // Both sides are wrapped in ";" so an id only matches whole: with selected
                    // "105;20", id "10" tests ";10;" against ";105;20;" and fails.
                    if ((";" + selectedSKu + ";").contains(";" + propListBean.list.get(j).id + ";")) {
                        propListBean.list.get(j).selected = CHECKED;
                        selectedVal = propListBean.list.get(j).val;
                        propKey = propListBean.list.get(j).id;
                        selectedProps.put(i, propKey);
                        adapter.notifyDataChanged();
                        break;
                    }
                }
            }
        }
    }


    private void refreshPropStates(Map<String, SkuMapItemValueBean> skuMap, List<PropListBean> props) {

        if (mFlSkuTypeContent.getChildCount() > 0) {
            if (mFlSkuTypeContent.getChildCount() == 1) {
                PropListBean propListBean1 = props.get(0);
                LinearLayout childRootLl1 = (LinearLayout) mFlSkuTypeContent.getChildAt(0);
                TagFlowLayout tll_child1 = (TagFlowLayout) childRootLl1.findViewById(R.id.tll_prop_detail_content);
                final TagAdapter adapter1 = tll_child1.getAdapter();

                for (int i = 0; i < adapter1.getCount(); i++) {
                    //sku_map的key值的集合包含的话 表示可以选中--无库存的话不能再次去选
                    if (skuMap.containsKey(propListBean1.list.get(i).id)) {
                        if (propListBean1.list.get(i).selected != CHECKED) {
                            propListBean1.list.get(i).selected = NORMAL;
                        }
                    } else {
                        propListBean1.list.get(i).selected = UNABLE;
                    }
                }
                adapter1.notifyDataChanged();
            } else if (mFlSkuTypeContent.getChildCount() == 2) {

                PropListBean propListBean1 = props.get(0);
                LinearLayout childRootLl1 = (LinearLayout) mFlSkuTypeContent.getChildAt(0);
                TagFlowLayout tll_child1 = (TagFlowLayout) childRootLl1.findViewById(R.id.tll_prop_detail_content);
                final TagAdapter adapter1 = tll_child1.getAdapter();

                PropListBean propListBean2 = props.get(1);
                LinearLayout childRootLl2 = (LinearLayout) mFlSkuTypeContent.getChildAt(1);
                TagFlowLayout tll_child2 = (TagFlowLayout) childRootLl2.findViewById(R.id.tll_prop_detail_content);
                final TagAdapter adapter2 = tll_child2.getAdapter();

                if (!StringUtils.isEmpty(selectedProps.get(0)) && !StringUtils.isEmpty(selectedProps.get(1))) {

                    String firstPropId = selectedProps.get(0);
                    String secondPropId = selectedProps.get(1);

                    // Which map to read depends on which selected id sorts first, since
                    // recordSkuPair keyed by sorted order. Row 0 "105", row 1 "20": "105" sorts
                    // first, so propToValues["105"] lists row 1 partners and valueToProps["20"]
                    // lists row 0 partners. With equal ids neither branch runs.
                    int compareResult = firstPropId.compareTo(secondPropId);

                    if (compareResult < 0) {

                        //将所有结果的第一项和当前的子项进行比较 不在其中的一一过滤
                        List<String> correspondList2 = propToValues.get(firstPropId);
                        //后续的判断是直接针对集合中的值去进行匹配判断
                        for (int i = 0; i < adapter2.getCount(); i++) {
                            if (correspondList2.contains(((PropChildBean) adapter2.getItem(i)).id)) {

                                if (propListBean2.list.get(i).selected != CHECKED) {
                                    propListBean2.list.get(i).selected = NORMAL;
                                }
                            } else {

                                propListBean2.list.get(i).selected = UNABLE;
                            }
                        }
                        adapter2.notifyDataChanged();

                        //将所有结果的第一项和当前的子项进行比较 不在其中的一一过滤
                        List<String> correspondList1 = valueToProps.get(secondPropId);
                        //后续的判断是直接针对集合中的值去进行匹配判断
                        for (int i = 0; i < adapter1.getCount(); i++) {
                            if (correspondList1.contains(((PropChildBean) adapter1.getItem(i)).id)) {

                                if (propListBean1.list.get(i).selected != CHECKED) {
                                    propListBean1.list.get(i).selected = NORMAL;
                                }
                            } else {

                                propListBean1.list.get(i).selected = UNABLE;
                            }
                        }
                        adapter1.notifyDataChanged();

                    } else if (compareResult > 0) {
                        //将所有结果的第一项和当前的子项进行比较 不在其中的一一过滤
                        List<String> correspondList2 = valueToProps.get(firstPropId);
                        //后续的判断是直接针对集合中的值去进行匹配判断
                        for (int i = 0; i < adapter2.getCount(); i++) {
                            // Here the row 0 id sorts second, so its row 1 partners were recorded
                            // as first parts and come from valueToProps, while row 1's partners
                            // come from propToValues.
                            if (correspondList2.contains(((PropChildBean) adapter2.getItem(i)).id)) {

                                if (propListBean2.list.get(i).selected != CHECKED) {
                                    propListBean2.list.get(i).selected = NORMAL;
                                }
                            } else {

                                propListBean2.list.get(i).selected = UNABLE;
                            }
                        }
                        adapter2.notifyDataChanged();

                        //将所有结果的第一项和当前的子项进行比较 不在其中的一一过滤
                        List<String> correspondList1 = propToValues.get(secondPropId);
                        //后续的判断是直接针对集合中的值去进行匹配判断
                        for (int i = 0; i < adapter1.getCount(); i++) {
                            if (correspondList1.contains(((PropChildBean) adapter1.getItem(i)).id)) {

                                if (propListBean1.list.get(i).selected != CHECKED) {
                                    propListBean1.list.get(i).selected = NORMAL;
                                }
                            } else {
                                propListBean1.list.get(i).selected = UNABLE;
                            }
                        }
                        adapter1.notifyDataChanged();
                    }
                }
            }
        }
    }

    /**
     * Sorts the ids of a ";"-joined sku key so it matches the keys of skuMap
     */
    private String sortSkuKey(String skuKey) {
        // Example: "20;105" splits to ["20","105"], sorts by String order to ["105","20"] and
        // joins to "105;20". A key without ";" comes back unchanged.
        StringBuilder builder = new StringBuilder();
        if (skuKey.indexOf(";") != -1) {
            String[] keys = skuKey.split(";");
            Arrays.sort(keys);
            for (int i = 0; i < keys.length; i++) {
                if (i < keys.length - 1) {
                    builder.append(keys[i]).append(";");
                } else {
                    builder.append(keys[i]);
                }
            }
        } else {
            builder.append(skuKey);
        }
        return builder.toString();
    }

    /**
     * Values of PropChildBean.selected. getView in addPropView draws CHECKED filled, UNABLE
     * greyed, and any other value, NORMAL included, plain.
     */
    private static final int CHECKED = 1;
    //不可用
    private static final int UNABLE = 2;
    //可用
    private static final int NORMAL = 0;

    private void selectFirstProp(TagAdapter<PropChildBean> adapter1, int postion, TextView tv_child2, TextView
            tv_child1, TagAdapter<PropChildBean> adapter2) {
        selectProp(postion, adapter1);
        selectedProps.put(0, adapter1.getItem(postion).id);

        //将所有结果的第一项和当前的子项进行比较 不在其中的一一过滤
        filterBySecondProp(adapter2);

        refreshSecondProp(1, adapter1);

        // Each row shows its red prompt only while it has no checked item.
        if (hasSelection(adapter2)) {
            tv_child2.setVisibility(View.GONE);
        } else {
            tv_child2.setVisibility(View.VISIBLE);
        }

        if (hasSelection(adapter1)) {
            tv_child1.setVisibility(View.GONE);
        } else {
            tv_child1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * row is an index into selectedProps, not a prop id. Items of the given adapter that
     * pair with that row's selection become NORMAL and the rest UNABLE. With no selection, or no
     * linked ids, every item that is not checked becomes NORMAL.
     */
    private void refreshSecondProp(int row, TagAdapter<PropChildBean> adapter1) {
        // selectedProps.get returns null for a row with no selection, which leads to
        // markAllAvailable.
        String otherKey = selectedProps.get(row);

        if (!StringUtils.isEmpty(otherKey)) {
            // getLinkedValues checks both maps because the id may be the first or the second part
            // of its sorted keys.
            List<String> correspondList = getLinkedValues(otherKey);
            if (correspondList != null && correspondList.size() > 0) {
                markByList(correspondList, adapter1);
            } else {
                markAllAvailable(adapter1);
            }
        } else {
            markAllAvailable(adapter1);
        }
    }

    @Override
    protected void onDestroy() {
        adapter = null;
        super.onDestroy();
    }

    private void markByList(List<String> correspondList, TagAdapter<PropChildBean> adapter1) {
        // Checked items keep their state; every other item becomes NORMAL if its id is in the list
        // and UNABLE otherwise, then the row redraws.
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (adapter1.getItem(i).selected != CHECKED) {

                if (correspondList.contains(adapter1.getItem(i).id)) {
                    adapter1.getItem(i).selected = NORMAL;
                } else {
                    adapter1.getItem(i).selected = UNABLE;
                }
            }
        }
        adapter1.notifyDataChanged();
    }

    private void markAllAvailable(TagAdapter<PropChildBean> adapter1) {
        // Makes every unchecked item NORMAL and redraws; checked items stay checked.
        for (int i = 0; i < adapter1.getCount(); i++) {
            if (adapter1.getItem(i).selected != CHECKED) {
                adapter1.getItem(i).selected = NORMAL;
            }
        }
        adapter1.notifyDataChanged();
    }

    private void filterBySecondProp(TagAdapter<PropChildBean> adapter2) {
        // Filters the given row, row 1, by the row 0 selection. If that id has no partners, every
        // item of the row becomes UNABLE, checked ones included.
        String key2 = selectedProps.get(0);

        List<String> correspondList2 = getLinkedValues(key2);

        if (correspondList2 != null && correspondList2.size() > 0) {
            applyFirstFilter(correspondList2, adapter2);
        } else {
            for (int i = 0; i < adapter2.getCount(); i++) {
                adapter2.getItem(i).selected = UNABLE;

            }
            adapter2.notifyDataChanged();
        }
    }

    private void filterBySecondProp2(TagAdapter<PropChildBean> adapter1) {
        // Mirror of filterBySecondProp: filters row 0 by the row 1 selection.
        String key1 = selectedProps.get(1);

        List<String> correspondList1 = getLinkedValues(key1);

        if (correspondList1 != null && correspondList1.size() > 0) {
            applySecondFilter(correspondList1, adapter1);
        } else {
            for (int i = 0; i < adapter1.getCount(); i++) {
                adapter1.getItem(i).selected = UNABLE;
            }
            adapter1.notifyDataChanged();
        }
    }

    private void applyFirstFilter(List<String> correspondList2, TagAdapter<PropChildBean> adapter2) {
        // Unchecked items become NORMAL or UNABLE by the partner list. Deleting entry 1 makes
        // buildSelectedKey return null, so showSkuInfo then shows the spu and the empty view
        // instead of a sku.
        for (int i = 0; i < adapter2.getCount(); i++) {

            if (adapter2.getItem(i).selected == CHECKED) {
                // a checked item that no longer pairs with the other prop loses its selection
                if (!correspondList2.contains(adapter2.getItem(i).id)) {
                    adapter2.getItem(i).selected = UNABLE;
                    selectedProps.delete(1);
                }
            } else {
                if (correspondList2.contains(adapter2.getItem(i).id)) {
                    adapter2.getItem(i).selected = NORMAL;
                } else {
                    adapter2.getItem(i).selected = UNABLE;
                }
            }
        }
        adapter2.notifyDataChanged();
    }

    private void applySecondFilter(List<String> correspondList1, TagAdapter<PropChildBean> adapter1) {
        // Mirror of applyFirstFilter for row 0; deleting entry 0 likewise leaves no complete key.
        for (int i = 0; i < adapter1.getCount(); i++) {

            if (adapter1.getItem(i).selected == CHECKED) {

                // a checked item that no longer pairs with the other prop loses its selection
                if (!correspondList1.contains(adapter1.getItem(i).id)) {
                    adapter1.getItem(i).selected = UNABLE;
                    selectedProps.delete(0);
                }
            } else {

                if (correspondList1.contains(adapter1.getItem(i).id)) {
                    adapter1.getItem(i).selected = NORMAL;
                } else {
                    adapter1.getItem(i).selected = UNABLE;
                }
            }
        }
        adapter1.notifyDataChanged();
    }

    private void selectProp(int postion, TagAdapter<PropChildBean> adapter1) {
        // Checks one item and marks every other item of the row UNABLE. It does not redraw; the
        // caller's later mark step does.
        adapter1.getItem(postion).selected = CHECKED;

        for (int i = 0; i < adapter1.getCount(); i++) {
            if (i != postion) {
                adapter1.getItem(i).selected = UNABLE;
            }
        }
    }

    private void toggleProp(int position, TagAdapter<PropChildBean> adapter) {

        if (adapter.getItem(position).selected != UNABLE) {
            adapter.getItem(position).selected = CHECKED;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            if (i != position && adapter.getItem(i).selected != UNABLE) {

                adapter.getItem(i).selected = NORMAL;
            }
        }
        adapter.notifyDataChanged();
    }

    private List<String> getLinkedValues(String key) {
        // Looks in propToValues first, then in valueToProps; returns null for an unknown or null
        // id. An id that is a first part in some key is answered from propToValues alone.
        List<String> correspondList = null;

        if (propToValues.containsKey(key)) {
            correspondList = propToValues.get(key);
        } else if (valueToProps.containsKey(key)) {
            correspondList = valueToProps.get(key);
        }
        return correspondList;
    }

    /**
     * 判断条目是否已经选中过
     *
     * @param adapter
     * @return
     */
    private boolean hasSelection(TagAdapter<PropChildBean> adapter) {

        // Stops at the first checked item.
        boolean state = false;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ((adapter.getItem(i).selected == CHECKED)) {
                state = true;
                break;
            }
        }
        return state;
    }


    private void selectSecondProp(TagAdapter<PropChildBean> adapter, int postion, TextView tv_child1, TextView
            tv_child2, TagAdapter<PropChildBean> adapter2) {
        selectProp(postion, adapter2);
        selectedProps.put(1, adapter2.getItem(postion).id);

        //将所有结果的第一项和当前的子项进行比较 不在其中的一一过滤
        filterBySecondProp2(adapter);

        refreshSecondProp(0, adapter2);

        if (hasSelection(adapter)) {
            tv_child1.setVisibility(View.GONE);
        } else {
            tv_child1.setVisibility(View.VISIBLE);
        }

        if (hasSelection(adapter2)) {
            tv_child2.setVisibility(View.GONE);
        } else {
            tv_child2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击完成后 根据所有的选择的规格信息 去调用skuMap 获取到实现的规格信息--根据当前的选中的状态
     *
     * @param skuKey
     */
    private void showSkuInfo(String skuKey, boolean isRequest) {
        Logger.debug("rroe", "mFlSkuTypeContent.getChildCount()----》" + mFlSkuTypeContent
                .getChildCount());
        // A key counts as complete when it is non-empty for one row, or non-empty and contains ";"
        // for two rows. A complete key found in skuMap updates both headers, and with isRequest it
        // also switches skuId and loads page 1 of its providers. A complete key missing from
        // skuMap changes nothing.
        if ((!StringUtils.isEmpty(skuKey) && mFlSkuTypeContent.getChildCount() == 1) ||
                (!StringUtils.isEmpty(skuKey) && mFlSkuTypeContent.getChildCount() == 2 &&
                        skuKey.contains(";"))) {

            if (skuMap != null && skuMap.size() > 0) {
                if (!StringUtils.isEmpty(skuKey)) {
                    selectedSku = skuMap.get(skuKey);

                    if (selectedSku != null) {
                        // Tracked with type "1" for a user's choice and "0" for a restored
                        // selection.
                        trackSkuChange(selectedSku, isRequest);

                        mTvProductName.setText(selectedSku.getName());
                        mTvLastHeaderProductName.setText(selectedSku.getName());

                        mTvSkuType.setText(selectedSku.getSpec());
                        mTvLastHeaderProductType.setText(selectedSku.getSpec());

                        ImageLoader.load(ProductDetailActivity2.this, mIvProductPic, selectedSku
                                .getImg_url());
                        ImageLoader.load(ProductDetailActivity2.this, mIvLastHeaderImg,
                                selectedSku.getImg_url());

                        if (isRequest) {
                            skuId = selectedSku.getSku_id();
                            // getFirstSkuId reads the new sku's page (fallbackMchtList) from now on.
                            detailResp = null;
                            // Reset so the first outer provider of the new list becomes its
                            // section header.
                            headerShown = false;
                            //请求供应商列表
                            requestProviders(skuId, "1");

                            Logger.log("jdoe", "dispTopSkuInfo");
                        }
                    }
                }
            }
        } else {
            // no complete sku selected: show the spu info
            if (detailResp != null) {
                // Reached when no complete key exists. The spu name and image are shown only while
                // detailResp is kept; after a user pick it is null and the header text and image
                // stay as they were.
                mTvProductName.setText(detailResp.spu_info.getName());
                mTvLastHeaderProductName.setText(detailResp.spu_info.getName());

                // findSelectedSku matches the answer's selected string exactly as sent, unsorted.
                selectedSku = findSelectedSku(detailResp);

                ImageLoader.load(ProductDetailActivity2.this, mIvProductPic, detailResp
                        .spu_info.getImg_url());
                ImageLoader.load(ProductDetailActivity2.this, mIvLastHeaderImg, detailResp.spu_info
                        .getImg_url());
            }

            // The spec shows the found sku, or the previous selectedSku when detailResp is null,
            // or is empty when there is none.
            mTvSkuType.setText(selectedSku == null ? "" : selectedSku.getSpec());
            mTvLastHeaderProductType.setText(selectedSku == null ? "" : selectedSku.getSpec());
            // Without a complete sku no provider list applies, so the list is cleared and the
            // empty view shown.
            showEmptyView();
        }
    }

    private SkuMapItemValueBean findSelectedSku(ProductDetailResp productDetailResp) {
        // Linear scan for the sku whose key equals selected exactly; null when the map is empty or
        // holds no such key.
        if (productDetailResp.sku_map != null && productDetailResp.sku_map.size() > 0) {
            Set<Map.Entry<String, SkuMapItemValueBean>> entries = productDetailResp.sku_map.entrySet();
            for (Map.Entry<String, SkuMapItemValueBean> entry : entries) {
                if (entry.getKey().equals(productDetailResp.selected)) {
                    return entry.getValue();
                }
            }
        }

        return null;
    }

    private void trackSkuChange(SkuMapItemValueBean selectedSku, boolean isRequest) {
        // Records a sku change with its id, name, spec and unit; a JSONException is only printed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", selectedSku.getSku_id());
            jsonObject.put("sku_name", selectedSku.getName());
            jsonObject.put("sku_spec", selectedSku.getSpec());
            jsonObject.put("sku_unit", selectedSku.getCs_unit());

            if (isRequest) {
                jsonObject.put("type", "1");
            } else {
                jsonObject.put("type", "0");
            }

            TrackUtils.track(ProductDetailActivity2.this, "product_detail_change", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestProviders(String skuId, String page) {
        // Page 1 starts a new list: header removed, empty view hidden, buffer and adapter cleared,
        // loading shown. Later pages keep the list and append to it.
        if (page.equals("1")) {
            if (headerView != null) {
                adapter.removeHeaderView(headerView);
            }

            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            if (providers != null) {
                providers.clear();
            }
            adapter.clearData();

            showLoading();
        }
        // Stored before the request, so buildInnerProviders sees this page number when the answer
        // arrives.
        pageNo = page;
        priceFeedbackPresenter.requestPage(this, skuId, pageNo);
    }

    private void addPropView(PropListBean propListBean) {

        // Builds one prop row and appends it. Rows are added in prop_list order, so view index i
        // always matches prop_list index i, which restoreSelection, refreshPropStates and
        // bindPropClicks rely on.
        View propItemView = LayoutInflater.from(ProductDetailActivity2.this).inflate(R.layout.item_prop_layout, null);
        ((TextView) propItemView.findViewById(R.id.tv_prop_title)).setText(propListBean.name);

        ((TextView) propItemView.findViewById(R.id.tv_prop_red_title)).setText("请选择" + propListBean.name);
        //自定义标签布局
        final TagFlowLayout tll_prop_content = (TagFlowLayout) propItemView.findViewById(R.id.tll_prop_detail_content);
        TagAdapter<PropChildBean> tagAdapter = new TagAdapter<PropChildBean>(new ArrayList<PropChildBean>()) {


            @Override
            public View getView(FlowLayout parent, int position, PropChildBean prop) {
                // Each tag is inflated anew on every redraw and styled by its current state.
                TextView tv = (TextView) LayoutInflater.from(ProductDetailActivity2.this).inflate(R.layout.item_tag_prop_layout,
                        tll_prop_content, false);

                if (prop.selected == CHECKED) {
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_product_prop_checked_bg));
                    tv.setTextColor(getResources().getColor(R.color.color_ffffff));
                } else if (prop.selected == UNABLE) {
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_unanable_product_prop_bg));
                    tv.setTextColor(getResources().getColor(R.color.color_666666));
                } else {
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_product_prop_unchecked_bg));
                    tv.setTextColor(getResources().getColor(R.color.color_333333));
                }

                tv.setText(prop.val);
                return tv;
            }
        };
        // The layout itself lets at most one tag per row be selected.
        tll_prop_content.setMaxSelectCount(1);
        // The adapter is set before its data; later code reaches it through getAdapter on this
        // layout.
        tll_prop_content.setAdapter(tagAdapter);

        //刷新条目-所有条目都为可选项
        tagAdapter.setData(propListBean.list);

        mFlSkuTypeContent.addView(propItemView);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.log("jdoe", "loadmore");
        if (this.mchtList != null) {
            int page = StringUtils.toInt(this.mchtList.page);
            if (StringUtils.toInt(mchtList.size) * page >= StringUtils.toInt(mchtList
                    .total)) {
                if (adapter != null) {
                    adapter.loadMoreEnd();
                }

                // re-enable the single prop row and hide loading after 1s, on the UI thread
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (mFlSkuTypeContent != null && mFlSkuTypeContent.getChildCount() > 0) {
                                    if (mFlSkuTypeContent.getChildCount() == 1) {
                                        LinearLayout childRootLl = (LinearLayout) mFlSkuTypeContent.getChildAt(0);
                                        TagFlowLayout tll_child = (TagFlowLayout) childRootLl.findViewById(R.id.tll_prop_detail_content);

                                        tll_child.setClickable(true);
                                    }
                                }
                                hideLoading();
                            }
                        });
                        timer.cancel();
                    }
                }, 1000);
            } else {
                page++;
                // pageNo is set here and again inside requestProviders.
                pageNo = page + "";

                requestProviders(skuId, pageNo);
            }
        }
    }

    /**
     * The cart view callbacks are required by ProductCartView; this page does nothing with them.
     */
    @Override
    public void onCartInfoLoaded(ShoppingCartInfoResp data) {

    }

    @Override
    public void onSpcDeleted(SpcDelResp data, List<SpcDelIntBean> int_list) {

    }

    @Override
    public void onEnsureOrderLoaded(ShopCartEnsureOrderResp ensureOrderResp) {

    }

    @Override
    public void onSpcDeleteResult(SpcDelResp data) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (isFinishing()) {
            return;
        }
        scrollOffset = -verticalOffset;
        // The offset is zero or negative while collapsing, so -verticalOffset is the collapsed
        // distance in pixels. From 500 on, the compact top header replaces the large picture, name
        // and spec.
        if (-verticalOffset >= 500) {
            mLlTopHeader.setVisibility(View.VISIBLE);
            mIvProductPic.setVisibility(View.GONE);
            mTvProductName.setVisibility(View.GONE);
            mTvSkuType.setVisibility(View.GONE);
            mViewSplit.setVisibility(View.GONE);
        } else {
            // The compact header turns INVISIBLE, not GONE, so it keeps its place in the layout.
            mLlTopHeader.setVisibility(View.INVISIBLE);
            mIvProductPic.setVisibility(View.VISIBLE);
            mTvProductName.setVisibility(View.VISIBLE);
            mTvSkuType.setVisibility(View.VISIBLE);
            mViewSplit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll callbacks of the observable list; none of them does anything.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onFeedbackClick() {

        trackPriceClick();
        priceDialog.show();

        //延时弹出软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) priceInput.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(priceInput, 0);
                timer.cancel();
            }
        }, 500);
    }

    private void trackMchtFeedback(String sale_price, String mcht_feedback) {
        // Records the supplier step with the first provider's sku id; a JSONException is dropped
        // silently.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", getFirstSkuId());
            jsonObject.put("price", sale_price);
            jsonObject.put("merchant", mcht_feedback);
            TrackUtils.track(ProductDetailActivity2.this, "price_feedback_merchant", jsonObject);
        } catch (JSONException e) {
        }

    }

    private void trackPriceFeedback(String sale_price) {
        // Records the price step the same way, with the first provider's sku id.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sku_id", getFirstSkuId());
            jsonObject.put("price", sale_price);
            TrackUtils.track(ProductDetailActivity2.this, "price_feedback_price", jsonObject);
        } catch (JSONException e) {
        }

    }

    private void trackPriceClick() {
        // Records a tap on price feedback with the first provider's price, taken as the text after
        // "¥" and before "</font>", e.g. "<font>¥12.50</font>" gives "12.50".
        try {
            String priceText = "";
            // Reads the detail answer while it is kept, else the latest provider page, inner
            // providers first.
            if (detailResp != null) {
                if (detailResp.mcht_pagination.inner != null && detailResp.mcht_pagination.inner.size() > 0) {
                    priceText = detailResp.mcht_pagination.inner.get(0).mcht_sku_info.price_text;
                } else if (detailResp.mcht_pagination.outer != null && detailResp.mcht_pagination.outer.size() > 0) {
                    priceText = detailResp.mcht_pagination.outer.get(0).mcht_sku_info.price_text;
                }
            } else {
                if (fallbackMchtList.inner != null && fallbackMchtList.inner.size() > 0) {
                    priceText = fallbackMchtList.inner.get(0).mcht_sku_info.price_text;
                } else if (fallbackMchtList.outer != null && fallbackMchtList.outer.size() > 0) {
                    priceText = fallbackMchtList.outer.get(0).mcht_sku_info.price_text;
                }
            }
            String price = priceText.split("¥")[1].split("</font>")[0];
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from_page", "list");
            jsonObject.put("sku_id", getFirstSkuId());
            jsonObject.put("min_price", price);
            TrackUtils.track(ProductDetailActivity2.this, "click_price_feedback", jsonObject);
        } catch (JSONException e) {
        }
    }
}
