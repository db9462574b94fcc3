/*
 * Feeds an autocomplete list with points of interest from an asynchronous POI search. Each time
 * the filter publishes results for typed text, it starts a search limited to the city set by
 * setCity, and the search callback replaces the rows and refreshes the list. The filter itself
 * never narrows the data: it reports the current rows, so the list catches up when the callback
 * arrives. The query field is shared between doSearchQuery and onPoiSearched so that only the
 * latest request's result is applied.
 */
package com.eldatia.mobile_mall.module.account.address_mag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends CommonAdapter<PoiItem> implements Filterable, PoiSearch.OnPoiSearchListener {
    /**
     * City passed to every query, with city limiting turned on; set it through setCity before
     * typing starts.
     */
    private String mCity = "";
    private Filter mFilter;
    private PoiSearch poiSearch;
    /**
     * Latest query sent; onPoiSearched ignores any result whose query differs from it.
     */
    private PoiSearch.Query query;

    public SuggestAdapter(Context context, List<PoiItem> dataLs, int layoutId) {
        super(context, dataLs, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, PoiItem item, int position) {
        TextView textView = helper.getView(R.id.txt_suggest_address);
        // Rows read "adName - title". For example, adName "A" and title "B" give "A - B"; without
        // an adName only the title shows.
        if(!TextUtils.isEmpty(item.getAdName())){
            textView.setText(item.getAdName() + " - " + item.getTitle());
        } else {
            textView.setText(item.getTitle());
        }
    }

    public void setCity(String str){
        mCity = str;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 1000 为搜索成功的返回码
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Drops replies to earlier queries that arrive after a newer search has started.
                if (poiResult.getQuery().equals(query)) {
                    ArrayList<PoiItem> plst = poiResult.getPois();
                    // An empty result keeps the previous rows, but the list is still refreshed.
                    if (!ListUtils.isEmpty(plst)) {
                        reload(plst);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    protected void doSearchQuery(String key) {
        query = new PoiSearch.Query(key, "", mCity);
        // Asks for the first page of up to ten hits inside mCity.
        query.setPageSize(10);
        query.setPageNum(0);
        query.setCityLimit(true);
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // Returns the current rows unchanged. This step runs off the UI thread; the real
            // lookup starts later in publishResults, on the UI thread, through doSearchQuery.
            List mList = mDatas;
            results.values = mList;
            results.count = mList.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null constraint starts no search.
            if (constraint != null) {
                doSearchQuery(constraint.toString());
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
