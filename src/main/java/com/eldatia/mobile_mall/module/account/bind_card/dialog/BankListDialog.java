/*
 * Dialog listing withdrawal cards with an add-card row appended, built entirely in the
 * constructor. It sizes itself to 80% of the display width, caps the list at a third of the
 * display height, and sends row taps either to OnBankClickListener or, for the add row, to
 * CardListActivity before closing. It registers on EventBus when created, so the owner must call
 * onDestroy to unregister. getBankAction posts a card query whose response reaches the two
 * subscribers by the shared tag, and they only hide the spinner and show errors.
 */
package com.eldatia.mobile_mall.module.account.bind_card.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.loopj.android.http.ext.HttpResponseHandler;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.account.bind_card.activity.CardListActivity;
import com.eldatia.mobile_mall.module.account.bind_card.adapter.BankListAdapter;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.androideventbus.Subscriber;
import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.GetCashBean;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankListDialog extends Dialog {
    private ImageView mCloseImg;
    private ProgressBar mLoadingView;
    private final String TAG_INIT_BANK_LIST = "tag_init_bank_list";
    private ListView mBankListView;
    private BankListAdapter mAdapter;
    private List<GetCashBean.DataBean.CardListBean> mBankList = new ArrayList<>();
    private OnBankClickListener onBankClickListener;

    public BankListDialog(Context context, List<GetCashBean.DataBean.CardListBean> bankList) {
        super(context, R.style.CitySelectDialogStyle);
        // The caller's list is kept by reference, so the add-card row appended in initDialog also
        // lands in the caller's list; null becomes an empty list.
        mBankList = bankList;
        if (null == mBankList) {
            mBankList = new ArrayList<>();
        }
        initDialog();
    }

    private void initDialog() {
        EventBus.getDefault().register(this);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // e.g. a 1080-pixel-wide display gives an 864-pixel-wide dialog.
        attributes.width = (int) (UIHelper.getDisplayWidth() * 0.8);
        getWindow().setAttributes(attributes);
        setContentView(R.layout.dialog_bank_list);
        mCloseImg = (ImageView) findViewById(R.id.img_close);
        mBankListView = (ListView) findViewById(R.id.list_bank);
        mLoadingView = (ProgressBar) findViewById(R.id.view_loading);
        // Appended last, so the add-card row always sits below the real cards.
        mBankList.add(generateAddBankEntity());
        mAdapter = new BankListAdapter(getContext(), mBankList, R.layout.item_bank_branch);
        mAdapter.setBankSelectedListener(new BankListAdapter.IBankSelectedListener() {
            @Override
            public void onBankSelected(GetCashBean.DataBean.CardListBean data) {
                if (null != onBankClickListener) {
                    onBankClickListener.onBankClick(data);
                }
            }

            @Override
            public void onAddBankCard() {
                // Opens card management and closes the dialog instead of reporting a selection.
                CardListActivity.startMe(getContext());
                dismiss();
            }
        });
        mBankListView.setAdapter(mAdapter);
        setListener();
        // Posted so it runs after the list has been measured; e.g. on a 1920-pixel-tall display a
        // list taller than 640 pixels is fixed at 640 and scrolls.
        mBankListView.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = UIHelper.getDisplayHeight() / 3;
                if (mBankListView.getMeasuredHeight() > maxHeight) {
                    mBankListView.getLayoutParams().height = maxHeight;
                    mBankListView.requestLayout();
                }
            }
        });
    }

    private GetCashBean.DataBean.CardListBean generateAddBankEntity() {
        GetCashBean.DataBean.CardListBean data = new GetCashBean.DataBean.CardListBean();
        // "-1" is the marker BankListAdapter checks to draw the add-card row and call
        // onAddBankCard.
        data.setBankCode("-1");
        data.setBankName("添加银行卡提现");
        data.setBankIcon(String.valueOf(R.drawable.ic_add_bank));
        return data;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    private void setListener() {
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnBankClickListener(OnBankClickListener onBankClickListener) {
        this.onBankClickListener = onBankClickListener;
    }

    public void getBankAction() {
        mLoadingView.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        RestUtils.post(getContext(), "https://app.example/mallapi/apis/v1/bankcard/queryListOfUser", map, new HttpResponseHandler(BaseEntity.class, TAG_INIT_BANK_LIST, getContext()));
    }

    /**
     * Same literal as TAG_INIT_BANK_LIST; the parameter type decides which of the two handlers
     * receives a posted event.
     */
    @Subscriber(tag = "tag_init_bank_list")
    public void onInitBankInfo(BaseEntity entity) {
        mLoadingView.setVisibility(View.GONE);
    }

    @Subscriber(tag = "tag_init_bank_list")
    public void onInitBankInfoError(ErrorEntity errorEntity) {
        mLoadingView.setVisibility(View.GONE);
        ToastUtils.show(getContext(), errorEntity.getDesc());
    }

    public interface OnBankClickListener {
        void onBankClick(GetCashBean.DataBean.CardListBean entity);
    }
}
