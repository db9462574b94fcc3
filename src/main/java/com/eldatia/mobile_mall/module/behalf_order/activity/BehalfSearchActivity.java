/*
 * Search entry screen for behalf orders: loads the saved keyword history, lists it, and forwards a
 * tapped history entry or a typed keyword to BehalfSearchResultActivity, then finishes itself. The
 * list behalfHistory is shared by the adapter, the delete and clear handlers and the search
 * action, so edits made here show in the list at once. The list is written back through
 * HistoryOperationV201 only in onDestroy. setListener builds the adapter from the list that
 * bindData loaded, so bindData must run before it.
 */
package com.eldatia.mobile_mall.module.behalf_order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.HistoryOperationV201;
import com.eldatia.mobile_mall.module.behalf_order.adapter.BehaifSearchHistoryAdapter;
import com.torsanix.ui.ClearEditText;

import java.util.ArrayList;

public class BehalfSearchActivity extends BasicActivity {

    @BindView(R.id.tv_cancal)
    TextView tvCancal;
    @BindView(R.id.edit_global_search)
    ClearEditText editGlobalSearch;
    @BindView(R.id.lv_results)
    ListView lvResults;
    @BindView(R.id.ly_result)
    LinearLayout lyResult;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.search_history)
    LinearLayout searchHistory;

    /**
     * Backing list of the history adapter. Delete, clear and search all change it in place, and
     * onDestroy saves whatever it holds then.
     */
    private ArrayList<String> behalfHistory;
    private BehaifSearchHistoryAdapter mAdapter;
    /**
     * Footer holding the clear-history action; it is created only when history is non-empty at
     * setup.
     */
    private FrameLayout mClearHistoryFrame;
    private HistoryOperationV201 operationV201;


    /**
     * Starts the screen with no extras; the results screen reopens search this way when its search
     * text is tapped.
     */
    public static void startMe(Activity context) {
        Intent intent = new Intent(context, BehalfSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_behalf_search);
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onResume() {
        // Delays the keyboard toggle by 100 ms on the edit field's message queue. toggleSoftInput
        // flips the keyboard's current state, and HIDE_NOT_ALWAYS lets a later hide request close
        // it unless it was forced open.
        editGlobalSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
        super.onResume();

    }

    @Override
    public void bindData() {
        operationV201 = new HistoryOperationV201();
        behalfHistory = operationV201.getBehalfHistory();
        // A null result is replaced by an empty list so later code can call size, add and remove
        // without null checks. The empty view shows for both null and empty history and is hidden
        // only when at least one entry exists.
        if (behalfHistory == null) {
            behalfHistory = new ArrayList<>();
            tvEmptyView.setVisibility(View.VISIBLE);
        } else if (behalfHistory.size() > 0) {
            tvEmptyView.setVisibility(View.GONE);
        } else {
            tvEmptyView.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setListener() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given behalfHistory, and the handlers below change that list and then
        // call notifyDataSetChanged to refresh the rows.
        mAdapter = new BehaifSearchHistoryAdapter(behalfHistory);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a history row searches that keyword directly without reordering history,
                // and this screen finishes so back skips past it.
                String item = (String) adapter.getItem(position);
                BehalfSearchResultActivity.startMe(BehalfSearchActivity.this, item);
                finish();
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's delete icon acts here; it removes that entry from the shared
                // list, so the removal is saved when the screen is destroyed.
                int i = view.getId();
                if (i == R.id.img_del) {
                    behalfHistory.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The clear-history footer is added only if entries exist at setup. Clearing empties the
        // shared list, removes the footer and shows the empty view, so onDestroy then saves an
        // empty history.
        if (behalfHistory.size() > 0) {
            //显示清除历史
            mClearHistoryFrame =
                    (FrameLayout) View.inflate(this, R.layout.layout_search_history_footer, null);
            mAdapter.setFooterView(mClearHistoryFrame);
            mClearHistoryFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    behalfHistory.clear();
                    mAdapter.removeAllFooterView();
                    mAdapter.notifyDataSetChanged();
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }
        recyclerView.setAdapter(mAdapter);


        editGlobalSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; false for other actions leaves
                // them to default handling. Blank input after trimming shows a toast and keeps the
                // screen, still consuming the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = editGlobalSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        showToast("请输入搜索关键词");
                    } else {
                        // A keyword already in history is not added again, so searching "milk"
                        // twice keeps one entry; new keywords go to the end of the list.
                        if (!behalfHistory.contains(text)) {
                            behalfHistory.add(text);
                        }
                        BehalfSearchResultActivity.startMe(BehalfSearchActivity.this, text);
                        finish();
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }


    @OnClick({R.id.tv_cancal, R.id.edit_global_search})
    public void onViewClicked(View view) {
        // Taps on the search field fall into an empty case, so only cancel does anything here.
        switch (view.getId()) {
            case R.id.tv_cancal:
                finish();
                break;
            case R.id.edit_global_search:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // History is written back once, here, so every change made during the visit (deletes,
        // clear, new searches) is saved together when the activity is destroyed.
        operationV201.setBehalfHistory(behalfHistory);
        super.onDestroy();
    }
}
