/*
 * Binds the user's bound cards into rows with bank icon, bank name, card type and a masked number,
 * and forwards an unbind tap with that row's card to UnBindCardListener.
 */
package com.eldatia.mobile_mall.module.account.bind_card.adapter;

import android.content.Context;
import android.view.View;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.user_entity.BankCardBean;

import java.util.List;

public class CardListAdapter extends CommonAdapter<BankCardBean> {

    public void setUnBindCardListener(UnBindCardListener unBindCardListener) {
        mUnBindCardListener = unBindCardListener;
    }

    private UnBindCardListener mUnBindCardListener;

    public CardListAdapter(Context context, List<BankCardBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BankCardBean item, final int position) {
        holder.setImageByUrl(R.id.iv_head, UrlUtil.wrapHttpURL(item.getBankIcon()));
        holder.setText(R.id.tv_wholesale_name, item.getBankName());
        holder.setText(R.id.tv_type, item.getCardName());
        String cardNum = item.getCardNum();
        // Shows only the last four digits behind three masked groups, e.g. a number ending 6789
        // reads "**** **** **** 6789".
        holder.setText(R.id.tv_card_num, String.format("**** **** **** %s",cardNum.substring(cardNum.length()-4, cardNum.length())));
        holder.setOnClickListener(R.id.tv_unbind_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setUnBindCardListener must be called before any
                // unbind tap; the card is taken from mDatas at the bound position.
                mUnBindCardListener.unBindAction(mDatas.get(position));
            }
        });
    }

    public interface UnBindCardListener{
        void unBindAction(BankCardBean item);
    }
}
