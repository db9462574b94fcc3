/*
 * Shows a list of strings in a grid inside a dialog with a close button. The constructor stores
 * the list, and initDialog sizes the window to 80% of the display width, inflates the layout and
 * binds the list to GroupShopingGridAdapter. It also caps the grid height to a third of the screen
 * once the grid has been measured.
 */
package com.eldatia.mobile_mall.module.o2o.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.o2o.order.adapter.GroupShopingGridAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupShopingDialog extends Dialog {

    private GridView mFlowlayout;

    private View mViewClose;
    /**
     * The empty list is replaced by the constructor argument before initDialog hands it to the
     * adapter.
     */
    List<String> userList = new ArrayList<>();


    public GroupShopingDialog(Context context, List<String> userList) {
        super(context, R.style.CitySelectDialogStyle);
        this.userList = userList;
        initDialog();
    }


    private void initDialog() {
        android.view.Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is truncated to int; a 1080 px display gives 864.
        layoutParams.width = (int) (UIHelper.getDisplayWidth() * 0.8);
        getWindow().setAttributes(layoutParams);
        setContentView(R.layout.dialog_groupshoping);
        mFlowlayout = findViewById(R.id.view_groupshopingheadimg);
        mViewClose = findViewById(R.id.iv_close);
        // The close view only dismisses; no callback is offered to the caller.
        mViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        GroupShopingGridAdapter groupShopingGridAdapter = new GroupShopingGridAdapter(getContext(), userList);
        mFlowlayout.setAdapter(groupShopingGridAdapter);

        //Set the list height with dynamic
        mFlowlayout.post(new Runnable() {
            @Override
            public void run() {
                // This runs after the grid has been measured. If the grid is taller than
                // screenHeight / 3, for example 640 px on a 1920 px screen, its height is fixed to
                // that value and requestLayout applies it.
                int screenHeight = UIHelper.getDisplayHeight();
                int maxHeight = screenHeight / 3;
                if (mFlowlayout.getMeasuredHeight() > maxHeight) {
                    mFlowlayout.getLayoutParams().height = maxHeight;
                    mFlowlayout.requestLayout();
                }
            }
        });

    }


}
