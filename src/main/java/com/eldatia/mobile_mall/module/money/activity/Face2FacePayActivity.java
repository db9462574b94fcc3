/*
 * Face-to-face payment screen. It inflates its layout on creation, finds the back button and title
 * in initView, and registers this activity as the back button's click handler in setListener, so
 * initView has to run before setListener. The presenter is built lazily and receives this activity
 * both as its context and as its view.
 */
package com.eldatia.mobile_mall.module.money.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.money.presenter.Face2FacePayPresenter;
import com.eldatia.mobile_mall.module.money.view.IFace2FacePayView;

/**
 * 当面付支付页面
 */

public class Face2FacePayActivity extends BasicActivity implements IFace2FacePayView {
    private ImageView mBackImg;
    private TextView mTitleTxt;
    private Face2FacePayPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_face2face_pay);
    }

    @Override
    public void initView() {
        mBackImg = (ImageView) findViewById(R.id.back);
        mTitleTxt = (TextView) findViewById(R.id.title);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void setListener() {
        mBackImg.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (mPresenter == null) {
            // Later calls return this same instance rather than building a new presenter.
            mPresenter = new Face2FacePayPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void pay() {

    }
}
