/*
 * Contract for a floating-capable view: its flag, adding and removing the floating layer, and its
 * pre-float layout.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.view.View;

public interface IFlowView {

    // 是否悬浮特点
    void setFlow(boolean flow);

    boolean isFlow();

    // 设置悬浮图层对象
    void addView(View vie);

    // 删除悬浮图层
    void removeView(View child);

    // 获取悬浮前的图层布局
    View getFlowView();
}
