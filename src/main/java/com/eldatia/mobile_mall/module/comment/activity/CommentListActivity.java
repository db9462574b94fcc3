/*
 * Hosts one product's comment list. startMe packs the product id, filter, warehouse id and a
 * boolean flag into the intent. getDataFromIntent passes them as arguments to a
 * CommentListFragment placed in the comment container. The fragment reports the comment total back
 * through onSetCommentNum, which updates the title. The back image only triggers normal back
 * navigation.
 */
package com.eldatia.mobile_mall.module.comment.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.comment.fragment.CommentListFragment;

public class CommentListActivity extends BasicActivity implements CommentListFragment.CommentCallback {
    private TextView mTitleTxt;
    private ImageView mBackImg;
    /**
     * Defaults to an empty string, so the fragment argument is "" rather than null when the caller
     * passed no warehouse.
     */
    private String mWarehouseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_comment_list);
    }

    @Override
    public void initView() {
        mTitleTxt = (TextView) findViewById(R.id.title);
        mBackImg = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // Without a product id no fragment is added, and the screen shows only the title bar.
        if (intent.hasExtra("productId")) {
            String productId = intent.getStringExtra("productId");

            if (intent.hasExtra("extra_warehouse_id")) {
                mWarehouseId = intent.getStringExtra("extra_warehouse_id");
            }

            FragmentTransaction ft = getFragmentTransaction();
            CommentListFragment fragment = new CommentListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            // Passed straight through, so it is null when the intent carried no filter extra.
            bundle.putString("filterFlag", intent.getStringExtra("filterFlag"));
            bundle.putString("extra_warehouse_id", mWarehouseId);
            bundle.putBoolean("extra_o20", intent.getBooleanExtra("extra_o20", false));
            fragment.setArguments(bundle);
            // Registering this activity lets the fragment call onSetCommentNum once it knows the
            // total.
            fragment.setCommentCallback(this);
            // commitAllowingStateLoss lets the add go ahead even after the activity's state was
            // saved, at the cost that the transaction may not survive a state restore.
            ft.add(R.id.comment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void bindData() {
        mTitleTxt.setText("评价列表");
    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The extra keys here must match those read in getDataFromIntent; warehouseId and iso2o reach
     * the fragment arguments unchanged.
     */
    public static void startMe(Context context, String warehouseId, String productId, String filterFlag, boolean iso2o) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("filterFlag", filterFlag);
        intent.putExtra("extra_warehouse_id", warehouseId);
        intent.putExtra("extra_o20", iso2o);
        context.startActivity(intent);
    }

    @Override
    public void onSetCommentNum(String num) {
        // A null or empty count keeps the current title; a count of "12" shows the fixed label
        // followed by "(12)".
        if (!TextUtils.isEmpty(num))
            mTitleTxt.setText("评价(" + num + ")");
    }

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used here; the data work happens in the fragment.
        return null;
    }
}
