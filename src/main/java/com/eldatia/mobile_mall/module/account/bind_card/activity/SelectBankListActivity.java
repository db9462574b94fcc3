/*
 * Shows banks for card binding as a RecyclerView of letter rows and bank rows, with a side letter
 * index that jumps the list. The data arrives through the ISelectBankView callbacks. showBankList
 * registers the row providers in ItemTypePool and builds the adapter. showLetterList builds the
 * index bar, whose touches read that adapter's letter list, so the bank list must be shown before
 * the bar is touched. The SELECTABLE extra sets the title and decides whether tapping a bank
 * returns bankCode and bankName to the caller with RESULT_OK.
 */
package com.eldatia.mobile_mall.module.account.bind_card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.multiple_adapter.ItemTypePool;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.account.bind_card.adapter.BankNameListAdapter;
import com.eldatia.mobile_mall.module.account.bind_card.content.BankItemContent;
import com.eldatia.mobile_mall.module.account.bind_card.content.LetterContent;
import com.eldatia.mobile_mall.module.account.bind_card.presenter.SelectBankPresenter;
import com.eldatia.mobile_mall.module.account.bind_card.provider.BankItemViewProvider;
import com.eldatia.mobile_mall.module.account.bind_card.provider.LetterItemViewProvider;
import com.eldatia.mobile_mall.module.account.bind_card.view.ISelectBankView;
import com.eldatia.mobile_mall.module.account.bind_card.widget.SimpleSlideBarView;
import com.torsanix.model.basic_entity.TypeItem;

import java.util.List;

public class SelectBankListActivity extends BasicActivity implements ISelectBankView {
    /**
     * Intent extra key for whether a bank can be picked; a missing extra counts as true.
     */
    public static final String SELECTABLE = "is_can_selected";


    private SelectBankPresenter mSelectBankPresenter;
    private RecyclerView mBankListView;
    private BankNameListAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mVSlideBarLayout;
    private SimpleSlideBarView mSlideBar;
    private TextView mTvFloatLetter;
    /**
     * What code of the delayed message that hides the floating letter after the index bar is
     * released.
     */
    public static final int MSG_FLOAT_LATER = 0x11;
    private TextView mTitleTv;

    Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FLOAT_LATER) {
                mTvFloatLetter.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_bank_name_list);
    }

    /**
     * Set in getDataFromIntent and read by initView for the title and by the bank click handler,
     * so getDataFromIntent must run before initView for the title to match.
     */
    private boolean isClickable;

    @Override
    public void initView() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mBankListView = (RecyclerView) findViewById(R.id.lv_bank_name);
        mLinearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        mBankListView.setLayoutManager(mLinearLayoutManager);
        mTvFloatLetter= (TextView) findViewById(R.id.tv_float_letter);
        mOverLayView=findViewById(R.id.area_choice_overlay);
        mVSlideBarLayout=(LinearLayout) findViewById(R.id.field_slidbar);
        if(isClickable){
            mTitleTv.setText("选择银行");
        }else{
            mTitleTv.setText("支持银行");
        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        isClickable=intent.getBooleanExtra(SELECTABLE,true);
    }

    @Override
    public void bindData() {
        requestData(true);
    }

    @Override
    public void setListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId()==R.id.back){
            finish();
        }
    }

    /**
     * isShowLoadingView only decides whether the full-page loading view shows; the presenter fetch
     * is always requested.
     */
    public void  requestData(boolean isShowLoadingView) {
        if (isShowLoadingView) showPageLoadingView();
        getPresenter().getBankNameList();
    }

    @Override
    public SelectBankPresenter getPresenter() {
        if (mSelectBankPresenter == null)
            mSelectBankPresenter = new SelectBankPresenter(this, this);
        return mSelectBankPresenter;
    }
    
    private void initSlidBar(List<String> letterList) {
        mSlideBar=new SimpleSlideBarView(this,letterList);
        final LinearLayout.LayoutParams vSlideBarLp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVSlideBarLayout.addView(mSlideBar,vSlideBarLp);
        mSlideBar.setOnTouchLetterChangeListener(new SimpleSlideBarView.OnTouchLetterChangeListener() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String selectedLetter) {
                if(isTouched) {
                    // 选中索引
                    mTvFloatLetter.setVisibility(View.VISIBLE);
                    // 设置索引
                    mTvFloatLetter.setText(selectedLetter);
                    // mExtraList holds one extra per adapter position, so indexOf gives the first
                    // item with that letter: if B is first found at position 7, row 7 is scrolled
                    // to 10 pixels below the top; -1 means no item carries the letter and the list
                    // stays put.
                    int index = mAdapter.getExtraList().indexOf(selectedLetter);
                    if (index != -1) {
                        mLinearLayoutManager.scrollToPositionWithOffset(index,10);
                    }
                } else {
                    // On release the overlay is hidden 100 ms later through refreshHandler rather
                    // than at once.
                    refreshHandler.sendEmptyMessageDelayed(MSG_FLOAT_LATER,100);
                }
            }
        });

    }


    @Override
    public void showBankList(List<TypeItem> dataLs) {
        // ItemTypePool is static, so clearing drops providers left from other screens; registering
        // must come before creating the adapter so each content class maps to its view provider.
        ItemTypePool.clear();
        ItemTypePool.register(LetterContent.class, new LetterItemViewProvider());
        ItemTypePool.register(BankItemContent.class, new BankItemViewProvider(new BankItemViewProvider.BankItemClickListener() {
            @Override
            public void onBankClick(BankItemContent itemContent) {
                // In browse-only mode a tap on a bank does nothing.
                if(isClickable){
                    Intent intent=new Intent();
                    intent.putExtra("bankCode",itemContent.getBankId());
                    intent.putExtra("bankName",itemContent.getBankName());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }));

        // A fresh adapter replaces any earlier one, so the letter positions always match the shown
        // data.
        mAdapter = new BankNameListAdapter(dataLs);
        mBankListView.setAdapter(mAdapter);
    }

    @Override
    public void showLetterList(List<String> letterList) {
        initSlidBar(letterList);
    }


    public static void start(Activity activity,boolean isCanSelected){
        Intent intent=new Intent(activity,SelectBankListActivity.class);
        intent.putExtra(SELECTABLE,isCanSelected);
        // Request code 100; the caller reads bankCode and bankName from the result intent.
        activity.startActivityForResult(intent,100);
    }

    private View mOverLayView;
}
