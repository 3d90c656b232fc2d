/*
 * Lets the user pick a city and hands the choice back to the calling screen. The presenter loads
 * the city list. showCityList turns each item into a City keyed by a one-letter initial, sorts the
 * list, and shows it in a ListView that SectionBar indexes. A tap in that list or in the
 * RecyclerView adapter saves the zone id and name to AppPrefs, returns the item under
 * "extra_home_city_select" with RESULT_OK, and finishes.
 */
package vip.hqq.hqq.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.City;
import vip.hqq.hqq.bean.response.home.HomeCityItemBean;
import vip.hqq.hqq.bean.response.home.HomeCityResp;
import vip.hqq.hqq.presenter.HomeCityPresenter;
import vip.hqq.hqq.presenter.view.HomeCityView;
import vip.hqq.hqq.ui.adapter.HomeCityAdapter;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.utils.AppPrefs;
import vip.hqq.hqq.utils.PinyinUtils;
import vip.hqq.hqq.widget.cityList.CityAdapter;
import vip.hqq.hqq.widget.cityList.SectionBar;

/**
 * 选择城市页
 */

public class HomeCityActivity extends BaseActivity implements HomeCityView {
    @BindView(R.id.sbCity)
    SectionBar sbCity;
    @BindView(R.id.rlv_city)
    RecyclerView mRlvCity;
    @BindView(R.id.lvCity)
    ListView lvCity;
    private HomeCityAdapter adapter;
    private HomeCityPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_home_city_layout;
    }

    /**
     * The retry path runs the same load as initData, so it needs the presenter that initView
     * attached.
     */
    @Override
    protected void onReload() {
        presenter.loadData(this);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.home_city_title));
        presenter = new HomeCityPresenter();
        presenter.attachView(this);
        initRecyclerView();
    }

    /**
     * The adapter starts with an empty list. initListener registers its click handler on this
     * adapter, so the adapter must exist by then.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRlvCity.setLayoutManager(manager);
        adapter = new HomeCityAdapter(R.layout.item_home_city_layout, new ArrayList<HomeCityItemBean>());
        mRlvCity.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The choice is stored in AppPrefs and also returned in the result Intent, so it
                // lasts beyond this result.
                HomeCityItemBean item = (HomeCityItemBean) adapter.getItem(position);
                AppPrefs.setZoneId(HomeCityActivity.this, item.zone_id);
                AppPrefs.setZoneName(HomeCityActivity.this, item.zone_name);
                Intent intent = new Intent();
                intent.putExtra("extra_home_city_select", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        presenter.loadData(this);
    }

    /**
     * showLoading and hideLoading bracket each presenter request, including the ones started from
     * onReload.
     */
    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestEnd() {
        hideLoading();
    }

    /**
     * Errors are ignored, so a failed load leaves the page as it was; only a null or empty list
     * switches to the empty state.
     */
    @Override
    public void onError(String errorMsg, int code) {

    }

    @Override
    public void showCityList(HomeCityResp resp) {
        // A null or empty list shows the empty state and builds no adapter.
        if (resp.list != null && resp.list.size() > 0) {
            List<City> cityList = new ArrayList<>();
            for (HomeCityItemBean bean : resp.list) {
                City city = new City();
                // zone_id is compared as an int, so it must parse as a decimal integer. These four
                // zones get a fixed initial instead of a computed one.
                if (Integer.parseInt(bean.zone_id) == 430100) { //长沙，手动给它改成“c”
                    city.setId("c");
                } else if (Integer.parseInt(bean.zone_id) == 350200) { //厦门，手动给它改成“x”
                    city.setId("x");
                } else if (Integer.parseInt(bean.zone_id) == 500100) { //重庆，手动给它改成“c”
                    city.setId("c");
                } else if (Integer.parseInt(bean.zone_id) == 220100) { // 长春，手动给它改成“c”
                    city.setId("c");
                } else {
                    // Every other zone uses the first character of its name's pinyin, so a pinyin
                    // of "beijing" gives the id "b". The pinyin must be non-empty for substring to
                    // succeed.
                    city.setId(PinyinUtils.getPinyin(bean.zone_name).substring(0, 1));
                }
                city.setName(bean.zone_name);
                city.setZone_id(bean.zone_id);
                cityList.add(city);
                Collections.sort(cityList);
                final CityAdapter cityAdapter = new CityAdapter(this, cityList);
                lvCity.setAdapter(cityAdapter);
                sbCity.setListView(lvCity);
                lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A HomeCityItemBean is rebuilt from the tapped City, so the caller gets
                        // the same extra type as from the RecyclerView path.
                        HomeCityItemBean selectedBean = new HomeCityItemBean();
                        City item = (City) cityAdapter.getItem(position);
                        selectedBean.zone_id = item.getZone_id();
                        selectedBean.zone_name = item.getName();
                        AppPrefs.setZoneId(HomeCityActivity.this, selectedBean.zone_id);
                        AppPrefs.setZoneName(HomeCityActivity.this, selectedBean.zone_name);
                        Intent intent = new Intent();
                        intent.putExtra("extra_home_city_select", selectedBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * Switches the page to BaseActivity's empty view state.
     */
    private void showEmptyView() {
        setViewState(STATE_EMPTY);
    }
}
