/*
 * Builds the views for server-described page components. getComponentView maps each component's
 * template string to a dedicated widget, or to one of two image-grid builders. getCommonTheme and
 * getHorLineTheme both size a container from the screen width and the component's height-to-width
 * ratio, apply the outer borders as padding, and copy the component's corner settings onto each ad
 * before handing the ad list to a layout method. The RelativeLayout arrangements give each image
 * an exact pixel size and place it with rules keyed to ids offset from BASE_ID, while the
 * LinearLayout rows split the width by weight. Every image gets a placeholder, optional rounded
 * corners and a click handler built from the ad's jump data.
 */
package com.eldatia.mobile_mall.module.second_page.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.module.second_page.wdiget.ActivityBannerView;
import com.eldatia.mobile_mall.module.second_page.wdiget.AgentLayout;
import com.eldatia.mobile_mall.module.second_page.wdiget.BottomProductView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryActivityListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryGlobalScrollView;
import com.eldatia.mobile_mall.module.second_page.wdiget.CategoryRelativeLayoutView;
import com.eldatia.mobile_mall.module.second_page.wdiget.DynamicProductAreaView;
import com.eldatia.mobile_mall.module.second_page.wdiget.GridModuleView;
import com.eldatia.mobile_mall.module.second_page.wdiget.HorActListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.HorScrollActListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.HorScrollWareListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.NoticeView;
import com.eldatia.mobile_mall.module.second_page.wdiget.PreferredAndGroupListView;
import com.eldatia.mobile_mall.module.second_page.wdiget.ProductAreaView;
import com.eldatia.mobile_mall.module.second_page.wdiget.SearchView;
import com.eldatia.mobile_mall.module.second_page.wdiget.SpaceView;
import com.eldatia.mobile_mall.module.second_page.wdiget.TitleImageView;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.SecondPageListener;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.common_entity.ActivityBeanData;
import com.torsanix.utils.ext.ListUtils;

import java.util.List;

/**
 * Holds only a Context and a fixed id base, and neither changes after construction; every call
 * builds fresh views, so one instance can produce any number of components in turn.
 */
public class ComponentUtils {

  //动态生成的子 view ID 基数 (0x1111)
  private int BASE_ID = 4369;
  /**
   * Used to construct every widget, image view and click listener produced here, and passed to
   * each component constructor.
   */
  private Context mContext;

  /**
   * Stores the context; nothing is built until one of the getters is called.
   */
  public ComponentUtils(Context context) {
    this.mContext = context;
  }

  /**
   * 根据业务类型,生成相应组件
   * @param actBean
   * @return
   */
  public View getComponentView(ActivityBeanData.ActivityItemBean actBean) {
    // Dispatch depends on the template string alone; the whole bean is handed on so each widget
    // reads its own fields from it.
    String template = actBean.getTemplate();
    // A null or empty template yields null, and so does any template not matched below, so callers
    // must cope with a null view.
    if (TextUtils.isEmpty(template)) {
      return null;
    }
    View componentView = null;
    // String switch matching is exact and case-sensitive, so an unlisted or differently cased
    // template leaves componentView null.
    switch (template) {
      case "banner":
        componentView = new ActivityBannerView(mContext, actBean);
        break;
      case "product_area":
        componentView = new ProductAreaView(mContext, actBean);
        break;
      case "share_area":
        componentView = new AgentLayout(mContext, actBean);
        break;
      case "act_title":
        componentView = new TitleImageView(mContext, actBean);
        break;
      // These eleven templates are all multi-image grids laid out by getCommonTheme, which
      // receives the template again to pick the arrangement.
      case "theme_lt1_lb1_r1":
      case "theme_1b4_lt1_lb1_rt1_rb1":
      case "theme_l1_rt1_rb1":
      case "theme_lt1_lb2_r1":
      case "theme_l1_rt2_rb1":
      case "theme_lt2_lb2_r1":
      case "theme_l1_rt2_rb2":
      case "theme_lt2_lb1_r1":
      case "theme_l1_rt1_rb2":
      case "theme_1b1_l1_rt1_rb1":
      case "theme_1b1_l1_rt1_rb2":
        componentView = getCommonTheme(template, actBean);
        break;
      case "horizontal_title":
        componentView = new CategoryRelativeLayoutView(mContext, actBean);
        break;
      case "horizontal_product":
        componentView = new HorScrollWareListView(mContext, actBean);
        break;
      case "notice":
        componentView = new NoticeView(mContext, actBean);
        break;
      case "search_bar":
        componentView = new SearchView(mContext, actBean);
        break;
      case "horizontal_act":
        componentView = new HorActListView(mContext, actBean);
        break;
      case "scroll_act":
        componentView = new HorScrollActListView(mContext, actBean);
        break;
      case "stick_product_list":
        componentView = new CategoryActivityListView(mContext, actBean);
        break;
      case "space":
        componentView = new SpaceView(mContext, actBean);
        break;
      // Both horizontal templates go to getHorLineTheme, which splits the row by weight instead of
      // computing pixel widths.
      case "theme_2l1_m1_r1"://横向布局
      case "theme_2l1_rl1_rm1_rr1":
        componentView = getHorLineTheme(template, actBean);
        break;
      case "high_return":
        componentView = new PreferredAndGroupListView(mContext, actBean);
        break;
      case "global_scroll_title":
        componentView = new CategoryGlobalScrollView(mContext, actBean);
        break;
      case "dynamicProductArea":
        componentView = new DynamicProductAreaView(mContext, actBean);
        break;
      //底部更多商品
      case "bottom_product":
        componentView = new BottomProductView(mContext, actBean);
        break;
      case "module":
        //宫格模块
        componentView = new GridModuleView(mContext, actBean);
        break;
    }

    return componentView;
  }

  /**
   * 组件内部有多个广告
   * 先按屏幕宽度和组件宽高比计算组件高度,再去掉外边距得到可用宽高,按模板排列各广告
   *
   * @param actBean 服务器数据
   * @return
   */
  public View getCommonTheme(String type, ActivityBeanData.ActivityItemBean actBean) {
    // A null bean still returns an empty plain View, so the caller gets a view rather than null
    // from this path.
    if (actBean == null) {
      return new View(mContext);
    }
    //高度 = 屏幕宽度 * 服务器返回的宽高比
    float scale_height = actBean.getHeight();
    // The division is done in float, so a zero width gives Infinity (or NaN when the height is
    // also zero), which the int cast below turns into Integer.MAX_VALUE or 0.
    float scale_width = actBean.getWidth();
    float scale_size = scale_height / scale_width;
    int displayWidth = UIHelper.getDisplayWidth();
    int interval;
    float totalWidth, totalHeight;
    // Example: a 750 by 300 component on a 1080 px wide screen gives scale 0.4 and a container
    // height of 432 px; the calculation always starts from the full display width.
    int proportionalHeight = (int) (displayWidth * scale_size);
    List<Integer> external_border = actBean.getExternalBorder();
    int left = 0, top = 0, right = 0, bottom = 0;
    // Four entries are read as top, right, bottom, left, each converted from dp to px; any other
    // non-empty list uses only its first entry for all four sides, and a null or empty list leaves
    // every border at 0.
    if (!ListUtils.isEmpty(external_border)) {
      if (external_border.size() == 4) {
        top = UIHelper.dip2px(external_border.get(0));
        right = UIHelper.dip2px(external_border.get(1));
        bottom = UIHelper.dip2px(external_border.get(2));
        left = UIHelper.dip2px(external_border.get(3));
      } else {
        top = bottom = right = left = UIHelper.dip2px(external_border.get(0));
      }
    }
    interval = UIHelper.dip2px(actBean.getInnerBorder());
    // The usable area inside the borders: with 30 px borders on every side, 1080 − 30 − 30 = 1020
    // wide and 432 − 30 − 30 = 372 high. Every image size in the layout methods is a fraction of
    // these two values.
    totalWidth = displayWidth - left - right;
    totalHeight = proportionalHeight - top - bottom;
    //容器
    RelativeLayout relativeLayout = new RelativeLayout(mContext);
    // RecyclerView.LayoutParams suit a direct child of a RecyclerView. The width matches the
    // parent and the height is fixed to the proportional value, while the child sizes assume that
    // parent spans the full display width.
    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, proportionalHeight);
    relativeLayout.setLayoutParams(lp);
    // Padding equal to the borders makes child rules such as ALIGN_PARENT_RIGHT and
    // ALIGN_PARENT_BOTTOM land on the inner edge of the usable area rather than the container
    // edge.
    relativeLayout.setPadding(left, top, right, bottom);
    // Color.parseColor throws on text it cannot read; the exception is swallowed, so the container
    // simply keeps no background colour.
    try {
      if (!TextUtils.isEmpty(actBean.getBackgroundColor())) {
        relativeLayout.setBackgroundColor(Color.parseColor(actBean.getBackgroundColor()));
      }
    } catch (Exception ignored) {
    }

    List<ActivityBeanData.ActBean> adsList = actBean.getAdsList();
    // Rounding is configured on the component as a whole but read per image in generateImageView,
    // so each ad receives the component's flag and radius before any image is built.
    for (ActivityBeanData.ActBean a : adsList) {
      a.setRoundCorner(actBean.getRoundCorner());
      a.setCornerRadius(actBean.getCornerRadius());
    }
    //theme_lt1_lb2_r1  theme_lt2_lb1_r1 theme_lt2_lb2_r1 theme_1b4_lt1_lb1_rt1_rb1
    //theme_l1_rt1_rb1  theme_1b1_l1_rt1_rb1 theme_l1_rt1_rb2 theme_l1_rt2_rb1 theme_l1_rt2_rb2
    switch (type) {
      case "theme_lt1_lb1_r1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 3) {
          generateTheme_lt1_lb1_r1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_1b4_lt1_lb1_rt1_rb1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_1b1_lt1_lb1_rt1_rt1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_l1_rt1_rb1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 3) {
          generateTheme_l1_rt1_rb1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_lt1_lb2_r1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_lt1_lb2_r1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_l1_rt2_rb1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_l1_rt2_rb1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_lt2_lb2_r1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 5) {
          generateTheme_lt2_lb2_r1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_l1_rt2_rb2":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 5) {
          generateTheme_l1_rt2_rb2(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_lt2_lb1_r1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_lt2_lb1_r1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_l1_rt1_rb2":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_l1_rt1_rb2(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_1b1_l1_rt1_rb1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 3) {
          generateTheme_1b1_l1_rt1_rb1(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
      case "theme_1b1_l1_rt1_rb2":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_1b1_l1_rt1_rb2(interval, totalWidth, totalHeight, relativeLayout, adsList);
        }
        break;
    }
    return relativeLayout;
  }

  /**
   * 左上 左下 右上 右下 四张图, 左上与右下矮, 左下与右上高
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_1b1_lt1_lb1_rt1_rt1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    //第一列
    int tempInterval = interval / 2;
    // Two equal columns, each stacking a short and a tall image in opposite order. With totalWidth
    // 1020, totalHeight 400 and interval 20 (half 10), every width is 510 − 10 = 500. The short
    // images are 400 / 4 − 10 = 90 high and the tall ones 300 − 10 = 290, so each column fills 380
    // and leaves a 20 px vertical gap, while 500 + 500 leaves 20 px between the columns.
    ActivityBeanData.ActBean actBean = adsList.get(0);//左上
    int width = (int) (totalWidth / 2) - tempInterval;
    int height = (int) (totalHeight / 2 / 2) - tempInterval;
    SimpleDraweeView leftTopView = generateImageView(actBean, width, height);
    // Ids must be set before any addRule call that refers to them, because getId() is read when
    // the rule is added. They only need to be unique within this container, so every layout reuses
    // the same BASE_ID offsets.
    leftTopView.setId(BASE_ID + 1);
    actBean = adsList.get(1);//左下
    height = (int) (totalHeight * 3.00f / 4) - tempInterval;
    SimpleDraweeView leftBottomView = generateImageView(actBean, width, height);
    leftBottomView.setId(BASE_ID + 2);

    //第二列
    actBean = adsList.get(2);//右上
    // Reuses the tall height still held from the left-bottom image, so the right-top image is the
    // tall one and the short height is recomputed for the right-bottom image.
    SimpleDraweeView rightTopView = generateImageView(actBean, width, height);
    rightTopView.setId(BASE_ID + 3);
    actBean = adsList.get(3);//右下
    height = (int) (totalHeight / 2 / 2) - tempInterval;
    SimpleDraweeView rightBottomView = generateImageView(actBean, width, height);
    rightBottomView.setId(BASE_ID + 4);

    relativeLayout.addView(leftTopView);
    //左下
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) leftBottomView.getLayoutParams();
    // Pinned to the parent bottom and also placed below the left-top image, so both its top and
    // bottom edges are constrained.
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams2.addRule(RelativeLayout.BELOW, leftTopView.getId());
    relativeLayout.addView(leftBottomView);
    //右上
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rightTopView.getLayoutParams();
    // With no vertical rule it stays at the top, giving the right column its tall-then-short
    // order.
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightTopView);
    //右下
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rightBottomView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightBottomView);
  }


  /**
   * 左边 1 张大图, 右上 1 张, 右下 2 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_1b1_l1_rt1_rb2(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    //第一列
    int temp = interval / 2;
    // Half-width columns: the left image fills the full height, and the right half holds one wide
    // image on top and two quarter-width images underneath. With totalWidth 1020, totalHeight 400
    // and interval 20, the left image is 500 by 400 and the right-top image 500 by 190. The bottom
    // images are 255 − 20 = 235 and 255 − 10 = 245 wide, both 190 high.
    ActivityBeanData.ActBean actBean = adsList.get(0);//左
    int width = (int) (totalWidth / 2) - temp;
    int height = (int) (totalHeight);
    SimpleDraweeView leftView = generateImageView(actBean, width, height);
    leftView.setId(BASE_ID + 1);
    //第二列
    actBean = adsList.get(1);//右上
    height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView rightTopView = generateImageView(actBean, width, height);
    rightTopView.setId(BASE_ID + 2);
    actBean = adsList.get(2);//右下左
    // The inner bottom image loses the full interval because it also carries a leftMargin of
    // interval next to the left image. 500 + 20 + 235 ends at 755, and the right-aligned 245 px
    // image starts at 775, leaving a 20 px gap.
    width = (int) (totalWidth / 2 / 2) - interval;
    SimpleDraweeView rightBottomLeftView = generateImageView(actBean, width, height);
    rightBottomLeftView.setId(BASE_ID + 3);
    actBean = adsList.get(3);//右下右
    width = (int) (totalWidth / 2 / 2) - temp;
    SimpleDraweeView rightBottomRightView = generateImageView(actBean, width, height);
    rightBottomRightView.setId(BASE_ID + 4);

    relativeLayout.addView(leftView);
    //右上
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rightTopView.getLayoutParams();
    // With no vertical rule it sits at the top; 190 + 190 against a height of 400 leaves 20 px
    // between the rows.
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightTopView);
    //右下左
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rightBottomLeftView.getLayoutParams();
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams3.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams3.leftMargin = interval;
    relativeLayout.addView(rightBottomLeftView);
    //右下右
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rightBottomRightView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightBottomRightView);
  }

  /**
   * 左边上下 2 张, 右边 1 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_lt1_lb1_r1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    //第一列
    int temp = interval / 2;
    // A two-thirds left column with two stacked images and a one-third right column with one
    // full-height image. With totalWidth 1020, totalHeight 400 and interval 20, each left image is
    // 680 − 10 = 670 by 190 and the right image 340 − 10 = 330 by 400, so 670 + 330 leaves a 20 px
    // gap between the columns.
    ActivityBeanData.ActBean actBean = adsList.get(0);//左上
    int width = (int) (totalWidth * 2 / 3) - temp;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView leftTopView = generateImageView(actBean, width, height);
    leftTopView.setId(BASE_ID + 1);
    actBean = adsList.get(1);//左下
    SimpleDraweeView leftBottomView = generateImageView(actBean, width, height);
    leftBottomView.setId(BASE_ID + 2);
    //第二列
    actBean = adsList.get(2);//右
    width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView rightTopView = generateImageView(actBean, width, (int) totalHeight);
    rightTopView.setId(BASE_ID + 3);

    //左上
    relativeLayout.addView(leftTopView);
    //左下
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) leftBottomView.getLayoutParams();
    layoutParams2.addRule(RelativeLayout.BELOW, leftTopView.getId());
    // The topMargin supplies the vertical gap: 190 + 20 + 190 = 400 exactly fills the usable
    // height.
    layoutParams2.topMargin = interval;
    relativeLayout.addView(leftBottomView);
    //右
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rightTopView.getLayoutParams();
    // Anchored to the bottom-right corner; because it is exactly the usable height, it also
    // reaches the top edge.
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightTopView);
  }

  /**
   * left rightTop rightBottom
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_l1_rt1_rb1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // A one-third full-height image on the left and two two-thirds images stacked on the right.
    // With totalWidth 1020, totalHeight 400 and interval 20, the left image is 330 by 400 and each
    // right image 670 by 190, so 330 + 20 margin + 670 = 1020.
    int temp = interval / 2;
    //left
    ActivityBeanData.ActBean actBean = adsList.get(0);
    int width = (int) (totalWidth * 1.00f / 3) - temp;
    SimpleDraweeView leftView = generateImageView(actBean, width, (int) totalHeight);
    leftView.setId(BASE_ID + 1);
    //first
    actBean = adsList.get(1);
    width = (int) (totalWidth * 2.00f / 3) - temp;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView firstView = generateImageView(actBean, width, height);
    firstView.setId(BASE_ID + 2);
    //second
    actBean = adsList.get(2);
    SimpleDraweeView secondView = generateImageView(actBean, width, height);
    secondView.setId(BASE_ID + 3);
    //add left
    relativeLayout.addView(leftView);
    //add first
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
    // The first right image is placed by RIGHT_OF plus a margin rather than by parent-right
    // alignment. It still ends at the right edge because the widths and the margin add up to
    // totalWidth.
    layoutParams.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams.leftMargin = interval;
    relativeLayout.addView(firstView);
    //add second
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) secondView.getLayoutParams();
    // The second image is pinned bottom-right, so the 20 px vertical gap comes from the half
    // interval taken off both heights: 400 − 190 − 190.
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(secondView);
  }

  /**
   * 左上 1 张大图, 左下 2 张, 右边 1 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_lt1_lb2_r1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // The left two-thirds hold a wide top image over two small ones, and the right third holds a
    // full-height image. With totalWidth 1020, totalHeight 400 and interval 20, the sizes are:
    // top-left 670 by 190, bottom-left 330 by 190, bottom-middle 340 − 20 = 320 by 190, right 330
    // by 400.
    int temp = interval / 2;
    //第一列
    ActivityBeanData.ActBean actBean = adsList.get(0);//左上
    int width = (int) (totalWidth * 2 / 3) - temp;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView leftTopView = generateImageView(actBean, width, height);
    leftTopView.setId(BASE_ID + 1);
    actBean = adsList.get(1);//左下 左
    width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView leftBottomLeftView = generateImageView(actBean, width, height);
    leftBottomLeftView.setId(BASE_ID + 2);
    actBean = adsList.get(2);//左下 右
    // This width subtracts the whole interval because the image's leftMargin adds the interval
    // back: 330 + 20 + 320 = 670, matching the wide image above.
    width = (int) (totalWidth / 3) - interval;
    SimpleDraweeView leftBottomRightView = generateImageView(actBean, width, height);
    leftBottomRightView.setId(BASE_ID + 3);
    //第二列
    actBean = adsList.get(3);//右
    width = (int) (totalWidth / 3) - temp;
    height = (int) totalHeight;
    SimpleDraweeView rightBottomView = generateImageView(actBean, width, height);
    rightBottomView.setId(BASE_ID + 4);

    //左上
    relativeLayout.addView(leftTopView);
    //左下左
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) leftBottomLeftView.getLayoutParams();
    // Both bottom images sit below the top one with a topMargin of interval, so the left column is
    // 190 + 20 + 190 = 400.
    layoutParams2.addRule(RelativeLayout.BELOW, leftTopView.getId());
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams2.topMargin = interval;
    relativeLayout.addView(leftBottomLeftView);
    //左下右
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) leftBottomRightView.getLayoutParams();
    layoutParams3.addRule(RelativeLayout.BELOW, leftTopView.getId());
    layoutParams3.addRule(RelativeLayout.RIGHT_OF, leftBottomLeftView.getId());
    layoutParams3.leftMargin = interval;
    layoutParams3.topMargin = interval;
    relativeLayout.addView(leftBottomRightView);
    //右
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rightBottomView.getLayoutParams();
    // With no vertical rule it starts at the top and, being full height, spans the whole right
    // column.
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightBottomView);
  }

  /**
   * 左上 2 张, 左下 1 张, 右边 1 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_lt2_lb1_r1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // The left two-thirds hold two small images on top and one wide image below, and the right
    // third is full height. columnWidth is the one-third share; the top-left and the right image
    // both use it minus half the interval. With totalWidth 1020, totalHeight 400 and interval 20:
    // columnWidth 340, top-left 330 by 190, top-right 320 by 190, bottom 670 by 190, right 330 by
    // 400.
    int temp = interval / 2;
    //左上 左
    ActivityBeanData.ActBean actBean = adsList.get(0);
    int columnWidth = (int) (totalWidth / 3);
    int width = columnWidth - temp;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView topLeftView = generateImageView(actBean, width, height);
    topLeftView.setId(BASE_ID + 1);
    //左上 右
    actBean = adsList.get(1);
    SimpleDraweeView topRightView = generateImageView(actBean, columnWidth - interval, height);
    topRightView.setId(BASE_ID + 2);
    //左下
    actBean = adsList.get(2);
    SimpleDraweeView bottomView = generateImageView(actBean, (int) (totalWidth * 2 / 3) - temp, height);
    bottomView.setId(BASE_ID + 3);
    //右
    actBean = adsList.get(3);
    // Reuses width, the one-third share minus half the interval computed for the top-left image,
    // at the full usable height.
    SimpleDraweeView rightView = generateImageView(actBean, width, (int) totalHeight);
    rightView.setId(BASE_ID + 4);

    //左上 左
    relativeLayout.addView(topLeftView);
    //左上 右
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topRightView.getLayoutParams();
    layoutParams2.addRule(RelativeLayout.RIGHT_OF, topLeftView.getId());
    // ALIGN_TOP ties the second top image's top edge to the first image's top, so the two share
    // one row.
    layoutParams2.addRule(RelativeLayout.ALIGN_TOP, topLeftView.getId());
    layoutParams2.leftMargin = interval;
    relativeLayout.addView(topRightView);
    //左下
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
    // The topMargin gives 190 + 20 + 190 = 400 for the left column, and ALIGN_PARENT_LEFT keeps
    // the wide image flush with the first one.
    layoutParams3.addRule(RelativeLayout.BELOW, topLeftView.getId());
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams3.topMargin = interval;
    relativeLayout.addView(bottomView);
    //右
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightView);
  }

  /**
   * 左边上下各 2 张, 右边 1 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_lt2_lb2_r1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // A 2 by 2 block of small images fills the left two-thirds, with a full-height image on the
    // right; five ads are needed. With totalWidth 1020, totalHeight 400 and interval 20, the outer
    // small images are 330 by 190, the inner ones (narrowWidth) 320 by 190, and the right image
    // 330 by 400.
    int temp = interval / 2;
    //左上 左
    ActivityBeanData.ActBean actBean = adsList.get(0);
    int width = (int) (totalWidth / 3) - temp;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView topLeftView = generateImageView(actBean, width, height);
    topLeftView.setId(BASE_ID + 1);
    //左上 右
    actBean = adsList.get(1);
    // The inner images subtract the full interval because each sits RIGHT_OF its neighbour with a
    // leftMargin of interval: 330 + 20 + 320 = 670.
    int narrowWidth = (int) (totalWidth / 3) - interval;
    SimpleDraweeView topRightView = generateImageView(actBean, narrowWidth, height);
    topRightView.setId(BASE_ID + 2);
    //左下 左
    actBean = adsList.get(2);
    SimpleDraweeView bottomLeftView = generateImageView(actBean, width, height);
    bottomLeftView.setId(BASE_ID + 3);
    //左下 右
    actBean = adsList.get(3);
    SimpleDraweeView bottomRightView = generateImageView(actBean, narrowWidth, height);
    bottomRightView.setId(BASE_ID + 4);

    //最右边
    actBean = adsList.get(4);
    SimpleDraweeView rightView = generateImageView(actBean, width, (int) totalHeight);
    rightView.setId(BASE_ID + 5);

    //左上 左
    relativeLayout.addView(topLeftView);
    //左上 右
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topRightView.getLayoutParams();
    layoutParams2.addRule(RelativeLayout.RIGHT_OF, topLeftView.getId());
    layoutParams2.leftMargin = interval;
    relativeLayout.addView(topRightView);
    //左下 左
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bottomLeftView.getLayoutParams();
    // The bottom row is pinned to the parent bottom rather than placed below the top row, so the
    // 20 px vertical gap is what remains of 400 − 190 − 190.
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    relativeLayout.addView(bottomLeftView);
    //左下 右
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.RIGHT_OF, bottomLeftView.getId());
    layoutParams4.leftMargin = interval;
    relativeLayout.addView(bottomRightView);
    //最右
    RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
    // Right alignment alone places it; with no vertical rule it starts at the top, and its full
    // height fills the column.
    layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightView);
  }

  /**
   * 左边 1 张, 右边上下各 2 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_l1_rt2_rb2(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // A full-height image fills the left third and a 2 by 2 grid of small images fills the right
    // two-thirds; five ads are needed. With totalWidth 1020, totalHeight 400 and interval 20, the
    // left image is 330 by 400, the middle-column images 320 by 190 and the right-column images
    // 330 by 190.
    int temp = interval / 2;
    //第 1 列
    ActivityBeanData.ActBean actBean = adsList.get(0);//最左
    int width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView leftView = generateImageView(actBean, width, (int) totalHeight);
    leftView.setId(BASE_ID + 1);

    //上排
    actBean = adsList.get(1);//第 2 列 上
    // The middle column loses the full interval because RIGHT_OF the left image with a leftMargin
    // of interval starts it at 350, so it ends at 670. The right-aligned column starts at 690,
    // leaving 20 px.
    width = (int) (totalWidth / 3) - interval;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView topLeftView = generateImageView(actBean, width, height);
    topLeftView.setId(BASE_ID + 2);
    actBean = adsList.get(2);//第 3 列 上
    width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView topRightView = generateImageView(actBean, width, height);
    topRightView.setId(BASE_ID + 3);

    //下排
    actBean = adsList.get(3);//第 2 列 下
    width = (int) (totalWidth / 3) - interval;
    SimpleDraweeView bottomLeftView = generateImageView(actBean, width, height);
    bottomLeftView.setId(BASE_ID + 4);
    actBean = adsList.get(4);//第 3 列 下
    width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView bottomRightView = generateImageView(actBean, width, height);
    bottomRightView.setId(BASE_ID + 5);

    //刚开始添加 最左 内容
    relativeLayout.addView(leftView);
    //第 2 列 上
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
    layoutParams2.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams2.leftMargin = interval;
    relativeLayout.addView(topLeftView);
    //第 3 列 上
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) topRightView.getLayoutParams();
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(topRightView);
    //第 2 列 下
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) bottomLeftView.getLayoutParams();
    // Both bottom-row images are pinned to the parent bottom, leaving 400 − 190 − 190 = 20 px
    // between the rows.
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams4.leftMargin = interval;
    relativeLayout.addView(bottomLeftView);
    //第 3 列 下
    RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
    layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(bottomRightView);
  }

  /**
   * 左边 1 张, 右上 1 张, 右下 2 张
   */
  private void generateTheme_l1_rt1_rb2(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // A full-height image fills the left third, a wide image runs across the top of the right
    // two-thirds, and two small images sit beneath it. With totalWidth 1020, totalHeight 400 and
    // interval 20, the sizes are: left 330 by 400, top-right 1020 / 3 × 2 − 10 = 670 by 190,
    // bottom-middle 320 by 190, bottom-right 330 by 190.
    int temp = interval / 2;
    //最左边
    ActivityBeanData.ActBean actBean = adsList.get(0);
    int width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView leftView = generateImageView(actBean, width, (int) totalHeight);
    leftView.setId(BASE_ID + 1);
    //右上
    actBean = adsList.get(1);
    width = (int) (totalWidth / 3 * 2) - temp;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView topRightView = generateImageView(actBean, width, height);
    topRightView.setId(BASE_ID + 2);
    //右下 左
    actBean = adsList.get(2);
    // The full interval is subtracted because this image's leftMargin is interval: it spans 350 to
    // 670, and the right-aligned 330 px image starts at 690.
    width = (int) (totalWidth / 3) - interval;
    SimpleDraweeView bottomLeftView = generateImageView(actBean, width, height);
    bottomLeftView.setId(BASE_ID + 3);
    //右下 右
    actBean = adsList.get(3);
    width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView bottomRightView = generateImageView(actBean, width, height);
    bottomRightView.setId(BASE_ID + 4);

    relativeLayout.addView(leftView);
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topRightView.getLayoutParams();
    // Pinned top-right, so 330 + 20 + 670 spans the whole usable width.
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(topRightView);
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) bottomLeftView.getLayoutParams();
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams3.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams3.leftMargin = interval;
    relativeLayout.addView(bottomLeftView);
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(bottomRightView);
  }

  /**
   * 左边 1 张, 右上 2 张, 右下 1 张
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_l1_rt2_rb1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    // The rows of the previous arrangement are swapped: two small images on top of the right
    // two-thirds and one wide image below them. With totalWidth 1020, totalHeight 400 and interval
    // 20, the sizes are: left 330 by 400, top-middle 320 by 190, top-right 330 by 190, bottom 670
    // by 190.
    int temp = interval / 2;
    //第1列
    ActivityBeanData.ActBean actBean = adsList.get(0);//最左边
    int width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView leftView = generateImageView(actBean, width, (int) totalHeight);
    leftView.setId(BASE_ID + 1);
    //上排
    actBean = adsList.get(1);//右上 左
    width = (int) (totalWidth / 3) - interval;
    int height = (int) (totalHeight / 2) - temp;
    SimpleDraweeView topLeftView = generateImageView(actBean, width, height);
    topLeftView.setId(BASE_ID + 2);
    actBean = adsList.get(2);//右上 右
    width = (int) (totalWidth / 3) - temp;
    SimpleDraweeView topRightView = generateImageView(actBean, width, height);
    topRightView.setId(BASE_ID + 3);
    //下排
    actBean = adsList.get(3);//右下
    // The wide bottom image spans both right columns: 680 − 10 = 670 wide, pinned to the right
    // edge, so it starts at 350 in line with the top-middle image.
    width = (int) (totalWidth / 3 * 2) - temp;
    SimpleDraweeView bottomRightView = generateImageView(actBean, width, height);
    bottomRightView.setId(BASE_ID + 4);
    //刚开始添加 最左 内容
    relativeLayout.addView(leftView);
    //右上 左
    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) topLeftView.getLayoutParams();
    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    layoutParams2.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams2.leftMargin = interval;
    relativeLayout.addView(topLeftView);
    //右上 右
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) topRightView.getLayoutParams();
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(topRightView);
    //右下
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) bottomRightView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(bottomRightView);
  }

  /**
   * 左边 1 张, 右边上下各 1 张, 左右各占一半宽度
   *
   * @param interval
   * @param totalWidth
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_1b1_l1_rt1_rb1(int interval, float totalWidth, float totalHeight, RelativeLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    //第一列
    int tempInterval = interval / 2;
    // Two equal halves: a full-height image on the left and two stacked images on the right. With
    // totalWidth 1020, totalHeight 400 and interval 20, the left image is 500 by 400 and both
    // right images are 500 by 190.
    ActivityBeanData.ActBean actBean = adsList.get(0);//左
    int width = (int) (totalWidth * 1.00f / 2) - tempInterval;
    SimpleDraweeView leftView = generateImageView(actBean, width, (int) totalHeight);
    leftView.setId(BASE_ID + 1);

    //第二列
    actBean = adsList.get(1);//右上
    int height = (int) (totalHeight / 2) - tempInterval;
    SimpleDraweeView rightTopView = generateImageView(actBean, width, height);
    rightTopView.setId(BASE_ID + 2);

    actBean = adsList.get(2);//右下
    SimpleDraweeView rightBottomView = generateImageView(actBean, width, height);
    rightBottomView.setId(BASE_ID + 3);

    relativeLayout.addView(leftView);
    //右上
    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rightTopView.getLayoutParams();
    // RIGHT_OF with a leftMargin of interval starts the right-top image at 520, so its 500 px
    // width ends exactly at 1020; the bottom one is pinned to the corner instead.
    layoutParams3.addRule(RelativeLayout.RIGHT_OF, leftView.getId());
    layoutParams3.leftMargin = interval;
    relativeLayout.addView(rightTopView);
    //右下
    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) rightBottomView.getLayoutParams();
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    relativeLayout.addView(rightBottomView);
  }

  /**
   * 根据信息 生成相应的imageView 并添加相应的点击事件
   *
   * @param activityContent
   * @param width
   * @param height
   * @return
   */
  private SimpleDraweeView generateImageView(final ActivityBeanData.ActBean activityContent, int width, int height) {
    // Builds one fixed-size image: a placeholder until the picture loads, optional rounding, a
    // click handler and RelativeLayout.LayoutParams of the given size. Each RelativeLayout
    // arrangement casts getLayoutParams() back to RelativeLayout.LayoutParams, so the params type
    // set here has to stay the same.
    SimpleDraweeView imageView = new TrackSimpleDraweeView(mContext);
    //设置占位图
    GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
    hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
    // FIT_XY stretches the picture to the exact box without keeping its aspect ratio, so a picture
    // whose ratio differs from the computed size appears stretched.
    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    //圆角
    if ("1".equals(activityContent.getRoundCorner())) {
      RoundingParams rp = RoundingParams.fromCornersRadius((float) UIHelper.dip2px(activityContent.getCornerRadius()));
      hierarchy.setRoundingParams(rp);
    }
    //设置点击事件
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new SecondPageListener is built on every tap from the ad's name, jump type and params,
        // and the tap is forwarded to it, so no listener state carries over between taps.
        SecondPageListener listener =
            new SecondPageListener(mContext, activityContent.getActName(), activityContent.getJumpType(), activityContent.getParams());
        listener.onClick(v);
      }
    });
    // The target width and height are passed to FrescoUtils.showThumb together with the picture
    // URL.
    FrescoUtils.showThumb(activityContent.getActPicUrl(), imageView, width, height);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
    imageView.setLayoutParams(lp);
    return imageView;
  }

  /**
   * Same image setup as generateImageView but for LinearLayout rows. A width of 0 with a weight
   * lets the row divide its inner width, and the picture is loaded directly with setImageURI.
   */
  private SimpleDraweeView generateImageViewByWeight(final ActivityBeanData.ActBean activityContent, int weight, int height) {
    SimpleDraweeView imageView = new SimpleDraweeView(mContext);
    //设置占位图
    GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
    hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    //圆角
    if ("1".equals(activityContent.getRoundCorner())) {
      RoundingParams rp = RoundingParams.fromCornersRadius((float) UIHelper.dip2px(activityContent.getCornerRadius()));
      hierarchy.setRoundingParams(rp);
    }
    //设置点击事件
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SecondPageListener listener =
            new SecondPageListener(mContext, activityContent.getActName(), activityContent.getJumpType(), activityContent.getParams());
        listener.onClick(v);
      }
    });
    imageView.setImageURI(Uri.parse(activityContent.getActPicUrl()));
    // Example: across a 1020 px inner width, weights 2, 1, 1 give 510, 255 and 255 px; weights 2,
    // 1, 1, 1 give 408, 204, 204 and 204 px.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height);
    lp.weight = weight;
    imageView.setLayoutParams(lp);
    return imageView;
  }

  /**
   * Public overload for a different bean type. It has no rounding step, the click handler gets an
   * empty name with the jump type and params, and the image gets RelativeLayout.LayoutParams of
   * the given size.
   */
  public SimpleDraweeView generateImageView(final ActivityBeanData.TopFloor activityContent, int width, int height) {
    SimpleDraweeView imageView = new SimpleDraweeView(mContext);
    //设置占位图
    GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
    hierarchy.setPlaceholderImage(R.drawable.ic_small_default);
    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
    //设置点击事件
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SecondPageListener listener =
            new SecondPageListener(mContext, "", activityContent.getJumpType(), activityContent.getParams());
        listener.onClick(v);
      }
    });
    imageView.setImageURI(Uri.parse(activityContent.getActPicUrl()));
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
    imageView.setLayoutParams(lp);
    return imageView;
  }

  /**
   * 横向布局, 各图按权重分配宽度
   */
  public View getHorLineTheme(String type, ActivityBeanData.ActivityItemBean actBean) {
    // Same null handling, proportional height, border parsing and background steps as
    // getCommonTheme. Here the container is a LinearLayout, whose default horizontal orientation
    // lines the images up in a single row.
    if (actBean == null) {
      return new View(mContext);
    }
    int interval;
    float totalHeight;
    int top = 0, right = 0, bottom = 0, left = 0;
    //高度 = 屏幕宽度 * 服务器返回的宽高比
    float scale_height = actBean.getHeight();
    float scale_width = actBean.getWidth();
    float scale_size = scale_height / scale_width;
    int displayWidth = UIHelper.getDisplayWidth();
    int proportionalHeight = (int) (displayWidth * scale_size);
    List<Integer> external_border = actBean.getExternalBorder();
    if (!ListUtils.isEmpty(external_border)) {
      if (external_border.size() == 4) {
        top = UIHelper.dip2px(external_border.get(0));
        right = UIHelper.dip2px(external_border.get(1));
        bottom = UIHelper.dip2px(external_border.get(2));
        left = UIHelper.dip2px(external_border.get(3));
      } else {
        top = bottom = right = left = UIHelper.dip2px(external_border.get(0));
      }
    }
    interval = UIHelper.dip2px(actBean.getInnerBorder());
    // Only the usable height is computed here; widths come from the weights set in
    // generateImageViewByWeight rather than from a totalWidth.
    totalHeight = proportionalHeight - top - bottom;

    LinearLayout relativeLayout = new LinearLayout(mContext);
    ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, proportionalHeight);
    relativeLayout.setLayoutParams(lp);
    relativeLayout.setPadding(left, top, right, bottom);
    try {
      if (!TextUtils.isEmpty(actBean.getBackgroundColor())) {
        relativeLayout.setBackgroundColor(Color.parseColor(actBean.getBackgroundColor()));
      }
    } catch (Exception ignored) {
    }
    List<ActivityBeanData.ActBean> adsList = actBean.getAdsList();
    // Copies the component's rounding flag and radius onto each ad, as in getCommonTheme, before
    // any image is built.
    for (ActivityBeanData.ActBean a : adsList) {
      a.setRoundCorner(actBean.getRoundCorner());
      a.setCornerRadius(actBean.getCornerRadius());
    }
    // The three-image row needs at least three ads and the four-image row at least four; with
    // fewer, the padded row comes back empty.
    switch (type) {
      case "theme_2l1_m1_r1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 3) {
          generateTheme_2l1_m1_r1(interval, totalHeight, relativeLayout, actBean.getAdsList());
        }
        break;
      case "theme_2l1_rl1_rm1_rr1":
        if (!ListUtils.isEmpty(adsList) && adsList.size() >= 4) {
          generateTheme_2l1_rl1_rm1_rr1(interval, totalHeight, relativeLayout, actBean.getAdsList());
        }
        break;
    }
    return relativeLayout;
  }

  /**
   * 左边 1 张占 2 份, 右边 3 张各占 1 份
   *
   * @param interval
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_2l1_rl1_rm1_rr1(int interval, float totalHeight, LinearLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    //第一列
    ActivityBeanData.ActBean actBean = adsList.get(0);//左
    // Weights 2, 1, 1, 1 give the first image two-fifths of the row and each of the others
    // one-fifth; every image is as tall as the usable height.
    SimpleDraweeView leftView = generateImageViewByWeight(actBean, 2, (int) totalHeight);
    actBean = adsList.get(1);//rl
    SimpleDraweeView rlView = generateImageViewByWeight(actBean, 1, (int) totalHeight);
    actBean = adsList.get(2);//rm
    SimpleDraweeView rmView = generateImageViewByWeight(actBean, 1, (int) totalHeight);
    actBean = adsList.get(3);//rr
    SimpleDraweeView rrView = generateImageViewByWeight(actBean, 1, (int) totalHeight);
    //add left
    relativeLayout.addView(leftView);
    relativeLayout.addView(rlView);
    relativeLayout.addView(rmView);
    relativeLayout.addView(rrView);
  }

  /**
   * 左边 1 张占 2 份, 中间和右边各 1 张各占 1 份
   *
   * @param interval
   * @param totalHeight
   * @param relativeLayout
   * @param adsList
   */
  private void generateTheme_2l1_m1_r1(int interval, float totalHeight, LinearLayout relativeLayout, List<ActivityBeanData.ActBean> adsList) {
    //第一列
    ActivityBeanData.ActBean actBean = adsList.get(0);//左
    // Weights 2, 1, 1 give the first image half the row and the other two a quarter each, all at
    // the usable height.
    SimpleDraweeView leftView = generateImageViewByWeight(actBean, 2, (int) totalHeight);
    actBean = adsList.get(1);//中
    SimpleDraweeView mView = generateImageViewByWeight(actBean, 1, (int) totalHeight);
    actBean = adsList.get(2);//右
    SimpleDraweeView rView = generateImageViewByWeight(actBean, 1, (int) totalHeight);
    //add left
    relativeLayout.addView(leftView);
    relativeLayout.addView(mView);
    relativeLayout.addView(rView);
  }

  //按外边距设置 view 的 padding
  public static void setViewPadding(View view, ActivityBeanData.ActivityItemBean actBean) {
    // Static helper that applies the same border rule as the theme builders to any view as
    // padding: four entries as top, right, bottom, left, otherwise the first entry on all sides. A
    // null or empty list sets all four paddings to zero, replacing any padding the view already
    // had.
    int top = 0, right = 0, bottom = 0, left = 0;
    List<Integer> external_border = actBean.getExternalBorder();
    if (!ListUtils.isEmpty(external_border)) {
      if (external_border.size() == 4) {
        top = UIHelper.dip2px(external_border.get(0));
        right = UIHelper.dip2px(external_border.get(1));
        bottom = UIHelper.dip2px(external_border.get(2));
        left = UIHelper.dip2px(external_border.get(3));
      } else {
        top = bottom = right = left = UIHelper.dip2px(external_border.get(0));
      }
    }
    view.setPadding(left, top, right, bottom);
  }
}
