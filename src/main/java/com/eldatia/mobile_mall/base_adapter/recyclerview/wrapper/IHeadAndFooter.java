package com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper;

import android.view.View;

/**
 * An adapter that can show extra views after its rows, such as a load-more footer.
 */
public interface IHeadAndFooter {
    void addFootView(View view);
}
