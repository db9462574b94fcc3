/*
 * Centered pop-up listing group-buy leaders who still need members, each row with a live countdown
 * and a join button. Tapping join opens a JoinGroupBuyDialog for that row, and its confirmation is
 * passed on to the JoinGroupListener set from outside. The owner drives the countdowns by calling
 * upTime, which pushes a payload refresh into the adapter and forwards the tick to any open join
 * dialog. cancel closes that nested dialog along with this one.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.product.widget.MyTimeTextView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.product_entity.NewGroupBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class NewGroupBuyDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder mUnbinder;
    List<NewGroupBean.GroupBean> mDataList;
    /**
     * The most recently opened join dialog, kept so that upTime and cancel can reach it.
     */
    JoinGroupBuyDialog dialog;

    private JoinGroupListener mListener;

    /**
     * datalist must not be null, because initDialog reads its size straight away.
     */
    public NewGroupBuyDialog(Context context, List<NewGroupBean.GroupBean> datalist) {
        super(context, R.style.DailyDiscountTypeDialogStyle);
        mDataList = datalist;
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_new_group_buy_list);
        mUnbinder = ButterKnife.bind(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Height is 54 dp per row plus 40 dp, e.g. three rows give 202 dp and an empty list 40 dp.
        // Past five rows it is capped at five rows plus 70 dp, which leaves 30 dp, the footer's
        // height, for the note added below.
        if (mDataList.size() == 1) {
            lp.height = UIHelper.dip2px(54) * 1 + UIHelper.dip2px(40);
        } else if (mDataList.size() > 5) {
            lp.height = UIHelper.dip2px(54) * 5 + UIHelper.dip2px(70);
        } else {
            lp.height = UIHelper.dip2px(54) * mDataList.size() + UIHelper.dip2px(40);
        }
        lp.width = UIHelper.getDisplayWidth() * 3 / 4;
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);

        BaseQuickAdapter<NewGroupBean.GroupBean, BaseViewHolder> adapter = new BaseQuickAdapter<NewGroupBean.GroupBean, BaseViewHolder>(R.layout.item_recyclerview_new_group, mDataList) {

            @Override
            protected void convert(BaseViewHolder helper, final NewGroupBean.GroupBean item) {
                FrescoUtils.showThumb(item.getHeadLogo(), (SimpleDraweeView) helper.getView(R.id.img_goods));
                helper.setText(R.id.id_tv_people_name, item.getUserName());
                helper.setText(R.id.id_tv_people, getSpannStr(String.valueOf(item.getNeedPeople())));
                MyTimeTextView textView = helper.getView(R.id.id_tv_time);
                textView.setTime(item.getRemainTime());
                helper.setOnClickListener(R.id.tv_join_group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = new JoinGroupBuyDialog(getContext(), item);
                        dialog.setClickJoinGroup(new JoinGroupBuyDialog.ClickJoinGroup() {
                            @Override
                            public void clickJoinGroup(NewGroupBean.GroupBean data) {
                                if (mListener != null) {
                                    mListener.joinGroup(data);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }

            // Payload binds, such as the ones upTime triggers, only reset the countdown of the
            // bound row instead of rebinding it; the size check skips positions beyond the current
            // data.
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
                if (ListUtils.isEmpty(payloads))
                    onBindViewHolder(holder, position);
                else {
                    MyTimeTextView textView = holder.getView(R.id.id_tv_time);
                    if (textView != null && mData.size() > position)
                        textView.setTime(mData.get(position).getRemainTime());
                }
            }
        };

        // When more than 10 entries arrive, a 30 dp footer note is appended below the rows.
        if (mDataList.size() > 10) {
            TextView tv = new TextView(getContext());
            RecyclerView.LayoutParams lp1 = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIHelper.dip2px(30));
            tv.setText("仅显示10个正在拼单的团长");
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_left_new_group);
            Drawable drawable2 = getContext().getResources().getDrawable(R.drawable.ic_left_new_group);
            // setCompoundDrawables draws nothing without bounds, so both icons get their minimum
            // size first; two instances are loaded so each side keeps its own bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, drawable2, null);
            tv.setTextSize(12);
            tv.setTextColor(0xff666666);
            tv.setLayoutParams(lp1);
            adapter.addFooterView(tv);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void upTime() {
        if (isShowing()) {
            // The payload "update" over every row routes binding to the countdown-only branch of
            // onBindViewHolder; nothing happens while the dialog is hidden.
            recyclerView.getAdapter().notifyItemRangeChanged(0, mDataList.size(), "update");
            if (dialog != null)
                dialog.upTime();
        }
    }


    @OnClick(R.id.iv_close)
    public void onClick() {
        dismiss();
    }

    private SpannableString getSpannStr(String peopleCount) {
        SpannableString str = new SpannableString(String.format("还差%s人", peopleCount));
        // The number starts after the two-character prefix, so for "3" the span covers index 2 up
        // to 3 and colors just the count in 还差3人.
        str.setSpan(new ForegroundColorSpan(0xfffc2849), 2, 2 + peopleCount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }


    @Override
    public void cancel() {
        // The nested join dialog is cancelled first and its reference cleared, so later upTime
        // calls no longer reach it.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        super.cancel();
    }

    public void setJoinGroupListener(JoinGroupListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface JoinGroupListener {
        void joinGroup(NewGroupBean.GroupBean groupBean);
    }
}
