/*
 * Binds saved bank cards into list rows showing the bank name, an optional card name and the last
 * four digits, with the bank icon, and treats a row whose bank code is "-1" as an add-card entry.
 * A row tap goes to IBankSelectedListener: onAddBankCard for that entry, onBankSelected otherwise,
 * and nothing happens while no listener is set.
 */
package com.eldatia.mobile_mall.module.account.bind_card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.user_entity.GetCashBean;

import java.util.List;

public class BankListAdapter extends CommonAdapter<GetCashBean.DataBean.CardListBean> {

    public BankListAdapter(Context context, List<GetCashBean.DataBean.CardListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GetCashBean.DataBean.CardListBean item, int position) {
        TextView bankNameText = (TextView) holder.getView(R.id.txt_bank_name);
        SimpleDraweeView iconImgView = (SimpleDraweeView) holder.getView(R.id.img_bank_icon);
        if (null != item) {
            // Text is set only when a bank name exists; e.g. bank "X", card name "Debit" and a
            // card number ending 1234 give "X-Debit(尾号1234)", while an empty or literal "null"
            // card name drops the "-Debit" part.
            if (!TextUtils.isEmpty(item.getBankName())) {
                String tailCardNum = "";
                if (!TextUtils.isEmpty(item.getCardNum())) {
                    tailCardNum = item.getCardNum().substring(item.getCardNum().length() - 4, item.getCardNum().length());
                }
                if (TextUtils.isEmpty(item.getCardName())||"null".equals(item.getCardName())) {
                    bankNameText.setText(item.getBankName() + "(尾号" + tailCardNum + ")");
                } else {
                    bankNameText.setText(item.getBankName() + "-" + item.getCardName()+"(尾号" + tailCardNum + ")");
                }
            }
            // The "-1" placeholder shows the local add-card drawable and its plain name, replacing
            // the text built above.
            if (!"-1".equals(item.getBankCode())) {
                holder.setImageByUrl(R.id.img_bank_icon, item.getBankIcon());
            } else {
                iconImgView.setImageResource(R.drawable.ic_add_bank);
                bankNameText.setText(item.getBankName());
            }
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mBankSelectedListener) {
                    if ("-1".equals(item.getBankCode())) {
                        mBankSelectedListener.onAddBankCard();
                    } else {
                        mBankSelectedListener.onBankSelected(item);
                    }
                }
            }
        });
    }

    /**
     * Set through setBankSelectedListener; may stay null, in which case taps are ignored.
     */
    IBankSelectedListener mBankSelectedListener;

    public interface IBankSelectedListener {
        void onBankSelected(GetCashBean.DataBean.CardListBean data);

        void onAddBankCard();
    }

    public void setBankSelectedListener(IBankSelectedListener bankSelectedListener) {
        mBankSelectedListener = bankSelectedListener;
    }
}
