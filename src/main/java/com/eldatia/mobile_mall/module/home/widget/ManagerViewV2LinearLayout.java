/*
 * Builds the home screen as one vertical list: the children inflated from XML are kept as a fixed
 * header, and sections built in code are appended after them. dynamicAddActivityView walks the
 * server entities and, for each one, adds a title image, a horizontal product strip, weighted
 * grids of activity images and a bottom banner, in that order. Banners, the main menu, ads and the
 * notice bar are configured through separate public calls. A "high return" block is two views
 * inserted right after the header, tracked by a flag and a countdown timer that notifies the
 * listener when it expires. clearItemView trims everything after the header. Image taps build an
 * ActivityBean and hand it to ActivityListener.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.base_adapter.recyclerview.dirver.DividerItemDecoration;
import com.eldatia.mobile_mall.custom_widget.MoveRecyclerView;
import com.eldatia.mobile_mall.custom_widget.RelativeSwitcherView;
import com.eldatia.mobile_mall.module.home.adapter.PurchaseV2Adapter;
import com.eldatia.mobile_mall.utils.ActivityListener;
import com.eldatia.mobile_mall.utils.BannerImageHolderView;
import com.eldatia.mobile_mall.utils.BannerImageV2HolderView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.AdvertBean;
import com.torsanix.model.home_entity.ActivityBean;
import com.torsanix.model.home_entity.HighReturnEntity;
import com.torsanix.model.home_entity.HomeV2Bean;
import com.torsanix.model.home_entity.SquareActivityBigV2Bean;
import com.torsanix.model.home_entity.SquareGoodV2Bean;
import com.torsanix.model.interface_entity.INoticeBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerViewV2LinearLayout extends LinearLayout {

    /**
     * Set in onFinishInflate to the number of XML children. Every child at index HEAD_COUNT or
     * later is dynamic and is removed by clearItemView. It stays 0 if the view is never inflated.
     */
    private int HEAD_COUNT;//头部元素个数

    /**
     * Children of each generated RelativeLayout get ids BASE_ID + i, so a child can anchor to its
     * previous sibling with tempId - 1. The ids repeat across containers, but RelativeLayout
     * resolves rules only among its own children.
     */
    private final int BASE_ID = 999;//布局中ID的基础值
    /**
     * Cached once in init and used as the base for every computed height and width.
     */
    private int screenWidth;

    /**
     * Holds the bottom banners created by addBottomBanner. It is emptied by clearItemView.
     */
    public List<ConvenientBanner> mBanners;

    public ManagerViewV2LinearLayout(Context context) {
        super(context);
        init();
    }

    public ManagerViewV2LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManagerViewV2LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ManagerViewV2LinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so mBanners and screenWidth exist before any add method runs.
     */
    private void init() {
        mBanners = new ArrayList<>();
        screenWidth = UIHelper.getDisplayWidth();
    }

    @Override
    protected void onFinishInflate() {
        // Counted after super so that all XML children are already attached.
        super.onFinishInflate();
        HEAD_COUNT = getChildCount();
    }

    public int getHEAD_COUNT() {
        return HEAD_COUNT;
    }

    /**
     * 生成imageView
     *
     * @param width  宽
     * @param height 高
     * @return
     */
    private SimpleDraweeView generateImageView(final ActivityBean activityContent, int width, int height) {
        // FIT_XY stretches the image to the given box without keeping its aspect ratio, and the
        // placeholder shows until loading finishes.
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ActivityListener is built on each tap, carrying the bean captured when the
                // view was made.
                new ActivityListener(getContext(), activityContent).onClick(v);
            }
        });
        simpleDraweeView.setImageURI(Uri.parse(activityContent.getActPicUrl()));
        // The only caller adds this view with its own LayoutParams, which replace these.
        simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        return simpleDraweeView;
    }

    /**
     * 生成相对布局，内有固定位置的多个图片
     *
     * @param actvityModel
     * @param width
     * @param height
     * @param margin
     * @return
     */
    private View generateIrregularPercentLayout(ActivityBean actvityModel, int width, int height, int margin) {
        // Recursive. An entry with no sub-activities becomes one image, and an entry with
        // sub-activities becomes a RelativeLayout that splits the box among its children. For
        // example, width 1000, margin 10 and weights 1, 1, 2 give sumDiff 980 and widths 245, 245,
        // 490. The int casts can leave a few pixels unused.
        List<ActivityBean> subActList = actvityModel.getSubActList();
        if (ListUtils.isEmpty(subActList))
            return generateImageView(actvityModel, width, height);

        int size = subActList.size();
        float sumWeight = getSumWeight(subActList);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // Direction "1" stacks the children vertically. Any other value, including null, lays them
        // side by side.
        boolean isVertical = "1".equals(actvityModel.getDirection()) ? true : false;
        if (isVertical) {//垂直模式
            // The space left after the size - 1 gaps is shared by weight.
            int sumDiff = height - (size - 1) * margin;
            int everyHeight;
            int tempId;
            for (int i = 0; i < size; i++) {
                ActivityBean activityBean = subActList.get(i);
                // sumWeight is a float, so this division keeps the fraction until the cast
                // truncates it.
                everyHeight = (int) (activityBean.getWeight() / sumWeight * sumDiff);

                // Each child recurses with its own height and the full width, so a nested sub-list
                // can split the other way.
                View view = generateIrregularPercentLayout(activityBean, width, everyHeight, margin);
                tempId = BASE_ID + i;
                view.setId(tempId);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, everyHeight);

                // The first child sits at the top-left by default. Each later one goes below the
                // previous id, with the margin as a gap.
                if (i != 0) {
                    layoutParams.addRule(RelativeLayout.BELOW, tempId - 1);
                    layoutParams.topMargin = margin;
                }
                relativeLayout.addView(view, layoutParams);
            }
        } else {//水平模式
            int sumDiff = width - (size - 1) * margin;
            int everyWidth;
            int tempId;
            for (int i = 0; i < size; i++) {
                ActivityBean activityBean = subActList.get(i);
                everyWidth = (int) (activityBean.getWeight() / sumWeight * sumDiff);

                // Recursion gives the child its own width and the full height.
                View view = generateIrregularPercentLayout(activityBean, everyWidth, height, margin);
                tempId = BASE_ID + i;
                view.setId(tempId);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(everyWidth, height);
                // Each child after the first is anchored right of its predecessor, with the margin
                // as a left gap.
                if (i != 0) {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, tempId - 1);
                    layoutParams.leftMargin = margin;
                }
                relativeLayout.addView(view, layoutParams);
            }

        }
        return relativeLayout;
    }

    /**
     * 生成活动view
     *
     * @param activityUrlList
     * @param width
     * @param height
     * @param margin          间距，像素
     * @return
     */
    private PercentRelativeLayout generatePercentLayout(final List<ActivityBean> activityUrlList, int width, int height, int margin) {
        // Builds one row of images whose widths are percentages of the row. percentMargin spreads
        // the total gap (size - 1) * margin evenly over all items and subtracts it from each
        // share. For width 1000, margin 10 and 3 items, that is 0.01 * 2 / 3 ≈ 0.00667, so each
        // item loses about 6.67px and together they leave room for two 10px gaps.
        int size = activityUrlList.size();
        float sumWeight = getSumWeight(activityUrlList);

        PercentRelativeLayout relativeLayout = new PercentRelativeLayout(getContext());
        float percentMargin = (margin / (float) (width)) * (size - 1) / (float) size;

        // LinearLayout params are used because addIrregularActivity adds this row to a vertical
        // LinearLayout without supplying params.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        for (int i = 0; i < size; i++) {
            final ActivityBean activityBean = activityUrlList.get(i);

            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            int tempId = BASE_ID + i;
            simpleDraweeView.setId(tempId);
            // The sizes start at 0 and are replaced during measuring by the percent values set
            // below.
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(0, 0);
            PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
            // Every image fills the row's full height.
            info.heightPercent = 1.0f;
            info.widthPercent = activityBean.getWeight() / sumWeight;
            info.widthPercent -= percentMargin;
            if (i != 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, tempId - 1);
                layoutParams.leftMargin = margin;
            }

            // The image request is sized to the display width divided by the total weight, with
            // the row height.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(activityBean.getActPicUrl(), UrlUtil.TARGET_MIDDLE, (int) (UIHelper.getDisplayWidth() * 1.0f / sumWeight), height), simpleDraweeView);

            simpleDraweeView.setLayoutParams(layoutParams);
            relativeLayout.addView(simpleDraweeView);

            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityListener(getContext(), activityBean).onClick(v);
                }
            });
        }
        return relativeLayout;
    }

    /**
     * Order matters: each helper appends to the end of this layout, so every entity's sections
     * appear as title, products, irregular grid, banner. Null or empty input adds nothing.
     */
    public void dynamicAddActivityView(List<SquareActivityBigV2Bean> activityBeen) {
        if (ListUtils.isEmpty(activityBeen))
            return;

        for (SquareActivityBigV2Bean item : activityBeen) {
            addTitleImage(item);//添加标题图片

            addHorizontalProduct(item);//添加横排商品

            addIrregularActivity(item);//添加不规则高度的活动

            addBottomBanner(item);//添加底部banner
        }

    }

    //添加底部banner
    private void addBottomBanner(SquareActivityBigV2Bean entity) {
        // The entity's bottom banner is optional, and without one this method adds nothing.
        HomeV2Bean.Banner item = entity.getBottomBanner();
        if (item == null)
            return;
        // The banner height is 0.28 of the screen width, e.g. 1080 → 302. A null return means
        // there were no pages, so only real banners are tracked.
        ConvenientBanner bottomBanner = addActivityBannerView(item, 0.28f);
        if (bottomBanner != null)
            mBanners.add(bottomBanner);
    }

    //添加不规则高度
    private void addIrregularActivity(SquareActivityBigV2Bean entity) {
        // actContent may be null. In that case both lists stay null and the section is skipped.
        SquareActivityBigV2Bean.PieceActivity actContent = entity.getActContent();//不等高内容
        List<List<ActivityBean>> actList = null;
        List<ActivityBean> specialActList = null;
        if (actContent != null) {
            actList = actContent.getActList();//普通不等高活动列表
            specialActList = actContent.getSpecialActList();//特殊高度活动列表
        }

        // The container is built only when at least one of the two lists has entries.
        if (ListUtils.isEmpty(actList) && ListUtils.isEmpty(specialActList))
            return;

        LinearLayout linearLayout = new LinearLayout(getContext());//保存活动信息，添加到LinearLayout中
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // marginLR is in dp and becomes padding on all sides, so rows inside are screenWidth - 2 *
        // paddingRL wide.
        int paddingRL = UIHelper.dip2px(actContent.getMarginLR());
        // Flag "1" drops only the top padding.
        if ("1".equals(actContent.getNoMarginTop())) {//去掉容器顶部和标题间的padding
            linearLayout.setPadding(paddingRL, 0, paddingRL, paddingRL);
        } else {
            linearLayout.setPadding(paddingRL, paddingRL, paddingRL, paddingRL);
        }

        // An unparsable color is logged and ignored, which leaves the container with no
        // background.
        try {
            if (!TextUtils.isEmpty(actContent.getBackgroundColor()))
                linearLayout.setBackgroundColor(Color.parseColor(actContent.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Special rows come first. Each has a fixed height of 40% of the display width (1080 →
        // 432) and is split recursively, with paddingLR dp as the gap between images.
        if (!ListUtils.isEmpty(specialActList)) {
            int specActSize = specialActList.size();

            ActivityBean menu;
            int curHeight;
            for (int i = 0; i < specActSize; i++) {
                menu = specialActList.get(i);
                curHeight = (int) (UIHelper.getDisplayWidth() * 0.40);
                View view = generateIrregularPercentLayout(menu, screenWidth - 2 * paddingRL, curHeight, UIHelper.dip2px(actContent.getPaddingLR()));
                // paddingColor fills the row background and shows through the gaps. A parse
                // failure is caught and leaves it unset.
                try {
                    view.setBackgroundColor(Color.parseColor(actContent.getPaddingColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Special rows after the first get a top padding equal to the gap, which separates
                // them from the row above.
                if (i != 0)
                    view.setPadding(0, UIHelper.dip2px(actContent.getPaddingLR()), 0, 0);

                linearLayout.addView(view, new LinearLayout.LayoutParams(screenWidth - 2 * paddingRL, curHeight));
            }
        }

        // Each inner list is one row of side-by-side images. Empty rows are skipped.
        if (!ListUtils.isEmpty(actList)) {
            int menuItemSize = actList.size();

            int curHeight;
            float activityHeight;
            for (int i = 0; i < menuItemSize; i++) {
                if (ListUtils.isEmpty(actList.get(i))) {
                    continue;
                }

                List<ActivityBean> menuItem = actList.get(i);
                // A non-zero marginLR selects the "with divider" heights.
                activityHeight = getActivityHeight(menuItem, actContent.getMarginLR() != 0f);
                curHeight = (int) activityHeight;

                PercentRelativeLayout view = generatePercentLayout(menuItem, screenWidth - 2 * paddingRL, curHeight, UIHelper.dip2px(actContent.getPaddingLR()));

                try {
                    if (!TextUtils.isEmpty(actContent.getPaddingColor()))
                        view.setBackgroundColor(Color.parseColor(actContent.getPaddingColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every normal row, including the first, gets the gap as top padding.
                view.setPadding(0, UIHelper.dip2px(actContent.getPaddingLR()), 0, 0);
                linearLayout.addView(view);
            }
        }

        // The whole block is appended once, after all rows are built.
        addView(linearLayout, lp);
    }

    //添加横向recyclerView
    private void addHorizontalProduct(SquareActivityBigV2Bean entity) {
        // The product strip is added only when the entity has a product list with items.
        SquareActivityBigV2Bean.ActProduct item = entity.getActProList();
        List<SquareGoodV2Bean> model = (item != null) ? item.getzData() : null;
        if (!ListUtils.isEmpty(model))
            addHorizontalRecyclerView(item);

    }

    //添加标题图片
    private void addTitleImage(SquareActivityBigV2Bean entity) {
        SquareActivityBigV2Bean.Title item = entity.getTitleInfo();
        // A title without an image URL adds nothing.
        if (item == null || TextUtils.isEmpty(item.getTitleImg()))
            return;
        addTitleView(item);
    }

    /**
     * 根据模块的个数来求出每个模块的高度，宽度根据屏幕的大小决定
     */
    private float getActivityHeight(List<ActivityBean> slist, boolean isActHasDriver) {
        // Converts a design height on a 1242-wide canvas to screen pixels as screenWidth *
        // designHeight / 1242. For 2 items with a divider on a 1080 screen, 1080 * 356 / 1242 ≈
        // 309.6, which the caller truncates to 309. Three-item rows also depend on whether the
        // weights sum to 4. Any other item count uses 375.
        int itemHeight;
        switch (slist.size()) {
            case 2:
                if (isActHasDriver) {
                    itemHeight = screenWidth * 356;
                } else {
                    itemHeight = screenWidth * 358;
                }
                break;
            case 3:
                int curSumWeight = getSumWeight(slist);
                if (isActHasDriver) {
                    if (curSumWeight == 4) {
                        itemHeight = screenWidth * 353;
                    } else {
                        itemHeight = screenWidth * 517;
                    }
                } else {
                    if (curSumWeight == 4) {
                        itemHeight = screenWidth * 358;
                    } else {
                        itemHeight = screenWidth * 490;
                    }
                }
                break;
            case 4:
                if (isActHasDriver) {
                    itemHeight = screenWidth * 375;
                } else {
                    itemHeight = screenWidth * 358;
                }
                break;
            default:
                itemHeight = screenWidth * 375;
                break;
        }

        return itemHeight / 1242f;
    }

    /**
     * Adds the weights into an int. An empty list gives 0.
     */
    private int getSumWeight(List<ActivityBean> clist) {
        int sumWeight = 0;
        for (ActivityBean item : clist)
            sumWeight += item.getWeight();
        return sumWeight;
    }

    /**
     * 添加标题类型的view
     */
    public void addTitleView(final SquareActivityBigV2Bean.Title title) {
        // Position -1 appends the title at the end.
        addTitleViewAtPosition(title, -1);
    }

    private void addTitleViewAtPosition(final SquareActivityBigV2Bean.Title title, int position) {
        int height;

        // Type "2" uses 68 design units and anything else uses 60, on a 750-wide design. For
        // example, 60 * 1080 / 750 = 86.4 → 86px.
        if ("2".equals(title.getTitleHeightType())) {
            height = 68;
        } else {//1
            height = 60;
        }

        height = (int) (height * screenWidth / 750f);

        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        simpleDraweeView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        simpleDraweeView.setImageURI(Uri.parse(UrlUtil.wrapHttpURL(title.getTitleImg())));

        // addHighReturnView passes a fixed index here. Other callers append.
        addView(simpleDraweeView, position);

        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens its "more" URL through a bean with only a name and URL,
                // and no view is passed.
                ActivityBean item = new ActivityBean();
                item.setActName("更多");
                item.setActUrl(title.getMoreUrl());
                new ActivityListener(getContext(), item).onClick(null);
            }
        });
    }

    /**
     * 添加滚动的banner
     *
     * @param viewBanner
     * @param rate
     * @return
     */
    public ConvenientBanner addActivityBannerView(HomeV2Bean.Banner viewBanner, float rate) {
        // Returns null when the banner is null or has no pages. Otherwise it appends the banner to
        // this layout and returns it.
        if (viewBanner == null)
            return null;

        if (!ListUtils.isEmpty(viewBanner.getzData())) {
            // Despite its name, width holds the banner height, screenWidth * rate.
            int width = (int) (screenWidth * rate);

            final List bannerList = viewBanner.getzData();

            BgConvenientBanner bottomBanner;
            // The second constructor argument is true only when there is more than one page.
            if (bannerList.size() > 1) {
                bottomBanner = new BgConvenientBanner(getContext(), true);
            } else {
                bottomBanner = new BgConvenientBanner(getContext(), false);
            }

            bottomBanner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, width));

            // The background image is used only when the flag is "1" and the URL is non-empty.
            if ("1".equals(viewBanner.getUseImgFlag()) && !TextUtils.isEmpty(viewBanner.getBackgroundImg())) {
                bottomBanner.setImageUri(UrlUtil.wrapHttpURL(viewBanner.getBackgroundImg()));
            }

            bottomBanner.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
            bottomBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            bottomBanner.setPages(new CBViewHolderCreator<BannerImageV2HolderView>() {
                @Override
                public BannerImageV2HolderView createHolder() {
                    BannerImageV2HolderView holderView = new BannerImageV2HolderView();
                    // Each page holder gets the same height as the banner.
                    holderView.setHeight(width);
                    return holderView;
                }
            }, bannerList);
            addView(bottomBanner);

            bottomBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    if (!ListUtils.isEmpty(bannerList)) {
                        // The list is raw, so every page item must be an ActivityBean, or this
                        // cast throws on tap.
                        ActivityBean activityBean = (ActivityBean) bannerList.get(position);
                        new ActivityListener(getContext(), activityBean).onClick(v);
                    }
                }
            });

            return bottomBanner;
        } else {
            return null;
        }
    }
    //========================添加主菜单

    /**
     * @param mainPageDatas
     * @param rate          指定高度
     */
    public void addMainMenu(final List<List<ActivityBean>> mainPageDatas, ConvenientBanner bannerView, float rate) {

        // Configures a banner supplied by the caller and does not add it to this layout. Null or
        // empty input does nothing.
        if (ListUtils.isEmpty(mainPageDatas) || bannerView == null)
            return;

        // A single page overrides the given rate, e.g. 1080 * 0.45333335 ≈ 489px.
        if (mainPageDatas.size() <= 1)
            rate = 0.45333335F;

        int mainHeight = (int) (screenWidth * rate);

        bannerView.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mainHeight));
        bannerView.setPages(new CBViewHolderCreator<MainItemPageV2HolderView>() {
            @Override
            public MainItemPageV2HolderView createHolder() {
                return new MainItemPageV2HolderView();
            }
        }, mainPageDatas);
    }


    /**
     * =================添加每日巨惠
     */

    private boolean isAddHighReturn = false;

    /**
     * Holds the countdown started by the current high-return block. It is cancelled when that
     * block is removed.
     */
    private CountDownTimer countDownTimer;

    /**
     * The high-return block is removed first while its views are still at HEAD_COUNT + 1 and
     * HEAD_COUNT + 2. Trimming first would leave removeViews pointing past the remaining children.
     */
    public void clearItemView() {
        mBanners.clear();
        removeHighReturnView();

        while (getChildCount() > HEAD_COUNT) {
            removeViewAt(HEAD_COUNT);
        }
    }

    public void addHorizontalRecyclerView(final SquareActivityBigV2Bean.ActProduct activityBeanList) {
        addHorizontalRecyclerViewAtPosition(activityBeanList, -1);
    }

    private void addHorizontalRecyclerViewAtPosition(final SquareActivityBigV2Bean.ActProduct activityBeanList, int position) {

        // Nothing is added when the product list is empty.
        final List<SquareGoodV2Bean> list = activityBeanList.getzData();

        if (!ListUtils.isEmpty(list)) {

            MoveRecyclerView moveRecyclerView = new MoveRecyclerView(getContext());
            // With clipToPadding off, items scroll through the 10dp padding instead of being cut
            // off at it.
            moveRecyclerView.setPadding(UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10), UIHelper.dip2px(10));
            moveRecyclerView.setClipToPadding(false);
            moveRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平
            moveRecyclerView.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL);
            dividerItemDecoration.setDrawable(R.drawable.shape_recyclerview_divider_5);
            moveRecyclerView.addItemDecoration(dividerItemDecoration);

            PurchaseV2Adapter purchaseAdapter = new PurchaseV2Adapter(getContext(), list);
            moveRecyclerView.setAdapter(purchaseAdapter);

            // The next action always opens the first product's URL, whatever the scroll position.
            moveRecyclerView.setOnActionNextListener(new MoveRecyclerView.OnActionNext() {
                @Override
                public void onNext() {
                    SquareGoodV2Bean bean = list.get(0);
                    ActivityBean item = new ActivityBean();
                    item.setActName(bean.getProductName());
                    item.setActUrl(bean.getActUrl());
                    item.setActId(bean.getProductId());
                    new ActivityListener(getContext(), item).onClick(null);
                }
            });

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // The recycler is wrapped in a FrameLayout, which carries the background and is
            // inserted at the requested index.
            FrameLayout frameLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams frameLayoutLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayout.addView(moveRecyclerView, frameLayoutLP);

            addView(frameLayout, position, lp);

            // The background starts white and is replaced only when the flag is "1" and the color
            // parses. A bad color keeps it white.
            frameLayout.setBackgroundColor(Color.WHITE);
            if ("1".equals(activityBeanList.getUseBgFlag())) {
                try {
                    frameLayout.setBackgroundColor(Color.parseColor(activityBeanList.getBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 根据已知的数据添加 公告
     */
    public RelativeSwitcherView addNotice(HomeV2Bean.NoticeBanner notice) {
        // Returns the switcher so the caller can drive it, or null when there is no notice data.
        // The inflated root is cast to BgRelativeLayout, so the layout's root must be that type.
        if (notice != null && !ListUtils.isEmpty(notice.getzData())) {
            BgRelativeLayout gonggao = (BgRelativeLayout) View.inflate(getContext(), R.layout.layout_relative_notice, null);//公告的父布局

            // The bottom line is shown only when no background image is used.
            if ("1".equals(notice.getUseImgFlag()) && !TextUtils.isEmpty(notice.getBackgroundImg())) {
                gonggao.setImageUri(notice.getBackgroundImg());
            } else {
                gonggao.findViewById(R.id.bottom_line).setVisibility(VISIBLE);
            }

            SimpleDraweeView gongaoIcon = (SimpleDraweeView) gonggao.findViewById(R.id.iv_notice_logo);
            gongaoIcon.setImageURI(notice.getNoticeIcon());
            RelativeSwitcherView relativeSwitcherView = (RelativeSwitcherView) gonggao.findViewById(R.id.relative_switcher);
            relativeSwitcherView.setGonGaoList(notice.getzData());
            relativeSwitcherView.setOnNoticeClickListener(new RelativeSwitcherView.OnNoticeClickListener() {
                @Override
                public void clickWhich(INoticeBean gongaoModel) {

                    // A tapped notice opens its URL through a bean built from its URL and title.
                    ActivityBean item = new ActivityBean();
                    item.setActUrl(gongaoModel.getNoticeUrl());
                    item.setActName(gongaoModel.getNoticeTitle());

                    new ActivityListener(getContext(), item).onClick(null);
                }
            });
            // The notice bar is appended at a fixed 60dp height.
            addView(gonggao, new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(60)));

            return relativeSwitcherView;
        }

        return null;
    }

    //用于设置头部广告
    public void setDataForBannerAdverts(ConvenientBanner banner, List<AdvertBean> datas, float rate) {
        // Configures a caller-owned banner without adding it here. The banner height and each
        // holder's height are both screenWidth * rate.
        banner.setPageIndicator(new int[]{R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        int height = (int) (screenWidth * rate);

        banner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        banner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                BannerImageHolderView item = new BannerImageHolderView();
                item.setHeight(height);
                return item;
            }
        }, datas);
    }


    /**
     * Missing or empty data removes any existing block and returns. Otherwise the old block is
     * replaced by a title at HEAD_COUNT + 1 and a product list at HEAD_COUNT + 2. The product list
     * is known to be non-empty, so exactly two views are added, which removeHighReturnView relies
     * on. At least HEAD_COUNT + 1 children must already exist, since an insert index may not
     * exceed the child count.
     */
    public void addHighReturnView(HighReturnEntity.HighReturnBean activityBean) {
        if (activityBean == null || activityBean.getTitleInfo() == null || activityBean.getActProList() == null ){
            if (isAddHighReturn) {
                removeHighReturnView();
            }
            return;
        }
        if (ListUtils.isEmpty(activityBean.getActProList().getzData())){
            if (isAddHighReturn) {
                removeHighReturnView();
            }
            return;
        }
        if (isAddHighReturn) {
            removeHighReturnView();
        }

        addTitleViewAtPosition(activityBean.getTitleInfo(), HEAD_COUNT + 1);
        addHorizontalRecyclerViewAtPosition(activityBean.getActProList(), HEAD_COUNT + 2);

        // The timer counts in milliseconds, e.g. end - current = 90000 fires onFinish after 90
        // seconds. With no time left, no timer starts.
        long leftTime = activityBean.getTitleInfo().getEndTime() - activityBean.getTitleInfo().getCurrentTime();
        if (leftTime > 0) {
            countDownTimer = new CountDownTimer(leftTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mListener != null) {
                        mListener.onHighReturnFinish();
                    }
                }
            }.start();
        }
        // The flag is set even when no timer started, so the views can still be removed later.
        isAddHighReturn = true;
    }

    /**
     * Removes the two views at HEAD_COUNT + 1. This holds only if nothing was inserted or removed
     * at or before those indices since they were added. Cancelling stops a stale onFinish from
     * reaching the listener.
     */
    public void removeHighReturnView() {
        if (isAddHighReturn) {
            removeViews(HEAD_COUNT + 1, 2);
            if (countDownTimer != null)
                countDownTimer.cancel();
            isAddHighReturn = false;
        }
    }


    /**
     * Called when the high-return countdown ends.
     */
    public interface ManagerViewListener {
        void onHighReturnFinish();
    }

    private ManagerViewListener mListener;

    /**
     * The listener may stay null, and onFinish checks for that before calling it.
     */
    public void setManagerViewListener(ManagerViewListener listener) {
        mListener = listener;
    }
}
