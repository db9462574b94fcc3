/*
 * Describes one activity page as a tree of serializable beans: ActivityBeanData wraps an
 * ActivityBean, whose floorList holds ActivityItemBean floors, and each floor can hold ads
 * (ActBean), tabs (TabBean), nested floors, products and several style configs. Floors nest,
 * because both ActivityItemBean and TabBean keep a tabFloorList of ActivityItemBean, so code that
 * walks the page must recurse. No class here computes or validates anything: every accessor stores
 * or returns the exact reference, numeric fields start at zero, booleans at false and the rest at
 * null. Many flags, sizes and counts are Strings, so callers parse or compare them.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.basic_entity.BaseEntity;
import com.torsanix.model.interface_entity.INoticeBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.model.product_entity.ProductDetailBean;
import com.torsanix.model.second_page_entity.SecondPageThemeBean;
import java.io.Serializable;
import java.util.List;

/**
 * Outer wrapper that adds one field, data, to BaseEntity; getData returns null until setData is
 * called, so a reader must check it before walking the page tree.
 */
public class ActivityBeanData extends BaseEntity {

    /**
     * The page root. setData swaps the whole tree at once, while changes made through
     * getData().getFloorList() alter the existing tree in place.
     */
    private ActivityBeanData.ActivityBean data;

    public ActivityBeanData.ActivityBean getData() {
        return data;
    }

    public void setData(ActivityBeanData.ActivityBean data) {
        this.data = data;
    }

    /**
     * Page root. Because it implements Serializable, Java serialization writes the whole graph
     * reachable from it, floors, tabs and nested beans included, and each non-null object it
     * reaches, such as the SecondPageThemeBean in channelList or the ProductBean entries in a
     * floor's waresList, must itself be serializable or writing fails with
     * NotSerializableException. No nested class here declares a serialVersionUID, so the JVM
     * derives one from each class's structure and adding or removing a field changes it.
     */
    public static class ActivityBean implements Serializable {

        /**
         * Floors in list order; getFloorList returns this same list, so adding or removing through
         * it changes the page directly, and null means no floors were set.
         */
        private List<ActivityBeanData.ActivityItemBean> floorList;
        private ActivityBeanData.HeadInfo headInfo;
        /**
         * The field is named floatLayer but its type is FloatArea; the accessors follow the field
         * name, getFloatLayer and setFloatLayer.
         */
        private ActivityBeanData.FloatArea floatLayer;
        private ActivityBeanData.TopFloor topFloor;
        private String backgroundColor;
        /**
         * titleTag and shopId here belong to the page and are separate from the public fields of
         * the same names on ActivityItemBean; setting one updates nothing else.
         */
        private String titleTag;
        private String shopId;
        private ActivityBeanData.SplashInfo splashInfo;
        /**
         * channelList holds a single SecondPageThemeBean reference, not a List, whatever its name
         * suggests.
         */
        private SecondPageThemeBean channelList;
        private ActivityBeanData.PopAdInfo popAd;

        public List<ActivityBeanData.ActivityItemBean> getFloorList() {
            return floorList;
        }

        public void setFloorList(List<ActivityBeanData.ActivityItemBean> floorList) {
            this.floorList = floorList;
        }

        public ActivityBeanData.HeadInfo getHeadInfo() {
            return headInfo;
        }

        public void setHeadInfo(ActivityBeanData.HeadInfo headInfo) {
            this.headInfo = headInfo;
        }

        public ActivityBeanData.FloatArea getFloatLayer() {
            return floatLayer;
        }

        public void setFloatLayer(ActivityBeanData.FloatArea floatLayer) {
            this.floatLayer = floatLayer;
        }

        public ActivityBeanData.TopFloor getTopFloor() {
            return topFloor;
        }

        public void setTopFloor(ActivityBeanData.TopFloor topFloor) {
            this.topFloor = topFloor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getTitleTag() {
            return titleTag;
        }

        public void setTitleTag(String titleTag) {
            this.titleTag = titleTag;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public ActivityBeanData.SplashInfo getSplashInfo() {
            return splashInfo;
        }

        public void setSplashInfo(ActivityBeanData.SplashInfo splashInfo) {
            this.splashInfo = splashInfo;
        }

        public SecondPageThemeBean getChannelList() {
            return channelList;
        }

        public void setChannelList(SecondPageThemeBean channelList) {
            this.channelList = channelList;
        }

        public ActivityBeanData.PopAdInfo getPopAd() {
            return popAd;
        }

        public void setPopAd(ActivityBeanData.PopAdInfo popAd) {
            this.popAd = popAd;
        }
    }

    /**
     * One floor of the page. Layout, content and style each live in their own fields, and nothing
     * in the class ties template, style or themeType to the fields that must be filled. Floors can
     * contain floors through tabFloorList, and tabs keep their own tabFloorList too, so an item
     * reached through a tab and one reached directly share this class. If an item were added to
     * its own tabFloorList, Java serialization would still finish, since it writes back-references
     * for repeated objects, but a hand-written recursive walk would never end.
     */
    public static class ActivityItemBean implements Serializable {

        /**
         * hasArea, titleTag and shopId are public fields without accessors, read and written
         * directly; hasArea starts false and the other two null. Code that copies a floor only
         * through getters and setters leaves these three behind.
         */
        public boolean hasArea;
        public String titleTag;
        public String shopId;
        /**
         * height and width are floats that read 0.0f when unset. A ratio such as height / width
         * does not throw on zero: it gives NaN when both are 0 and Infinity when only width is 0.
         */
        private float height;
        private float width;
        /**
         * innerBorder is an int here, while SecondTabListConfig keeps a float and TabListConfig a
         * double under the same name; moving a value from TabListConfig into this field needs a
         * cast that drops the fraction, so 4.7 becomes 4.
         */
        private int innerBorder;
        /**
         * Ads of this floor; each ActBean has its own roundCorner and cornerRadius, separate from
         * the pair on the floor itself.
         */
        private List<ActivityBeanData.ActBean> adsList;
        private String backgroundImgUrl;
        private String backgroundColor;
        /**
         * tabList and tabFloorList are independent: each TabBean also keeps a tabFloorList and a
         * floorNum, and nothing here keeps those in step with this floor's own tabFloorList.
         */
        private List<ActivityBeanData.TabBean> tabList;
        /**
         * isShowMore is a String, not a boolean, so its getter is getIsShowMore and any test is a
         * string comparison; null and an empty string are two different unset states.
         */
        private String isShowMore;
        private ActivityBeanData.TabListConfig tabListConfig;
        private ActivityBeanData.SecondTabListConfig secondTabListConfig;
        private List<ActivityBeanData.ActivityItemBean> tabFloorList;
        /**
         * Products of this floor as ProductBean entries, held by reference; styling for them lives
         * in waresListConfig.
         */
        private List<ProductBean> waresList;
        /**
         * template, api, requestParams and style are plain Strings. api and requestParams sit
         * beside apiConfig, which carries its own api and params, and this class does not choose
         * between the two sources.
         */
        private String template;
        private String api;
        /**
         * col and row are ints that read 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int col;
        private int row;
        /**
         * externalBorder is a List<Integer> here but a single float in SecondTabListConfig,
         * TabListConfig and WareConfig. Unboxing a null element, as in int b =
         * getExternalBorder().get(0) when that element is null, throws NullPointerException.
         */
        private List<Integer> externalBorder;
        /**
         * roundCorner is a String next to the float cornerRadius, which starts at 0.0f; the class
         * does not link the two.
         */
        private String roundCorner;
        private float cornerRadius;
        /**
         * modal holds a RuleBean reference, null until set.
         */
        private RuleBean modal;
        private String requestParams;
        private String style;
        /**
         * Style for waresList; the accessors are named after the field, getWaresListConfig, while
         * the type is WareConfig.
         */
        private ActivityBeanData.WareConfig waresListConfig;
        private String jumpType;
        /**
         * params goes with jumpType as a List<String>; the same jumpType and params pair appears
         * on ActBean, PopAdInfo, TopFloor, FloatArea, SplashInfo and AnnConfig.Notice, while
         * ApiConfig.params is a single String instead.
         */
        private List<String> params;
        private ActivityBeanData.ApiConfig apiConfig;
        /**
         * maxShowNum is text: Integer.parseInt("8") gives 8, but parsing null, or a value with
         * spaces or a decimal point, throws NumberFormatException.
         */
        private String maxShowNum;
        private ActivityBeanData.SearchObjBean searchObj;
        private ActivityBeanData.ShareApperance shareApperance;
        private ActivityBeanData.AnnConfig annConfig;
        /**
         * Indicator colors, position and type are Strings; no format is checked here, so a bad
         * color value only fails where it is used.
         */
        private String indicatorNormalColor;
        private String indicatorPressColor;
        private String indicatorPosition;
        /**
         * changeBgImg and themeType are Strings stored as given, with no set of allowed values
         * enforced here.
         */
        private String changeBgImg;
        private String themeType;
        /**
         * space and bannerWidthRate are doubles, while height and width above are floats; putting
         * one of these into a float needs an explicit cast, which can round the value.
         */
        private double space;
        private double bannerWidthRate;
        private String indicatorType;

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public int getInnerBorder() {
            return innerBorder;
        }

        public void setInnerBorder(int innerBorder) {
            this.innerBorder = innerBorder;
        }

        public List<ActivityBeanData.ActBean> getAdsList() {
            return adsList;
        }

        public void setAdsList(List<ActivityBeanData.ActBean> adsList) {
            this.adsList = adsList;
        }

        public String getBackgroundImgUrl() {
            return backgroundImgUrl;
        }

        public void setBackgroundImgUrl(String backgroundImgUrl) {
            this.backgroundImgUrl = backgroundImgUrl;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public List<ActivityBeanData.TabBean> getTabList() {
            return tabList;
        }

        public void setTabList(List<ActivityBeanData.TabBean> tabList) {
            this.tabList = tabList;
        }

        public String getIsShowMore() {
            return isShowMore;
        }

        public void setIsShowMore(String isShowMore) {
            this.isShowMore = isShowMore;
        }

        public ActivityBeanData.TabListConfig getTabListConfig() {
            return tabListConfig;
        }

        public void setTabListConfig(ActivityBeanData.TabListConfig tabListConfig) {
            this.tabListConfig = tabListConfig;
        }

        public ActivityBeanData.SecondTabListConfig getSecondTabListConfig() {
            return secondTabListConfig;
        }

        public void setSecondTabListConfig(ActivityBeanData.SecondTabListConfig secondTabListConfig) {
            this.secondTabListConfig = secondTabListConfig;
        }

        public List<ActivityBeanData.ActivityItemBean> getTabFloorList() {
            return tabFloorList;
        }

        public void setTabFloorList(List<ActivityBeanData.ActivityItemBean> tabFloorList) {
            this.tabFloorList = tabFloorList;
        }

        public List<ProductBean> getWaresList() {
            return waresList;
        }

        public void setWaresList(List<ProductBean> waresList) {
            this.waresList = waresList;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public int getCol() {
            return col;
        }

        public void setCol(int col) {
            this.col = col;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public List<Integer> getExternalBorder() {
            return externalBorder;
        }

        public void setExternalBorder(List<Integer> externalBorder) {
            this.externalBorder = externalBorder;
        }

        public String getRoundCorner() {
            return roundCorner;
        }

        public void setRoundCorner(String roundCorner) {
            this.roundCorner = roundCorner;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public RuleBean getModal() {
            return modal;
        }

        public void setModal(RuleBean modal) {
            this.modal = modal;
        }

        public String getRequestParams() {
            return requestParams;
        }

        public void setRequestParams(String requestParams) {
            this.requestParams = requestParams;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public ActivityBeanData.WareConfig getWaresListConfig() {
            return waresListConfig;
        }

        public void setWaresListConfig(ActivityBeanData.WareConfig waresListConfig) {
            this.waresListConfig = waresListConfig;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public ActivityBeanData.ApiConfig getApiConfig() {
            return apiConfig;
        }

        public void setApiConfig(ActivityBeanData.ApiConfig apiConfig) {
            this.apiConfig = apiConfig;
        }

        public String getMaxShowNum() {
            return maxShowNum;
        }

        public void setMaxShowNum(String maxShowNum) {
            this.maxShowNum = maxShowNum;
        }

        public ActivityBeanData.SearchObjBean getSearchObj() {
            return searchObj;
        }

        public void setSearchObj(ActivityBeanData.SearchObjBean searchObj) {
            this.searchObj = searchObj;
        }

        public ActivityBeanData.ShareApperance getShareApperance() {
            return shareApperance;
        }

        public void setShareApperance(ActivityBeanData.ShareApperance shareApperance) {
            this.shareApperance = shareApperance;
        }

        public ActivityBeanData.AnnConfig getAnnConfig() {
            return annConfig;
        }

        public void setAnnConfig(ActivityBeanData.AnnConfig annConfig) {
            this.annConfig = annConfig;
        }

        public String getIndicatorNormalColor() {
            return indicatorNormalColor;
        }

        public void setIndicatorNormalColor(String indicatorNormalColor) {
            this.indicatorNormalColor = indicatorNormalColor;
        }

        public String getIndicatorPressColor() {
            return indicatorPressColor;
        }

        public void setIndicatorPressColor(String indicatorPressColor) {
            this.indicatorPressColor = indicatorPressColor;
        }

        public String getIndicatorPosition() {
            return indicatorPosition;
        }

        public void setIndicatorPosition(String indicatorPosition) {
            this.indicatorPosition = indicatorPosition;
        }

        public String getChangeBgImg() {
            return changeBgImg;
        }

        public void setChangeBgImg(String changeBgImg) {
            this.changeBgImg = changeBgImg;
        }

        public String getThemeType() {
            return themeType;
        }

        public void setThemeType(String themeType) {
            this.themeType = themeType;
        }

        public double getSpace() {
            return space;
        }

        public void setSpace(double space) {
            this.space = space;
        }

        public double getBannerWidthRate() {
            return bannerWidthRate;
        }

        public void setBannerWidthRate(double bannerWidthRate) {
            this.bannerWidthRate = bannerWidthRate;
        }

        public String getIndicatorType() {
            return indicatorType;
        }

        public void setIndicatorType(String indicatorType) {
            this.indicatorType = indicatorType;
        }
    }

    /**
     * One ad tile in a floor's adsList with a name, picture URL, jumpType and params, a
     * roundCorner String, a cornerRadius float that starts at 0.0f and a fontColor String. It
     * shares its first four fields with CloudRightBean.BanerBean but has no common supertype with
     * it, so code handling both must take each class separately.
     */
    public static class ActBean implements Serializable {

        private String actName;
        private String jumpType;
        private List<String> params;
        private String actPicUrl;
        private String roundCorner;
        private float cornerRadius;
        private String fontColor;

        public String getActName() {
            return actName;
        }

        public void setActName(String actName) {
            this.actName = actName;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public String getActPicUrl() {
            return actPicUrl;
        }

        public void setActPicUrl(String actPicUrl) {
            this.actPicUrl = actPicUrl;
        }

        public String getRoundCorner() {
            return roundCorner;
        }

        public void setRoundCorner(String roundCorner) {
            this.roundCorner = roundCorner;
        }

        public float getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }

    /**
     * One tab of a floor. floorNum is an int, unlike TopFloor.appearFloorNum, which is a String.
     * secondTabList holds SecondTabBean children and tabFloorList holds the floors under this tab.
     * isCategory and categoryLevel are Strings, and SecondTabBean keeps its own categoryLevel, so
     * the two levels can carry different values.
     */
    public static class TabBean implements Serializable {

        private String name;
        private int floorNum;
        /**
         * Children of this tab, null until set; the getter returns the same list, so edits through
         * it change this tab.
         */
        private List<ActivityBeanData.SecondTabBean> secondTabList;
        private String belongType;
        /**
         * Floors under this tab, each an ActivityItemBean that may hold floors of its own, so
         * walking a tab recurses just as walking the page does.
         */
        private List<ActivityBeanData.ActivityItemBean> tabFloorList;
        private String groupId;
        private String isCategory;
        private String categoryLevel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFloorNum() {
            return floorNum;
        }

        public void setFloorNum(int floorNum) {
            this.floorNum = floorNum;
        }

        public List<ActivityBeanData.SecondTabBean> getSecondTabList() {
            return secondTabList;
        }

        public void setSecondTabList(List<ActivityBeanData.SecondTabBean> secondTabList) {
            this.secondTabList = secondTabList;
        }

        public String getBelongType() {
            return belongType;
        }

        public void setBelongType(String belongType) {
            this.belongType = belongType;
        }

        public List<ActivityBeanData.ActivityItemBean> getTabFloorList() {
            return tabFloorList;
        }

        public void setTabFloorList(List<ActivityBeanData.ActivityItemBean> tabFloorList) {
            this.tabFloorList = tabFloorList;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getIsCategory() {
            return isCategory;
        }

        public void setIsCategory(String isCategory) {
            this.isCategory = isCategory;
        }

        public String getCategoryLevel() {
            return categoryLevel;
        }

        public void setCategoryLevel(String categoryLevel) {
            this.categoryLevel = categoryLevel;
        }
    }

    /**
     * Style of second-level tabs: innerBorder and externalBorder as floats, titleTextSize as an
     * int and five color Strings. TabListConfig uses double for innerBorder and titleTextSize, so
     * code that treats both configs alike has to convert, and (int) 13.5 gives 13.
     */
    public static class SecondTabListConfig implements Serializable {

        private float innerBorder;
        private float externalBorder;
        private String titleTextColor;
        private String titleChoosedColor;
        private String normalItemBgColor;
        private String selectItemBgColor;
        private String backgroundColor;
        private int titleTextSize;

        public float getInnerBorder() {
            return innerBorder;
        }

        public void setInnerBorder(float innerBorder) {
            this.innerBorder = innerBorder;
        }

        public float getExternalBorder() {
            return externalBorder;
        }

        public void setExternalBorder(float externalBorder) {
            this.externalBorder = externalBorder;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public String getTitleChoosedColor() {
            return titleChoosedColor;
        }

        public void setTitleChoosedColor(String titleChoosedColor) {
            this.titleChoosedColor = titleChoosedColor;
        }

        public String getNormalItemBgColor() {
            return normalItemBgColor;
        }

        public void setNormalItemBgColor(String normalItemBgColor) {
            this.normalItemBgColor = normalItemBgColor;
        }

        public String getSelectItemBgColor() {
            return selectItemBgColor;
        }

        public void setSelectItemBgColor(String selectItemBgColor) {
            this.selectItemBgColor = selectItemBgColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public void setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
        }
    }

    /**
     * Pop-up ad. percent, contentHeight and contentWidth are ints that start at 0, and any ratio
     * of the two content sizes uses integer division unless cast: 300 / 400 is 0 while 300f / 400
     * is 0.75. hasTicket is a boolean whose getter is isHasTicket. contentType, h5Link, anim and
     * id are Strings kept as given.
     */
    public static class PopAdInfo implements Serializable {

        private int percent;
        private int contentHeight;
        private int contentWidth;
        private String actPicUrl;
        private String anim;
        private String jumpType;
        private List<String> params;
        private boolean hasTicket;
        private String id;
        private String contentType;
        private String h5Link;

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getContentHeight() {
            return contentHeight;
        }

        public void setContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
        }

        public int getContentWidth() {
            return contentWidth;
        }

        public void setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
        }

        public String getActPicUrl() {
            return actPicUrl;
        }

        public void setActPicUrl(String actPicUrl) {
            this.actPicUrl = actPicUrl;
        }

        public String getAnim() {
            return anim;
        }

        public void setAnim(String anim) {
            this.anim = anim;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public boolean isHasTicket() {
            return hasTicket;
        }

        public void setHasTicket(boolean hasTicket) {
            this.hasTicket = hasTicket;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getH5Link() {
            return h5Link;
        }

        public void setH5Link(String h5Link) {
            this.h5Link = h5Link;
        }
    }

    /**
     * Top floor banner with jumpType and params, a picture URL, a float height that starts at
     * 0.0f, and appearFloorNum as a String. That String has to be parsed before it can be compared
     * with an int such as TabBean.floorNum: Integer.parseInt("3") == 3 is true, while
     * "3".equals(3) is false.
     */
    public static class TopFloor implements Serializable {

        private String jumpType;
        private List<String> params;
        private String actPicUrl;
        private float height;
        private String appearFloorNum;

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public String getActPicUrl() {
            return actPicUrl;
        }

        public void setActPicUrl(String actPicUrl) {
            this.actPicUrl = actPicUrl;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getAppearFloorNum() {
            return appearFloorNum;
        }

        public void setAppearFloorNum(String appearFloorNum) {
            this.appearFloorNum = appearFloorNum;
        }
    }

    /**
     * Second-level tab with name, secondTabId and categoryLevel, all Strings that stay null until
     * set.
     */
    public static class SecondTabBean implements Serializable {

        private String name;
        private String secondTabId;
        private String categoryLevel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSecondTabId() {
            return secondTabId;
        }

        public void setSecondTabId(String secondTabId) {
            this.secondTabId = secondTabId;
        }

        public String getCategoryLevel() {
            return categoryLevel;
        }

        public void setCategoryLevel(String categoryLevel) {
            this.categoryLevel = categoryLevel;
        }
    }

    /**
     * Page header with background color, title image URL, title name, a naTypes list of Strings, a
     * shareInfo of type ProductDetailBean.ShareInfo and showChangeArea as a String flag. Because
     * ActivityBean is serialized together with this header, a non-null shareInfo must be
     * serializable as well.
     */
    public static class HeadInfo implements Serializable {

        private String backgroundColor;
        private String titleImgUrl;
        private List<String> naTypes;
        private String titleName;
        private ProductDetailBean.ShareInfo shareInfo;
        private String showChangeArea;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getTitleImgUrl() {
            return titleImgUrl;
        }

        public void setTitleImgUrl(String titleImgUrl) {
            this.titleImgUrl = titleImgUrl;
        }

        public List<String> getNaTypes() {
            return naTypes;
        }

        public void setNaTypes(List<String> naTypes) {
            this.naTypes = naTypes;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public ProductDetailBean.ShareInfo getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ProductDetailBean.ShareInfo shareInfo) {
            this.shareInfo = shareInfo;
        }

        public String getShowChangeArea() {
            return showChangeArea;
        }

        public void setShowChangeArea(String showChangeArea) {
            this.showChangeArea = showChangeArea;
        }
    }

    /**
     * Floating layer with a picture URL, jumpType and params, and isDragEnable and position as
     * Strings; isDragEnable is compared as text, so "true" and "TRUE" differ under equals.
     */
    public static class FloatArea implements Serializable {

        private String pictureUrl;
        private String jumpType;
        private List<String> params;
        private String isDragEnable;
        private String position;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public String getIsDragEnable() {
            return isDragEnable;
        }

        public void setIsDragEnable(String isDragEnable) {
            this.isDragEnable = isDragEnable;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * Request settings with api and params, both Strings; unlike the other params fields here,
     * params is not a list, so passing it where a List<String> is expected needs conversion.
     */
    public static class ApiConfig implements Serializable {

        private String api;
        private String params;

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
    }

    /**
     * Splash screen data: a picture URL with jumpType and params, all null until set.
     */
    public static class SplashInfo implements Serializable {

        private String jumpType;
        private List<String> params;
        private String picUrl;

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public List<String> getParams() {
            return params;
        }

        public void setParams(List<String> params) {
            this.params = params;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * Announcement settings: a noticeList of Notice entries kept in list order, plus useImgFlag
     * and backgroundImg as Strings; nothing here picks between image and notices, which is left to
     * the caller reading useImgFlag.
     */
    public static class AnnConfig implements Serializable {

        private List<ActivityBeanData.AnnConfig.Notice> noticeList;
        private String useImgFlag;
        private String backgroundImg;

        public List<ActivityBeanData.AnnConfig.Notice> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<ActivityBeanData.AnnConfig.Notice> noticeList) {
            this.noticeList = noticeList;
        }

        public String getUseImgFlag() {
            return useImgFlag;
        }

        public void setUseImgFlag(String useImgFlag) {
            this.useImgFlag = useImgFlag;
        }

        public String getBackgroundImg() {
            return backgroundImg;
        }

        public void setBackgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
        }

        /**
         * One announcement with content, title, jumpType and params, left icon and URL. Notice is
         * concrete and declares only these accessors, so every abstract method of INoticeBean must
         * be matched by one of them or have a default body; renaming or removing an accessor here
         * can stop the class compiling.
         */
        public static class Notice implements INoticeBean, Serializable {

            private String noticeContent;
            private String noticeTitle;
            private String jumpType;
            private List<String> params;
            private String noticeLeftIcon;
            private String noticeUrl;

            public String getNoticeContent() {
                return noticeContent;
            }

            public void setNoticeContent(String noticeContent) {
                this.noticeContent = noticeContent;
            }

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public void setNoticeTitle(String noticeTitle) {
                this.noticeTitle = noticeTitle;
            }

            public String getJumpType() {
                return jumpType;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }

            public List<String> getParams() {
                return params;
            }

            public void setParams(List<String> params) {
                this.params = params;
            }

            public String getNoticeLeftIcon() {
                return noticeLeftIcon;
            }

            public void setNoticeLeftIcon(String noticeLeftIcon) {
                this.noticeLeftIcon = noticeLeftIcon;
            }

            public String getNoticeUrl() {
                return noticeUrl;
            }

            public void setNoticeUrl(String noticeUrl) {
                this.noticeUrl = noticeUrl;
            }
        }
    }

    /**
     * Share panel look: six Strings for icon and background URLs and for text colors, stored
     * without any format check.
     */
    public static class ShareApperance implements Serializable {

        private String shareIconUrl;
        private String subTitleBackgroundUrl;
        private String iconBgUrl;
        private String titleTextColor;
        private String subTitleColor;
        private String shareTextColor;

        public String getShareIconUrl() {
            return shareIconUrl;
        }

        public void setShareIconUrl(String shareIconUrl) {
            this.shareIconUrl = shareIconUrl;
        }

        public String getSubTitleBackgroundUrl() {
            return subTitleBackgroundUrl;
        }

        public void setSubTitleBackgroundUrl(String subTitleBackgroundUrl) {
            this.subTitleBackgroundUrl = subTitleBackgroundUrl;
        }

        public String getIconBgUrl() {
            return iconBgUrl;
        }

        public void setIconBgUrl(String iconBgUrl) {
            this.iconBgUrl = iconBgUrl;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public String getSubTitleColor() {
            return subTitleColor;
        }

        public void setSubTitleColor(String subTitleColor) {
            this.subTitleColor = subTitleColor;
        }

        public String getShareTextColor() {
            return shareTextColor;
        }

        public void setShareTextColor(String shareTextColor) {
            this.shareTextColor = shareTextColor;
        }
    }

    /**
     * Style of first-level tabs: innerBorder and titleTextSize as doubles, lineHeight and
     * externalBorder as floats, isShowLine as a String flag, plus color and image Strings. Numeric
     * fields read 0 when unset, so a titleTextSize of 0.0 may simply mean it was never given.
     */
    public static class TabListConfig implements Serializable {

        private double innerBorder;
        private double titleTextSize;
        private String titleAheadImgRes;
        private String isShowLine;
        private String lineColor;
        private float lineHeight;
        private String titleTextColor;
        private String titleChoosedColor;
        private String backgroundColor;
        private float externalBorder;

        public double getInnerBorder() {
            return innerBorder;
        }

        public void setInnerBorder(double innerBorder) {
            this.innerBorder = innerBorder;
        }

        public double getTitleTextSize() {
            return titleTextSize;
        }

        public void setTitleTextSize(double titleTextSize) {
            this.titleTextSize = titleTextSize;
        }

        public String getTitleAheadImgRes() {
            return titleAheadImgRes;
        }

        public void setTitleAheadImgRes(String titleAheadImgRes) {
            this.titleAheadImgRes = titleAheadImgRes;
        }

        public String getIsShowLine() {
            return isShowLine;
        }

        public void setIsShowLine(String isShowLine) {
            this.isShowLine = isShowLine;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public float getLineHeight() {
            return lineHeight;
        }

        public void setLineHeight(float lineHeight) {
            this.lineHeight = lineHeight;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public String getTitleChoosedColor() {
            return titleChoosedColor;
        }

        public void setTitleChoosedColor(String titleChoosedColor) {
            this.titleChoosedColor = titleChoosedColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public float getExternalBorder() {
            return externalBorder;
        }

        public void setExternalBorder(float externalBorder) {
            this.externalBorder = externalBorder;
        }
    }

    /**
     * Style for a floor's products: direction, title and main price colors and isShowSale as
     * Strings, two price sub-configs, a tagListConfig list and a float externalBorder. The
     * sub-configs are null until set, so code reading their font sizes must check them first.
     */
    public static class WareConfig implements Serializable {

        private String direction;
        private String titleTextColor;
        private String mainPriceColor;
        private ActivityBeanData.ZdPriceConfigBean zdPriceConfig;
        private String isShowSale;
        private ActivityBeanData.DeprecatedPriceConfigBean deprecatedPriceConfig;
        private List<TagListConfig> tagListConfig;
        private float externalBorder;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getTitleTextColor() {
            return titleTextColor;
        }

        public void setTitleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
        }

        public String getMainPriceColor() {
            return mainPriceColor;
        }

        public void setMainPriceColor(String mainPriceColor) {
            this.mainPriceColor = mainPriceColor;
        }

        public ActivityBeanData.ZdPriceConfigBean getZdPriceConfig() {
            return zdPriceConfig;
        }

        public void setZdPriceConfig(ActivityBeanData.ZdPriceConfigBean zdPriceConfig) {
            this.zdPriceConfig = zdPriceConfig;
        }

        public String getIsShowSale() {
            return isShowSale;
        }

        public void setIsShowSale(String isShowSale) {
            this.isShowSale = isShowSale;
        }

        public ActivityBeanData.DeprecatedPriceConfigBean getDeprecatedPriceConfig() {
            return deprecatedPriceConfig;
        }

        public void setDeprecatedPriceConfig(ActivityBeanData.DeprecatedPriceConfigBean deprecatedPriceConfig) {
            this.deprecatedPriceConfig = deprecatedPriceConfig;
        }

        public List<TagListConfig> getTagListConfig() {
            return tagListConfig;
        }

        public void setTagListConfig(List<TagListConfig> tagListConfig) {
            this.tagListConfig = tagListConfig;
        }

        public float getExternalBorder() {
            return externalBorder;
        }

        public void setExternalBorder(float externalBorder) {
            this.externalBorder = externalBorder;
        }
    }

    /**
     * Search box settings holding a single hint String, null until set.
     */
    public static class SearchObjBean implements Serializable {

        private String hint;

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }

    /**
     * Price text style with big and small font sizes as floats and a color String; it repeats
     * three fields of DeprecatedPriceConfigBean but shares no supertype with it, so each is
     * handled separately.
     */
    public static class ZdPriceConfigBean implements Serializable {

        private float bigFontSize;
        private float smallFontSize;
        private String fontColor;

        public float getBigFontSize() {
            return bigFontSize;
        }

        public void setBigFontSize(float bigFontSize) {
            this.bigFontSize = bigFontSize;
        }

        public float getSmallFontSize() {
            return smallFontSize;
        }

        public void setSmallFontSize(float smallFontSize) {
            this.smallFontSize = smallFontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }

    /**
     * Second price style with the same font sizes and color as ZdPriceConfigBean plus a position
     * String; the float sizes read 0.0f when unset.
     */
    public static class DeprecatedPriceConfigBean implements Serializable {

        private String position;
        private float bigFontSize;
        private float smallFontSize;
        private String fontColor;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public float getBigFontSize() {
            return bigFontSize;
        }

        public void setBigFontSize(float bigFontSize) {
            this.bigFontSize = bigFontSize;
        }

        public float getSmallFontSize() {
            return smallFontSize;
        }

        public void setSmallFontSize(float smallFontSize) {
            this.smallFontSize = smallFontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }
    }
}
