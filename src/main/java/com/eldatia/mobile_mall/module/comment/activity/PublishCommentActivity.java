/*
 * Collects a score and text for each ordered product and submits them. The start methods put an
 * order id, a serializable product list and, in the second variant, a warehouse id into the
 * intent, and getDataFromIntent reads them back. bindData builds one CommentLayout per product and
 * stores it in a SparseArray under the product's index in mProductList. Picked photos come back
 * through onActivityResult, with the request code used as that index. Publishing copies each
 * layout's text and score into its bean and hands the list to the presenter; success sets
 * RESULT_OK and closes, and leaving by back asks for confirmation first.
 */
package com.eldatia.mobile_mall.module.comment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.comment.presenter.PublishCommentPresenter;
import com.eldatia.mobile_mall.module.comment.view.IPublishCommentView;
import com.eldatia.mobile_mall.module.comment.widget.CommentLayout;
import com.torsanix.model.order_entity.DingdanItemBean;
import com.torsanix.utils.ext.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishCommentActivity extends BasicActivity implements IPublishCommentView {
    private static final String EXTRA_WAREHOUSE_ID = "extra_warehouse_id";
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private static final String EXTRA_PRODUCT_LIST = "extra_product_list";

    private TextView mTitleTxt;
    private TextView mPublishTxt;
    private ImageView mBackImg;
    private LinearLayout mCommentLayout;
    private String mOrderId;//评论的订单ID
    private String mWarehouseId = "";
    /**
     * Replaced by the intent's list when one is passed; otherwise it stays empty and no comment
     * layouts are built.
     */
    private List<DingdanItemBean> mProductList = new ArrayList<>();
    private PublishCommentPresenter mPresenter;
    /**
     * Keys are positions in mProductList, so layout i always edits product i.
     */
    private SparseArray<CommentLayout> mCommentLayoutList = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_publish_comment);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        if (intent.hasExtra(EXTRA_PRODUCT_LIST)) {
            // The cast is unchecked; the extra must hold a List of these beans, as the start
            // methods write it.
            mProductList = (List<DingdanItemBean>) intent.getSerializableExtra(EXTRA_PRODUCT_LIST);
        }

        if (intent.hasExtra(EXTRA_ORDER_ID)) {
            mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
        }

        if (intent.hasExtra(EXTRA_WAREHOUSE_ID)) {
            mWarehouseId = intent.getStringExtra(EXTRA_WAREHOUSE_ID);
        }
    }

    @Override
    public void initView() {
        mTitleTxt = (TextView) findViewById(R.id.title);
        mBackImg = (ImageView) findViewById(R.id.back);
        mCommentLayout = (LinearLayout) findViewById(R.id.layout_comment_content);
        mPublishTxt = (TextView) findViewById(R.id.txt_publish_comment);
    }

    @Override
    public void bindData() {
        mTitleTxt.setText("发表评价");

        if (!ListUtils.isEmpty(mProductList)) {
            for (int i = 0; i < mProductList.size(); i++) {
                // The index passed here becomes the layout's comment id, tying it to both
                // mCommentLayoutList and mProductList.
                CommentLayout commentLayout = generateLayout(i, mProductList.get(i));
                mCommentLayout.addView(commentLayout);
                mCommentLayoutList.put(i, commentLayout);
            }
        }
    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
        mPublishTxt.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on first request and then cached. The publish click reads mPresenter directly,
        // so it relies on this having run first.
        if (mPresenter == null)
            mPresenter = new PublishCommentPresenter(this, this);
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.txt_publish_comment:
                // Login is checked only at publish time; a logged-out user is sent to login and
                // nothing is uploaded.
                if (UserOperation.getInstance().isUserLogin()) {
                    // Copies each layout's current text and score into the matching bean, so the
                    // presenter sends what is on screen.
                    for (int i = 0; i < mProductList.size(); i++) {
                        mProductList.get(i).setCommentContent(mCommentLayoutList.get(i).getCommentContent());
                        mProductList.get(i).setCommentLevel(mCommentLayoutList.get(i).getScore());
                    }
                    // The warehouse id is "" unless startMeForO2oResult supplied one.
                    mPresenter.uploadFiles(mOrderId, mProductList, mWarehouseId);
                } else {
                    LoginActivity.startMe(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPublishSuccess(String msg) {
        hideLoadingDialog();
        showToast(msg);
        // Setting RESULT_OK before finish tells the calling activity that a comment was published;
        // other exits leave the default cancelled result.
        onNotifyAction();
        finish();
    }

    @Override
    public void onPublishFailed(String msg) {
        hideLoadingDialog();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        } else {
            // Falls back to a fixed retry message when the presenter gives no text.
            showToast("发布失败,请重新发布");
        }
    }

    @Override
    public CommentLayout generateLayout(int commentLayoutIndex, DingdanItemBean item) {
        CommentLayout commentLayout = new CommentLayout(this);
        // Only the index and the product image are set here; text and score are read back from the
        // layout at publish time.
        commentLayout.setCommentId(commentLayoutIndex).setProductImage(item.getImage());
        return commentLayout;
    }

    @Override
    public void onNotifyAction() {
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are applied; a cancelled picker leaves the current photos
        // unchanged.
        if (resultCode == RESULT_OK) {
            final ArrayList<String> returnList = data.getStringArrayListExtra("select_result");
            // Skips the update when no layouts were built, as happens with an empty product list.
            if (mCommentLayoutList.size() > 0) {
                // requestCode serves as both the SparseArray key and the product index, so it must
                // equal one of the positions from bindData. The same photo list goes to the layout
                // for display and to the bean for upload.
                mCommentLayoutList.get(requestCode).updateLocalPhoto(returnList);
                mProductList.get(requestCode).setLocalPicList(returnList);
            }
        }
    }

    /**
     * Leaves the warehouse id out, so mWarehouseId stays "".
     */
    public static void startMeForResult(Activity context, String orderId, List<DingdanItemBean> productList, int requestCode) {
        Intent intent = new Intent(context, PublishCommentActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PRODUCT_LIST, (Serializable) productList);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startMeForO2oResult(Activity context, String orderId, String warehouseId, List<DingdanItemBean> productList, int requestCode) {
        Intent intent = new Intent(context, PublishCommentActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_PRODUCT_LIST, (Serializable) productList);
        intent.putExtra(EXTRA_WAREHOUSE_ID, warehouseId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Both the system back key and the title back image come here, so every manual exit asks for
     * confirmation. Confirming finishes without setting a result.
     */
    @Override
    public void onBackPressed() {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setTitleText("提示");
        tipDialog.setMessage("退出将会放弃评价,确定要退出吗?");
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }
        }).setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        int size = mCommentLayoutList.size();
        for (int i = 0; i < size; i++) {
            CommentLayout layout = mCommentLayoutList.valueAt(i);
        }
        super.onDestroy();
    }
}
