package com.eldatia.mobile_mall.custom_widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.eldatia.mobile_mall.R;

/**
 * The app's load-more row: layout view_custom_load_more with a loading, a failed and an end view.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    protected int getLayoutId() {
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
