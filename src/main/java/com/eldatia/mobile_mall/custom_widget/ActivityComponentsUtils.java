/*
 * Builds a mall activity page from server data by creating views in code and appending them to one
 * caller-supplied LinearLayout. For each activity block, dynamicAddActivityView adds up to four
 * parts in a fixed order: a title image, a horizontally scrolling product row, a weighted grid of
 * images, and a bottom carousel banner. All sizes are computed in pixels from the screen width
 * captured in the constructor. Taps on most views are routed through ActivityListener with an
 * ActivityBean built from the item. Taps on grid cells open ShowHtml5Activity instead. Colours
 * from the data are parsed with Color.parseColor, and a parse failure is caught, which only leaves
 * that background unset.
 */
package com.eldatia.mobile_mall.custom_widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.RecyclerItemClickListener;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.home.adapter.PurchaseV2Adapter;
import com.eldatia.mobile_mall.module.home.widget.BgConvenientBanner;
import com.eldatia.mobile_mall.utils.ActivityListener;
import com.eldatia.mobile_mall.utils.BannerImageV2HolderView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.home_entity.HomeV2Bean;
import com.torsanix.model.home_entity.SquareActivityBigV2Bean;
import com.torsanix.model.home_entity.SquareGoodV2Bean;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

public class ActivityComponentsUtils {

    /**
     * Used only as the factory context for every view created here and for the click handlers.
     */
    private Context mContext;
    /**
     * Every generated view is appended to this container, so calling the add methods twice appends
     * duplicate sections.
     */
    private LinearLayout mContainer;
    private int screenHeight;
    /**
     * Read once in the constructor and used for most size calculations, so a later rotation or
     * resize is not reflected in views built afterwards.
     */
    private int screenWidth;
    /**
     * Offset for view ids given to siblings inside one RelativeLayout, so each child after the
     * first can be placed with RIGHT_OF or BELOW relative to the previous child's id (i - 1 +
     * BASE_ID).
     */
    private final int BASE_ID = 999;

    public ActivityComponentsUtils(Context mContext, LinearLayout mContainer) {
        this.mContext = mContext;
        this.mContainer = mContainer;
        screenWidth = UIHelper.getDisplayWidth();
    }

    /**
     * 传入广场聚合接口返回的活动组件
     */
    public void dynamicAddActivityView(List<SquareActivityBigV2Bean> activityBigList){
        if (ListUtils.isEmpty(activityBigList)) {
            return;
        }
        // The four calls run in this order for each block, and each one skips itself when its part
        // of the bean is absent or empty, so a block may add anywhere from zero to four views.
        for (SquareActivityBigV2Bean s : activityBigList) {
            addTitleImage(s);
            addHorizontalProduct(s);
            addIrregularActivity(s);
            addBottomBanner(s);
        }
    }

    /**
     * ----------------------------标题----------------------------------------------------
     */
    public void addTitleImage(SquareActivityBigV2Bean squareActivityBigBean) {
        // A block without title info, or with an empty title image URL, adds no title at all, even
        // if a "more" URL is present.
        SquareActivityBigV2Bean.Title title = squareActivityBigBean.getTitleInfo();
        if (title == null) {
            return;
        }
        String titleImg = title.getTitleImg();
        if (!TextUtils.isEmpty(titleImg)) {
            addTitleView(title);
        }
    }

    public void addTitleView(final SquareActivityBigV2Bean.Title title) {
        // The height keeps a 621:49 width-to-height ratio; for example, a 1080 px wide screen
        // gives 1080 * 49 / 621.0 = 85.2, truncated to 85 px.
        int imgHeight = (int) (screenWidth * 49 / 621.0F);
        SimpleDraweeView titleImageView = new SimpleDraweeView(mContext);
        titleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgHeight));
        titleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleImageView.setImageURI(Uri.parse(UrlUtil.wrapHttpURL(title.getTitleImg())));
        mContainer.addView(titleImageView);
        // A tap wraps the title's moreUrl in a throwaway ActivityBean named "更多" and hands it to
        // ActivityListener, passing a null view.
        titleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBean bean = new ActivityBean();
                bean.setActName("更多");
                bean.setActUrl(title.getMoreUrl());
                new ActivityListener(mContext, bean).onClick(null);
            }
        });
    }


    /**
     * ----------------------------水平滑动商品----------------------------------------------------
     */
    public void addHorizontalProduct(SquareActivityBigV2Bean squareActivityBigBean) {
        SquareActivityBigV2Bean.ActProduct product = squareActivityBigBean.getActProList();
        if (product == null) {
            return;
        }
        List<SquareGoodV2Bean> activityList = product.getzData();
        if (ListUtils.isEmpty(activityList)) {
            return;
        }
        // addHorizontalRecyclerView repeats the empty check itself, so it can also be called
        // directly.
        addHorizontalRecyclerView(product);
    }

    public void addHorizontalRecyclerView(final SquareActivityBigV2Bean.ActProduct actProduct) {
        final List<SquareGoodV2Bean> activityUrlList = actProduct.getzData();
        if (ListUtils.isEmpty(activityUrlList)) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(R.drawable.shape_purchase_recyclerview_divider);
        recyclerView.addItemDecoration(itemDecoration);
        PurchaseV2Adapter adapter = new PurchaseV2Adapter(mContext, activityUrlList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the same list given to the adapter, so the click
                // always maps to the product that was rendered at that position.
                SquareGoodV2Bean squareGoodV2Bean = activityUrlList.get(position);
                ActivityBean activityBean = new ActivityBean();
                activityBean.setActName(squareGoodV2Bean.getProductName());
                activityBean.setActUrl(squareGoodV2Bean.getActUrl());
                activityBean.setActId(squareGoodV2Bean.getProductId());
                new ActivityListener(mContext, activityBean).onClick(null);
            }
        }));
        // Each item is assumed to be about a third of the screen width, so the row height is that
        // width plus 24 dp; on a 1080 px screen this gives 360 px plus dip2px(24).
        int singleWidth = UIHelper.getDisplayWidth() / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singleWidth + UIHelper.dip2px(24));
        mContainer.addView(recyclerView, layoutParams);
        // The background colour is applied only when the flag is the string "1"; a missing or
        // malformed colour string lands in the catch and leaves the list without a background.
        if ("1".equals(actProduct.getUseBgFlag())){
            try {
                recyclerView.setBackgroundColor(Color.parseColor(actProduct.getBackgroundColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * ---------------------------------不规则图片组合--------------------------------------------------
     */
    public void addIrregularActivity(SquareActivityBigV2Bean squareActivityBigBean) {
        List<List<ActivityBean>> activityList = null;
        List<ActivityBean> specialActivityList = null;
        SquareActivityBigV2Bean.PieceActivity activityContent = squareActivityBigBean.getActContent();
        if (activityContent != null) {
            activityList = activityContent.getActList();
            specialActivityList = activityContent.getSpecialActList();
        }
        // Returning here whenever activityContent is null (both lists then stay null) is what
        // makes the later unguarded activityContent calls non-null.
        if (ListUtils.isEmpty(activityList) && ListUtils.isEmpty(specialActivityList)) {
            //两个都为空则不绘制
            return;
        }

        LinearLayout llMain = new LinearLayout(mContext);
        llMain.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The horizontal margin is applied as padding on the wrapper, so every child must be
        // narrowed by 2 * marginHorizontal to fit; a value of "1" for noMarginTop drops only the
        // top padding.
        int marginHorizontal = UIHelper.dip2px(activityContent.getMarginLR());

        if ("1".equals(activityContent.getNoMarginTop())) {
            llMain.setPadding(marginHorizontal, 0, marginHorizontal, marginHorizontal);
        } else {
            llMain.setPadding(marginHorizontal, marginHorizontal, marginHorizontal, marginHorizontal);
        }

        try {
            String widgetBg = activityContent.getBackgroundColor();
            if (!TextUtils.isEmpty(widgetBg)) {
                llMain.setBackgroundColor(Color.parseColor(widgetBg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!ListUtils.isEmpty(specialActivityList)) {
            int specialActivityCount = specialActivityList.size();
            for (int i = 0; i < specialActivityCount; i++) {
                ActivityBean model = specialActivityList.get(i);
                // Full-width ("special") entries have a fixed height of 0.4 of the display width;
                // on a 1080 px screen with a 30 px margin, each one is 1020 x 432 px.
                int bannerHeight = (int) (UIHelper.getDisplayWidth() * 0.4);
                //通栏展示的时候 自动计算 padding
                int itemWidth = screenWidth;
                int itemHeight = bannerHeight;
                // The paddingLR value converted to px is used as the gap between nested cells
                // inside the generated layout.
                View view = generateIrregularPercentLayout(model, itemWidth - 2 * marginHorizontal, itemHeight, UIHelper.dip2px(activityContent.getPaddingLR()));
                try {
                    view.setBackgroundColor(Color.parseColor(activityContent.getPaddingColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first special entry gets no top padding; each later one gets a
                // paddingLR-sized top gap filled with the padding colour, which acts as a divider
                // line.
                if (i != 0) {
                    view.setPadding(0, UIHelper.dip2px(activityContent.getPaddingLR()), 0, 0);
                }
                llMain.addView(view, new LinearLayout.LayoutParams(screenWidth - 2 * marginHorizontal, itemHeight));
            }
        }
        if (!ListUtils.isEmpty(activityList)) {
            int activityCount = activityList.size();
            for (int i = 0; i < activityCount; i++) {
                // Empty rows are skipped, so generatePercentLayout never sees an empty list and
                // its division by count is safe.
                if (ListUtils.isEmpty(activityList.get(i))) {
                    continue;
                }
                List<ActivityBean> activityUrlList = activityList.get(i);
                // A non-zero left/right margin selects the row-height table for layouts that have
                // dividers.
                int itemHeight = (int) getActivityHeight(activityUrlList, activityContent.getMarginLR() != 0.0F);
                PercentRelativeLayout pLayout = generatePercentLayout(activityUrlList, screenWidth - 2 * marginHorizontal, itemHeight, UIHelper.dip2px(activityContent.getPaddingLR()));
                try {
                    String widgetBg = activityContent.getPaddingColor();
                    if (!TextUtils.isEmpty(widgetBg)) {
                        pLayout.setBackgroundColor(Color.parseColor(widgetBg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike special entries, every grid row, including the first, gets the top
                // divider padding; the row keeps the LinearLayout params set inside
                // generatePercentLayout, which is why addView is called without params.
                pLayout.setPadding(0, UIHelper.dip2px(activityContent.getPaddingLR()), 0, 0);
                llMain.addView(pLayout);
            }
        }
        mContainer.addView(llMain, layoutParams);
    }

    /**
     * Recursively turns an ActivityBean tree into nested RelativeLayouts: a node with no children
     * becomes a single image of the given size, and a node with children splits its box among them
     * by weight, leaving driverHeight pixels between neighbours.
     */
    private View generateIrregularPercentLayout(ActivityBean actvityModel, int width, int height, int driverHeight) {
        //如果不是根节点 亦然当父布局展示
        List<ActivityBean> clist = actvityModel.getSubActList();
        if (ListUtils.isEmpty(clist)) {
            return generateImageView(actvityModel, width, height);
        }
        int count = clist.size();
        float sumWeight = getSumWeight(clist);
        RelativeLayout rlContent = new RelativeLayout(mContext);
        // A direction of "1" stacks children vertically; any other value, including null, lays
        // them out side by side.
        if ("1".equals(actvityModel.getDirection())) {//垂直展示
            //减去分割线  均分 高度
            int contentHegiht = height - (count - 1) * driverHeight;
            for (int i = 0; i < count; i++) {
                ActivityBean model = clist.get(i);
                int itemHeight = (int) (model.getWeight() / sumWeight * contentHegiht);
                View itemView = generateIrregularPercentLayout(model, width, itemHeight, driverHeight);
                // The ids repeat in every nested RelativeLayout, but BELOW and RIGHT_OF rules only
                // resolve among the children of the same RelativeLayout, so the repeats do not
                // collide.
                itemView.setId(i + BASE_ID);
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(width, itemHeight);
                if (i != 0) {
                    rParams.addRule(RelativeLayout.BELOW, i - 1 + BASE_ID);
                    rParams.topMargin = driverHeight;
                }
                rlContent.addView(itemView, rParams);
            }
        } else {//水平展示
            //减去分割线  均分 宽度
            int contentWidth = width - (count - 1) * driverHeight;
            for (int i = 0; i < count; i++) {
                ActivityBean model = clist.get(i);
                int itemWidth = (int) (model.getWeight() / sumWeight * contentWidth);
                View itemView = generateIrregularPercentLayout(model, itemWidth, height, driverHeight);
                itemView.setId(i + BASE_ID);

                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(itemWidth, height);
                if (i != 0) {
                    rParams.addRule(RelativeLayout.RIGHT_OF, i - 1 + BASE_ID);
                    rParams.leftMargin = driverHeight;
                }
                rlContent.addView(itemView, rParams);
            }
        }
        return rlContent;
    }


    /**
     * Builds one grid row as a PercentRelativeLayout of full-height images placed left to right,
     * each sized by its share of the total weight minus its share of the dividers.
     */
    private PercentRelativeLayout generatePercentLayout(final List<ActivityBean> activityUrlList, int width, int height, int driverHeight) {
        int count = activityUrlList.size();
        float sumWeight = getSumWeight(activityUrlList);
        //计算宽度
        PercentRelativeLayout pParent = new PercentRelativeLayout(mContext);
        //减去分割线宽度  所占百分比,均分之后减去分割线所占比例
        float itemWidthPercent = (float) driverHeight / width * (count - 1) / count;
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(width, height);
        pParent.setLayoutParams(parentParams);
        for (int i = 0; i < count; i++) {
            final ActivityBean activityBean = activityUrlList.get(i);
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            simpleDraweeView.setId(i + BASE_ID);
            // The zero sizes are placeholders; the percent info filled in below sets the real
            // width and height when the layout is measured.
            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(0, 0);
            PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = params.getPercentLayoutInfo();
            percentLayoutInfo.heightPercent = 1;
            percentLayoutInfo.widthPercent = (activityBean.getWeight() / sumWeight);
            //减分割线
            percentLayoutInfo.widthPercent -= itemWidthPercent;

            if (i != 0) {
                params.addRule(RelativeLayout.RIGHT_OF, i - 1 + BASE_ID);
                params.leftMargin = driverHeight;
            }
            // The requested thumbnail width is the display width divided by the total weight (one
            // weight unit), not the cell's own width, and the height is the full row height.
            String imgUrl = UrlUtil.wrapImageByType(activityBean.getActPicUrl(), UrlUtil.TARGET_MIDDLE, (int) (UIHelper.getDisplayWidth() * 1f / sumWeight), height);
            FrescoUtils.showThumb(imgUrl, simpleDraweeView);
            simpleDraweeView.setLayoutParams(params);
            pParent.addView(simpleDraweeView);
            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Grid cells bypass ActivityListener and open the H5 page directly, with the
                    // activity id added to the URL as the "activityId" parameter.
                    String url = UrlUtil.wrapH5ParamsWithId(activityBean.getActUrl(), "activityId", activityBean.getActId());
                    ShowHtml5Activity.startMe(mContext, activityBean.getActName(), url);
                }
            });
        }
        return pParent;
    }

    public void addBottomBanner(SquareActivityBigV2Bean squareActivityBigBean){
        HomeV2Bean.Banner banners = squareActivityBigBean.getBottomBanner();
        if (banners == null) {
            return;
        }
        // The bottom banner is always 0.3 of the screen width tall, for example 324 px on a 1080
        // px screen.
        addActivityBannerView(banners, 0.3F);
    }

    /**
     * 可在子类重写
     *
     * @param bannerHeightScale banner 的具体高度 占屏幕宽度的比例
     */
    public ConvenientBanner addActivityBannerView(HomeV2Bean.Banner banners, float bannerHeightScale) {
        if (banners == null) {
            return null;
        }
        if (ListUtils.isEmpty(banners.getzData())){
            return null;
        }
        // The height is the screen width times the scale and is captured by the holder creator
        // below, so every page holder gets the same height.
        final int bannerHeight = (int) (screenWidth * bannerHeightScale);
        final List<ActivityBean> bannerList = banners.getzData();
        BgConvenientBanner giraffeConvenientBanner;
        // The boolean constructor argument is true only when there is more than one banner item.
        if (bannerList.size() > 1) {
            giraffeConvenientBanner = new BgConvenientBanner(mContext, true);
        } else {
            giraffeConvenientBanner = new BgConvenientBanner(mContext, false);
        }
        LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        giraffeConvenientBanner.setLayoutParams(cbParams);
        // The background image is used only when the flag is "1" and the image URL is non-empty;
        // otherwise no background image is set.
        if ("1".equals(banners.getUseImgFlag()) && !TextUtils.isEmpty(banners.getBackgroundImg())){
            giraffeConvenientBanner.setImageUri(UrlUtil.wrapHttpURL(banners.getBackgroundImg()));
        }
        //设置指示器位置（左、中、右）
        giraffeConvenientBanner.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
        giraffeConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        giraffeConvenientBanner.setPages(new CBViewHolderCreator<BannerImageV2HolderView>() {
            @Override
            public BannerImageV2HolderView createHolder() {
                BannerImageV2HolderView bannerImageHolderView = new BannerImageV2HolderView();
                bannerImageHolderView.setHeight(bannerHeight);
                return bannerImageHolderView;
            }
        }, bannerList);
        // The banner is added to the container before the click listener is attached; the returned
        // instance lets callers configure it further, and null means nothing was added.
        mContainer.addView(giraffeConvenientBanner);
        giraffeConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position indexes bannerList, the same list passed to setPages, so the tapped
                // page maps to its ActivityBean.
                if (!ListUtils.isEmpty(bannerList)) {
                    ActivityBean bean = bannerList.get(position);
                    //item点击事件
                    new ActivityListener(mContext, bean).onClick(view);
                }
            }
        });
        return giraffeConvenientBanner;
    }

    //默认图片中没子节点为图片  目前业务需求
    private SimpleDraweeView generateImageView(final ActivityBean activityContent, int width, int height) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The picture URL is parsed as given, without the UrlUtil wrapping used for the title and
        // grid images.
        simpleDraweeView.setImageURI(Uri.parse(activityContent.getActPicUrl()));
        simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return simpleDraweeView;
    }


    /**
     * Returns the grid row height in pixels by scaling a height designed for a 1242-wide layout to
     * the real screen width; the choice of design height depends on the cell count, the total
     * weight when there are three cells, and whether dividers are used.
     */
    private float getActivityHeight(List<ActivityBean> slist, boolean hasDriver) {
        int actHeight = 358;
        int count = slist.size();
        switch (count) {
            // For example, two cells with no divider on a 1080 px screen give 358 * 1080 / 1242 ≈
            // 311.3, which the caller truncates to 311 px.
            case 2:
                if (!hasDriver) {
                    actHeight = 358;
                } else {
                    actHeight = 356;
                }
                actHeight *= screenWidth;
                break;
            case 3:
                // Three cells with weights summing to 4 use the shorter design height (358, or 353
                // with dividers); any other sum uses 490, or 517 with dividers.
                int sum = getSumWeight(slist);
                if (!hasDriver) {
                    if (sum == 4) {
                        actHeight = 358;
                    } else {
                        actHeight = 490;
                    }
                } else {
                    if (sum == 4) {
                        actHeight = 353;
                    } else {
                        actHeight = 517;
                    }
                }
                actHeight *= screenWidth;
                break;
            case 4:
                if (!hasDriver) {
                    actHeight = 358;
                } else {
                    actHeight = 375;
                }
                actHeight *= screenWidth;
                break;
            // A single cell, or five or more cells, always uses 375, for example 375 * 1080 / 1242
            // ≈ 326 px.
            default:
                actHeight = 375 * screenWidth;
                break;
        }
        return actHeight / 1242f;
    }

    /**
     * Sums the weights into an int; an empty list yields 0, so callers divide by this only after
     * making sure the list is non-empty.
     */
    private int getSumWeight(List<ActivityBean> clist) {
        int sumWeight = 0;
        for (ActivityBean b : clist) {
            sumWeight += b.getWeight();
        }
        return sumWeight;
    }
}
