/*
 * A global event hub that turns app actions into EventBus posts keyed by string tags. Public
 * constants let subscribers register for a tag. Each static helper fixes the tag and the payload,
 * often a constant string or an empty string, so subscribers can react to the tag alone. Every
 * post goes through the private postEvent overloads to the default EventBus on the calling thread,
 * except showNotice, which posts from a background thread after a delay.
 */
package com.eldatia.mobile_mall.app_manager;

import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.cloud_shop_entity.ExpandShopBean;
import com.torsanix.model.common_entity.PushMessageBean;
import com.torsanix.model.common_entity.RecordEntity;
import com.torsanix.model.product_entity.ShelfDropOffStatus;

/**
 * 全局事件管理器
 */

public class EventManager {

    public final static String TAG_CHANGE_TAB = "change_tab";//改变主界面跳转的tab
    public final static String TAG_COMMENT_SUCCESS = "tag_comment_success";//当评价成功后刷新商品评价列表
    public final static String TAG_SET_PAY_PASSWORD_SUCCESS = "tag_set_pay_password_success";//通知支付界面
    /**
     * Unlike the other tags this one is private, so other code can raise it only through
     * refreshOrderStatus.
     */
    private final static String TAG_REFRESH_ORDER = "tag_update_order_detail";//刷新订单状态
    public final static String TAG_REFRESH_PRODUCT = "tag_update_product_detail";//刷新商品
    public final static String TAG_SET_SCANUSER = "tag_agentuser";//通知微店铺 用户的agentuser
    public final static String TAG_UPDATEAGENTINFO = "tag_updateagentuser";//微店铺 用户的agentuser
    public static final String TAG_LOGIN_SUCCESS = "tag_login_success";//登录成功
    public static final String TAG_BEHALF_ADD_CAR = "tag_behalf_add_car";//通知购物车刷新
    public static final String TAG_BLUETOOTH_STATE = "tag_bluetooth_state";
    public static final String TAG_SHOW_NOTICE = "tag_show_notice";//收到推送消息通知
    public static final String TAG_CHOOSE_MAP_ADDRESS = "tag_choose_map_address";//通知地址列表刷新
    public final static String MALL_INFO_TAG = "mall_info_tag";
    public static final String TAG_UPDATE_WAIT_SHARE_LIST = "tag_update_wait_share_list";//当前活动停留在列表页时，刷新集约活动数据
    public static final String TAG_REFRESH_GROUPED_DATA = "tag_refresh_grouped_data";//刷新集约数据
    public static final String TAG_SET_H5IMGTITLE = "tag_imagetitle";//H5分享图
    public static final String TAG_UPDATA_PRESELLLIST = "tag_preselllist";//预售结束刷新预售列表
    public static final String TAG_OPEN_RED_PACKET = "tag_open_red_packet";
    public static final String TAG_UPDATE_SHELF_COUNT = "tag_update_shelf_count";//更新货架数量
    public static final String TAG_START_PRINT = "tag_start_print";//打印开始
    public static final String TAG_ADD_PRINT_COUNT = "tag_add_print_count";//添加打印计数
    public static final String TAG_UPDATE_SHELF_DROPOFF_UI = "updateShelfDropOffUi";   //更新货架
    public static final String TAG_REFRESH_SHOP_NAME = "tag_refresh_shop_name";//修改店铺资料后刷新店铺名称
    public static final String TAG_REFRESH_SHOP_ICONN = "tag_refresh_shop_iconn";//修改店铺资料后刷新店铺iconn
    public static final String TAG_REFRESH_SHOP_LOGO = "tag_refresh_shop_logo";//修改店铺资料后刷新店铺logo
    public static final String TAG_INTEGRATE_STORE = "tag_integrate_store";//集约店铺相关界面刷新
    public static final String TAG_REFRESH_FREE_TAKE = "tag_refresh_free_take";//刷新自取类型数据
    public static final String TAG_REFRESH_RECRUIT_COMMUNITY_SHOP = "tag_refresh_recruit_community_shop";//刷新招募社区店界面
    public static final String TAG_UPDATE_EXPAND_SHOP = "tag_update_expand_shop";//刷新招募的社区店
    public static final String TAG_RECORD = "tag_record";//记录用户行为
    public static final String TAG_UPDATE_PARTNER_MANAGE = "tag_update_partner";//刷新合伙人管理界面
    public static final String TAG_UPDATE_FIND_PASSWORD = "tag_update_password";//更新支付密码
    /**
     * Both overloads send data as the event and tag as the routing key. Java overload resolution
     * picks the String version for String arguments and the Object version for beans.
     */
    private static void postEvent(String tag, String data) {
        EventBus.getDefault().post(data, tag);
    }

    private static void postEvent(String tag, Object data) {
        EventBus.getDefault().post(data, tag);
    }

    public static void updateFindPassword( ) {
        // The payload is a fixed marker string, so subscribers get the same value on every call.
        postEvent(TAG_UPDATE_FIND_PASSWORD, "pay_password_change");
    }

    public static void updateAgentInfo(String data) {
        postEvent(TAG_UPDATEAGENTINFO, data);
    }

    public static void setPayPasswordSuccess(String password) {
        postEvent(TAG_SET_PAY_PASSWORD_SUCCESS, password);
    }

    public static void commentSuccess(String data) {
        postEvent(TAG_COMMENT_SUCCESS, data);
    }

    public static void setScanAgentUser(String data) {
        postEvent(TAG_SET_SCANUSER, data);
    }

    public static void showNotice(final PushMessageBean pushMessageBean) {
        // 延迟3秒后再发送推送消息通知
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                postEvent(TAG_SHOW_NOTICE, pushMessageBean);
            }
        }).start();
    }

    public static void changeLocation(String data) {
        postEvent(TAG_CHOOSE_MAP_ADDRESS, data);
    }

    public static void openRedPacket(String data) {
        postEvent(TAG_OPEN_RED_PACKET, data);
    }

    public static void record(RecordEntity.RecordEvent data) {
        postEvent(TAG_RECORD, data);
    }

    public static void loginSuccess(String data) {
        postEvent(TAG_LOGIN_SUCCESS, data);
    }

    public static void setImageUrlForH5(String data) {
        postEvent(TAG_SET_H5IMGTITLE, data);
    }

    public static void presellListUpdate(String data) {
        postEvent(TAG_UPDATA_PRESELLLIST, data);
    }

    public static void integrateStoreUpdate() {
        // An empty string is sent because the tag alone carries the meaning. The same holds for
        // the other empty-payload helpers below.
        postEvent(TAG_INTEGRATE_STORE, "");
    }


    public static void updateShelfCount() {
        postEvent(TAG_UPDATE_SHELF_COUNT, "refreshTabLayout");
    }

    public static void refreshCarlistCount() {
        postEvent(TAG_BEHALF_ADD_CAR, "refreshCarlistCount");
    }

    public static void beginPrint() {
        // The payload is user-facing text, "printing, please wait", which subscribers can show
        // directly.
        postEvent(TAG_START_PRINT, "打印中，请稍候~");
    }

    public static void addPrintCount() {
        postEvent(TAG_ADD_PRINT_COUNT, "addPrintcount");
    }


    /*
     *  isDropOff           :  true下架 ， false上架
     * */
    public static void updateShelfDropOffUi(boolean isDropOff, int type, int status) {
        // Packs the three arguments into one object, because each post carries a single payload.
        ShelfDropOffStatus dropOffStatus = new ShelfDropOffStatus();
        dropOffStatus.setDropOff(isDropOff);
        dropOffStatus.setType(type);
        dropOffStatus.setStatus(status);
        postEvent(TAG_UPDATE_SHELF_DROPOFF_UI, dropOffStatus);
    }


    public static void refershGroupedData() {
        postEvent(TAG_REFRESH_GROUPED_DATA, "");
    }

    public static void updateWaitShareListPage() {
        postEvent(TAG_UPDATE_WAIT_SHARE_LIST, "");
    }

    public static void refreshProduct() {
        postEvent(TAG_REFRESH_PRODUCT, "");
    }

    public static void refreshOrderStatus() {
        postEvent(TAG_REFRESH_ORDER, "");
    }

    public static void refreshFragmentFreeTake() {
        postEvent(TAG_REFRESH_FREE_TAKE, "");
    }

    public static void refreshRecruitCommunityShop() {
        postEvent(TAG_REFRESH_RECRUIT_COMMUNITY_SHOP, "");
    }

    public static void updateExpandShop(ExpandShopBean expandShopBean) {
        // Passes the bean through the Object overload, so subscribers receive the same instance
        // the caller gave.
        postEvent(TAG_UPDATE_EXPAND_SHOP, expandShopBean);
    }

    public static void updatePartnerManager() {
        postEvent(TAG_UPDATE_PARTNER_MANAGE, "");
    }

}
