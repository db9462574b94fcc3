/*
 * Renders the letter header rows that separate banks by initial in a multi-type list; headers only
 * show text and take no clicks.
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
import com.eldatia.mobile_mall.module.account.bind_card.content.LetterContent;
import com.torsanix.model.basic_entity.TypeItem;

public class LetterItemViewProvider extends ItemViewProvider<LetterContent, LetterItemViewProvider.TextHolder> {

    @NonNull
    @Override
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching, since the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_bank_section, parent, false);
        return new TextHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull LetterContent content, @NonNull TypeItem 
            typeItem) {
        // The header text is set on every bind, so a recycled holder never keeps a previous
        // letter.
        holder.mLetterTv.setText(content.getLetter());
    }

    static class TextHolder extends RecyclerView.ViewHolder {

        final TextView mLetterTv;

        TextHolder(@NonNull View itemView) {
            super(itemView);
            // The view with id title in item_bank_section holds the letter.
            mLetterTv = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
