/*
 * Drives a form screen where a shop manager fills in a product (title, banner and detail pictures,
 * category, price, stock, specs, freight, group-buy activity, share percentages) and then saves it
 * as a draft or submits it through PublishProductPresenter. bindData asks the presenter for the
 * form configuration, and onPublishProduct receives it, sets up the settlement and share controls,
 * and calls onPublishData to fill the views from any stored product. Child screens for photos,
 * category, spec choice and batch editing report back through onActivityResult, which updates
 * mPublishBean and the adapters. setDataFromView copies the views back into mPublishBean and, when
 * asked, checks each field before the presenter is called.
 */
package com.eldatia.mobile_mall.module.shop_manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.base_adapter.recyclerview.wrapper.HeaderAndFooterV2Wrapper;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.dialog.TipDialog;
import com.eldatia.mobile_mall.module.seller_manager.activity.GoodsManageActivity;
import com.eldatia.mobile_mall.module.seller_manager.activity.SellerOrderManagerActivity;
import com.eldatia.mobile_mall.module.shop_manager.adapter.PublishProductAdapter;
import com.eldatia.mobile_mall.module.shop_manager.adapter.SelectPicRecyclerAdapter;
import com.eldatia.mobile_mall.module.shop_manager.presenter.PublishProductPresenter;
import com.eldatia.mobile_mall.module.shop_manager.view.IPublishProductView;
import com.eldatia.mobile_mall.module.shop_manager.widiget.ChainInputFilter;
import com.eldatia.mobile_mall.module.shop_manager.widiget.PublishFreightDialog;
import com.eldatia.mobile_mall.module.shop_manager.widiget.PublishGroupRuleDialog;
import com.eldatia.mobile_mall.module.shop_manager.widiget.UpLoadManager;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.CategoryBean;
import com.torsanix.model.shop_entity.CommodityReleaseSku;
import com.torsanix.model.shop_entity.PicBean;
import com.torsanix.model.shop_entity.PublishBean;
import com.torsanix.model.shop_entity.PublishProductNeedBean;
import com.torsanix.model.shop_entity.PublishResultBean;
import com.torsanix.ui.ClearEditText;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 店铺管理-发布商品
 */

public class PublishProductActivity extends BasicActivity implements IPublishProductView {
    private ToggleButton mToggleButton;//团购 切换按钮
    private RadioGroup mRg;//正常销售 团购销售
    private EditText mEtName;//商品标题
    private TextView mTvNameNum;//商品标题数量
    private RecyclerView mGridBanner;//商品banner图
    private RecyclerView mGridGraphic;//商品图文
    private TextView mTvSelectCategory;//商品分类
    private EditText mEtRetailPrice;//零售价
    private EditText mEtMarkPrice;//市场价
    private EditText mEtStock;//库存
    private EditText mEtActivityPrice;//活动价
    private EditText mEtActivityStock;//活动库存
    private EditText mEtBuyNum;//活动购买上限
    private TextView mTvSeeDetail;//预览图文详情
    /**
     * Spec list for multi-spec products. Its header holds the batch-set button and its footer
     * holds the price, stock and reward fields, so many fields below live inside this list.
     */
    private RecyclerView mRecyclerView;
    private TextView mTvSelectFreight;//选择运费模板
    private EditText mEtWeight;//填写重量
    private TextView mSelectRule;//选择成团规则
    /**
     * Share percentage typed by the seller. reWardMoneyChange turns it into an amount of the
     * retail price.
     */
    EditText mEtReward;
    EditText mEtAgentReward;
    private View mRewardLabel;
    private View mAgentRewardLabel;
    private TextView mTvSaveDraft;//保存草稿
    private TextView mTvCreate;//创建商品
    private PublishProductAdapter mAdapter;
    private View mHeadView, mFooterView;
    private TextView mTvSku;
    /**
     * Lives in the list header. It is shown only in multi-spec mode.
     */
    View tvBatchSet;
    private View mLinearGroupContainer;//活动模块
    private TextView mTvDetailLabel;
    private TextView mTvResult, mTvAgentResult;
    private View mLinearBalanceContainer;
    private ClearEditText mEtBalancePrice;
    private View mLinearWeight;
    private View mLinearBottomContainer;
    private LinearLayout mActivityLinearContainer;
    View sellPriceContainer;
    View sellPriceLine;
    View stockContainer;
    /**
     * Always two decimals, used for the market price, e.g. 59.9 becomes "59.90".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    /**
     * Up to two decimals with trailing zeros dropped, e.g. 12.50 becomes "12.5" and 8.00 becomes
     * "8".
     */
    DecimalFormat mNoZeroFormat = new DecimalFormat("#0.##");
    /**
     * Starts false, so typing in the stock field is copied into the activity stock field. It turns
     * true once the activity stock field is clicked and is never reset.
     */
    boolean isStockEdit = false;
    /**
     * Output buffer filled by dfs. genrateSettings clears and returns this same instance on every
     * call, so any caller that keeps the returned list shares it with later calls.
     */
    List<PublishBean.Setting> mSettings = new ArrayList<>();
    /**
     * Scratch array that holds one chosen value per spec group while dfs walks the combinations.
     */
    String[] result;

    /**
     * Request codes for child screens. CHOOSE_PHOTOES is also the code the startMe helpers use
     * when they launch this activity.
     */
    public static final int BATCH_SKU = 302;
    public static final int SELECT_SKU = 301;
    public static final int SELECT_CATEGORY = 300;
    public static final int INPUT_TEXT = 200;
    public static final int CHOOSE_ITEM_PHOTOES = 400;
    public static final int CHOOSE_PHOTOES = 100;
    private String mShopId;
    private String mProductId;
    private PublishProductPresenter mPresenter;
    private PublishProductNeedBean mNeedData;
    /**
     * Picture grid for banner images, backed by mBannerDatas.
     */
    private SelectPicRecyclerAdapter mSelectPicAdapter;
    /**
     * Picture grid for detail images, backed by mDatas.
     */
    private SelectPicRecyclerAdapter adapter;
    private List<PicBean> mDatas = new ArrayList<>();
    private List<PicBean> mBannerDatas = new ArrayList<>();
    /**
     * Shared by both picture grids, so uploads for banner and detail pictures are tracked in one
     * map.
     */
    private UpLoadManager mUploadManger;
    private PublishBean mPublishBean = new PublishBean();
    private PublishFreightDialog mFeightDialog;
    private PublishGroupRuleDialog mRuleDialog;
    private PopupWindow popupWindow, popupWindow2;
    /**
     * Becomes true only at the end of onPublishProduct. Until then, showing the group areas does
     * not scroll the list.
     */
    private boolean mInstall = false;
    private boolean mIsDefault;
    /**
     * Set after a draft is saved, so onBackPressed stops asking whether to leave.
     */
    private boolean mSaveSuccess = false;
    private boolean canDraft;
    /**
     * Reused by both reward-result methods, and each clears it before building its text.
     */
    private StringBuilder mResultBuilder = new StringBuilder();

    /**
     * 普通界面(可保存草稿或发布)
     *
     * @param context
     * @param shopId 店铺id
     * @param productId 编辑草稿传草稿商品id
     */
    public static void startMe(Activity context, String shopId, String productId){
        // No "draft" extra is passed, so getDataFromIntent defaults canDraft to true. The caller
        // gets this activity's result under CHOOSE_PHOTOES.
        Intent intent = new Intent(context,PublishProductActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("productId",productId);
        context.startActivityForResult(intent,CHOOSE_PHOTOES);
    }

    /**
     * @param context
     * @param shopId 店铺id
     * @param productId 商品id
     * @param isDraft 是否可保存草稿
     */
    public static void startMe(Activity context,String shopId,String productId,boolean isDraft){
        // isDraft controls whether the save-draft button and the draft option in the leave dialog
        // appear.
        Intent intent = new Intent(context,PublishProductActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("productId",productId);
        intent.putExtra("draft",isDraft);
        context.startActivityForResult(intent,CHOOSE_PHOTOES);
    }

    /**
     * 创建拼团商品页面(只有拼团发布功能)
     *
     * @param context
     * @param shopId 店铺id
     * @param isDefault 是否切换为拼团功能
     */
    public static void startMe(Activity context,String shopId,boolean isDefault){
        // No productId is passed, so mProductId is null and the presenter is asked for a new
        // product. With isDefault true, onPublishProduct switches the form to group-buy mode.
        Intent intent = new Intent(context,PublishProductActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("isDefault",isDefault);
        context.startActivityForResult(intent,CHOOSE_PHOTOES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTransparent();
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_publish_product);
    }

    @Override
    public void initView() {
        // Kept invisible until onPublishProduct has the configuration, so the form is not shown
        // half set up.
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 10dp gap between spec rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
        decoration.setSpace(UIHelper.dip2px(10));
        mRecyclerView.addItemDecoration(decoration);
        // The adapter gets its wrapper back, and items can be deleted, which leads to onDelItem
        // below.
        mAdapter = new PublishProductAdapter(this);
        mAdapter.setDelEnable(true);
        HeaderAndFooterV2Wrapper wrapper = new HeaderAndFooterV2Wrapper(mAdapter);
        mAdapter.setWrapper(wrapper);
        // Inflated with the list as parent so layout params resolve, but not attached (false),
        // because the wrapper adds it as a header.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.layout_publish_product_head, mRecyclerView, false);
        tvBatchSet = mHeadView.findViewById(R.id.tv_batch_set);
        wrapper.addHeaderView(mHeadView);
        // The footer carries the single-spec price and stock rows plus the reward inputs and their
        // result labels.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.layout_publish_product_footer, mRecyclerView, false);
        sellPriceContainer = mFooterView.findViewById(R.id.sellPriceContainer);
        sellPriceLine = mFooterView.findViewById(R.id.sellPriceLine);
        stockContainer = mFooterView.findViewById(R.id.stockContainer);
        mEtReward = mFooterView.findViewById(R.id.et_reward);
        mEtAgentReward = mFooterView.findViewById(R.id.et_agent_reward);
        mTvResult = mFooterView.findViewById(R.id.tv_result);
        mTvAgentResult = mFooterView.findViewById(R.id.tv_agent_result);
        wrapper.addFootView(mFooterView);
        mRecyclerView.setAdapter(wrapper);
        // These lookups go through the findViewById override below, so they also find views that
        // sit inside the header or footer.
        mLinearBalanceContainer = findViewById(R.id.linear_balance_container);
        mEtBalancePrice = findViewById(R.id.et_balance_price);
        mTvDetailLabel = findViewById(R.id.tv_detail_label);
        mTvSku = findViewById(R.id.tv_sku);
        mLinearWeight = findViewById(R.id.linear_weight);
        mEtWeight = findViewById(R.id.et_weight);
        mTvSeeDetail = findViewById(R.id.tv_see_detail);
        mLinearBottomContainer = findViewById(R.id.linear_bottom_container);
        // The bottom button bar is revealed together with the list in onPublishProduct.
        mLinearBottomContainer.setVisibility(View.INVISIBLE);
        mTvNameNum = findViewById(R.id.tv_name_num);
        mEtName = findViewById(R.id.ev_title);
        mGridBanner = findViewById(R.id.grid_banner);
        mGridGraphic = findViewById(R.id.grid_detail);
        mTvSelectCategory = findViewById(R.id.tv_select_category);
        mEtRetailPrice = findViewById(R.id.et_retail_price);
        mEtMarkPrice = findViewById(R.id.et_mark_price);
        mEtStock = findViewById(R.id.et_stock);
        mEtActivityPrice = findViewById(R.id.et_activity_price);
        mEtActivityStock = findViewById(R.id.et_activity_stock);
        mTvSelectFreight = findViewById(R.id.tv_select_freight);
        mRg = findViewById(R.id.rg);
        mActivityLinearContainer = findViewById(R.id.activity_linear_container);
        mSelectRule = findViewById(R.id.tv_select_rule);
        mTvSaveDraft = findViewById(R.id.tv_save_draft);
        mTvCreate = findViewById(R.id.tv_create);
        mLinearGroupContainer = findViewById(R.id.linear_group_container);
        mToggleButton = findViewById(R.id.toggleButton);

        // Reads canDraft, so it needs getDataFromIntent to have run first. If it has not, canDraft
        // is still false and the button is hidden.
        mTvSaveDraft.setVisibility(!canDraft ? View.GONE : View.VISIBLE);
        mEtBuyNum = findViewById(R.id.et_buy_num);
        mRewardLabel = findViewById(R.id.tv_reward_label);
        mAgentRewardLabel = findViewById(R.id.tv_agent_reward_label);

        // When the user setting asks to hide group activity, the whole activity block stays
        // hidden, even if the toggle is later switched on.
        if(UserOperation.getInstance().isHideGroupActivity()){//除拼团相关隐藏拼团模块
            mActivityLinearContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View view = null;
        if (mHeadView != null) {
            view = mHeadView.findViewById(id);
        }
        if (view == null) {
            if (mFooterView != null)
                view = mFooterView.findViewById(id);
        }
        if (view == null) {
            view = super.findViewById(id);
        }
        return (T) view;
    }

    /**
     * Keeps every filter already on the title field and appends a ChainInputFilter at the end,
     * e.g. one existing length filter becomes an array of two with ChainInputFilter last.
     */
    private void setChainFilter() {
        InputFilter[] filters = mEtName.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        for (int i = 0; i < filters.length; i++) {
            newFilters[i] = filters[i];
        }
        newFilters[newFilters.length - 1] = new ChainInputFilter();
        mEtName.setFilters(newFilters);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        // A missing "draft" extra means drafts are allowed, and a missing "isDefault" means normal
        // publishing.
        canDraft = intent.getBooleanExtra("draft",true);
        mShopId = intent.getStringExtra("shopId");
        mProductId = intent.getStringExtra("productId");
        mIsDefault = intent.getBooleanExtra("isDefault", false);
    }

    @Override
    public void bindData() {
        // Placeholder configuration, so listeners that read mNeedData before the server reply see
        // a default bean instead of null.
        mNeedData = new PublishProductNeedBean();
        if (mIsDefault) {
            setTitle("创建拼团商品");
        } else {
            setTitle("发布商品");
        }
        mUploadManger = new UpLoadManager(this);
        adapter = new SelectPicRecyclerAdapter(this, mUploadManger, mDatas);
        // Detail grid allows up to 20 pictures picked under CHOOSE_ITEM_PHOTOES. Replacing one
        // picture uses request code 2000 plus its position.
        adapter.setRequestCodeAndMaxNum(CHOOSE_ITEM_PHOTOES, 20);
        adapter.setBaseCode(2000);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        mGridGraphic.setLayoutManager(manager);
        mGridGraphic.setAdapter(adapter);
        //banner图片
        mSelectPicAdapter = new SelectPicRecyclerAdapter(this, mUploadManger, mBannerDatas);
        // Banner grid allows up to 5 pictures. Single-picture replacements use 4000 plus the
        // position, which is the range onActivityResult checks first.
        mSelectPicAdapter.setBaseCode(4000);
        mSelectPicAdapter.setRequestCodeAndMaxNum(CHOOSE_PHOTOES, 5);
        GridLayoutManager manager2 = new GridLayoutManager(this, 5);
        mGridBanner.setLayoutManager(manager2);
        mGridBanner.setAdapter(mSelectPicAdapter);

        mFeightDialog = new PublishFreightDialog(this);
        mRuleDialog = new PublishGroupRuleDialog(this);

        // The reply arrives in onPublishProduct.
        mPresenter.getNeedData(mShopId, mProductId, true);
    }

    @Override
    public void setListener() {
        tvBatchSet.setOnClickListener(this);
        mTvSeeDetail.setOnClickListener(this);
        mTvSelectCategory.setOnClickListener(this);
        mSelectRule.setOnClickListener(this);
        mRuleDialog.setOnChooseRuleListener(new PublishGroupRuleDialog.OnChooseRuleListener() {
            @Override
            public void onChooseRule(PublishProductNeedBean.GroupNumBean groupConfig) {
                // The chosen group rule is shown and stored on mPublishBean at once.
                mSelectRule.setText(groupConfig.getValue());
                mPublishBean.setPeopleGrouponNum(groupConfig);
            }
        });
        mTvSelectFreight.setOnClickListener(this);
        mFeightDialog.setOnChooseRuleListener(new PublishFreightDialog.OnChooseRuleListener() {
            @Override
            public void onChooseRule(PublishProductNeedBean.FreightTemplateBean groupConfig) {
                mTvSelectFreight.setText(groupConfig.getName());
                mPublishBean.setFreightTemplate(groupConfig);
                // Valuation mode "2" shows the weight row, and setDataFromView then requires a
                // weight above zero. Any other mode hides the row and skips that check.
                if ("2".equals(groupConfig.getValuationMode())) {
                    mLinearWeight.setVisibility(View.VISIBLE);
                } else {
                    mLinearWeight.setVisibility(View.GONE);
                }
            }
        });
        mTvSaveDraft.setOnClickListener(this);
        mTvCreate.setOnClickListener(this);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Live counter such as "12/30" for the title length.
                mTvNameNum.setText(String.format("%d/30", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing group sale shows its fields. Once setup is complete, the list scrolls
                // to its last position. The scroll is posted so it runs after the visibility
                // change is laid out.
                if (checkedId == R.id.rb_group) {
                    mLinearGroupContainer.setVisibility(View.VISIBLE);
                    if (mInstall) {
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                            }
                        });
                    }
                } else {
                    mLinearGroupContainer.setVisibility(View.GONE);
                }
            }
        });
        mToggleButton.setOnClickListener(this);
        // Pressing Done only shows a warning. The hard check happens in setDataFromView.
        mEtActivityPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    priceChange();
                    return true;
                }
                return false;
            }
        });
        mEtRetailPrice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    priceChange();
                    return true;
                }
                return false;
            }
        });
        mEtStock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    stockChange();
                    return true;
                }
                return false;
            }
        });
        // Copies each stock edit into the activity stock field until the user has clicked that
        // field (isStockEdit).
        mEtStock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isStockEdit) {
                    mEtActivityStock.setText(s.toString());
                }
            }
        });
        // A click marks the activity stock as edited by hand, which stops the mirroring above for
        // the rest of this screen's life.
        mEtActivityStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStockEdit = true;
            }
        });
        mEtActivityStock.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    stockChange();
                    return true;
                }
                return false;
            }
        });
        mTvSku.setOnClickListener(this);
        mRewardLabel.setOnClickListener(this);
        mAgentRewardLabel.setOnClickListener(this);
        // Runs when a spec row is deleted from the list. Nothing happens when an existing product
        // is being edited (mProductId set).
        mAdapter.setActionListener(new PublishProductAdapter.ActionListener() {
            @Override
            public void onDelItem(PublishBean.Setting setting) {
                if(!TextUtils.isEmpty(mProductId)){
                    return;
                }
                //删除的时候 去除 选择组合中相应的规格
                List<CommodityReleaseSku> selectSkuData = mPublishBean.getSku();
                if (selectSkuData == null) {
                    return;
                }
                List<String> delData = setting.getCombination();
                if (delData == null) {
                    return;
                }
                int count = delData.size();
                for (int i = 0; i < count; i++) {
                    String item = delData.get(i);
                    boolean isDel = true;
                    List<PublishBean.Setting> settings = mAdapter.getDatas();
                    if (settings != null) {
                        int num = settings.size();
                        for (int loop = 0; loop < num; loop++) {
                            PublishBean.Setting data = settings.get(loop);
                            if (data.getCombination().contains(item)) {
                                isDel = false;
                                break;
                            }
                        }
                    }
                    if (!isDel) {
                        continue;
                    }
                    int itemCount = selectSkuData.size();
                    for (int loop = 0; loop < itemCount; loop++) {
                        CommodityReleaseSku itemSku = selectSkuData.get(loop);
                        // Removes the value from the first spec group whose select list contains
                        // it, then stops searching.
                        if (itemSku.select.remove(item)) {
                            break;
                        }
                    }
                    // Runs only on iterations where a value was dropped. It takes the deleted row
                    // out of the bean's own settings list.
                    mPublishBean.getSetting().remove(setting);
                }
            }
        });

        mEtRetailPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under settlement rule 2, the balance price field follows the retail price as it
                // is typed.
                if (mNeedData.getSettlementPriceRule() == 2) {//结算价=零售价
                    mEtBalancePrice.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Under share rule 1, both reward result labels are recomputed whenever the retail
                // price changes.
                if (mNeedData.getSharePercentRule() == 1) {
                    reWardMoneyChange();
                    agentRewardMoneyChange();
                }
            }
        });

        mEtReward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                reWardMoneyChange();
            }
        });

        mEtAgentReward.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                agentRewardMoneyChange();
            }
        });
    }

    /**
     * Builds the share-result label from the retail price and the share percentage, e.g. retail
     * 99.9 and 10 give "%*99.9=9.99元". Empty fields parse to 0, giving "%*0=0元".
     */
    private void reWardMoneyChange() {
        mResultBuilder.delete(0, mResultBuilder.length());
        double retailPrice = parseDouble(mEtRetailPrice);
        double rewardMoney = parseDouble(mEtReward);
        mResultBuilder.append("%*").append(mNoZeroFormat.format(retailPrice)).append("=").append(mNoZeroFormat.format(retailPrice * rewardMoney / 100)).append("元");
        mTvResult.setText(mResultBuilder.toString());
    }

    /**
     * Same calculation as reWardMoneyChange, but it uses the agent percentage and writes to the
     * agent result label.
     */
    private void agentRewardMoneyChange() {
        mResultBuilder.delete(0, mResultBuilder.length());
        double retailPrice = parseDouble(mEtRetailPrice);
        double rewardMoney = parseDouble(mEtAgentReward);
        mResultBuilder.append("%*").append(mNoZeroFormat.format(retailPrice)).append("=").append(mNoZeroFormat.format(retailPrice * rewardMoney / 100)).append("元");
        mTvAgentResult.setText(mResultBuilder.toString());
    }


    /**
     * 拼团价不能大于零售价
     */
    private void priceChange() {
        // Only warns. A value of 0.00001 or less counts as empty, so an unfilled field gives no
        // warning, e.g. retail 50 and group price 60 gives a toast, while an empty retail field
        // does not.
        double price = parseDouble(mEtRetailPrice);
        double groupBuyPrice = parseDouble(mEtActivityPrice);
        if (groupBuyPrice > 0.00001 && price > 0.00001 && groupBuyPrice > price) {
            ToastUtils.show(this, "拼团价需低于零售价");
        }
    }

    /**
     * 拼团库存不能大于库存
     */
    private void stockChange() {
        // Only warns, and zero or unparsable stock counts as unfilled, e.g. stock 10 with activity
        // stock 12 gives a toast.
        int stock = parseInt(mEtStock);
        int groupBuyStock = parseInt(mEtActivityStock);
        if (stock > 0 && groupBuyStock > 0 && groupBuyStock > stock) {
            ToastUtils.show(this, "拼团库存需低于商品库存");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toggleButton:
                // performClick from onPublishProduct also lands here, flipping the toggle and
                // showing or hiding the activity block.
                if (mToggleButton.isChecked()) {
                    mActivityLinearContainer.setVisibility(View.VISIBLE);
                    if (mInstall) {
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.scrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
                            }
                        });
                    }
                } else {
                    mActivityLinearContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_see_detail:
                // Previews the stored HTML detail text of the product.
                ShowHtmlContentActivity.startMe(this, mPublishBean.getGraphicinformation());
                break;
            case R.id.tv_select_category:
                PublishProductCategoryActivity.startMeForResult(this, mShopId, SELECT_CATEGORY);
                break;
            case R.id.tv_select_rule:
                mRuleDialog.show();
                break;
            case R.id.tv_select_freight:
                mFeightDialog.show();
                break;
            case R.id.tv_save_draft:
                // With needCheck false, setDataFromView returns false only when every listed field
                // is empty, so this toast asks for some input before saving.
                if (setDataFromView(false)) {
                    mPresenter.savePublishData(mPublishBean);
                } else {
                    ToastUtils.show(this, "请输入内容后再保存");
                }
                break;
            case R.id.tv_create:
                // Submits only when every check in setDataFromView passes. The failing check shows
                // its own toast.
                if (setDataFromView(true))
                    mPresenter.commitPublishData(mPublishBean);
                break;
            case R.id.tv_sku:
                // An existing product cannot change its spec groups here. A one-button notice
                // explains this instead.
                if(!TextUtils.isEmpty(mProductId)){//编辑草稿商品
                    TipDialog dialog = new TipDialog(this);
                    dialog.hideTitleText();
                    dialog.setMessage("规格类型不支持在手机端修改，请前往电脑端修改。");
                    dialog.setSingleBtnText("我知道了");
                    dialog.show();
                    return;
                }
                if (ListUtils.isEmpty(mPublishBean.getCategory())) {
                    ToastUtils.show(this, "请先选择分类");
                    return;
                }
                // Spec choices depend on the category, so a category must be chosen first.
                SelectSkuActivity.startMeForResult(this, SELECT_SKU, mPublishBean.getCategory());
                break;
            case R.id.tv_batch_set:
                // Passes the current rows and the settlement and share rules. The edited list
                // comes back under BATCH_SKU.
                BatchEditSkuActivity.startMeForResult(this, BATCH_SKU, mAdapter.getDatas(), mNeedData.getSettlementPriceRule(), mNeedData.getBalancePriceTip(), mNeedData.getSharePercentRule());
                break;
            case R.id.tv_reward_label: {
                // Built once and reused. Both popups show a single white line on the tip
                // background.
                if (popupWindow2 == null) {
                    TextView textView = new TextView(this);
                    textView.setText("给分享者的收益=([x]% * 零售价)");
                    textView.setTextColor(0xffffffff);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine();
                    textView.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);
                    popupWindow2 = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow2.setTouchable(true);
                    popupWindow2.setFocusable(true);
                    popupWindow2.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
                }
                int[] location = new int[2];
                mRewardLabel.getLocationOnScreen(location);
                // Shown 30dp to the right of and 25dp above the label's position on the screen.
                popupWindow2.showAtLocation(mRewardLabel, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30), location[1] - UIHelper.dip2px(25));
                break;
            }
            // Same tip popup as the share label, but for the agent percentage, with its own cached
            // PopupWindow.
            case R.id.tv_agent_reward_label: {
                if (popupWindow == null) {
                    TextView textView = new TextView(this);
                    textView.setText("给E店店主的收益=([x]% * 零售价)");
                    textView.setTextColor(0xffffffff);
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine();
                    textView.setBackgroundResource(R.drawable.ic_publish_product_tip_bg);
                    popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
                }
                int[] location = new int[2];
                mAgentRewardLabel.getLocationOnScreen(location);
                popupWindow.showAtLocation(mAgentRewardLabel, Gravity.NO_GRAVITY, location[0] + UIHelper.dip2px(30), location[1] - UIHelper.dip2px(25));
                break;
            }
        }
    }

    /**
     * Copies the form into mPublishBean and returns whether the caller may go on. With needCheck
     * true, the first failing field shows a toast and the method returns false, leaving the fields
     * handled so far already written. With needCheck false no field is checked, and it returns
     * false only when all listed fields are empty.
     */
    private boolean setDataFromView(boolean needCheck) {
        //从页面获取数据
        mPublishBean.setShopId(mShopId);
        mPublishBean.setWeight("0");
        String title = mEtName.getText().toString();
        if (needCheck && TextUtils.isEmpty(title)) {
            ToastUtils.show(this, "标题不能为空");
            return false;
        }
        mPublishBean.setProductName(title);
        List<String> list = mSelectPicAdapter.getBigImg();
        if (needCheck && ListUtils.isEmpty(list)) {
            ToastUtils.show(this, "至少需要一张商品图片");
            return false;
        }
        mPublishBean.setBigImg(list);
        //设置规格为空
        List<CommodityReleaseSku> tempSkus = mPublishBean.getSku();
        // An empty spec list becomes null, so the single-spec branch below is taken.
        if (ListUtils.isEmpty(tempSkus)) {
            mPublishBean.setSku(null);
        }
        List<String> listAdd = adapter.getBigImg();
        // Detail pictures may be skipped when the product already has HTML detail text.
        if (needCheck && ListUtils.isEmpty(listAdd) && TextUtils.isEmpty(mPublishBean.getGraphicinformation())) {
            ToastUtils.show(this, "至少需要一张详情图片");
            return false;
        }
        mPublishBean.setGraphicinformationImg(listAdd);
        if (needCheck && ListUtils.isEmpty(mPublishBean.getCategory())) {
            ToastUtils.show(this, "请选择商品分类");
            return false;
        }
        double price = parseDouble(mEtRetailPrice);
        int stock = parseInt(mEtStock);

        // Single-spec branch: it reuses the first stored row, or creates one whose combination is
        // ["单品"].
        if (ListUtils.isEmpty(mPublishBean.getSku())) {
            List<PublishBean.Setting> settings = mPublishBean.getSetting();
            PublishBean.Setting setting = null;
            if (ListUtils.isEmpty(settings)) {
                setting = new PublishBean.Setting();
                settings = new ArrayList<>();
                settings.add(setting);
                List<String> items = new ArrayList<>();
                items.add("单品");
                setting.setCombination(items);
            } else {
                setting = settings.get(0);
            }

            // A retail price of 0.00001 or less counts as missing, so 0 or an empty field fails.
            if (needCheck && price < 0.00001) {
                ToastUtils.show(this, "请输入零售价");
                return false;
            }
            setting.setSellPrice(price);
            if (needCheck && stock <= 0) {
                ToastUtils.show(this, "请输入库存");
                return false;
            }
            setting.setStock(stock);
            //设置结算价 结算价需小于零售价
            double balancePrice = parseDouble(mEtBalancePrice);
            // Rule 1 requires a balance price above zero and below the retail price, e.g. retail
            // 100 with balance 100 fails, and 99.99 passes.
            if (needCheck && mNeedData.getSettlementPriceRule() == 1) {
                if (balancePrice < 0.00001) {
                    ToastUtils.show(this, "请输入结算价");
                    return false;
                }
            }
            if (needCheck && mNeedData.getSettlementPriceRule() == 1 && balancePrice >= price) {
                ToastUtils.show(this, "结算价需小于零售价");
                return false;
            }
            setting.setOriginalPrice(balancePrice);
            double reward = parseDouble(mEtReward);
            double agentReward = parseDouble(mEtAgentReward);
            setting.setSharePercent(reward);
            setting.setConsignmentPercent(agentReward);
            // Stores the list, which is a new one-item list when no rows existed.
            mPublishBean.setSetting(settings);
        } else {
            // Multi-spec branch: stock is recomputed as the sum over rows that are not deleted.
            // For example, rows with stock 5, 3 and a deleted 10 give 8. Each stock is cast to
            // int, which truncates fractions.
            List<PublishBean.Setting> tempSetting = mPublishBean.getSetting();
            if (!ListUtils.isEmpty(tempSetting)) {
                int size = tempSetting.size();
                stock = 0;
                for (int i = 0; i < size; i++) {
                    PublishBean.Setting segment = tempSetting.get(i);
                    if (segment.getStatus() == 1) {//已删除不需要验证
                        continue;
                    }
                    stock += (int) segment.getStock();
                    // A row without a price fails. Its stock is checked only when the price is
                    // present, and only when needCheck is true.
                    if (segment.getSellPrice() < 0.00001) {
                        if (needCheck) {
                            ToastUtils.show(this, "请填写完整的价格信息");
                            return false;
                        }
                    } else if (segment.getStock() <= 0 && needCheck) {
                        ToastUtils.show(this, "请填写完整的库存信息");
                        return false;
                    }
                    //规格单品也需要检查结算模式
                    double tempBalance = segment.getOriginalPrice();
                    if (needCheck && mNeedData.getSettlementPriceRule() == 1) {
                        if (tempBalance < 0.00001) {
                            ToastUtils.show(this, "请输入结算价");
                            return false;
                        }
                    }
                    if (needCheck && mNeedData.getSettlementPriceRule() == 1 && tempBalance >= segment.getSellPrice()) {
                        ToastUtils.show(this, "结算价需小于零售价");
                        return false;
                    }
                }
            }
        }
        // A market price of zero or less is stored as 0. Otherwise it must not be below price,
        // which is the retail field's value in both single-spec and multi-spec mode.
        double markPrice = parseDouble(mEtMarkPrice);
        if (markPrice > 0.00001) {
            if (needCheck && markPrice < price) {
                ToastUtils.show(this, "市场价需高于零售价");
                return false;
            }
        } else {
            markPrice = 0;
        }
        mPublishBean.setMarketPrice(markPrice);
        double weight = parseDouble(mEtWeight);
        // Weight is required only when the freight template made the weight row visible.
        if (needCheck && mLinearWeight.getVisibility() == View.VISIBLE && weight < 0.00001) {
            ToastUtils.show(this, "请输入商品重量");
            return false;
        }
        mPublishBean.setWeight(String.valueOf(weight));

        int id = mRg.getCheckedRadioButtonId();
        // Group sale: the activity price must be above zero and not above retail, so an equal
        // price passes. The activity stock must be above zero and not above the stock computed
        // earlier.
        if (id == R.id.rb_group) {
            mPublishBean.setHaveActivity(true);
            double groupBuyPrice = parseDouble(mEtActivityPrice);
            if (needCheck && groupBuyPrice < 0.00001) {
                ToastUtils.show(this, "请输入拼团价");
                return false;
            }
            if (needCheck && price < groupBuyPrice) {
                ToastUtils.show(this, "拼团价需低于零售价");
                return false;
            }
            mPublishBean.setActivityPrice(String.valueOf(groupBuyPrice));
            int groupBuyStock = parseInt(mEtActivityStock);
            if (needCheck && groupBuyStock <= 0) {
                ToastUtils.show(this, "请输入活动库存");
                return false;
            }
            // The activity stock is compared with the single stock field, or in multi-spec mode
            // with the sum of the per-spec stocks.
            if (needCheck && groupBuyStock > stock) {
                ToastUtils.show(this, "活动库存不能高于总库存");
                return false;
            }
            mPublishBean.setActivityStock(String.valueOf(groupBuyStock));
            // The purchase limit is not checked. An empty field is stored as "0".
            int buyLimit = parseInt(mEtBuyNum);
            mPublishBean.setPurchaseNum(String.valueOf(buyLimit));
        } else {
            mPublishBean.setHaveActivity(false);
        }

        // True when any listed field has content. When all are empty, it returns needCheck, so an
        // empty form can still be submitted but not saved as a draft.
        return title.isEmpty() && ListUtils.isEmpty(mSelectPicAdapter.getBigImg()) && ListUtils.isEmpty(listAdd)
                && ListUtils.isEmpty(mPublishBean.getCategory()) && mEtRetailPrice.getText().toString().isEmpty()
                && mEtStock.getText().toString().isEmpty() && mEtActivityPrice.getText().toString().isEmpty()
                && mEtActivityStock.getText().toString().isEmpty() && mEtMarkPrice.getText().toString().isEmpty() ? needCheck : true;

    }

    /**
     * Empty or non-numeric text yields 0 and prints the stack trace. Surrounding spaces are
     * trimmed first, so " 12.5 " gives 12.5.
     */
    private double parseDouble(EditText editText) {
        double result = 0.0f;
        try {
            result = Double.parseDouble(editText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Accepts whole numbers only, so "12.5" or empty text yields 0, which later stock checks treat
     * as missing.
     */
    private int parseInt(EditText editText) {
        int result = 0;
        try {
            result = Integer.parseInt(editText.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public PublishProductPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new PublishProductPresenter(this, this);
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored. Every branch after this assumes data is not null.
        if (resultCode != RESULT_OK) {
            return;
        }
        List<String> result = null;
        switch (requestCode) {
            case CHOOSE_PHOTOES:// 如果是直接从相册获取
                // A new banner selection is merged with the current pictures by handlerData.
                result = data.getStringArrayListExtra("select_result");
                if (!ListUtils.isEmpty(result)) {
                    handlerData(result);
                    mSelectPicAdapter.notifyDataSetChanged();
                }
                break;
            case CHOOSE_ITEM_PHOTOES:// 如果是直接从相册获取
                result = data.getStringArrayListExtra("select_result");
                if (!ListUtils.isEmpty(result)) {
                    handlerItemData(result);
                    adapter.notifyDataSetChanged();
                }
                break;
            case SELECT_CATEGORY:
                // Unchecked cast of the serialized category list. An empty result keeps the old
                // category.
                List<CategoryBean> categoryBeen = (List<CategoryBean>) data.getSerializableExtra("categorys");
                if (!ListUtils.isEmpty(categoryBeen)) {
                    mPublishBean.setCategory(categoryBeen);
                    mTvSelectCategory.setText(getCategoryStr());
                }
                break;
            case SELECT_SKU:
                List<CommodityReleaseSku> backResult = (List<CommodityReleaseSku>) data.getSerializableExtra("skus");
                if (!ListUtils.isEmpty(backResult)) {
                    //单规格和 默认一个无区分
                    if (backResult.size() == 1 && "单品".equals(backResult.get(0).name) && ListUtils.isEmpty(backResult.get(0).select)) {
                        mTvSku.setText("规格        单规格");
                        mPublishBean.setSetting(null);
                        mAdapter.setDatas(null, 1);
                        mPublishBean.setSku(null);
                        sellPriceContainer.setVisibility(View.VISIBLE);
                        sellPriceLine.setVisibility(View.VISIBLE);
                        stockContainer.setVisibility(View.VISIBLE);
                        tvBatchSet.setVisibility(View.GONE);
                        break;
                    }
                    //多规格需要批量设置零售价和库存
                    StringBuilder sb = new StringBuilder("规格        ");
                    int count = backResult.size();
                    for (int i = 0; i < count; i++) {
                        sb.append(backResult.get(i).name + "+");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    mTvSku.setText(sb.toString());
                    sellPriceContainer.setVisibility(View.GONE);
                    sellPriceLine.setVisibility(View.GONE);
                    stockContainer.setVisibility(View.GONE);
                    tvBatchSet.setVisibility(View.VISIBLE);


                    mPublishBean.setSku(backResult);
                    // Builds one row per combination of the chosen values and shows them in the
                    // list.
                    List<PublishBean.Setting> settings = genrateSettings(backResult);
                    mPublishBean.setSetting(settings);
                    mAdapter.setDatas(settings, 1);
                }
                break;
            case BATCH_SKU:
                // The batch editor returns the whole edited list, which replaces the current rows.
                List<PublishBean.Setting> batchSettings = (List<PublishBean.Setting>) data.getSerializableExtra("list");
                if (!ListUtils.isEmpty(batchSettings)) {
                    mPublishBean.setSetting(batchSettings);
                    mAdapter.setDatas(batchSettings, 1);
                }
                break;
                default:
                    // Single-picture replacement. Codes of 4000 and above go to the banner grid
                    // and those from 2000 to 3999 to the detail grid, e.g. 4002 replaces banner
                    // picture 2 and 2003 replaces detail picture 3. Only the first returned path
                    // is used.
                    int baseCode = mSelectPicAdapter.getBaseCode();
                    if (requestCode >= baseCode) {
                        int position = requestCode - baseCode;
                        result = data.getStringArrayListExtra("select_result");
                        if (mUploadManger.checkPic(result.get(0))) {
                            PicBean picBean = mBannerDatas.get(position);
                            // The old remote address is cleared, so the picture is uploaded again
                            // from the new local file.
                            picBean.setUpUrl("");
                            picBean.setLocalUrl(result.get(0));
                            mUploadManger.resetLoader(picBean);
                            mSelectPicAdapter.notifyDataSetChanged();
                        }
                    } else {
                        baseCode = adapter.getBaseCode();
                        if (requestCode >= baseCode) {
                            int position = requestCode - baseCode;
                            result = data.getStringArrayListExtra("select_result");
                            if (mUploadManger.checkPic(result.get(0))) {
                                PicBean picBean = mDatas.get(position);
                                picBean.setUpUrl("");
                                picBean.setLocalUrl(result.get(0));
                                mUploadManger.resetLoader(picBean);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            case INPUT_TEXT:
                // Sets the text of the detail item at the returned position. A position outside
                // the list is ignored.
                int position = data.getIntExtra("position", 0);
                String content = data.getStringExtra("content");
                if (mDatas.size() > position) {
                    mDatas.get(position).setContent(content);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Lists every combination of the selected values in each spec group, e.g. [[red,blue],[S,M,L]]
     * gives six rows in the order red S, red M, red L, blue S, blue M, blue L.
     */
    private List<PublishBean.Setting> genrateSettings(List<CommodityReleaseSku> selectGroup) {
        if (!ListUtils.isEmpty(selectGroup)) {
            List<List<String>> params = new ArrayList<>();
            int size = selectGroup.size();
            for (int i = 0; i < size; i++) {
                params.add(selectGroup.get(i).select);
            }
            result = new String[params.size()];
            mSettings.clear();
            dfs(params, 0);
        }
        return mSettings;
    }

    /**
     * Fills result[depth] with each value in turn and recurses. At the last group it stores a copy
     * of result as one row. A group with no values yields no rows at all.
     */
    private void dfs(List<List<String>> arr, int depth) {
        if (ListUtils.isEmpty(arr) || arr.size() <= depth) {
            return;
        }
        for (int i = 0; i < arr.get(depth).size(); i++) {
            result[depth] = arr.get(depth).get(i);
            if (depth != arr.size() - 1) {
                dfs(arr, depth + 1);
            } else {
                PublishBean.Setting setting = new PublishBean.Setting(); //一个完整的组合
                // Copied into a new list because result is overwritten by the next combination.
                setting.setCombination(new ArrayList<String>(Arrays.asList(result)));
                mSettings.add(setting);
            }
        }
    }

    /**
     * Merges a picker result into the detail pictures. Items with a local path, or with no remote
     * URL, are compared with the selection. Those still selected stay and are struck from select,
     * and the rest are removed and their uploads dropped. The remaining paths that pass checkPic
     * are appended and queued for upload. For example, local [a,b] with selection [b,c] leaves b
     * and adds c. Pictures loaded from the server are never touched. The select list passed in is
     * modified.
     */
    private void handlerItemData(List<String> select) {
        List<PicBean> datas = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            PicBean tempData = mDatas.get(i);
            if (!TextUtils.isEmpty(tempData.getLocalUrl()) || TextUtils.isEmpty(tempData.getUrl())) {
                if (select.contains(tempData.getLocalUrl())) {
                    select.remove(tempData.getLocalUrl());
                } else {
                    mUploadManger.removeLoad(tempData);
                    datas.add(tempData);
                }
            }
        }
        mDatas.removeAll(datas);
        for (int i = 0; i < select.size(); i++) {
            if (mUploadManger.checkPic(select.get(i))) {
                PicBean temp = new PicBean();
                temp.setLocalUrl(select.get(i));
                mUploadManger.putLoad(temp);
                mDatas.add(temp);
            }
        }
    }

    /**
     * Same merge as handlerItemData, applied to the banner pictures.
     */
    private void handlerData(List<String> select) {
        List<PicBean> datas = new ArrayList<>();
        for (int i = 0; i < mBannerDatas.size(); i++) {
            PicBean tempData = mBannerDatas.get(i);
            if (!TextUtils.isEmpty(tempData.getLocalUrl()) || TextUtils.isEmpty(tempData.getUrl())) {
                if (select.contains(tempData.getLocalUrl())) {
                    select.remove(tempData.getLocalUrl());
                } else {
                    mUploadManger.removeLoad(tempData);
                    datas.add(tempData);
                }
            }
        }
        mBannerDatas.removeAll(datas);
        for (int i = 0; i < select.size(); i++) {
            if (mUploadManger.checkPic(select.get(i))) {
                PicBean temp = new PicBean();
                temp.setLocalUrl(select.get(i));
                mUploadManger.putLoad(temp);
                mBannerDatas.add(temp);
            }
        }
    }

    @Override
    public void reloadDataIfNetworkError() {
        // Repeats the initial configuration request.
        mPresenter.getNeedData(mShopId, mProductId, true);
    }

    @Override
    public void networkChange(boolean isOnline) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the camera cache folder by deleting and recreating it.
        File file = new File(ApplicationHelper.getInstance().getCameraCacheDir());
        file.delete();
        file.mkdirs();

        // Cancels every upload handle still held by the shared upload manager.
        if (mUploadManger != null) {
            Set<Map.Entry<PicBean, UpLoadManager.Loader>> set = mUploadManger.getMap().entrySet();
            if (set != null && !set.isEmpty()) {
                for (Map.Entry<PicBean, UpLoadManager.Loader> entry : set) {
                    if (entry != null && entry.getValue() != null && entry.getValue().getHandle() != null) {
                        entry.getValue().getHandle().cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Joins the chosen category names with "/", skipping null entries, e.g. clothing and tops give
     * "clothing/tops". No categories give an empty string.
     */
    public String getCategoryStr() {
        StringBuilder sb = new StringBuilder();
        if (!ListUtils.isEmpty(mPublishBean.getCategory())) {
            for (CategoryBean item : mPublishBean.getCategory()) {
                if (item != null) {
                    sb.append(item.getCategoryName());
                    sb.append("/");
                }
            }
        }
        int lastIndex = sb.lastIndexOf("/");
        if (lastIndex >= 0) {
            sb.deleteCharAt(lastIndex);
        }
        return sb.toString();
    }

    //----------------------------- 以下是接口回调 -------------------
    @Override
    public void onPublishProduct(PublishProductNeedBean bean) {
        // The form is revealed even when the configuration is null. In that case the placeholder
        // mNeedData stays in use.
        mRecyclerView.setVisibility(View.VISIBLE);
        mLinearBottomContainer.setVisibility(View.VISIBLE);
        if (bean == null) {
            return;
        }
        //结算模式和分享模式的处理
        mAdapter.setSettlementPriceRule(bean.getSettlementPriceRule(), bean.getBalancePriceTip(), bean.getSharePercentRule());

        mNeedData = bean;
        mFeightDialog.initData(bean.getFreightTemplateList());
        mRuleDialog.initData(bean.getGroupNum());
        // For a group-only screen, group sale is selected and the toggle is flipped to show the
        // activity block. Drafts also get the toggle flipped. Since mInstall is still false here,
        // no scroll happens.
        if (mIsDefault) {
            mRg.check(R.id.rb_group);
            mToggleButton.performClick();
        } else if (!TextUtils.isEmpty(mProductId)) {//编辑草稿
            mToggleButton.performClick();
        }
        // Fills the form from the stored product, or from an empty product when none came back.
        onPublishData(mNeedData.getMobileCommodity());
        // Settlement rule 0 hides the balance price, and only rule 1 lets it be typed.
        mLinearBalanceContainer.setVisibility(bean.getSettlementPriceRule() == 0 ? View.GONE : View.VISIBLE);
        mEtBalancePrice.setEnabled(bean.getSettlementPriceRule() == 1);
        // Under rule 3 the field stays enabled but cannot take focus, so it cannot be typed into
        // but can still be tapped to show the tip.
        if(bean.getSettlementPriceRule() == 3){//结算价不能修改
            mEtBalancePrice.setEnabled(true);
            mEtBalancePrice.setFocusable(false);
            mEtBalancePrice.setEnableClear(false);
        }
        final PublishProductNeedBean temp = bean;
        // When a tip is configured, an icon is added and tapping the field opens the tip as HTML
        // in a dialog.
        if (!TextUtils.isEmpty(bean.getBalancePriceTip())) {
            Drawable drawable= getResources().getDrawable(R.drawable.ic_balace_price_tip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mEtBalancePrice.setCompoundDrawables(null,null,drawable,null);
            mEtBalancePrice.setCompoundDrawablePadding(UIHelper.dip2px(6));
            mEtBalancePrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog dialog = new TipDialog(PublishProductActivity.this);
                    dialog.setTitleText("温馨提示：");
                    dialog.setMessage(Html.fromHtml(temp.getBalancePriceTip()));
                    dialog.setSingleBtnText("我知道了");
                    dialog.show();
                }
            });
        }
        // Share rule 0 hides both reward inputs, their labels and their result labels.
        if (mNeedData.getSharePercentRule() == 0){//给分享者得收益为零 隐藏输入框
            mRewardLabel.setVisibility(View.GONE);
            mAgentRewardLabel.setVisibility(View.GONE);
            mEtReward.setVisibility(View.GONE);
            mTvResult.setVisibility(View.GONE);
            mEtAgentReward.setVisibility(View.GONE);
            mTvAgentResult.setVisibility(View.GONE);
        }
        mInstall = true;
    }

    @Override
    public void onPublishSuccess(PublishResultBean bean) {
        PublishSuccessActivity.startMe(this, bean);
        finish();
    }

    @Override
    public void onSavePublishSuccess() {
        // Lets onBackPressed leave without the confirmation prompt.
        mSaveSuccess = true;
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage("保存草稿成功！");
        tipDialog.hideTitleText();
        tipDialog.setLeftBtnText("查看草稿");
        tipDialog.setRightBtnText("继续发布");
        // The continue button opens a fresh, empty publish screen and closes this one. The other
        // button opens the goods list and closes this one.
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                PublishProductActivity.startMe(PublishProductActivity.this, mShopId, "");
                finish();
            }
        });
        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                GoodsManageActivity.startMe(PublishProductActivity.this, 3);
                finish();
            }
        });
        tipDialog.show();
    }

    @Override
    public void showFailureDialog(String message) {
        // The dialog cannot be cancelled. Its only button opens the goods list and closes this
        // screen.
        TipDialog tipDialog = new TipDialog(this);
        tipDialog.setCancelable(false);
        tipDialog.setMessage(message);
        tipDialog.setSingleBtnText("我知道了");
        tipDialog.setOnSingleBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsManageActivity.startMe(PublishProductActivity.this, 4);
                finish();
            }
        });
        tipDialog.show();
    }

    @Override
    public void onPublishFail() {
        // Offers to open the seller's order list so the orders can be shipped. Cancel only closes
        // the dialog.
        final TipDialog dialog = new TipDialog(this);
        dialog.hideTitleText();
        dialog.setMessage("您有已付款未发货的订单，请先发货才能下架该商品！");
        dialog.setLeftBtnText("取消");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnText("去发货");
        dialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerOrderManagerActivity.startMe(PublishProductActivity.this, 3);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onPublishData(PublishBean bean) {
        // Replaces mPublishBean entirely, so anything set on the previous bean is dropped.
        if (bean == null) {
            bean = new PublishBean();
        }
        mPublishBean = bean;
        mEtName.setText(bean.getProductName());
        mTvNameNum.setText(String.format("%d/30", mEtName.getText().length()));
        // Puts the cursor after the loaded title.
        mEtName.setSelection(mEtName.getText().length());
        List<String> bigImg = bean.getBigImg();
        // Stored pictures get a remote URL and no local path, which is why handlerData later
        // leaves them in place.
        if (!ListUtils.isEmpty(bigImg)) {
            mBannerDatas.clear();
            for (String item : bigImg) {
                PicBean tempData = new PicBean();
                tempData.setUrl(item);
                mBannerDatas.add(tempData);
            }
            mSelectPicAdapter.notifyDataSetChanged();
        }
        PublishProductNeedBean.FreightTemplateBean freightData = bean.getFreightTemplate();
        // Without a stored template, the dialog's default is used. The weight row follows its
        // valuation mode.
        if (freightData == null) {
            freightData = mFeightDialog.getDefaultData();
        }
        if (freightData != null) {
            mPublishBean.setFreightTemplate(freightData);
            mTvSelectFreight.setText(freightData.getName());
            if ("2".equals(freightData.getValuationMode())) {
                mLinearWeight.setVisibility(View.VISIBLE);
                mEtWeight.setText(mPublishBean.getWeight());
            } else {
                mLinearWeight.setVisibility(View.GONE);
            }
        }

        PublishProductNeedBean.GroupNumBean groupRuleBean = bean.getPeopleGrouponNum();
        // Without a stored group rule, the dialog's default is shown and stored.
        if (groupRuleBean == null) {
            groupRuleBean = mRuleDialog.getDefaultData();
        }
        if (groupRuleBean != null) {
            bean.setPeopleGrouponNum(groupRuleBean);
            mSelectRule.setText(groupRuleBean.getValue());
        }
        if (bean.getMarketPrice() > 0.00001) {
            mEtMarkPrice.setText(decimalFormat.format(bean.getMarketPrice()));
        }
        //获取价格数据
        List<PublishBean.Setting> settings = bean.getSetting();
        if (!ListUtils.isEmpty(settings)) {
            PublishBean.Setting temp = settings.get(0);
            // Rows store numbers, so a price of 60 shows as "60.0". Setting the stock text also
            // copies it into the activity stock field through the stock watcher.
            mEtRetailPrice.setText(String.valueOf(temp.getSellPrice()));
            mEtStock.setText(String.valueOf(temp.getStock()));
            if (temp.getOriginalPrice() > 0.00001) {
                mEtBalancePrice.setText(String.valueOf(temp.getOriginalPrice()));
            }
            if (temp.getSharePercent() > 0.00001) {
                mEtReward.setText(mNoZeroFormat.format(temp.getSharePercent()));
            }
            if (temp.getConsignmentPercent() > 0.00001) {
                mEtAgentReward.setText(mNoZeroFormat.format(temp.getConsignmentPercent()));
            }
            // Activity fields are restored only when rows exist. The activity stock set here
            // overrides the value copied from the stock field just above.
            if (bean.isHaveActivity()) {
                mRg.check(R.id.rb_group);
                mActivityLinearContainer.setVisibility(View.VISIBLE);
                mEtActivityPrice.setText(bean.getActivityPrice());
                mEtActivityStock.setText(bean.getActivityStock());
                mEtBuyNum.setText(bean.getPurchaseNum());
            }
        }
        List<String> detail = bean.getGraphicinformationImg();
        if (!ListUtils.isEmpty(detail)) {
            mDatas.clear();
            for (String item : detail) {
                PicBean tempData = new PicBean();
                tempData.setUrl(item);
                mDatas.add(tempData);
            }
            adapter.notifyDataSetChanged();
        }

        //设置规格
        if (!ListUtils.isEmpty(bean.getSku())) {
            List<CommodityReleaseSku> backResult = bean.getSku();
            //单规格和 默认一个无区分
            if (backResult.size() == 1 && "单品".equals(backResult.get(0).name) && ListUtils.isEmpty(backResult.get(0).select)) {
                mTvSku.setText("规格        单规格");
                mPublishBean.setSetting(null);
                mAdapter.setDatas(null, 1);
                mPublishBean.setSku(null);
                sellPriceContainer.setVisibility(View.VISIBLE);
                sellPriceLine.setVisibility(View.VISIBLE);
                stockContainer.setVisibility(View.VISIBLE);
                tvBatchSet.setVisibility(View.GONE);
            } else {
                //多规格需要批量设置零售价和库存
                StringBuilder sb = new StringBuilder("规格        ");
                int count = backResult.size();
                for (int i = 0; i < count; i++) {
                    sb.append(backResult.get(i).name + "+");
                }
                sb.deleteCharAt(sb.length() - 1);
                mTvSku.setText(sb.toString());
                sellPriceContainer.setVisibility(View.GONE);
                sellPriceLine.setVisibility(View.GONE);
                stockContainer.setVisibility(View.GONE);
                tvBatchSet.setVisibility(View.VISIBLE);

                //过滤出需要显示的
                List<PublishBean.Setting> temp = new ArrayList<>();
                // Only rows with status 0 are listed. Rows with other status, which
                // setDataFromView treats as deleted when the value is 1, stay in the bean.
                int num = settings.size();
                for(int i=0;i<num;i++){
                    if(settings.get(i).getStatus()==0){
                        temp.add(settings.get(i));
                    }
                }
                mAdapter.setDatas(temp, 1);
            }
        } else {
            mTvSku.setText("规格        单规格");
        }

        if (!TextUtils.isEmpty(bean.getGraphicinformation())) {
            mTvSeeDetail.setVisibility(View.VISIBLE);
        } else {
            mTvSeeDetail.setVisibility(View.GONE);
        }
        // When HTML detail text exists, the detail label loses its icon and shows the 20-picture
        // limit.
        if (!TextUtils.isEmpty(mPublishBean.getGraphicinformation())) {
            mTvDetailLabel.setCompoundDrawables(null, null, null, null);
            mTvDetailLabel.setText("商品详情图（最多20张）");
        }
        mTvSelectCategory.setText(getCategoryStr());
        mEtWeight.setText(bean.getWeight());
        //存在规格，零售价和库存禁止编辑
        if (!ListUtils.isEmpty(bean.getSku())) {
            mEtRetailPrice.setEnabled(false);
            mEtStock.setEnabled(false);
        }
        // Refreshes both result labels from the loaded values.
        reWardMoneyChange();
        agentRewardMoneyChange();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when something has been entered and no draft was saved. This
        // call also writes the form into mPublishBean.
        if (setDataFromView(false) && !mSaveSuccess) {
            showSaveTip();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirm leaves the screen. The other button saves a draft through the save-draft button when
     * drafts are allowed, and otherwise just closes the dialog.
     */
    private void showSaveTip() {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setMessage("直接返回，编辑过的内容将会清空，是否确认要离开发布页面！");
        tipDialog.hideTitleText();
        if(canDraft) {
            tipDialog.setLeftBtnText("保存草稿");
            tipDialog.setRightBtnText("确认返回");
        }else{
            tipDialog.setLeftBtnText("取消");
            tipDialog.setRightBtnText("确认返回");
        }
        tipDialog.setOnSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                finish();
            }
        });
        tipDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                if(canDraft)
                    mTvSaveDraft.performClick();
            }
        });
        tipDialog.show();
    }
}
