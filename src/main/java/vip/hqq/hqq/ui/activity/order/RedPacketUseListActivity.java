/*
 * Shows the red packets for an order and lets the user pick one to send back to the caller. start
 * opens the screen for a result, passing the current choice and a request. init reads both extras
 * and builds the list, and loadData asks the presenter for the packets. onRedPacketUseLoaded puts
 * the usable (in) packets first and the unusable (out) packets after them in redPacketList,
 * re-marks the earlier choice, and adds a header, footer or empty view. Tapping a usable row marks
 * only that row and returns it under the same key the caller used as input.
 */
package vip.hqq.hqq.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.request.order.RedPacketUseReq;
import vip.hqq.hqq.bean.response.order.RedPacketItemBean;
import vip.hqq.hqq.bean.response.order.RedPacketUseResp;
import vip.hqq.hqq.presenter.RedPacketUsePresenter;
import vip.hqq.hqq.presenter.view.RedPacketUseView;
import vip.hqq.hqq.ui.adapter.RedPacketUseAdapter;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.NavigationUtils;
import vip.hqq.hqq.utils.StringUtils;

public class RedPacketUseListActivity extends BaseActivity implements RedPacketUseView {


    /**
     * The caller gets the picked item in onActivityResult with reqCode. It is read from
     * "extra_red_packet_select", the same key used here for the current choice, so both sides must
     * keep that key.
     */
    public static void start(Activity activity, RedPacketItemBean selectedRedPacket,
                             RedPacketUseReq useReq, int reqCode) {
        Intent intent = new Intent(activity, RedPacketUseListActivity.class);
        intent.putExtra("extra_red_packet_select", selectedRedPacket);
        intent.putExtra("extra_data", useReq);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * The binding class assigns this from rlv_red_packet_contain when the view is bound, so it is
     * in place before init calls setupRecyclerView.
     */
    @BindView(R.id.rlv_red_packet_contain)
    RecyclerView mRlvRedPacketContain;

    private RedPacketUsePresenter presenter;
    private RedPacketUseReq useReq;
    private RedPacketUseAdapter adapter;
    private RedPacketItemBean selectedRedPacket;
    /**
     * Holds the merged in-then-out list and stays null until the first load. The click handler
     * reads it, so positions map straight onto it.
     */
    private List<RedPacketItemBean> redPacketList;
    /**
     * Kept as a field, so only the first item of the first non-empty out_list handled by this
     * activity gets isHeader true.
     */
    private boolean headerAdded = false;


    @Override
    public void init() {
        setTitleText(getString(R.string.red_packet_title));
        presenter = new RedPacketUsePresenter();
        presenter.attachView(this);
        // May be null when nothing was chosen before; then no row is pre-marked after loading.
        selectedRedPacket = (RedPacketItemBean) getIntent().getSerializableExtra("extra_red_packet_select");
        useReq = (RedPacketUseReq) getIntent().getSerializableExtra("extra_data");
        setupRecyclerView();
    }

    /**
     * Called by the base right after init.
     */
    @Override
    protected void loadData() {
        showLoading();
        // Without a request the presenter is not called, so onRedPacketUseLoaded never runs and
        // neither the list nor the empty view appears.
        if (useReq != null) {
            presenter.loadRedPacketUse(this, useReq);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        mRlvRedPacketContain.setLayoutManager(layoutManager);
        // Starts empty; setNewData later replaces its contents with redPacketList.
        adapter = new RedPacketUseAdapter(new ArrayList<RedPacketItemBean>());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRlvRedPacketContain.setAdapter(adapter);
        mRlvRedPacketContain.setHasFixedSize(true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (redPacketList != null && redPacketList.size() >= position) {
                    RedPacketItemBean itemBean = redPacketList.get(position);
                    // only red packets usable for this order can be picked
                    if (itemBean.useType == 0) {
                        // Clears every other flag, so after the tap exactly one item has
                        // isSelected true.
                        for (int i = 0; i < redPacketList.size(); i++) {
                            if (i != position) {
                                redPacketList.get(i).isSelected = false;
                                continue;
                            }
                            redPacketList.get(i).isSelected = true;
                        }
                        RedPacketUseListActivity.this.adapter.updateData(redPacketList);
                        // The list is refreshed before finishing so the row shows as selected
                        // while the activity closes.
                        finishWithResult(redPacketList.get(position));
                    }
                }
            }
        });
    }

    /**
     * Returns RESULT_OK with the item and closes the screen; the caller must read it from
     * "extra_red_packet_select".
     */
    private void finishWithResult(RedPacketItemBean item) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("extra_red_packet_select", item);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadCompleted() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_red_packet_use_list_layout;
    }

    /**
     * Only ends the loading state; the list is left as it was.
     */
    @Override
    public void onError(String errorMsg, int errorCode) {
        hideLoading();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onRedPacketUseLoaded(RedPacketUseResp useResp) {
        hideLoading();
        // The in-section header is added only when both in_text is non-empty and in_list has at
        // least one item.
        if (!StringUtils.isEmpty(useResp.in_text)) {
            if (useResp.in_list != null && useResp.in_list.size() > 0) {
                View headerView = LayoutInflater.from(this).inflate(R.layout.head_red_packet_use, null);
                TextView mTvHeader = (TextView) headerView.findViewById(R.id.tv_header_red_packet);
                mTvHeader.setText(useResp.in_text);
                adapter.addHeaderView(headerView);
            }
        }

        // Both helpers change the response items in place, setting useType and header flags,
        // before they are merged.
        List<RedPacketItemBean> inList = markInList(useResp.in_list);
        List<RedPacketItemBean> outList = buildOutList(useResp);

        redPacketList = new ArrayList<>();
        if (inList != null || inList.size() > 0 || outList != null || outList.size() > 0) {
            redPacketList.addAll(inList);
            redPacketList.addAll(outList);
        }
        if (redPacketList == null || redPacketList.size() <= 0) {
            showEmptyView();
        } else {
            // Matches on redPacket_id and stops at the first hit. Example: if the earlier choice
            // has id 7 and the third row has id 7, only that row is marked.
            if (selectedRedPacket != null) {
                for (int i = 0; i < redPacketList.size(); i++) {
                    // equals is called on the earlier choice's id, so that id must not be null.
                    if (selectedRedPacket.redPacket_id.equals(redPacketList.get(i).redPacket_id)) {
                        redPacketList.get(i).isSelected = true;
                        break;
                    }
                }
            }
            adapter.setNewData(redPacketList);
            // The footer is added only when the list has items; an empty result shows the empty
            // view instead.
            addFooter();
        }
    }

    /**
     * Tapping the footer opens the red packet page through NavigationUtils.
     */
    private void addFooter() {
        View footView = LayoutInflater.from(this).inflate(R.layout.foot_red_packet_use_layout, null);
        footView.findViewById(R.id.rl_bottom_contain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toRedPacketPage(RedPacketUseListActivity.this);
            }
        });
        adapter.addFooterView(footView);
    }

    /**
     * Set as the adapter's empty view, so it shows only while the adapter has no data, and it
     * links to the same page as the footer.
     */
    private void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_red_packet_empty, null);
        emptyView.findViewById(R.id.rl_empty_bottom_contain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toRedPacketPage(RedPacketUseListActivity.this);
            }
        });
        adapter.setEmptyView(emptyView);
    }

    // red packets not usable for this order; the first one carries the section header
    private List<RedPacketItemBean> buildOutList(RedPacketUseResp useResp) {
        // Example: on the first load, out_list [a, b, c] gives a with isHeader true and headerText
        // equal to out_text, and b and c with isHeader false. All three get useType 1.
        List<RedPacketItemBean> outListItems = new ArrayList<>();
        if (useResp.out_list != null && useResp.out_list.size() > 0) {
            for (int i = 0; i < useResp.out_list.size(); i++) {
                if (headerAdded) {
                    RedPacketItemBean item = useResp.out_list.get(i);
                    item.useType = 1;
                    item.isHeader = false;
                    outListItems.add(item);
                } else {
                    headerAdded = true;
                    RedPacketItemBean item = useResp.out_list.get(i);
                    item.useType = 1;
                    item.isHeader = true;
                    item.headerText = useResp.out_text;
                    outListItems.add(item);
                }
            }
        }
        return outListItems;
    }

    /**
     * Returns a new list holding the same item objects with useType set to 0. A null or empty
     * input gives an empty list, so the merge step always gets a list.
     */
    private List<RedPacketItemBean> markInList(List<RedPacketItemBean> inList) {
        List<RedPacketItemBean> inListItems = new ArrayList<>();
        if (inList != null && inList.size() > 0) {
            for (int i = 0; i < inList.size(); i++) {
                RedPacketItemBean packetItemBean = inList.get(i);
                packetItemBean.useType = 0;
                inListItems.add(packetItemBean);
            }
        }
        return inListItems;
    }
}
