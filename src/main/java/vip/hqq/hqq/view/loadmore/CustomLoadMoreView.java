package vip.hqq.hqq.view.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import vip.hqq.hqq.R;

/**
 * The app's load-more footer: a loading line, a failure line and an end line.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
