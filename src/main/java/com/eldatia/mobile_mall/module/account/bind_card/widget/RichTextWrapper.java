package com.eldatia.mobile_mall.module.account.bind_card.widget;

import android.text.Editable;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Attaches resolvers to a TextView: every text later set on it is run through the resolvers, which
 * add clickable spans, and the view gets a movement method so the spans receive taps. Resolvers
 * must be added before the text is set.
 */
public class RichTextWrapper {
    private final TextView mTextView;
    private final Map<Class<? extends Resolver>, Resolver> mResolvers = new LinkedHashMap<>();
    private final Map<Class<? extends Resolver>, RichTexts.RichTextClickListener> mListeners = new LinkedHashMap<>();
    private boolean mApplying;

    public RichTextWrapper(TextView textView) {
        mTextView = textView;
        mTextView.setMovementMethod(RTMovementMethod.getInstance());
        mTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                apply();
            }
        });
    }

    /**
     * Creates the resolver through its no-argument constructor. Adding the same class twice keeps
     * the first one.
     */
    public RichTextWrapper addResolver(Class<? extends Resolver> resolverClass) {
        if (!mResolvers.containsKey(resolverClass)) {
            try {
                mResolvers.put(resolverClass, resolverClass.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public RichTextWrapper setOnRichTextListener(Class<? extends Resolver> resolverClass,
                                                 RichTexts.RichTextClickListener listener) {
        mListeners.put(resolverClass, listener);
        return this;
    }

    private void apply() {
        // setText below fires the watcher again; the flag stops that second pass.
        if (mApplying || mResolvers.isEmpty()) {
            return;
        }
        CharSequence text = mTextView.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Spannable sp = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        SparseArray<Object> imageSpans = new SparseArray<>();
        for (Map.Entry<Class<? extends Resolver>, Resolver> entry : mResolvers.entrySet()) {
            entry.getValue().resolve(mTextView, sp, imageSpans, mListeners.get(entry.getKey()));
        }
        mApplying = true;
        try {
            mTextView.setText(sp, TextView.BufferType.SPANNABLE);
        } finally {
            mApplying = false;
        }
    }
}
