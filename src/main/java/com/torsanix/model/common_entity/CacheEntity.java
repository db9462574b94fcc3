/*
 * Holds one configuration payload as a tree of plain data holders. The outer entity, built on
 * BaseEntity, carries a single CacheInfo, and CacheInfo refers to the nested static classes below
 * for payment options, notices, role icons, red-packet timing, Android settings and similar
 * groups. Values go in only through setters and come out through getters, with no checks, so any
 * nested object or list is null unless its declaration gives a default. The only members that do
 * work are RedPacketRule's time getters, which parse stored strings into ints. The defaults on
 * isV4, productListModel, the RoleInfo icons, PayConfig.useH5Pay and frescoResumeFlag last only
 * until a setter overwrites them, and a setter may also overwrite them with null.
 */
package com.torsanix.model.common_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * Outer wrapper around one CacheInfo; data stays null until setData is called, so a reader must
 * check it before walking into any nested group.
 */
public class CacheEntity extends BaseEntity {

    private CacheInfo data;

    public CacheInfo getData() {
        return data;
    }

    public void setData(CacheInfo data) {
        this.data = data;
    }

    /**
     * Mostly a flat bag of strings plus references to the nested groups declared after it in this
     * file. Fields are spread between accessors, so a field can be declared below the methods that
     * use it, as inviteLogo is; that placement has no effect on how Java reaches it.
     */
    public static class CacheInfo {

        /**
         * Kept as an opaque string; nothing in this class parses or checks its content, and it
         * reads null until setHomeCache is called.
         */
        private String homeCache;//首页数据

        private String userCache;//我的页面

        private String voucherTip;

        /**
         * The "0" default means a CacheInfo that never gets a value reports the off state;
         * setIsV4(null) would replace it with null, so callers comparing it should put the literal
         * first.
         */
        private String isV4 = "0"; //CashPay 是否支持V4版本 0：关闭 1：开启

        private String groupSettleRule;

        private String takeCashDescription;


        /**
         * Null until setPayMethod is called; nothing here builds a PayMethod, so getPayMethod can
         * return null and its own unionPay can be null too.
         */
        private PayMethod payMethod;

        /**
         * Same null rule as payMethod; its three switches are Strings, so an unset group and an
         * unset switch both show up as null.
         */
        private AuthSettingInfo authSettingInfo;


        /**
         * Notice settings come as a showFlag plus a list, both possibly null; see
         * ShopNoticeConfig.
         */
        private ShopNoticeConfig shopNoticeConfig;

        private String payInfoTip;


        public ShopNoticeConfig getShopNoticeConfig() {
            return shopNoticeConfig;
        }

        public void setShopNoticeConfig(ShopNoticeConfig shopNoticeConfig) {
            this.shopNoticeConfig = shopNoticeConfig;
        }

        public String getPayInfoTip() {
            return payInfoTip;
        }

        public void setPayInfoTip(String payInfoTip) {
            this.payInfoTip = payInfoTip;
        }

        private Partner partner; //有戏首页配置

        public Partner getPartner() {
            return partner;
        }

        public void setPartner(Partner partner) {
            this.partner = partner;
        }

        private String wxProductUrl;

        public String getWxProductUrl() {
            return wxProductUrl;
        }

        public void setWxProductUrl(String wxProductUrl) {
            this.wxProductUrl = wxProductUrl;
        }

        /**
         * Accessors are geteShopLogo and seteShopLogo, spelled after the field's lowercase e; any
         * code calling them must use that spelling.
         */
        private String eShopLogo;

        public String geteShopLogo() {
            return eShopLogo;
        }

        public void seteShopLogo(String eShopLogo) {
            this.eShopLogo = eShopLogo;
        }

        private String cloudShopLogo;

        public String getCloudShopLogo() {
            return cloudShopLogo;
        }

        public void setCloudShopLogo(String cloudShopLogo) {
            this.cloudShopLogo = cloudShopLogo;
        }


        public String getInviteLogo() {
            return inviteLogo;
        }

        public void setInviteLogo(String inviteLogo) {
            this.inviteLogo = inviteLogo;
        }

        /**
         * Declared after its getter and setter; this changes nothing at run time, it only means
         * the field is easy to miss when scanning the class.
         */
        private String inviteLogo;

        private String recruitUrl;

        public String getRecruitUrl() {
            return recruitUrl;
        }

        public void setRecruitUrl(String recruitUrl) {
            this.recruitUrl = recruitUrl;
        }

        private String miniProgramId;

        public String getMiniProgramId() {
            return miniProgramId;
        }

        public void setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
        }


        /**
         * The getter returns the stored list itself, not a copy, so a caller that adds or removes
         * entries changes what every later reader of this CacheInfo sees.
         */
        private List<ActionJson> actionJson;

        public List<ActionJson> getActionJson() {
            return actionJson;
        }

        public void setActionJson(List<ActionJson> actionJson) {
            this.actionJson = actionJson;
        }

        /**
         * Accessors for this list sit at the end of CacheInfo; it follows the same by-reference
         * rule as actionJson and may be null or empty.
         */
        private List<ShopArray> shopArray;


        /**
         * A String flag, not a boolean, so an unset value reads null rather than "0"; callers must
         * treat null on their own.
         */
        private String updatePlaceFlag;
        /**
         * Reads null until setRoleInfo; once set, each icon inside starts as an empty string
         * rather than null.
         */
        private RoleInfo roleInfo;

        private ScoreInfo scoreInfo;

        public ScoreInfo getScoreInfo() {
            return scoreInfo;
        }

        public void setScoreInfo(ScoreInfo scoreInfo) {
            this.scoreInfo = scoreInfo;
        }

        /**
         * Null until setAndroid is called, even though AndroidSettingInfo itself carries a default
         * flag; that default only exists once an instance is built.
         */
        private AndroidSettingInfo android;

        /**
         * See RedPacketRule: its time fields are parsed lazily, so bad text in them is only
         * noticed when a getter runs.
         */
        private RedPacketRule redPacket;//红包相关

        /**
         * Same null rule as the other nested groups; when present, useH5Pay starts at 0.
         */
        private PayConfig h5PayConfig;

        /**
         * A primitive boolean, so it reads false until set, unlike the String flags beside it
         * which read null.
         */
        private boolean shareSmallRoutine;

        public boolean isShareSmallRoutine() {
            return shareSmallRoutine;
        }

        public void setShareSmallRoutine(boolean shareSmallRoutine) {
            this.shareSmallRoutine = shareSmallRoutine;
        }

        private String homeConfigUrlV6; //是否是开启见到有传值

        public String getHomeConfigUrlV6() {
            return homeConfigUrlV6;
        }

        public void setHomeConfigUrlV6(String homeConfigUrlV6) {
            this.homeConfigUrlV6 = homeConfigUrlV6;
        }


        private String moreFreeBuyUrl; //更多的免费购的功能链接

        public String getMoreFreeBuyUrl() {
            return moreFreeBuyUrl;
        }

        public void setMoreFreeBuyUrl(String moreFreeBuyUrl) {
            this.moreFreeBuyUrl = moreFreeBuyUrl;
        }

        private FreeBuyConfig freeBuyConfig; //免单和领取说明

        public FreeBuyConfig getFreeBuyConfig() {
            return freeBuyConfig;
        }

        public void setFreeBuyConfig(FreeBuyConfig freeBuyConfig) {
            this.freeBuyConfig = freeBuyConfig;
        }

        public String getVoucherTip() {
            return voucherTip;
        }

        public void setVoucherTip(String voucherTip) {
            this.voucherTip = voucherTip;
        }

        public String getGroupSettleRule() {
            return groupSettleRule;
        }

        public void setGroupSettleRule(String groupSettleRule) {
            this.groupSettleRule = groupSettleRule;
        }

        public String getTakeCashDescription() {
            return takeCashDescription;
        }

        public void setTakeCashDescription(String takeCashDescription) {
            this.takeCashDescription = takeCashDescription;
        }

        public PayMethod getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(PayMethod payMethod) {
            this.payMethod = payMethod;
        }

        public AuthSettingInfo getAuthSettingInfo() {
            return authSettingInfo;
        }

        public void setAuthSettingInfo(AuthSettingInfo authSettingInfo) {
            this.authSettingInfo = authSettingInfo;
        }

        /**
         * Holds a banner string and a link string; both may be null, and no link format is
         * checked.
         */
        private PActivityConfig couponInfo; //加盟商家专用

        public PActivityConfig getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(PActivityConfig couponInfo) {
            this.couponInfo = couponInfo;
        }

        /**
         * Reached through geteCardConfig and seteCardConfig, named after the field's lowercase e
         * spelling.
         */
        private ECardConfig eCardConfig; //加盟商家专用

        public ECardConfig geteCardConfig() {
            return eCardConfig;
        }

        public void seteCardConfig(ECardConfig eCardConfig) {
            this.eCardConfig = eCardConfig;
        }

        public String getIsV4() {
            return isV4;
        }

        public void setIsV4(String isV4) {
            this.isV4 = isV4;
        }

        public RoleInfo getRoleInfo() {
            return roleInfo;
        }

        public void setRoleInfo(RoleInfo roleInfo) {
            this.roleInfo = roleInfo;
        }

        public String getHomeCache() {
            return homeCache;
        }

        public String getUpdatePlaceFlag() {
            return updatePlaceFlag;
        }

        /**
         * Starts at 1 rather than Java's default 0, so a CacheInfo that never receives this value
         * reports model 1; the setter accepts any int, including 0 or negatives.
         */
        private int productListModel = 1;

        public int getProductListModel() {
            return productListModel;
        }

        public void setProductListModel(int productListModel) {
            this.productListModel = productListModel;
        }

        public void setUpdatePlaceFlag(String updatePlaceFlag) {
            this.updatePlaceFlag = updatePlaceFlag;
        }

        public void setHomeCache(String homeCache) {
            this.homeCache = homeCache;
        }

        public String getUserCache() {
            return userCache;
        }

        public void setUserCache(String userCache) {
            this.userCache = userCache;
        }

        public AndroidSettingInfo getAndroid() {
            return android;
        }

        public void setAndroid(AndroidSettingInfo android) {
            this.android = android;
        }

        public RedPacketRule getRedPacket() {
            return redPacket;
        }

        public void setRedPacket(RedPacketRule redPacket) {
            this.redPacket = redPacket;
        }

        public PayConfig getH5PayConfig() {
            return h5PayConfig;
        }

        public void setH5PayConfig(PayConfig h5PayConfig) {
            this.h5PayConfig = h5PayConfig;
        }

        /**
         * Returns the stored list reference unchanged; null is possible when setShopArray was
         * never called.
         */
        public List<ShopArray> getShopArray() {
            return shopArray;
        }

        public void setShopArray(List<ShopArray> shopArray) {
            this.shopArray = shopArray;
        }
    }

    /**
     * The fields are public as well as having accessors, so other code can change them without
     * going through the setters; enabled is an int that reads 0 until set.
     */
    public static class Partner { //有戏首页配置
        public int enabled;
        public String link;

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }


    /**
     * 免单和领取说明
     */
    public static class FreeBuyConfig {
        /**
         * Fields are package-private, so classes in this package can read them directly; both are
         * plain strings with no checks.
         */
        String activityRule;

        String freeReceivePath;

        public String getFreeReceivePath() {
            return freeReceivePath;
        }

        public void setFreeReceivePath(String freeReceivePath) {
            this.freeReceivePath = freeReceivePath;
        }

        public String getActivityRule() {
            return activityRule;
        }

        public void setActivityRule(String activityRule) {
            this.activityRule = activityRule;
        }
    }

    /**
     * 商家专用
     */
    public static class ECardConfig {
        /**
         * Two unrelated text fields with lowercase-e accessor names; each reads null until its
         * setter runs.
         */
        String eCardRechargeTip;
        String eCardTransferTip;

        public String geteCardRechargeTip() {
            return eCardRechargeTip;
        }

        public void seteCardRechargeTip(String eCardRechargeTip) {
            this.eCardRechargeTip = eCardRechargeTip;
        }

        public String geteCardTransferTip() {
            return eCardTransferTip;
        }

        public void seteCardTransferTip(String eCardTransferTip) {
            this.eCardTransferTip = eCardTransferTip;
        }
    }

    /**
     * A banner string and a link string; nothing here ties the two together or checks that both
     * are set.
     */
    public static class PActivityConfig {
        String couponBanner;
        String couponLink;

        public String getCouponBanner() {
            return couponBanner;
        }

        public void setCouponBanner(String couponBanner) {
            this.couponBanner = couponBanner;
        }

        public String getCouponLink() {
            return couponLink;
        }

        public void setCouponLink(String couponLink) {
            this.couponLink = couponLink;
        }
    }

    /**
     * h5 支持的 支付列表
     */
    public static class PayMethod {
        /**
         * Each enable flag is an int that reads 0 until set; no other values are rejected, so 2 or
         * -1 would be stored as given.
         */
        private int wxPayEnable;
        private int aliPayEnable;
        /**
         * Nested object for the third option; it stays null unless assigned, so check it before
         * reading its own enable flag.
         */
        private UnionPay unionPay;

        public int getWxPayEnable() {
            return wxPayEnable;
        }

        public void setWxPayEnable(int wxPayEnable) {
            this.wxPayEnable = wxPayEnable;
        }

        public int getAliPayEnable() {
            return aliPayEnable;
        }

        public void setAliPayEnable(int aliPayEnable) {
            this.aliPayEnable = aliPayEnable;
        }

        public UnionPay getUnionPay() {
            return unionPay;
        }

        public void setUnionPay(UnionPay unionPay) {
            this.unionPay = unionPay;
        }
    }

    /**
     * An on/off int plus display name, icon and url strings for one payment option; unionPayEnable
     * reads 0 until set, like the flags in PayMethod.
     */
    public static class UnionPay {
        private int unionPayEnable;
        private String unionPayName;

        private String unionPayIcon;
        private String unionPayUrl;

        public int getUnionPayEnable() {
            return unionPayEnable;
        }

        public void setUnionPayEnable(int unionPayEnable) {
            this.unionPayEnable = unionPayEnable;
        }

        public String getUnionPayIcon() {
            return unionPayIcon;
        }

        public void setUnionPayIcon(String unionPayIcon) {
            this.unionPayIcon = unionPayIcon;
        }

        public String getUnionPayName() {
            return unionPayName;
        }

        public void setUnionPayName(String unionPayName) {
            this.unionPayName = unionPayName;
        }

        public String getUnionPayUrl() {
            return unionPayUrl;
        }

        public void setUnionPayUrl(String unionPayUrl) {
            this.unionPayUrl = unionPayUrl;
        }
    }

    /**
     * 是否支持h5 支付
     */
    public static class PayConfig {
        /**
         * Starts at 0, so an unset PayConfig picks the first mode named in the comment; url is not
         * read or checked here and may stay null.
         */
        private int useH5Pay = 0; //0 为支持微信支付 1 h5 支持微信支付
        private String url; //支付地址

        public int getUseH5Pay() {
            return useH5Pay;
        }

        public void setUseH5Pay(int useH5Pay) {
            this.useH5Pay = useH5Pay;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 用户權限的開關
     */
    public static class AuthSettingInfo {

        /**
         * Three switches stored as Strings, each null until set; any comparison of their values
         * happens outside this class.
         */
        String isShowIDCard;
        String isShowPhone;
        String isShowReferee;

        public String getIsShowIDCard() {
            return isShowIDCard;
        }

        public void setIsShowIDCard(String isShowIDCard) {
            this.isShowIDCard = isShowIDCard;
        }

        public String getIsShowPhone() {
            return isShowPhone;
        }

        public void setIsShowPhone(String isShowPhone) {
            this.isShowPhone = isShowPhone;
        }

        public String getIsShowReferee() {
            return isShowReferee;
        }

        public void setIsShowReferee(String isShowReferee) {
            this.isShowReferee = isShowReferee;
        }
    }

    /**
     * One entry of CacheInfo.shopArray: picture url, type and link, all null until set, with type
     * kept as free text.
     */
    public static class ShopArray {
        private String picUrl;
        private String type;
        private String link;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * Pairs an old and a new JSON string with an int version; version reads 0 until set, and
     * nothing here parses, compares or applies the two strings.
     */
    public static class ActionJson {
        private String oldJson;
        private String newJson;
        private int version;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getOldJson() {
            return oldJson;
        }

        public void setOldJson(String oldJson) {
            this.oldJson = oldJson;
        }

        public String getNewJson() {
            return newJson;
        }

        public void setNewJson(String newJson) {
            this.newJson = newJson;
        }
    }

    /**
     * 角色图标
     */
    public static class RoleInfo {
        /**
         * All six icon fields start as empty strings, so getters return "" rather than null unless
         * a setter is given null.
         */
        private String silverMedal = "";//银牌
        private String goldMedal = "";//金牌
        private String diamondsMedal = ""; //钻石

        private String diamondsMedal2 = ""; //五钻
        private String diamondsMedal3 = ""; //十钻

        private String anCrownMedal = "";//王冠

        public String getSilverMedal() {
            return silverMedal;
        }

        public void setSilverMedal(String silverMedal) {
            this.silverMedal = silverMedal;
        }

        public String getGoldMedal() {
            return goldMedal;
        }

        public String getDiamondsMedal2() {
            return diamondsMedal2;
        }

        public void setDiamondsMedal2(String diamondsMedal2) {
            this.diamondsMedal2 = diamondsMedal2;
        }

        public String getDiamondsMedal3() {
            return diamondsMedal3;
        }

        public void setDiamondsMedal3(String diamondsMedal3) {
            this.diamondsMedal3 = diamondsMedal3;
        }

        public void setGoldMedal(String goldMedal) {
            this.goldMedal = goldMedal;
        }

        public String getDiamondsMedal() {
            return diamondsMedal;
        }

        public void setDiamondsMedal(String diamondsMedal) {
            this.diamondsMedal = diamondsMedal;
        }

        public String getAnCrownMedal() {
            return anCrownMedal;
        }

        public void setAnCrownMedal(String anCrownMedal) {
            this.anCrownMedal = anCrownMedal;
        }
    }


    /**
     * 公告管理
     */
    public static class ShopNoticeConfig {
        /**
         * showFlag is a String switch; noticeList is handed back by reference and may be null when
         * no list was set.
         */
        private String showFlag;
        private List<NoticeInfo> noticeList;

        public String getShowFlag() {
            return showFlag;
        }

        public void setShowFlag(String showFlag) {
            this.showFlag = showFlag;
        }

        public List<NoticeInfo> getNoticeList() {
            return noticeList;
        }

        public void setNoticeList(List<NoticeInfo> noticeList) {
            this.noticeList = noticeList;
        }
    }

    /**
     * One notice: title and content strings, each null until set.
     */
    public static class NoticeInfo {
        private String noticeTitle;
        private String noticeContent;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public void setNoticeTitle(String noticeTitle) {
            this.noticeTitle = noticeTitle;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }
    }

    /**
     * android的配置文件
     */
    public static class AndroidSettingInfo {
        /**
         * Starts as "1", so the flag reads as on when no value arrives; rn stays null until setRn
         * is called.
         */
        private String frescoResumeFlag = "1";
        private RNInfo rn;

        public String getFrescoResumeFlag() {
            return frescoResumeFlag;
        }

        public void setFrescoResumeFlag(String frescoResumeFlag) {
            this.frescoResumeFlag = frescoResumeFlag;
        }

        public RNInfo getRn() {
            return rn;
        }

        public void setRn(RNInfo rn) {
            this.rn = rn;
        }
    }

    /**
     * RN JSBundle 配置
     */
    public static class RNInfo {
        /**
         * Four independent strings, each null until set; none is checked as a path or link.
         */
        private String globalRN;
        private String moduleRN;
        private String warehouseRN;
        private String warehouseGlobalActivityLink;

        public String getGlobalRN() {
            return globalRN;
        }

        public void setGlobalRN(String globalRN) {
            this.globalRN = globalRN;
        }

        public String getModuleRN() {
            return moduleRN;
        }

        public void setModuleRN(String moduleRN) {
            this.moduleRN = moduleRN;
        }

        public String getWarehouseRN() {
            return warehouseRN;
        }

        public void setWarehouseRN(String warehouseRN) {
            this.warehouseRN = warehouseRN;
        }

        public String getWarehouseGlobalActivityLink() {
            return warehouseGlobalActivityLink;
        }

        public void setWarehouseGlobalActivityLink(String warehouseGlobalActivityLink) {
            this.warehouseGlobalActivityLink = warehouseGlobalActivityLink;
        }
    }

    /**
     * 红包相关
     */
    public static class RedPacketRule {
        /**
         * Time values are stored as text and handed out as int by getters that parse on each call;
         * rule and the two visibility flags stay plain strings.
         */
        private String rule;
        private String ruleVisibleFlag;

        private String showViewHour;

        private String showRedPacketFlag; //红包开关


        private String showViewMin;

        private String popHour;

        private String popMin;

        private String overRedHour;

        private String overRedMin;

        public String getShowRedPacketFlag() {
            return showRedPacketFlag;
        }

        public void setShowRedPacketFlag(String showRedPacketFlag) {
            this.showRedPacketFlag = showRedPacketFlag;
        }

        /**
         * Integer.parseInt throws on null, empty, non-digit or out-of-range text, and the catch
         * turns any of these into -1. For example "08" gives 8, " 8" gives -1 because nothing is
         * trimmed, and "25" gives 25 because no hour range is checked.
         */
        public int getShowViewHour() {
            try {
                return Integer.parseInt(showViewHour);
            } catch (Exception e) {
                return -1;
            }
        }

        /**
         * Stores the raw text unchecked; a bad value shows up only later, as -1 from
         * getShowViewHour.
         */
        public void setShowViewHour(String showViewHour) {
            this.showViewHour = showViewHour;
        }

        /**
         * Same parse-or-minus-one rule; a stored "-1" also returns -1, so a deliberate -1 cannot
         * be told apart from missing or bad text.
         */
        public int getPopHour() {
            try {
                return Integer.parseInt(popHour);
            } catch (Exception e) {
                return -1;
            }
        }

        public void setPopHour(String popHour) {
            this.popHour = popHour;
        }

        /**
         * Parses overRedHour on each call and falls back to -1 on any exception, so a caller
         * should treat every negative result as not set.
         */
        public int getOverRedHour() {
            try {
                return Integer.parseInt(overRedHour);
            } catch (Exception e) {
                return -1;
            }
        }

        public void setOverRedHour(String overRedHour) {
            this.overRedHour = overRedHour;
        }

        /**
         * Minutes go through the same parse, with no 0 to 59 check, so "90" comes back as 90 and
         * "abc" as -1.
         */
        public int getShowViewMin() {
            try {
                return Integer.parseInt(showViewMin);
            } catch (Exception e) {
                return -1;
            }
        }

        public void setShowViewMin(String showViewMin) {
            this.showViewMin = showViewMin;
        }

        /**
         * Same parse-or-minus-one rule as getShowViewMin; "+5" parses to 5, while "5.0" fails and
         * gives -1.
         */
        public int getPopMin() {
            try {
                return Integer.parseInt(popMin);
            } catch (Exception e) {
                return -1;
            }
        }

        public void setPopMin(String popMin) {
            this.popMin = popMin;
        }

        /**
         * Last of the six parsing getters; like the others it never throws, and an unset popMin or
         * overRedMin (null) gives -1.
         */
        public int getOverRedMin() {
            try {
                return Integer.parseInt(overRedMin);
            } catch (Exception e) {
                return -1;
            }
        }

        public void setOverRedMin(String overRedMin) {
            this.overRedMin = overRedMin;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getRuleVisibleFlag() {
            return ruleVisibleFlag;
        }

        public void setRuleVisibleFlag(String ruleVisibleFlag) {
            this.ruleVisibleFlag = ruleVisibleFlag;
        }
    }

    /**
     * enable is an int that reads 0 until set; picUrl and scoreUrl are plain strings, null until
     * set.
     */
    public static class ScoreInfo {
        private int enable;
        private String picUrl;
        private String scoreUrl;

        public String getScoreUrl() {
            return scoreUrl;
        }

        public void setScoreUrl(String scoreUrl) {
            this.scoreUrl = scoreUrl;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
