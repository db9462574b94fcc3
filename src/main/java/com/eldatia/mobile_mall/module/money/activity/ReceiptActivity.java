/*
 * Receive-money screen: a QR code built from receiptUrl heads a list of receipt records. initView
 * inflates the header and attaches it to the ListView, bindData sets the adapter over mReceiptList
 * and draws the first QR bitmap, and setListener wires up the header links. Setting an amount
 * opens SetReceiptActivity for a result, and the returned amount goes to the presenter to redraw
 * the code. The click, result and destroy handlers read mPresenter directly, so getPresenter must
 * already have created it.
 */
package com.eldatia.mobile_mall.module.money.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.MultiItemTypeSupport;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.money.adapter.ReceiptRecordAdapter;
import com.eldatia.mobile_mall.module.money.presenter.ReceiptPresenter;
import com.eldatia.mobile_mall.module.money.view.IReceiptView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.receipt_entity.ReceiptEntity;
import com.torsanix.model.receipt_entity.ReceiptRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款页面
 */

public class ReceiptActivity extends BasicActivity implements IReceiptView {
    private ImageView mBackImg;
    private TextView mTitleTxt;

    private TextView mReceiptTitleTxt;//收款页面头部标题
    private SimpleDraweeView mReceiptCodeImg;//收款二维码
    private TextView mSetReceiptAmountTxt;//设置收款金额

    private ListView mReceiptListView;
    private ReceiptRecordAdapter mAdapter;

    /**
     * Backing list shared with the adapter; it must be changed in place, as addReceiptRecord does,
     * for notifyDataSetChanged to show the change.
     */
    private List<ReceiptRecordEntity.ReceiptRecordInfo> mReceiptList = new ArrayList<>();

    private View mHeadView;
    private TextView mReceiptRecordTxt;//查看所有收款记录

    /**
     * Request code sent with SetReceiptActivity and matched in onActivityResult.
     */
    private final int CODE_SET_RECEIPT = 0X888;

    private ReceiptPresenter mPresenter;

    private float mPayAmount = 0;//收款金额
    private String receiptUrl = "www.baidu.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_receipt);
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mReceiptListView = (ListView) findViewById(R.id.list_receipt);

        mHeadView = View.inflate(this, R.layout.layout_receipt_header, null);
        mReceiptTitleTxt = (TextView) mHeadView.findViewById(R.id.txt_receipt_user);
        mReceiptCodeImg = (SimpleDraweeView) mHeadView.findViewById(R.id.img_receipt_code);
        mSetReceiptAmountTxt = (TextView) mHeadView.findViewById(R.id.txt_set_receipt_amount);
        mReceiptRecordTxt = (TextView) mHeadView.findViewById(R.id.txt_set_receipt_record);

        // The header is added here and the adapter only later in bindData; older Android releases
        // accept ListView headers only before setAdapter.
        mReceiptListView.addHeaderView(mHeadView);
    }

    @Override
    public void bindData() {
        mTitleTxt.setText("收款");

        mAdapter = new ReceiptRecordAdapter(this, mReceiptList, new ReceiptType());
        mReceiptListView.setAdapter(mAdapter);

        // The QR code is rendered at 185dp converted to pixels.
        Bitmap bitmap = PictureUtils.create2DCode(receiptUrl, UIHelper.dip2px(185));
        mReceiptCodeImg.setImageBitmap(bitmap);
    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
        mSetReceiptAmountTxt.setOnClickListener(this);
        mReceiptRecordTxt.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ReceiptPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.txt_set_receipt_amount:
                SetReceiptActivity.startMe(this, CODE_SET_RECEIPT);
                mPresenter.sendHeartBit();
                break;
            case R.id.txt_set_receipt_record:
                //查看收款记录
                ReceiptRecordActivity.startMe(this);
                break;
            default:
                break;
        }
    }

    private class ReceiptType implements MultiItemTypeSupport<ReceiptRecordEntity.ReceiptRecordInfo> {

        @Override
        public int getLayoutId(int postion, ReceiptRecordEntity.ReceiptRecordInfo multiItem) {
            // Adapter positions start after the ListView header, so the first record, not the QR
            // header, takes the head layout.
            if (postion == 0) {
                return R.layout.item_receipt_record_head;
            }
            return R.layout.item_receipt_record;
        }

        @Override
        public int getViewTypeCount() {
            // The two type ids returned below, 0 and 1, must stay below this count, as ListView
            // requires.
            return 2;
        }

        @Override
        public int getItemViewType(int postion, ReceiptRecordEntity.ReceiptRecordInfo multiItem) {
            return postion == 0 ? 0 : 1;
        }
    }

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ReceiptActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for this request code is handled; a cancelled one leaves the
        // amount and the code unchanged.
        if (CODE_SET_RECEIPT == requestCode && RESULT_OK == resultCode) {
            if (data != null && data.hasExtra("extra_receipt_amount")) {
                // The amount arrives as a string and is parsed here; the redrawn code is 180dp
                // rather than the first one's 185dp.
                mPayAmount = Float.parseFloat(data.getStringExtra("extra_receipt_amount"));
                mPresenter.updateReceiptPic(mPayAmount, UIHelper.dip2px(180));
            }
        }
    }

    @Override
    public void onBindReceiptInfo(ReceiptEntity.ReceiptInfo data) {
        // The header title is cleared, and the QR image is replaced by the receipt icon, loaded as
        // a 300 by 300 thumbnail.
        mReceiptTitleTxt.setText("");

        FrescoUtils.showThumb(data.getReceiptIcon(), mReceiptCodeImg, 300, 300);
    }

    @Override
    public void addReceiptRecord(ReceiptRecordEntity.ReceiptRecordInfo data) {
        // The first record added lands at position 0 and so uses ReceiptType's head layout.
        mReceiptList.add(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateReceiptPic(Bitmap bitmap) {
        mReceiptCodeImg.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the presenter and this activity are still intact.
        mPresenter.closeIMService();//关闭IM服务
        super.onDestroy();
    }
}
