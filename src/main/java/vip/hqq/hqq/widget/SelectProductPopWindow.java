/*
 * Shows a right-anchored popup listing product filter groups and passes the user's choices back
 * out. The constructor inflates the content, builds the popup and wires every click before
 * anything is shown, so showAt and the setters rely on that setup having run. Filter data comes in
 * through setFilters to the list adapter. Item toggles and the clear button go back out through
 * the SelectProductListener, while the finish button and the dark mask only close the popup.
 */
package vip.hqq.hqq.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.response.search.FilterBean;
import vip.hqq.hqq.bean.response.search.FilterItemBean;
import vip.hqq.hqq.ui.adapter.SelectedProductAdapter;

/**
 * 选择物品弹窗
 */

public class SelectProductPopWindow {

    private CommonPopupWindow popupWindow;
    /**
     * May be null; each callback checks it before forwarding, so with a null listener selections
     * and clears have no effect outside the popup.
     */
    private SelectProductListener listener;
    private RecyclerView productList;
    private View blackMask;
    private SelectedProductAdapter adapter;

    private View contentView;

    public SelectProductPopWindow(Activity activity, SelectProductListener listener) {
        this.listener = listener;
        this.setupView(activity);
    }

    private void setupView(Activity activity) {
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.item_pop_select_product, null);

        ColorDrawable background = new ColorDrawable(activity.getResources().getColor(R.color.helf_black));
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setView(contentView)
                .setAnimationStyle(R.style.pop_select_product)
                .setBackground(background)
                .create();

        productList = contentView.findViewById(R.id.rl_select_content);
        blackMask = contentView.findViewById(R.id.view_black);
        productList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list and is filled later by setFilters. Each item
        // toggle is forwarded unchanged, with the tapped item, its parent group and the select
        // flag the adapter reports.
        adapter = new SelectedProductAdapter(R.layout.item_selected_product, new ArrayList<FilterBean>(), new SelectedProductAdapter.SelectedProductItemListener() {
            @Override
            public void onItemSelect(FilterItemBean productFilter, FilterBean parentFilter, boolean select) {
                if (listener != null) {
                    listener.onSelect(productFilter, parentFilter, select);
                }
            }
        });
        productList.setAdapter(adapter);
        contentView.findViewById(R.id.tv_clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClear();
                }
            }
        });

        contentView.findViewById(R.id.tv_finish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Tapping the dark area closes the popup just as the finish button does, without notifying
        // the listener.
        blackMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 显示popwindow
     *
     * @param view anchor
     */
    public void showAt(View view) {
        // Any open soft keyboard is closed through the anchor's window token before the popup
        // appears. The anchor supplies only the window here, because the popup is placed against
        // the right edge with zero offsets.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
    }

    /**
     * 添加筛选数据
     *
     * @param filters 筛选项
     */
    public void setFilters(List<FilterBean> filters) {
        // Replaces what the list shows. This can be called before or after showAt, since the
        // adapter exists from construction.
        adapter.setData(filters);
    }

    /**
     * 设置清空按钮是否可以点
     *
     * @param enable 是否可以点
     */
    public void setClearEnabled(boolean enable) {
        // The click listener was attached during setup, so clearing clickable here stays in effect
        // until it is re-enabled. Turning it back on restores the onClear callback.
        if (enable) {
            contentView.findViewById(R.id.tv_clear_button).setClickable(true);
        } else {
            contentView.findViewById(R.id.tv_clear_button).setClickable(false);
        }
    }

    /**
     * 筛选商品监听
     */
    public interface SelectProductListener {

        void onSelect(FilterItemBean productFilter, FilterBean parentFilter, boolean select);

        void onClear();
    }
}
