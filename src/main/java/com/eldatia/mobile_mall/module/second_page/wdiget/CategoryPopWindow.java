/*
 * Shows the tabs as a full-width grid in a popup window. The caller's tab list is shared with the
 * grid adapter. A pick is reported through OnItemClickListener and then closes the window. Callers
 * can move the highlighted cell and restyle the grid from a second-level tab config. The caller
 * dims the activity with backgroundAlpha before showing the window, and the dismiss listener sets
 * the alpha back to full whenever the window closes.
 */
package com.eldatia.mobile_mall.module.second_page.wdiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.second_page.adapter.PopCategoryGridAdapter;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.List;

public class CategoryPopWindow extends PopupWindow{
    /**
     * The same list instance the caller passes in; it is handed unchanged to the grid adapter.
     */
    List<ActivityBeanData.TabBean> mDatas;

    private Activity mContext;
    private GridView mGridView;
    private ImageView mIvCloseCategory;
    private PopCategoryGridAdapter mGridAdapter;


    private CategoryPopWindow.OnItemClickListener mListener;

    public CategoryPopWindow(final Activity context, List<ActivityBeanData.TabBean> datas) {
        super();
        mContext = context;
        mDatas = datas;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwind_second_page_category, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the window or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);

        // A fully transparent drawable gives the window a background without adding any color of
        // its own.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // Every way of closing, whether the close icon, an outside tap or a grid pick, undoes the
        // dimming applied before showing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1.0f);
            }
        });
        // Runs after setContentView and finds its views in the inflated layout passed in.
        init(contentView);
    }

    private void init(View contentView) {
        mIvCloseCategory = (ImageView)contentView.findViewById( R.id.iv_close_category );
        mGridView = (GridView)contentView.findViewById( R.id.gridview );
        mGridView.setBackgroundColor(Color.WHITE);
        // The grid adapter receives the shared tab list and the item layout used for each cell.
        mGridAdapter = new PopCategoryGridAdapter(mContext,mDatas,R.layout.item_gridview_second_page_category);
        mGridView.setAdapter(mGridAdapter);

        mIvCloseCategory.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        } );

        mGridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click at the currently chosen tab position is ignored and leaves the window
                // open. Any other click marks the cell, notifies the listener and dismisses.
                if(mGridAdapter.getmSelectedPosition() != position){
                    mGridAdapter.setmSelectedPosition(position);
                    if(mListener!=null){
                        mListener.onItemClick((ActivityBeanData.TabBean)parent.getItemAtPosition(position),position);
                    }
                    dismiss();
                }
            }
        } );
    }

    /**
     * Moves the highlighted cell without notifying the listener, so a selection made in the strip
     * can be mirrored here.
     */
    public void setSeletedPosition( int selected ) {
        if(mGridAdapter!=null){
            mGridAdapter.setmSelectedPosition(selected);
        }
    }


    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(CategoryPopWindow.OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setSecondTabListConfig(ActivityBeanData.SecondTabListConfig secondTabListConfig) {

        // A null config leaves the grid's current spacing, padding, colors and text size
        // untouched.
        if(secondTabListConfig!=null){
            // The inner border, given in dp, is used for both the column and row spacing, and the
            // external border becomes equal padding on all four sides.
            mGridView.setHorizontalSpacing(UIHelper.dip2px(secondTabListConfig.getInnerBorder()));
            mGridView.setVerticalSpacing(UIHelper.dip2px(secondTabListConfig.getInnerBorder()));
            int outDis = UIHelper.dip2px(secondTabListConfig.getExternalBorder());
            mGridView.setPadding(outDis,outDis,outDis,outDis);
            // Each pair of colors is parsed inside its own try, so an unreadable value skips only
            // that pair and keeps the adapter's existing colors.
            try {
                mGridAdapter.setTextColor(Color.parseColor(secondTabListConfig.getTitleTextColor()),Color.parseColor(secondTabListConfig.getTitleChoosedColor()));
            }catch (Exception e){

            }
            try {
                mGridAdapter.setBgStateListColor(Color.parseColor(secondTabListConfig.getNormalItemBgColor()),Color.parseColor(secondTabListConfig.getSelectItemBgColor()));
            }catch (Exception e){

            }
            try {
                // This colors the whole inflated content; the grid keeps the white background set
                // in init.
                getContentView().setBackgroundColor(Color.parseColor(secondTabListConfig.getBackgroundColor()));
            }catch (Exception e){

            }
            mGridAdapter.setmTextSize(secondTabListConfig.getTitleTextSize());
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha){
        // Writes the alpha into the activity window's attributes and adds FLAG_DIM_BEHIND before
        // applying them. An alpha of 0.3 makes the activity window mostly transparent, and 1.0
        // makes it fully opaque again.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 点击动作监听
     */
    public interface OnItemClickListener {
        /**
         * 选中分类模式
         *
         * @param category 选中的分类
         */
        void onItemClick(ActivityBeanData.TabBean category, int position);
    }
}
