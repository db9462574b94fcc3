/*
 * Shows a shop's storefront screen with a bottom bar of four buttons. Three of them swap the home,
 * category and message fragments inside one container, and the fourth opens customer service or
 * the login screen. Each fragment is created once, or recovered by tag after the activity is
 * recreated. Fragments are then switched with hide and show, so each one keeps its views.
 * mCurrentFragment tracks the visible fragment and mCurView tracks the highlighted button. The
 * shop id and type arrive as intent extras written by startMe.
 */
package com.eldatia.mobile_mall.module.mall_owner.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.basic_mvp.BasicFragment;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.module.account.user_mag.activity.LoginActivity;
import com.eldatia.mobile_mall.module.home.widget.SimpleListDrawableView;
import com.eldatia.mobile_mall.module.mall_owner.category.fragment.MallerCategoryFragment;
import com.eldatia.mobile_mall.module.mall_owner.mall.fragment.MallInfoHomeFragment;
import com.eldatia.mobile_mall.module.mall_owner.mall.presenter.MallInfoV2Presenter;
import com.eldatia.mobile_mall.module.mall_owner.mall.view.IMallInfoV2View;
import com.eldatia.mobile_mall.module.o2o.warehouse.fragment.ShopMessageV2Fragment;
import com.eldatia.mobile_mall.utils.SobotUtils;

public class MallInfoV2Activity extends BasicActivity implements IMallInfoV2View{

    /**
     * These extra keys are shared by startMe, which writes them, and getDataFromIntent, which
     * reads them, so changing one without the other loses the value.
     */
    private static final String SHOP_ID = "shopId";
    private static final String SHOP_TYPE = "shopType";
    private SimpleListDrawableView mHomeImg;		// 首页图标
    private SimpleListDrawableView mCategoryImg;	// 分类图标
    private SimpleListDrawableView mMessageImg;	// 消息图标
    private SimpleListDrawableView mServiceImg;	// 客服图标

    private MallInfoHomeFragment mIndexFragment;	//首页Fragment
    private MallerCategoryFragment mCategoryFragment;	//分类Fragment
    private ShopMessageV2Fragment mMessageFragment;	//消息Fragment

    /**
     * The same tags are used when adding fragments and when finding them again in initFragment, so
     * they must stay unique and unchanged.
     */
    private final String TAG_HOME = "home";				 //首页tag
    private final String TAG_CATEGORY = "category";		 //分类tag
    private final String TAG_MESSAGE = "message";		 //消息tag

    /**
     * Null until the first switchFragment call, which is why that call adds instead of hiding.
     */
    private BasicFragment mCurrentFragment;					 //当前显示fragment
    private View mCurView;		//当前选中的底部按钮

    private MallInfoV2Presenter mPresenter;
    private String mShopId;
    private String mShopType;// 商家id  商家类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        initFragment(savedInstanceState);
        setContent(R.layout.activity_mall_info_v2);
    }

    @Override
    public void initView() {
        mHomeImg = (SimpleListDrawableView) findViewById(R.id.img_mall_home);
        mCategoryImg = (SimpleListDrawableView) findViewById(R.id.img_mall_category);
        mMessageImg = (SimpleListDrawableView) findViewById(R.id.img_mall_message);
        mServiceImg = (SimpleListDrawableView) findViewById(R.id.img_mall_service);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        mShopId = intent.getStringExtra(SHOP_ID);
        mShopType = intent.getStringExtra(SHOP_TYPE);
        // Copies both values into the inherited params under the same keys as the extras.
        params.put(SHOP_ID,mShopId);
        params.put(SHOP_TYPE,mShopType);
    }

    @Override
    public void bindData() {
        setPageTitle("周边好货商家首页");
        // The home button is highlighted and the home fragment shown as the starting tab.
        setSelectedView(mHomeImg);
        switchFragment(mIndexFragment,TAG_HOME);
    }

    private void initFragment(Bundle saveInstanceState){
        // After recreation the fragment manager already holds fragments under these tags, and
        // reusing them avoids adding a second copy of each.
        if(saveInstanceState != null){
            mIndexFragment = (MallInfoHomeFragment) getBaseFragmentManager().findFragmentByTag(TAG_HOME);
            mCategoryFragment = (MallerCategoryFragment) getBaseFragmentManager().findFragmentByTag(TAG_CATEGORY);
            mMessageFragment = (ShopMessageV2Fragment) getBaseFragmentManager().findFragmentByTag(TAG_MESSAGE);

        }
        // Any fragment not recovered, on a fresh start or a missing tag, is created here; category
        // and message receive the fixed values "1" and 1.
        if(mIndexFragment == null){
            mIndexFragment = MallInfoHomeFragment.newInstance(mShopId,mShopType);
        }
        if(mCategoryFragment == null){
            mCategoryFragment = MallerCategoryFragment.getInstance(mShopId,"1");
        }
        if(mMessageFragment == null){
            mMessageFragment = ShopMessageV2Fragment.newInstance(mShopId,1);
        }
    }

    @Override
    public void setListener() {
        mHomeImg.setOnClickListener(this);
        mCategoryImg.setOnClickListener(this);
        mMessageImg.setOnClickListener(this);
        mServiceImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the first three buttons change the tab, and each updates both the highlight and the
        // visible fragment.
        switch (v.getId()){
            case R.id.img_mall_category:
                switchFragment(mCategoryFragment,TAG_CATEGORY);
                setSelectedView(v);
                break;
            case R.id.img_mall_home:
                setSelectedView(v);
                switchFragment(mIndexFragment,TAG_HOME);
                break;
            case R.id.img_mall_message:
                switchFragment(mMessageFragment,TAG_MESSAGE);
                setSelectedView(v);
                break;
            case R.id.img_mall_service:
                // The service button leaves the selection and fragment untouched; it opens the
                // robot chat only when a user is logged in, otherwise the login screen.
                if(UserOperation.getInstance().isUserLogin()){
                    // 客服界面
                    SobotUtils.startRobot(this, true);
                }else {
                    LoginActivity.startMe(this);
                }
                break;
        }
    }

    /**
     * 切换页面Fragment
     * @param to
     * @param tag
     */
    private void switchFragment(BasicFragment to,String tag){
        // Example: bindData adds home, so current is home; tapping category finds it not added, so
        // home is hidden and category added; tapping home again only hides category and shows
        // home; tapping the current tab does nothing.
        if(mCurrentFragment == null){
            // commitAllowingStateLoss lets the commit run even after the activity state was saved,
            // accepting that this change may be lost on restore.
            getFragmentTransaction().add(R.id.fragment_frame_content,to,tag).commitAllowingStateLoss();
            mCurrentFragment = to;
        }else if(mCurrentFragment != to){
            FragmentTransaction transaction = getFragmentTransaction();
            if(!to.isAdded()){
                transaction.hide(mCurrentFragment).add(R.id.fragment_frame_content,to,tag).commitAllowingStateLoss();
            }else{
                transaction.hide(mCurrentFragment).show(to).commitAllowingStateLoss();
            }
            mCurrentFragment = to;
        }
    }

    /**
     * 设置选中底部按钮
     * @param view
     */
    private void setSelectedView(View view){
        // Tapping the already selected button returns early; otherwise the previous button is
        // cleared so only one stays selected.
        if(mCurView != null){
            if(mCurView == view){
                return;
            }
            mCurView.setSelected(false);
        }
        view.setSelected(true);
        mCurView = view;
    }

    @Override
    public MallInfoV2Presenter getPresenter() {
        // Created on first request and reused after that.
        if(mPresenter == null){
            mPresenter = new MallInfoV2Presenter(this,this);
        }
        return mPresenter;
    }

    /**
     * Builds the launch intent with the shop id and type under the keys that getDataFromIntent
     * reads back.
     */
    public static void startMe(Context context,String shopId,String shopType){
        Intent intent = new Intent(context,MallInfoV2Activity.class);
        intent.putExtra(SHOP_ID,shopId);
        intent.putExtra(SHOP_TYPE,shopType);
        context.startActivity(intent);
    }
}
