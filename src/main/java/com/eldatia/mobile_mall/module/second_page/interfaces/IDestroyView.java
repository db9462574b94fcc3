/*
 * Declares a single no-argument onDestroy callback with no return value.
 */
package com.eldatia.mobile_mall.module.second_page.interfaces;

public interface IDestroyView {
    void onDestroy();
}
