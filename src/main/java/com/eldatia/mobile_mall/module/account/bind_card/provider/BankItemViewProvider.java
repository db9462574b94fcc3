/*
 * Renders one bank row of a multi-type list and reports taps on the bank name back through the
 * BankItemClickListener given at construction.
 */
package com.eldatia.mobile_mall.module.account.bind_card.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.base_adapter.multiple_adapter.ItemViewProvider;
import com.eldatia.mobile_mall.module.account.bind_card.content.BankItemContent;
import com.torsanix.model.basic_entity.TypeItem;

public class BankItemViewProvider extends ItemViewProvider<BankItemContent,
        BankItemViewProvider.TextHolder> {

    public interface BankItemClickListener{
        void onBankClick(BankItemContent content);
    }

    public BankItemViewProvider(BankItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Public and may be null; a null listener makes taps do nothing.
     */
    public BankItemClickListener mListener;


    @NonNull
    @Override
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_bank_content, parent, false);
        return new TextHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull final BankItemContent content, @NonNull TypeItem
            typeItem) {
        holder.mBankNameTv.setText(content.getBankName());
        // The click listener is replaced on every bind, so a recycled holder reports the content
        // it currently shows; the listener sits on the name text view.
        holder.mBankNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null)
                    mListener.onBankClick(content);
            }
        });
    }

    static class TextHolder extends RecyclerView.ViewHolder {

        final TextView mBankNameTv;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            // The view with id content in item_bank_content holds the bank name.
            mBankNameTv = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
