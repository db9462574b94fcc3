/*
 * Builds the lower part of a home screen at run time. After the children inflated from XML it
 * appends title images, auto-scrolling goods rows, grids of activity images, advert banners and a
 * notice switcher. It can also fill banners that the caller owns without adding them here.
 * dynamicAddActivityView is the main entry and calls the add methods in a fixed order for each
 * section. Every size is scaled from the screen size read once at construction. clearItemView
 * removes the appended views and, like detaching, cancels the shared Timer that scrolls the goods
 * rows.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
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
import com.eldatia.mobile_mall.custom_widget.RelativeSwitcherView;
import com.eldatia.mobile_mall.module.common.activity.ShowHtml5Activity;
import com.eldatia.mobile_mall.module.home.adapter.PurchaseAdapter;
import com.eldatia.mobile_mall.utils.BannerImageHolderView;
import com.eldatia.mobile_mall.utils.BannerListener;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ScrollSpeedLinearLayoutManger;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.AdvertBean;
import com.torsanix.model.common_entity.ModuleBean;
import com.torsanix.model.home_entity.NoticeBean;
import com.torsanix.model.home_entity.SquareActivityBigBean;
import com.torsanix.model.home_entity.SquareGood;
import com.torsanix.model.interface_entity.INoticeBean;
import com.torsanix.utils.ext.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ManagerViewLinearLayout extends LinearLayout {
    //Banner list
    public List<ConvenientBanner> mBanners;
    /**
     * Base of the view ids given to the images in one row: 999, 1000 and so on. Each image is
     * placed RIGHT_OF the id before it, and the same ids repeat in every row because
     * RelativeLayout resolves rules only among siblings.
     */
    private final int BASE_ID = 999;
    /**
     * Number of children present when inflation finished; clearItemView keeps these and removes
     * the rest. It stays 0 when the layout is built in code, because only inflation calls
     * onFinishInflate.
     */
    int HEAD_COUNT;
    /**
     * Read once in init, so every later size uses the width from construction time.
     */
    private int screenWidth;
    private int screenHeight;

    public ManagerViewLinearLayout(Context context) {
        super(context);
        init();
    }

    public ManagerViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ManagerViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ManagerViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor, so each creation path has the banner list and screen size ready
     * before any add method runs.
     */
    private void init() {
        mBanners = new ArrayList<>();
        screenWidth = UIHelper.getDisplayWidth();
        screenHeight = UIHelper.getDisplayHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        HEAD_COUNT = getChildCount();
    }

    private ImageView generateImageView(final SquareActivityBigBean.SquareActivity activityContent) {
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
        info.widthPercent = 1;
        info.heightPercent = 1;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.setLayoutParams(layoutParams);
        String picUrl = !TextUtils.isEmpty(activityContent.getActivityIcon()) ? activityContent.getActivityIcon() : "";
        picUrl = UrlUtil.wrapImageByType(picUrl, UrlUtil.TARGET_MIDDLE);
        view.setImageURI(Uri.parse(picUrl));
        return view;
    }

    /**
     * Lays out the given activities as one screen-wide row of equal-width images, height pixels
     * tall, and each image opens its activity page when tapped. count is a float so that 1 / count
     * is a fraction: three images get widthPercent 0.333 each. An empty list gives an empty row.
     */
    private PercentRelativeLayout generatePercentLayout(final List<SquareActivityBigBean.SquareActivity> activityUrlList,
                                                        int height) {
        float count = activityUrlList.size();
        PercentRelativeLayout layout = new PercentRelativeLayout(getContext());

        LinearLayout.LayoutParams linearLayout = new LayoutParams(screenWidth, height);

        layout.setLayoutParams(linearLayout);

        for (int i = 0; i < count; i++) {
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            view.setId(BASE_ID + i);
            PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
            info.heightPercent = 1.0f;
            info.widthPercent = 1.0f / count;
            view.setPadding(UIHelper.dip2px(0.5f), UIHelper.dip2px(0.5f), UIHelper.dip2px(0.5f),
                    UIHelper.dip2px(0.5f));
            // Each image after the first sits to the right of the previous one. The first image
            // gets both margins so that the row starts with a small gap.
            if (i != 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, BASE_ID + i - 1);
                layoutParams.leftMargin = UIHelper.dip2px(0.1f);
            } else {
                layoutParams.leftMargin = UIHelper.dip2px(0.1f);
                layoutParams.rightMargin = UIHelper.dip2px(0.1f);
            }
            final SquareActivityBigBean.SquareActivity activityContent = activityUrlList.get(i);
            // Requests a thumbnail sized to one cell rather than the full image, e.g. 1080 / 4 =
            // 270 pixels wide for a four-image row.
            FrescoUtils.showThumb(
                    UrlUtil.wrapImageByType(activityContent.getActivityIcon(), UrlUtil.TARGET_MIDDLE,
                            (int) (UIHelper.getDisplayWidth() * 1.0f / count), height), view);
            view.setLayoutParams(layoutParams);
            layout.addView(view);
            // Each listener captures the final local from its own iteration, so a tap opens the
            // entry for that cell.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowHtml5Activity.startMe(getContext(), activityContent.getActivityTitle(),
                            UrlUtil.wrapH5ParamsWithId(activityContent.getActivityUrl(), "activityId",
                                    activityContent.getActivityId()));
                }
            });
        }

        return layout;
    }

    /**
     * Appends one section per bean, in list order: title, goods row, activity grid, then banner.
     * Each part is skipped when its data is empty. The title is also skipped when both lists are
     * empty, so a section that has only a banner gets no title.
     */
    public void dynamicAddActivityView(List<SquareActivityBigBean> activityBigList) {
        for (SquareActivityBigBean activityBigBean : activityBigList) {
            List<SquareGood> goodList = activityBigBean.getSquareGoodList();
            List<SquareActivityBigBean.SquareActivity> activityUrlList = activityBigBean.getSquareActivityList();
            if (!TextUtils.isEmpty(activityBigBean.getSquareTitleUrl()) &&
                    (!ListUtils.isEmpty(goodList) || !ListUtils.isEmpty(activityUrlList))) {
                addTitleView(activityBigBean.getSquareTitleUrl());
            }

            if (!ListUtils.isEmpty(goodList)) {
                addHorizontalRecyclerView(goodList);
            }

            if (!ListUtils.isEmpty(activityUrlList)) {
                // Known sizes get a fixed set of rows, with heights scaled from a 621-unit-wide
                // design. 10 items become rows of 2, 4 and 4; 6 items become rows of 4 and 2; 4
                // items become one row of 4. On a 1080-pixel screen a 180 row is 1080*180/621 =
                // 313 pixels, 216 gives 375 and 238 gives 413.
                if (10 == activityUrlList.size()) {
                    int rate = screenWidth * 180 / 621;
                    PercentRelativeLayout firstLayout =
                            generatePercentLayout(activityUrlList.subList(0, 2), rate);
                    addView(firstLayout);

                    rate = screenWidth * 216 / 621;
                    PercentRelativeLayout threeLayout =
                            generatePercentLayout(activityUrlList.subList(2, 6), rate);
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) threeLayout.getLayoutParams();
                    layoutParams.topMargin = UIHelper.dip2px(0.1f);
                    addView(threeLayout);

                    PercentRelativeLayout lastLayout =
                            generatePercentLayout(activityUrlList.subList(6, 10), rate);
                    layoutParams = (LayoutParams) lastLayout.getLayoutParams();
                    layoutParams.topMargin = UIHelper.dip2px(0.1f);
                    addView(lastLayout);
                } else if (6 == activityUrlList.size()) {
                    int rate = screenWidth * 216 / 621;
                    PercentRelativeLayout threeLayout =
                            generatePercentLayout(activityUrlList.subList(0, 4), rate);
                    // Inserting at getChildCount() appends, the same as a plain addView.
                    addView(threeLayout, getChildCount());

                    rate = screenWidth * 180 / 621;
                    PercentRelativeLayout lastLayout =
                            generatePercentLayout(activityUrlList.subList(4, 6), rate);
                    LayoutParams layoutParams = (LayoutParams) lastLayout.getLayoutParams();
                    layoutParams.topMargin = UIHelper.dip2px(0.1f);
                    addView(lastLayout, getChildCount());
                } else if (4 == activityUrlList.size()) {
                    int rate = screenWidth * 238 / 621;
                    PercentRelativeLayout lastLayout = generatePercentLayout(activityUrlList, rate);
                    addView(lastLayout, getChildCount());
                } else if (3 == activityUrlList.size()) {
                    int rate = screenWidth * 250 / 621;
                    PercentRelativeLayout simpleDraweeView =
                            generatePercentLayout(activityUrlList, rate);
                    addView(simpleDraweeView);
                } else {
                    int rate = screenWidth * 250 / 621;
                    PercentRelativeLayout simpleDraweeView =
                            generatePercentLayout(activityUrlList, rate);
                    addView(simpleDraweeView);
                }
            }

            // The banner height is 0.25066668 of the width, e.g. 270 pixels on a 1080-pixel
            // screen. Only banners that were created, meaning their list was non-empty, are added
            // to mBanners.
            ConvenientBanner bannerView =
                    addActivityBannerView(activityBigBean.getSquareBannerList(), 0.25066668f,
                            ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            if (bannerView != null) {
                mBanners.add(bannerView);
            }
        }
    }

    /**
     * Adds a full-width title image that keeps the design proportion, e.g. 78 pixels tall on a
     * 1080-pixel screen.
     */
    public void addTitleView(String titleUrl) {
        // 621*45
        int rate = screenWidth * 45 / 621;
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rate);
        view.setLayoutParams(layoutParams);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageURI(Uri.parse(UrlUtil.wrapHttpURL(titleUrl)));
        addView(view);
        //添加标题
    }

    /**
     * For an empty list it adds nothing and returns null. Otherwise it appends the banner to this
     * layout and returns it, and the caller decides whether to track it. rate is banner height
     * divided by screen width.
     */
    public ConvenientBanner addActivityBannerView(final List<AdvertBean> bannerList, float rate,
                                                  ConvenientBanner.PageIndicatorAlign alignBottom) {
        if (!ListUtils.isEmpty(bannerList)) {
            final int titleHeight = (int) (screenWidth * rate);
            ConvenientBanner bannerView;
            // The constructor flag is true only when there are two or more adverts.
            if (bannerList.size() > 1) {
                bannerView = new ConvenientBanner(getContext(), true);
            } else {
                bannerView = new ConvenientBanner(getContext(), false);
            }
            bannerView.setPageIndicator(
                    new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
            bannerView.setPageIndicatorAlign(alignBottom);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
            bannerView.setLayoutParams(layoutParams);
            // Each page holder gets the banner's own height, so its image fills the page.
            bannerView.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
                @Override
                public BannerImageHolderView createHolder() {
                    BannerImageHolderView view = new BannerImageHolderView();
                    view.setHeight(titleHeight);
                    return view;
                }
            }, bannerList);
            addView(bannerView);
            bannerView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    // The listener reads from the same list that was passed to setPages, so the
                    // page position indexes the advert directly.
                    if (!ListUtils.isEmpty(bannerList)) {
                        AdvertBean advertBean = bannerList.get(position);
                        new BannerListener(getContext(), advertBean).onClick(view);
                    }
                }
            });

            return bannerView;
        }

        return null;
    }

    /**
     * Fills a banner that the caller owns but does not add it to this layout; each page is one
     * inner list of modules. An empty list or a null banner leaves everything unchanged.
     */
    public void addMainMenu(final List<List<ModuleBean>> mainPageDatas, ConvenientBanner bannerView,
                            float rate) {
        if (ListUtils.isEmpty(mainPageDatas) || bannerView == null) return;
        final int titleHeight = (int) (screenWidth * rate);
        bannerView.setBackgroundColor(Color.WHITE);
        bannerView.setPageIndicator(new int[] {
                R.drawable.ic_indicator_gray_point, R.drawable.ic_indicator_red_point
        });
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setPages(new CBViewHolderCreator<MainItemPageHolderView>() {
            @Override
            public MainItemPageHolderView createHolder() {
                return new MainItemPageHolderView();
            }
        }, mainPageDatas);
    }


    /**
     * Drops the tracked banners, stops the goods lists' auto-scroll and removes every child after
     * the header. The XML children stay.
     */
    public void clearItemView() {
        mBanners.clear();
        cancelTimer();
        // Each removal at HEAD_COUNT shifts the next appended child into that slot. When
        // HEAD_COUNT is still 0, this removes every child.
        while (getChildCount() > HEAD_COUNT) {
            removeViewAt(HEAD_COUNT);
        }
    }

    /** Drives the auto-scroll of every goods list added since the last clear. */
    private Timer mTimer;

    /**
     * A cancelled Timer cannot accept new tasks, so the field is set to null and the next goods
     * row creates a fresh Timer.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scroll tasks so they no longer post to rows that have left the window.
        cancelTimer();
    }

    /**
     * Appends a horizontal goods row whose height is a third of the screen width plus 24 dp (360
     * pixels plus 24 dp on a 1080-pixel screen), then starts it scrolling on its own. An empty
     * list adds nothing.
     */
    public void addHorizontalRecyclerView(final List<SquareGood> activityUrlList) {
        if (!ListUtils.isEmpty(activityUrlList)) {
            final RecyclerView recyclerView = new RecyclerView(getContext());
            ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext());
            manger.setOrientation(HORIZONTAL);
            manger.setSpeedSlow();
            recyclerView.setLayoutManager(manger);
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), HORIZONTAL);
            decoration.setDrawable(R.drawable.shape_purchase_recyclerview_divider);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(new PurchaseAdapter(getContext(), activityUrlList));
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Opens the tapped item's page with the item's id added as activityId.
                            SquareGood squareGood = activityUrlList.get(position);
                            ShowHtml5Activity.startMe(getContext(), squareGood.getActivityTitle(),
                                    UrlUtil.wrapH5ParamsWithId(squareGood.getActivityUrl(), "activityId",
                                            squareGood.getActivityId()));
                        }
                    }));
            int imgW = UIHelper.getDisplayWidth() / 3;
            int imgH = imgW + UIHelper.dip2px(24.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imgH);
            addView(recyclerView, layoutParams);
            // All goods rows share one Timer, and each row adds its own task to it.
            if (mTimer == null) mTimer = new Timer();
            // The task fires at once and then every 1500 ms. It runs on the Timer's own thread, so
            // the scroll is posted to the RecyclerView. Each tick asks again for a smooth scroll
            // to the last item.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    final int lastPosition = activityUrlList.size() - 1;
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(lastPosition);
                        }
                    });
                }
            }, 0, 1500);
        }
    }

    /**
     * Adds a 60 dp notice switcher only when the list is non-empty. Tapping a notice opens its URL
     * as a web page titled with the notice's title.
     */
    public void addNotice(List<NoticeBean> list) {
        if (!ListUtils.isEmpty(list)) {
            View view = View.inflate(getContext(), R.layout.layout_relative_notice, null);
            RelativeSwitcherView switcherView =
                    (RelativeSwitcherView) view.findViewById(R.id.relative_switcher);
            switcherView.setGonGaoList(list);
            switcherView.setOnNoticeClickListener(new RelativeSwitcherView.OnNoticeClickListener() {
                @Override
                public void clickWhich(INoticeBean bean) {
                    ShowHtml5Activity.startMe(getContext(), bean.getNoticeTitle(), bean.getNoticeUrl());
                }
            });

            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, UIHelper.dip2px(60f)));
        }
    }

    /**
     * Fills a caller-owned banner with adverts, at a height of rate times the screen width. Unlike
     * addActivityBannerView, it does not add the banner to this layout or set a click listener.
     */
    public void setDataForBannerAdverts(ConvenientBanner bannerView, final List<AdvertBean> list,
                                        float rate) {
        final int titleHeight = (int) (screenWidth * rate);
        bannerView.setPageIndicator(
                new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        bannerView.setLayoutParams(layoutParams);
        bannerView.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                BannerImageHolderView view = new BannerImageHolderView();
                view.setHeight(titleHeight);
                return view;
            }
        }, list);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
}
