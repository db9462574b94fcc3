/*
 * A product-management screen that holds two fragments, a direct-product list and a DaiXiao list,
 * in one container and switches between them with two header tabs. Both fragments are recovered by
 * tag after recreation or created fresh, before the layout is set. bindData picks the opening tab
 * from the stored shop type and asks the presenter for product counts and the DaiXiao state. The
 * presenter answers through onProductNum, onDxState and onDxSubmit, which relabel the tabs and the
 * right-hand toggle. mDxState is shared between those callbacks and the confirm dialog, which
 * submits the opposite state.
 */
package com.eldatia.mobile_mall.module.product.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.BaseDialog;
import com.eldatia.mobile_mall.module.product.fragment.DaiXiaoFragment;
import com.eldatia.mobile_mall.module.product.fragment.DirectProductFragment;
import com.eldatia.mobile_mall.module.product.presenter.NewProductManagerPresenter;
import com.eldatia.mobile_mall.module.product.view.INewProductManagerView;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.ProductNumBean;
import com.torsanix.model.shop_entity.ProductQueryBean;
import com.torsanix.utils.ext.ToastUtils;

public class NewProductManagerActivity extends BasicActivity implements INewProductManagerView {


    private TextView tv_direct_product;
    private View mCurView;
    private TextView tv_daixiao_product;
    /**
     * Read from the "type" extra (default 1) on create and on every new intent, and forwarded to
     * the direct fragment each time.
     */
    private int type;
    private DirectProductFragment mDirectFragment;
    /**
     * Fragment now shown in the container; null until the first switchFragment call, which then
     * adds rather than hides.
     */
    private BasicFragment mCurrentFragment;
    private DaiXiaoFragment mDaiXiaoFragment;
    private View title_container;
    /**
     * The same tags are used when adding fragments and when finding them after recreation, so both
     * uses must agree.
     */
    private final String DIRECT = "direct";
    private final String DAIXIAO = "daixiao";
    private TextView mTvRight;
    /**
     * 1 means DaiXiao is on, so the toggle offers closing; any other value is treated as off. It
     * is written by onDxState and onDxSubmit.
     */
    private int mDxState;
    private NewProductManagerPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContent so both fragment fields are non-null before the layout and later
        // setup touch them.
        initFragment(savedInstanceState);
        setContent(R.layout.activity_new_product_manager);
    }

    @Override
    public void initView() {
        title_container = findViewById(R.id.title_container);
        mTvRight = (TextView) findViewById(R.id.forgetZhifu);
        mTvRight.setVisibility(View.GONE);
        mTvRight.setOnClickListener(this);
        tv_daixiao_product = (TextView) findViewById(R.id.tv_daixiao_product);
        tv_direct_product = (TextView) findViewById(R.id.tv_direct_product);

        // Each tab gets half the screen width minus 60dp, plus 11dp. At 1080px width and 3x
        // density: (1080 - 180) / 2 = 450, plus 33 gives 483px for both tabs.
        int anInt = (UIHelper.getDisplayWidth() - UIHelper.dip2px(60)) / 2;
        int padding = UIHelper.dip2px(11);
        int v = anInt + padding;
        ViewGroup.LayoutParams layoutParams3 = tv_direct_product.getLayoutParams();
        ViewGroup.LayoutParams layoutParams4 = tv_daixiao_product.getLayoutParams();
        layoutParams4.width = v;
        layoutParams3.width = v;
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the FragmentManager has already restored the fragments, so reuse them
        // by tag instead of creating second instances.
        if (savedInstanceState != null) {
            mDirectFragment = (DirectProductFragment) getBaseFragmentManager().findFragmentByTag(DIRECT);
            mDaiXiaoFragment = (DaiXiaoFragment) getBaseFragmentManager().findFragmentByTag(DAIXIAO);
        }
        if (mDirectFragment == null) {
            mDirectFragment = new DirectProductFragment();
        }
        if (mDaiXiaoFragment == null) {
            mDaiXiaoFragment = new DaiXiaoFragment();
        }
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the type is refreshed; bindData is not re-run, so the selected tab stays as it was.
        type = intent.getIntExtra("type", 1);
        mDirectFragment.setType(type);
    }


    @Override
    public void bindData() {
        String shopType = UserOperation.getInstance().getShopType();
        boolean hideProduct = UserOperation.getInstance().isHideProduct();
        // With the header hidden, counts are not requested, so the tab labels keep their layout
        // text.
        if (hideProduct) {//为true时隐藏头部
            title_container.setVisibility(View.GONE);
        } else {
            mPresenter.getProductNum();
            title_container.setVisibility(View.VISIBLE);
        }
        setTitle("商品管理");
        mDirectFragment.setType(type);
        // Shop types "6", "7" and "8" open on the DaiXiao tab and skip requestQueryDx, so this
        // path never makes the toggle visible for them.
        if ("6".equals(shopType) || "7".equals(shopType) || "8".equals(shopType)) {
            setSelectedView(tv_daixiao_product);
            switchFragment(mDaiXiaoFragment, DAIXIAO);

        } else {
            setSelectedView(tv_direct_product);
            switchFragment(mDirectFragment, DIRECT);
            mPresenter.requestQueryDx();
        }
    }

    /**
     * Marks one tab as selected and brings it to the front; calling it again with the tab already
     * selected does nothing.
     */
    private void setSelectedView(View view) {
        //移除之前的选中态
        if (mCurView != null) {
            if (mCurView == view) {
                return;
            }
            mCurView.setSelected(false);
        }
        view.bringToFront();
        view.setSelected(true);
        mCurView = view;
    }

    /**
     * On the first call the target is simply added. Later calls hide the current fragment and add
     * the target, or show it if already added. Nothing happens if the target is already current.
     * commitAllowingStateLoss lets a switch commit even after state is saved.
     */
    private void switchFragment(BasicFragment targetFragment, String tag) {


        if (mCurrentFragment == null) {
            getFragmentTransaction().add(R.id.fragment_container, targetFragment,tag).commitAllowingStateLoss();
            mCurrentFragment = targetFragment;
        } else {
            if (mCurrentFragment != targetFragment) {
                FragmentTransaction ft = getFragmentTransaction();
                // A fragment that is already added cannot be added again, since
                // FragmentTransaction throws for that, so it is shown instead.
                if (!targetFragment.isAdded()) {
                    ft.hide(mCurrentFragment).add(R.id.fragment_container, targetFragment,tag).
                            commitAllowingStateLoss();
                } else {
                    ft.hide(mCurrentFragment).show(targetFragment).commitAllowingStateLoss();
                }
                mCurrentFragment = targetFragment;
            }
        }

    }

    @Override
    public void setListener() {
        tv_daixiao_product.setOnClickListener(this);
        tv_direct_product.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_direct_product://直采产品
                setSelectedView(v);
                switchFragment(mDirectFragment, DIRECT);
                break;
            case R.id.tv_daixiao_product://代销产品
                switchFragment(mDaiXiaoFragment, DAIXIAO);
                setSelectedView(v);
                break;
            // The right-hand title view serves as the DaiXiao on/off control and stays hidden
            // until onDxState arrives.
            case R.id.forgetZhifu:
                showOpenDx();
                break;
        }
    }

    private void showOpenDx() {
        BaseDialog dialog = new BaseDialog(this);
        TextView view = new TextView(this);
        view.setTextColor(getResources().getColor(R.color.c_333333));
        // The message follows the current state: the close text when mDxState is 1, the open text
        // otherwise.
        view.setText(getResources().getString(mDxState == 1 ? R.string.dx_close : R.string.dx_open));
        dialog.setContent(view);
        dialog.setTitleText("代销管理");
        dialog.setLeftBtnText("取消");
        dialog.setRightBtnText("确定");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the opposite state (1 becomes 0, anything else becomes 1); the confirmed
                // value comes back through onDxSubmit.
                mPresenter.requestSubmitDx(mDxState == 1 ? 0 : 1);
            }
        });
        dialog.show();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, so bindData and the dialog share one presenter instance.
        if (mPresenter == null) {
            mPresenter = new NewProductManagerPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    public void onProductNum(ProductNumBean data) {

        // The count sits on the first line at 19dp and the label on the second. For 12, the text
        // is "12\n..." and the span covers indexes 0 to 2.
        String formatzhidian = String.format("%d\n自营商品", data.getShopCommodityCount());
        SpannableString spannableString = new SpannableString(formatzhidian);
        spannableString.setSpan(new AbsoluteSizeSpan(19, true), 0, formatzhidian.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_direct_product.setText(spannableString);


        String supplier = String.format("%d\n星河商品", data.getAgencyCommodityCount());
        SpannableString spannableString1 = new SpannableString(supplier);
        spannableString1.setSpan(new AbsoluteSizeSpan(19, true), 0, supplier.indexOf("\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_daixiao_product.setText(spannableString1);

        // Hands the consignment upload count to the DaiXiao fragment.
        mDaiXiaoFragment.setConsignmentNum(data.getConsignmentUploadNum());
    }

    @Override
    public void onDxState(ProductQueryBean data) {
        mTvRight.setVisibility(View.VISIBLE);
        // The toggle is shown only once the state is known, and its text is set to match that
        // state.
        mDxState = data.data;
        mTvRight.setText(data.data == 1 ? "关闭代销" : "开启代销");
    }

    @Override
    public void onDxSubmit(int data) {
        // Stores the confirmed new state, so the next dialog offers the reverse action.
        mDxState = data;
        ToastUtils.show(this, "操作成功");
        mTvRight.setText(data == 1 ? "关闭代销" : "开启代销");
    }

    /**
     * Opens this screen with the given type in the "type" extra, which getDataFromIntent reads
     * with a default of 1.
     */
    public static void startMe(Activity context, int type) {
        Intent intent = new Intent(context, NewProductManagerActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
