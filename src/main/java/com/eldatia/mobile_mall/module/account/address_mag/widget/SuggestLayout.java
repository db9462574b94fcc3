/*
 * A LinearLayout that inflates a loading bar and a list of location search results. The caller
 * calls showLoading when a search starts. setAdapter then swaps in the results and hides the bar.
 * Row taps are forwarded as the position and the item's area name to this class's own
 * OnItemClickListener.
 */
package com.eldatia.mobile_mall.module.account.address_mag.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.services.core.PoiItem;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.address_mag.adapter.SuggestAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestLayout extends LinearLayout implements AdapterView.OnItemClickListener {
    private ProgressBar mLoadingBar;
    private ListView mResultListView;
    private SuggestAdapter mResultAdapter;
    /**
     * The adapter is given this list once. setAdapter therefore clears and refills it in place
     * rather than replacing it.
     */
    private List<PoiItem> mResultList = new ArrayList<PoiItem>();

    private OnItemClickListener onItemClickListener;

    public SuggestLayout(Context context) {
        super(context);
        initLayout();
    }

    public SuggestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public SuggestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    public SuggestLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout();
    }

    /**
     * Every constructor ends here, so the views and the adapter exist whichever constructor
     * inflation uses.
     */
    private void initLayout() {
        inflate(getContext(), R.layout.layout_suggest, this);

        mLoadingBar = (ProgressBar) findViewById(R.id.bar_loading);
        mResultListView = (ListView) findViewById(R.id.list_suggest);
        mResultAdapter = new SuggestAdapter(getContext(), mResultList, R.layout.item_suggest);
        mResultListView.setAdapter(mResultAdapter);

        mResultListView.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showLoading() {
        // The bar is only switched to visible from GONE, so an INVISIBLE bar stays invisible.
        if (View.GONE == mLoadingBar.getVisibility()) {
            mLoadingBar.setVisibility(View.VISIBLE);
        }
    }

    public void setAdapter(List<PoiItem> list) {
        // An empty list clears the shown results and still hides the bar.
        mResultList.clear();
        mResultList.addAll(list);
        mResultAdapter.notifyDataSetChanged();
        mLoadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemClickListener != null) {
            // The bar is hidden only when a listener is set. Without one, a tap does nothing.
            mLoadingBar.setVisibility(View.GONE);
            onItemClickListener.onItemClick(position, mResultList.get(position).getAdName());
        }
    }

    /**
     * Inside this class the name refers to this nested interface, not to the AdapterView listener
     * the class implements. The setter and field above therefore take this type.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String adName);
    }
}
