/*
 * Presenter side of paging: load the first page, or a numbered page.
 */
package com.eldatia.mobile_mall.basic_mvp;

public interface IListPresenter {
    void loadFirstPage();

    void loadPage(int pageNum);
}
