/*
 * Holds the server configuration CacheInfo in memory and as JSON under key "zd_config".
 * cacheConfig replaces both copies, and getCacheConfig loads from the store when the memory copy
 * is null. Each getter reads through getCacheConfig and returns a fallback ("", "0", 0, an empty
 * object, false or null) when no config is loaded. The setters change the loaded object and then
 * write the whole object again through cacheConfig.
 */
package com.eldatia.mobile_mall.databases.business;

import android.util.Log;

import com.eldatia.mobile_mall.app_manager.ApplicationHelper;
import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.model.common_entity.CacheEntity;
import com.torsanix.model.common_entity.CacheEntity.CacheInfo;
import com.torsanix.model.common_entity.CacheEntity.Partner;
import com.torsanix.model.common_entity.CacheEntity.PayConfig;
import com.torsanix.model.common_entity.CacheEntity.RoleInfo;
import com.torsanix.model.common_entity.CacheEntity.ShopNoticeConfig;
import com.torsanix.utils.ext.AppTools;

import java.util.List;

public class CacheConfigOperation extends BasePrefDao<CacheInfo> {

    private static final String CACHE_NAME = "cache_zd_config";
    /**
     * Null means not loaded or cleared; while null, each getCacheConfig call reads the store
     * again.
     */
    private CacheInfo mCacheInfo;

    public CacheConfigOperation() {
        super(CACHE_NAME, AppTools.getVersionCode(ApplicationHelper.getInstance().getContext()), CacheInfo.class);
    }

    /**
     * 缓存服务器返回的配置
     *
     * @param cacheInfo 服务器返回的缓存信息
     */
    public void cacheConfig(CacheInfo cacheInfo) {
        // A null argument clears the memory copy and writes an empty string under the key.
        if (cacheInfo != null) {
            mCacheInfo = cacheInfo;
            Log.e("wwx", "cacheConfig: 更新缓存" + mCacheInfo.geteShopLogo());
            // The whole object is serialized, replacing the stored config.
            setCacheWithKey("zd_config", GsonUtils.parseToString(cacheInfo));
        } else {
            mCacheInfo = null;
            setCacheWithKey("zd_config", "");
        }
    }

    /**
     * 获取配置，有缓存先用缓存，无缓存或者缓存被移除则从文本中获取
     */
    public CacheInfo getCacheConfig() {
        if (mCacheInfo == null) {
            // If the store also yields null, null is returned and the next call tries again.
            mCacheInfo = getFromCacheWithKey("zd_config");
        }
        return mCacheInfo;
    }

    public PayConfig getH5PayConfig() {
        // When no config is loaded, a new empty PayConfig is returned in place of null.
        return getCacheConfig() != null ? getCacheConfig().getH5PayConfig() : new PayConfig();
    }

    public Partner getPartnerConfig() {
        return getCacheConfig() != null ? getCacheConfig().getPartner() : new Partner();
    }

    public ShopNoticeConfig getSellerNoticeConfig() {
        return getCacheConfig() != null ? getCacheConfig().getShopNoticeConfig() : new ShopNoticeConfig();
    }

    // 是否需要更新地址城市表
    public boolean isRefreshAreaCache() {
        // Only the exact string "1" counts; a null flag gives false because "1".equals(null) is
        // false.
        return getCacheConfig() != null && "1".equals(getCacheConfig().getUpdatePlaceFlag());
    }

    // Android 端强制加载图片
    public boolean getFrescoShowImage() {
        // True only for "1", read from the Android section of the config.
        return getCacheConfig() != null && "1".equals(getCacheConfig().getAndroid().getFrescoResumeFlag());
    }

    // 获取V6版本的首页json地址
    public String getHomeJsonUrl() {
        return getCacheConfig() != null ? getCacheConfig().getHomeConfigUrlV6() : "";
    }

    // 获取招商webview地址
    public String getRecruitUrl() {
        return getCacheConfig() != null ? getCacheConfig().getRecruitUrl() : "";
    }

    // 获取更多优惠信息链接
    public String getMoreFreeBuyUrl() {
        return getCacheConfig() != null ? getCacheConfig().getMoreFreeBuyUrl() : "";
    }

    // 获取邀请分享图标
    public String getInviteLogo() {
        return getCacheConfig() != null ? getCacheConfig().getInviteLogo() : "";
    }

    // 邀请分享是否是小程序
    public boolean isShareSmallRoutine() {
        return getCacheConfig() != null && getCacheConfig().isShareSmallRoutine();
    }

    // 获取邀请小程序的ID
    public String getMiniProgramId() {
        return getCacheConfig() != null ? getCacheConfig().getMiniProgramId() : "";
    }

    public String getWarehouseRN() {
        // "0" is the fallback when no config is loaded.
        return getCacheConfig() != null ? getCacheConfig().getAndroid().getRn().getWarehouseRN() : "0";
    }

    public String getProductDetailVersion() {
        return getCacheConfig() != null ? getCacheConfig().getIsV4() : "0";
    }

    public String getEShopLogo() {
        return getCacheConfig() != null ? getCacheConfig().geteShopLogo() : "";
    }

    public String getCloudShopLogo() {
        return getCacheConfig() != null ? getCacheConfig().getCloudShopLogo() : "";
    }

    public String getRedPacketRule() {
        return getCacheConfig() != null ? getCacheConfig().getRedPacket().getRule() : "";
    }

    /**
     * 获取是否显示实名认证时的身份证件照
     *
     * @return 默认：显示
     */
    public String getShowIDCard() {
        if (getCacheConfig() == null || getCacheConfig().getAuthSettingInfo() == null) {
            // Missing config or auth settings fall back to "1", show the ID card.
            return "1";
        }
        return getCacheConfig().getAuthSettingInfo().getIsShowIDCard();
    }

    /**
     * 获取是否显示实名认证时的推荐人手机号
     *
     * @return 默认：不显示
     */
    public String getIsShowReferee() {
        if (getCacheConfig() == null || getCacheConfig().getAuthSettingInfo() == null) {
            // Missing config or auth settings fall back to "0", hide the referee field.
            return "0";
        }
        return getCacheConfig().getAuthSettingInfo().getIsShowReferee();
    }

    /**
     * 获取是否显示实名认证时的联系方式
     *
     * @return 默认：不显示
     */
    public String getIsShowPhone() {
        if (getCacheConfig() == null || getCacheConfig().getAuthSettingInfo() == null) {
            return "0";
        }
        return getCacheConfig().getAuthSettingInfo().getIsShowPhone();
    }

    /**
     * 获取隐私政策配置
     */
    public RoleInfo getRoleRule() {
        if(getCacheConfig() == null || getCacheConfig().getRoleInfo() == null) {
            // A new empty RoleInfo is returned when nothing is configured.
            return new RoleInfo();
        }
        return getCacheConfig().getRoleInfo();
    }

    public int getProductListModel() {
        return getCacheConfig() != null ? getCacheConfig().getProductListModel() : 0;
    }

    /**
     * ActionJson获取相关活动customId和title等信息
     */
    public List<CacheEntity.ActionJson> getActionJSon(){
        // Gives null, not an empty list, when no config is loaded, so callers must check.
        return getCacheConfig()!=null?getCacheConfig().getActionJson() : null;
    }

    /**
     * 获取红包返利的时间
     */
    public CacheEntity.RedPacketRule getRedPacketTime(){
        return getCacheConfig()!=null?getCacheConfig().getRedPacket(): null;
    }

    /**
     * 获取优惠券信息
     */
    public CacheEntity.PActivityConfig getCouponInfo(){
        return getCacheConfig()!=null?getCacheConfig().getCouponInfo(): null;
    }

    public CacheEntity.ScoreInfo getScoreInfo(){
        return getCacheConfig()!=null?getCacheConfig().getScoreInfo(): null;
    }

    public CacheEntity.PayMethod getPayMethod(){
        return getCacheConfig()!=null?getCacheConfig().getPayMethod(): null;
    }
    public String getRedPacketRuleVisible()
    {
        return getCacheConfig() != null ? getCacheConfig().getRedPacket().getRuleVisibleFlag() : "0";
    }

    public String getECardTransferConfig(){
        // Checks the nested e-card section too, so a missing section gives "" as well.
        return getCacheConfig() != null && getCacheConfig().geteCardConfig() != null  ? getCacheConfig().geteCardConfig().geteCardTransferTip() : "";

    }
    public String getECardRechargeConfig(){
        return getCacheConfig() != null && getCacheConfig().geteCardConfig() != null  ? getCacheConfig().geteCardConfig().geteCardRechargeTip() : "";

    }
    public String getTakeCashDescription(){
        // A null description becomes "" as well.
        return getCacheConfig() != null && getCacheConfig().getTakeCashDescription() != null  ? getCacheConfig().getTakeCashDescription() : "";

    }

    public String getGroupSettleRule(){
        return getCacheConfig() != null && getCacheConfig().getGroupSettleRule() != null  ? getCacheConfig().getGroupSettleRule() : "";

    }

    public String getVoucherTip(){
        return getCacheConfig() != null && getCacheConfig().getVoucherTip() != null  ? getCacheConfig().getVoucherTip() : "";

    }

    public List<CacheEntity.ShopArray> getShopArray(){
        // Null when no config is loaded.
        return getCacheConfig()!=null?getCacheConfig().getShopArray(): null;
    }

    /**
     * 设置店铺 logo
     */
    public void setEshopLogo(String logo){
        // Does nothing when no config is loaded; otherwise changes the loaded object and saves it
        // again.
        if (getCacheConfig() != null){
            CacheInfo cacheInfo = getCacheConfig();
            cacheInfo.seteShopLogo(logo);
            cacheConfig(cacheInfo);
        }
    }

    /**
     * 设置商品URL
     */
    public void setProductUrl(String url){
        if (getCacheConfig() != null){
            CacheInfo cacheInfo = getCacheConfig();
            cacheInfo.setWxProductUrl(url);
            cacheConfig(cacheInfo);
        }
    }

    /**
     * "" when no config is loaded.
     */
    public String getProductUrl(){
        if (getCacheConfig() != null){
            return getCacheConfig().getWxProductUrl();
        }
        return "";
    }
}
