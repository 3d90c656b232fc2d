/*
 * initData takes the condition from the intent, or a new empty one, and adds the result fragment
 * hidden with that condition as an argument. It copies the keyword into the box and, when there is
 * a keyword or barcode, posts showResult through handler. The back button finishes the screen,
 * while the search button and the keyboard's search action both call search(), which resets the
 * condition and goes through showResult. showResult shows the fragment the first time and calls
 * its reloadSearchResult after that.
 */
package vip.hqq.hqq.ui.activity.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.request.search.SearchConditionBean;
import vip.hqq.hqq.ui.base.BaseActivity;
import vip.hqq.hqq.ui.fragment.SearchResultTabFragment;

/**
 * 搜索页：输入关键字搜索，结果由 SearchResultTabFragment 展示；筛选按钮 iv_select_icon 在本页的标题栏里
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtKeyword;
    /**
     * Never null after initData; search() edits this same object.
     */
    private SearchConditionBean conditionBean;
    private SearchResultTabFragment resultFragment;

    /**
     * @param conditionBean a keyword or barcode to search at once, or null to let the user type one
     */
    public static void start(Context context, SearchConditionBean conditionBean, String searchKeyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Null is allowed; initData then starts from an empty condition and waits for the user to
        // type.
        intent.putExtra("extra_search_condition", conditionBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_layout;
    }

    @Override
    public void initViews() {
        // The layout brings its own back button and search box, so the shared title bar is hidden.
        getTitleBar().setVisibility(View.GONE);
        mEtKeyword = (EditText) findViewById(R.id.et_search_keyword);
    }

    @Override
    public void initData() {
        conditionBean = (SearchConditionBean) getIntent().getSerializableExtra("extra_search_condition");
        if (conditionBean == null) {
            conditionBean = new SearchConditionBean();
        }
        // The fragment is added hidden: showing it is what runs its search (onHiddenChanged).
        resultFragment = new SearchResultTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_search_condition", conditionBean);
        resultFragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so isHidden() is already true when
        // showResult later checks it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_search_content, resultFragment)
                .hide(resultFragment)
                .commitNow();
        // A barcode-only condition leaves the box empty but still triggers the search below.
        if (conditionBean.keyword != null && conditionBean.keyword.length() > 0) {
            mEtKeyword.setText(conditionBean.keyword);
        }
        // Shown after onStart, when the fragment has its view: showing it runs its search.
        if (mEtKeyword.length() > 0 || (conditionBean.barcode != null && conditionBean.barcode.length() > 0)) {
            handler.post(this::showResult);
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_search_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mEtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
            default:
                break;
        }
    }

    /** A new keyword searches from page 1 with no filters and no barcode. */
    private void search() {
        String keyword = mEtKeyword.getText().toString().trim();
        // Whitespace-only input trims to empty and leaves the current results untouched.
        if (keyword.length() == 0) {
            return;
        }
        conditionBean.keyword = keyword;
        conditionBean.barcode = null;
        conditionBean.filter = null;
        conditionBean.page = "1";
        showResult();
    }

    private void showResult() {
        // Writes the current condition back into the arguments, under the key used at creation,
        // before the fragment searches.
        resultFragment.getArguments().putSerializable("extra_search_condition", conditionBean);
        // The fragment is hidden only before the first search; after that, each search asks the
        // visible fragment to reload.
        if (resultFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(resultFragment).commitNow();
        } else {
            resultFragment.reloadSearchResult();
        }
    }
}
