package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldatia.mobile_mall.base_adapter.CommonAdapter;
import com.eldatia.mobile_mall.base_adapter.ViewHolder;
import com.torsanix.model.common_entity.ActivityBeanData;

import java.util.List;

/**
 * Grid of the second-level categories of one tab. Collapsed it shows at most getmShowMaxNum()
 * cells; expanded it shows all. The selected cell is drawn in the selected colours.
 */
public class SecondPageCategoryAdapter extends CommonAdapter<ActivityBeanData.SecondTabBean> {

    public interface OnItemClickListener {
        void onItemClick(ActivityBeanData.TabBean tabBean, ActivityBeanData.SecondTabBean secondTabBean, int position);
    }

    private ActivityBeanData.TabBean mTabBean;
    private OnItemClickListener mListener;
    private boolean mExpand;
    private int mSelectPosition;
    private int mShowMaxNum = Integer.MAX_VALUE;
    private int mTextColor = Color.parseColor("#333333");
    private int mSelectedTextColor = 0xffde3428;
    private Integer mBgColor;
    private Integer mSelectedBgColor;
    private double mTextSizeSp = 12;

    public SecondPageCategoryAdapter(Context context, List<ActivityBeanData.SecondTabBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return mExpand ? count : Math.min(count, mShowMaxNum);
    }

    @Override
    public void convert(ViewHolder holder, final ActivityBeanData.SecondTabBean item, final int position) {
        TextView text = findText(holder.getConvertView());
        if (text != null) {
            text.setText(item.getName());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) mTextSizeSp);
            text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{mSelectedTextColor, mTextColor}));
        }
        if (mBgColor != null && mSelectedBgColor != null) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(mSelectedBgColor));
            background.addState(new int[]{}, new ColorDrawable(mBgColor));
            holder.getConvertView().setBackground(background);
        }
        holder.getConvertView().setSelected(position == mSelectPosition);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setmSelectPosition(position);
                if (mListener != null) {
                    mListener.onItemClick(mTabBean, item, position);
                }
            }
        });
    }

    /** The cell's text view: the row itself or its first text view; one is added when missing. */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            if (group.getParent() == null || group.getTag() instanceof ViewHolder) {
                TextView text = new TextView(group.getContext());
                group.addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return text;
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTabBean(ActivityBeanData.TabBean tabBean) {
        mTabBean = tabBean;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
        notifyDataSetChanged();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void toggleExpand() {
        setExpand(!mExpand);
    }

    public void setmSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setmShowMaxNum(int showMaxNum) {
        mShowMaxNum = showMaxNum;
    }

    public int getmShowMaxNum() {
        return mShowMaxNum;
    }

    public void setTextColor(int color, int selectedColor) {
        mTextColor = color;
        mSelectedTextColor = selectedColor;
    }

    public void setBgStateListColor(int color, int selectedColor) {
        mBgColor = color;
        mSelectedBgColor = selectedColor;
    }

    public void setmTextSize(double textSizeSp) {
        if (textSizeSp > 0) {
            mTextSizeSp = textSizeSp;
        }
    }
}
