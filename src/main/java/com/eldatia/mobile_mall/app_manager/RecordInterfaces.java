/*
 * String codes for recorded user events such as login, logout, searches, payments and category
 * views; some codes contain a dot, like "9.1", so they are kept as text.
 */
package com.eldatia.mobile_mall.app_manager;

public interface RecordInterfaces {
    String RECORD_LOGIN = "1";
    String RECORD_LOGOUT = "2";
    String RECORD_PRODUCT_DETAIL = "3";
    String RECORD_SHARE_PRODUCT = "4";
    String RECORD_SHARE_ACTIVITY = "5";
    String RECORD_SEARCH = "6";
    String RECORD_PAY = "7";
    String RECORD_ACTIVITY = "8";
    String RECORD_CATEGORY_ID = "9.1";
    String RECORD_PRODUCTS_BY_CATEGORY_ID = "9.2";
    String RECORD_WAREHOUSE = "10";
}
