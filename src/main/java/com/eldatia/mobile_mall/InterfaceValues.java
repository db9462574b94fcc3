/*
 * Collects the mobile mall client's endpoint URLs as String constants in InterfaceValues and its
 * nested interfaces. A few literal roots at the top (GLOBAL_HOST, ACCOUNT_HOST, the s1 and s2
 * hosts, the image hosts) are joined to path suffixes. Several other roots are themselves derived
 * from GLOBAL_HOST, so any URL can be traced by following its chain of + back to a literal. Nested
 * groups see the outer roots unqualified, but UserInterface, SendCodeInterface and ECardInterface
 * each declare their own HOST, which hides the outer one inside that group. There is no mutable
 * state and no required call order.
 */
package com.eldatia.mobile_mall;

public interface InterfaceValues {
    /**
     * 主根
     */
    String GLOBAL_HOST = "https://app.mall-platform.example/";
    /**
     * 调账号系统的主根
     */
    String ACCOUNT_HOST = "https://account.mall-platform.example/";

    /**
     * 一般的接口主根
     */
    String HOST = GLOBAL_HOST + "life-mobile-mall/apis/";

    /**
     * 售后接口主根
     */
    String AFTER_SALE_SERVICE = GLOBAL_HOST + "life-h2h/order/apis/";

    /**
     * 需用到的S1接口的主根
     */
    String S1_PROMOTION = "https://s1.mall-platform.example/promotion/api/mobile/";
    /**
     * s2的接口的主根
     */
    String SELLER_HOST = "https://s2.mall-platform.example/order-manage/";
    /**
     * s1的接口的主根 商品详情-----
     */
    String PRODUCT_HOST = "https://s1.mall-platform.example/commodityInfo/";


    /**
     * 图片服务器主根
     */
    String IMG_HOST = "http://img.mall-platform.example/";
    /**
     * This has the same host text as IMG_HOST but with the https scheme.
     * CommonInterface.UPLOAD_FILES is built on this constant and UPLOAD_FILE on IMG_HOST, so the
     * two upload constants differ only in scheme.
     */
    String IMG_HOSTS = "https://img.mall-platform.example/";


    /**
     * 新的接口的主根
     */
    String HOST_ORDER_NEW = GLOBAL_HOST + "life-h2h/order/apis/unity/";
    /**
     * S1接口的主根(新仓库接口都在这下面)
     */
    String SEARCH_HOST = "https://s1.mall-platform.example/search/api/";
    /**
     * 采集+云店
     */
    String HOST_RECORD = "https://app.mall-platform.example/collection/apis/";
    /**
     * 新版微商城所有接口根地址
     */
    String MALL_HOST = "https://app.mall-platform.example/mallapi/";

    /**
     * 新版微商城所有接口根地址-----充值相关
     */
    String HOST_BANK_INTERFACE = GLOBAL_HOST + "mallapi/apis/";
    /**
     * h5的接口的主根----
     */
    String HOST_H5 = "https://app.mall-platform.example/life-mobile-h5/apis/";

    /**
     * 装换用户的接口
     */
    interface UserInterface {
        /**
         * 用户接口主根
         */
        String HOST = GLOBAL_HOST + "life-app-user/apis/";
        String HOST_ACCOUNT_SAFE = GLOBAL_HOST + "member/";
        /**
         * This full URL is written without HOST_ACCOUNT_SAFE. It reaches the same
         * member/api/mobileUser/ prefix as DISTRIBUTION_MANAGEMENT but ends in querySecondUser
         * instead of querySubordinateUser. The two names differ by only a few letters, so check
         * which one a caller needs.
         */
        String DISTRIBUTE_MANAGEMENT = GLOBAL_HOST+"member/api/mobileUser/querySecondUser";

        /**
         * 生成token
         */
        String INIT_TOKEN = GLOBAL_HOST + "life-app-user/apis/v2/users/mobile/genSignCode?validSec=30000";

        /**
         * 商品移出
         */
        String DROP_OFF_PRODUCT = MALL_HOST + "api/warehouse/cloudshop/commodity/product/update";


        /**
         * 获取商品货架,仓库数量
         */
        String SHELF = MALL_HOST + "api/warehouse/cloudshop/commodity/product/commodity/count";

        /**
         * 微商城
         */
        String DISTRIBUTION_MANAGEMENT = HOST_ACCOUNT_SAFE + "api/mobileUser/querySubordinateUser";

        /**
         * 退出登录
         */
        String USER_LOGOUT = ACCOUNT_HOST + "passport/api/mobile/logout";

        /**
         * 标记消息已读
         */
        String MARK_NOTICE_READ = MALL_HOST + "api/notice/read";
        /**
         * 商品管理
         */
        String PRODUCT_MANAGER = MALL_HOST + "api/warehouse/cloudshop/commodity/product/search";
        /**
         * 物流规则列表
         */
        String GET_LOGISTIC_LIST = MALL_HOST + "api/notice/listNoticeLogistics";
        /**
         * 查询门户是否显示微店商品
         */
        String QUERY_SHOP_PROXY_SWITCH = MALL_HOST + "api/mobile/shop/queryShopProxySwitch";
        /**
         * 设置门户是否显示微店商品
         */
        String SET_SHOP_PROXY_SWITCH = MALL_HOST + "api/mobile/shop/setShopProxySwitch";
        /**
         * 提交反馈意见
         */
        String COMMIT_MESSAGE = HOST + "v2/users/mobile/commitFeedback";
        /**
         * sql查询的消息列表
         */
        String QUERY_NEW_NOTICES = MALL_HOST + "api/notice/listNotice";

        /**
         * 校验推荐人
         */
        String CHECK_REFEREE_SALESMAN = ACCOUNT_HOST + "member/public/mobile/register/check/referrals";

        /**
         * 绑定推荐人
         */
        String USER_SET_REFERE_SALEMAN = ACCOUNT_HOST + "member/app/mobile/register/bindReferrals";
        /**
         * 仓库商品管理
         */
        String WAREHOUSE_PRODUCT_MANAGER = MALL_HOST + "api/warehouse/area/product/search";
        /**
         * 仓库零售价设置
         */
        String WAREHOUSE_RETAIL_PRICE_SETTING = MALL_HOST + "api/warehouse/area/product/status/update";

        /**
         * 查询微信绑定手机号
         */
        String QUERY_BIND_STATE = ACCOUNT_HOST + "passport/api/mobile/thirdLogin";

        /**
         * 微信绑定手机号
         */
        String WEIXIN_BIND_PHONE = ACCOUNT_HOST + "passport/api/mobile/thirdBind";

        /**
         * 账号安全：检查用户安全信息
         */
        String USER_GET_SAFE_DATA = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/checkUserSafe";
        /**
         * 账号安全：校验用户已输入的安全码，旧手机号
         */
        String USER_CHECK_CODE = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/equalsSMS";
        /**
         * 账号安全：校验用户已输入的问答，走的是邮箱那套规则
         */
        String USER_CHECK_EMALI_ANSWER = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/emailAndQuestion";
        /**
         * 账号安全：检查注册账号接口
         */
        String REGISTER_CHECK_PHONE = ACCOUNT_HOST + "member/public/mobile/register/check/account";
        /**
         * 注册：校验验证码
         */
        String REGISTER_USER_CHECK_CODE = ACCOUNT_HOST + "member/public/mobile/register/check/code";
        /**
         * 账号安全：获取邮箱验证码
         */
        String GET_EMAIL_CODE = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/sendMailVerifyCode";
        /**
         * 账号安全：绑定邮箱
         */
        String USER_BIND_EMAIL = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/bindMail";
        /**
         * 账号安全：更新密保问答，在未验证的情况下更新问答，邮箱和手机号都可以更新问答，无需验证答案
         */
        String USER_SET_ENCRYPTED_QUESTION = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/setQuestion";

        /**
         * 账号安全：更新问答
         */
        String USER_MODIFY_ENCRYPTED_QUESTION = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/updateQuestion";
        /**
         * 账号安全：用密保问答更新密保答案和问题
         */
        String USER_VALIDATA_ENCRYPTEDWITHOUTSAFEKEY = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/isQuestionWithUpdateQuestion";
        /**
         * 账号安全：通過密保答案和問題进行支付密码修改，无密保答案和问题不能使用
         */
        String USER_VALIDATA_PAY_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/isPayPasswordWithUpdateQuestion";
        /**
         * 账号安全：绑定邮箱（带安全码验证）
         */
        String USER_VALIDATA_BIND_EMAIL_SAFEKEY = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/checkBindEmailSK";
        /**
         * 账号安全：检查是否绑定安全码接口
         */
        String USER_VALIDATA_BIND_EMAIL = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/checkBindEmail";

        /**
         * 修改用户昵称
         */
        String USER_MODIFY_NICK_NAME = GLOBAL_HOST + "member/public/user/v1/updateNickname";
        /**
         * 是否设置支付密码
         */
        String USER_VALIDATA_OLD_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/isPayPassword";


        /**
         * 注销账号
         */
        String USER_CANCELLATION = MALL_HOST + "apis/mobile/user/delete";

        /**
         * 微信-第三方用户登录临时接口(未注册)
         */
        String USER_LOGIN_THIRD = HOST + "v2/users/mobile/thirdParty/app/login";

        /**
         * 用户登录接口
         */
        String USER_LOGIN = ACCOUNT_HOST + "passport/api/mobile/login";
        /**
         * 验证码登录
         */
        String USER_MSG_LOGIN = ACCOUNT_HOST + "passport/api/mobile/codeLogin";
        /**
         * 用户注册（新用户注册）
         */
        String USER_REGISTER = HOST + "v2/users/mobile/userRegisterMobile";

        /**
         * 用户注册（新用户注册）
         */
        String V2_USER_REGISTER = ACCOUNT_HOST + "member/public/mobile/register/secondMobileMall";
        /**
         * 用户升級微商城
         */
        String UPGRADE_MOBILE_MALL = ACCOUNT_HOST + "member/app/mobile/register/upgradeSecondMobileMall";
        /**
         * 用户修改支付密码
         */
        String USER_MODIFY_PAY_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/updatePayPassword";
        /**
         * 用户通过验证码检验支付密码
         */
        String CHECK_PAY_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/checkPayPassword";
        /**
         * 根据邮箱找回登录密码
         */
        String FIND_LOGIN_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/findLoginPassword";
        /**
         * 用户修改密码
         */
        String USER_MODIFY_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/updateLoginPassword";
        /**
         * 用户设置支付密码
         */
        String USER_SET_PAY_PASSWORD = GLOBAL_HOST + "member/public/mobile/accountSafe/v1/setPayPassword";
        /**
         * 上传用户头像
         */
        String USER_UPDATELOGO = HOST + "v2/users/mobile/updateUserLogo";

        /**
         * 修改手机号
         */
        String USER_CHANGE_PHONE = HOST + "passed/zdsh_user_updatePhone";

        /**
         * 主动获取带用户头像和昵称的信息
         */
        String USER_GET_INFO = HOST + "v2/users/mobile/queryNickNameAndLogo";
    }

    /***
     * 获取验证码
     */
    interface SendCodeInterface {
        String HOST = GLOBAL_HOST + "life-sms-v2/";

        /**
         * 获取验证码
         */
        String SEND_MSG_CODE = HOST + "app/v2/getCode";
    }

    /**
     * 订单了结
     */
    interface OrderInterface {
        /**
         * 下单
         */
        String PLACE_ORDER = HOST_ORDER_NEW + "v3/order/add";
        /**
         * 上传身份证图片
         */
        String AUTH_IDCARD = HOST_ORDER_NEW + "v3/order/bindIDCard";

        /**
         * 获取订单列表
         */
        String GET_ORDER_LIST = HOST_ORDER_NEW + "v1/order/list";
        /**
         * 订单详情
         */
        String ORDER_DETAIL = SELLER_HOST + "apis/unity/v3/orderManage/queryOrderDetail";
        /**
         * 按交易状态查询订单列表
         */
        String ORDER_REWARD_LIST = SELLER_HOST + "apis/unity/v3/orderManage/queryOrderListForTradingStatus";
        /**
         * 取消订单
         */
        String CANCEL_ORDER = HOST_ORDER_NEW + "v1/order/cancel";

        /**
         * 删除订单
         */
        String DEL_ORDER = HOST_ORDER_NEW + "v1/order/delOrder";

        /**
         * 再次购买
         */
        String BUY_AGAIN = HOST_ORDER_NEW + "v1/order/buyAgain";

        /**
         * 获取订单详情
         */
        String GET_ORDER_DETAIL = HOST_ORDER_NEW + "v1/order/info";
        /**
         * 获取订单数量
         */
        String GET_ORDER_NUM = HOST_ORDER_NEW + "v1/order/num";
        /**
         * 获取下单页面信息（无收货地址）
         */
        String GET_ORDER_MESSAGE = HOST_ORDER_NEW + "v3/order/confirmPage";
        /**
         * 确认收货
         */
        String RECEIVE_GOODS = HOST_ORDER_NEW + "v2/order/confirmReceipt";

        /**
         * 评论列表
         */
        String GET_COMMENT_LIST = HOST + "v1/commodityEvalution/list";
        /**
         * 评论列表
         */
        String GET_COMMENT_O2O_LIST = HOST + "v1/commodityEvalution/listByShopId";

        /**
         * 向订单下充值的json
         */
        String RECHARGE_ADD_ORDER = AFTER_SALE_SERVICE + "order/recharge/add";

        /**
         * 获取拼团订单列表
         */
        String GET_GROUPSHOPING_ORDERLIST = HOST_ORDER_NEW + "v1/order/grouponList";
        /**
         * 拼团订单详情
         */
        String GET_GROUPSHOPINGORDER_DETAIL = HOST_ORDER_NEW + "v1/order/grouponInfo";
        /**
         * 获取购物分享的信息
         */
        String GET_SHARE_INFO = MALL_HOST + "api/mobile/groupon/order/shareInfo";
        /**
         * 查询物流
         */
        String GET_LOGISTICS_INFO = GLOBAL_HOST + "life-mobile-h5/apis/v1/order/logistics";

    }

    /**
     * 支付接口
     */
    interface PayInterface {
        /**
         * 微信支付（O2O）
         */
        String PAY_WEIXIN = HOST_ORDER_NEW + "v1/pay/weChatPay";
        /**
         * 支付宝支付(O2O)
         */
        String PAY_ZFB = HOST_ORDER_NEW + "v1/pay/alipay";
        /**
         * 微信支付(商城)
         */
        String PAY_WEIXIN_MALL = HOST + "v2/shopApply/weChatPayNew";
        /**
         *
         * 支付宝支付(商城)
         */
        String PAY_ZFB_MALL = HOST + "v2/shopApply/aliPayNew";

        /**
         * 卡包金额相关接口
         */
        String CARD_MONEY = HOST + "v1/cardPacket/index";

        /**
         * 余额支付
         */
        String BALANCE_PAY = HOST + "v1/pay/parketPay";

    }

    /**
     * This group holds a single URL and is reached as InterfaceValues.PRODUCT.GET_NEW_GROUP_DATA;
     * its all-caps type name reads like a constant but is a nested interface.
     */
    interface PRODUCT {
        String GET_NEW_GROUP_DATA = GLOBAL_HOST + "mallapi/api/tuan/v1/agency/getTuanningList";
    }

    /**
     * 公共接口
     */
    interface CommonInterface {
        /**
         * 获取推荐商品
         */
        String GET_PAY_RECOMMEND_PRODUCT = HOST + "v1/recommendProduct/payAfter";
        /**
         * 搜索商品
         */
        String SEARCH_PRODUCTS = SEARCH_HOST + "v1/commodity/search";
        /**
         * 验价页
         */
        String CHECK_STOCK = HOST + "v1/commodity/checkStock";

        /**
         * 独家预定
         */
        String PRESELL = S1_PROMOTION + "v1/promotion/preOrderProducts";

        /**
         * 首页独家预定
         */
        String GET_INDEX_PREORDER = S1_PROMOTION + "v1/promotion/indexPreOrderProducts";

        /**
         * 搜索商品(有分类的筛选)
         */
        String SEARCH_PRODUCTS_HAS_FILTER = SEARCH_HOST + "v2/commodity/searchFilter";
        /**
         * 申请售后
         */
        String APPLY_REFUND = AFTER_SALE_SERVICE + "v1/refund/applyRefund";
        //        修改售后申请
        String REFUND_UPDATA = AFTER_SALE_SERVICE + "v1/refund/updateRefundInfo";
        //        取消售后(和作废售后请求一个借口)
        String REFUND_CANCEL = AFTER_SALE_SERVICE + "v1/refund/delRefundInfo";
        //        售后原因获取
        String REFUND_REASON = AFTER_SALE_SERVICE + "v1/refund/queryRefundEnum";
        //        售后信息获取
        String REFUND_INFO = AFTER_SALE_SERVICE + "v1/refund/getRefundInfo";
        //        售后结果获取
        String REFUND_DETAIL = AFTER_SALE_SERVICE + "v1/refund/getRefundDetail";

        /**
         * 获取搜索热词
         */
        String GET_HOTDATA = SEARCH_HOST + "v1/keyword/hotword";
        /**
         * 获取搜索建议值
         */
        String GET_SUGGEST =   SEARCH_HOST + "v2/keyword/suggest";

        /**
         * 获取二级分类
         */
        String GET_MODULE_CATEGORY = HOST + "v1/commodity/queryCategoryListByModule";

        /**
         * 获取首页所有分类
         */
        String GET_FIRST_CATEGORY_V2 = HOST + "v2/commodity/queryProductCategoryList";


        /**
         * 获取二、三级分类
         */
        String GET_TWO_AND_THREE_CATEGORY_V2 = HOST + "v2/commodity/queryProductSTCategoryList";
        /**
         * 检测商品库存
         */
        String CHECK_COMMODITY_STOCK = HOST + "v1/commodity/checkCommodityStock";

        /**
         * 首页所有分类。
         */
        String GET_HOME_INFO = HOST + "v6/index";
        /**
         * 首页更多商品。
         */
        String GET_HOME_MORE_PRODUCT = HOST + "v2/index/products";
        /**
         * 独家的预售和团购
         */
        String GET_PREFERRED_AND_GROUP = MALL_HOST + "api/mobile/v1/promotion/index";
        /**
         * 商品详情
         */
        String GET_PRODUCT_DETAIL = PRODUCT_HOST + "api/v1/mobile/detail";
        /**
         * 查询运费说明
         */
        String GET_FERIGHT_INFO = PRODUCT_HOST + "api/v2/mobile/queryFreightDesc";
        /**
         * 上传图片
         */
        String UPLOAD_FILE = IMG_HOST + "upload/uploadImg";
        String UPLOAD_FILES = IMG_HOSTS + "upload/uploadImg";
        /**
         * 高额佣金
         */
        String GET_HIGH_RETURN = HOST + "v1/promotion/indexHighRebate";

        /**
         * 查询省市信息
         */
        String SECOND_PAGE_CITY_INFO = HOST + "v1/location/getCityList";
        /**
         * 查询省市信息
         */
        String CITY_INFO_V2 = HOST + "v1/location/getRegionList";
        /**
         * 新人中心
         */
        String NEW_PERSON_CENTER = MALL_HOST + "apis/mobile/user/index";

        /**
         * 分享到app端地址
         */
        String GET_SHARE_APP_INFO = HOST + "v1/user/getMallShare";
        /**
         * 上传
         */
        String UPLOAD_APP_RECORD = HOST_RECORD + "v1/appTrace/logs";
        /**
         * 上传到云店
         */
        String UPLOAD_APP_RECORD_V2 = HOST_RECORD + "v2/appTrace/logs";

        /**
         * 根据推荐人编号获取用户信息
         */
        String GET_AGENT_INFO_BY_SHARE_CODE = HOST + "v2/user/getUserInfoByShareCode";
        /**
         * 根据手机号码获取用户信息
         */
        String GET_AGENT_INFO_BY_PHONE = HOST + "v2/user/getUserInfoByPhone";

        /**
         * 新分享接口。短链接
         */
        String GET_SHORT_URL = MALL_HOST + "api/mobile/shortUrl/getShortURL";

        /**
         * 获取用户信息
         */
        String GET_USERINFO_BYPHONE = HOST + "v1/balance/queryUserInfoByPhone";
        /**
         * 获取充值金额
         */
        String GET_RECHARGE_INFO = HOST + "v1/balance/topUpNew";
        /**
         * 获取充值生成的订单ID
         */
        String GET_RECHARGE_ORDERID = HOST + "v1/balance/addTopUpInfo";
        /***
         * 获取最新版本信息
         */
        String GET_VERSON_MESSAGE = GLOBAL_HOST + "life-app-apis/apis/v1/mall/version/queryLatestVersion";
        /**
         * 获取附近小区
         */
        String NEARDISTRICTS = HOST + "v1/receive/nearDistricts";
        /**
         * 检测当前用户是否是新用户
         */
        String GET_IS_NEW_USER = MALL_HOST + "api/mobile/v1/newUser/isNewUser";
        /**
         * 收藏商品
         */
        String COLLECTIONI_PRODUCT = HOST + "v1/mobileCommodityCollection/insertMobileWithCommodity";
        /**
         * 删除收藏商品
         */
        String DELETE_COLLECTION_PRO = HOST + "v1/mobileCommodityCollection/deleteMobileWithCommodity";
        /**
         * 获取收藏商品列表
         */
        String GET_PRO_LIST = HOST + "v1/mobileCommodityCollection/listWithCommodity";
        /**
         * 获取收藏商铺列表
         */
        String GET_SHOP_LIST = MALL_HOST + "api/shopcollection/v1/list";
    }

    /**
     * 推广模板
     */
    interface SHARE_TEMPLATE {
        /**
         * 查询所有的推广活动
         */
        String GET_ALL_TEMPLATE = MALL_HOST + "api/mobile/shop/popularize/queryAppPopularizeInfo";

        /**
         * 修改模板
         */
        String UPDATE_SELECTED_TEMPLATE = MALL_HOST + "api/mobile/shop/popularize/updateSelectedTemplate";

        /**
         * 删除模板图片
         */
        String DELETE_SELECTED_TEMPLATE = MALL_HOST + "api/mobile/shop/popularize/deleteRecruitTemplate";

        /**
         * 上传模板规则
         */
        String UPLOAD_TEMPLATE = MALL_HOST + "api/mobile/shop/popularize/uploadRecruitTemplates";

        /**
         * 提交朋友圈图片
         */
        String UPDATE_MOMENTS = MALL_HOST + "api/mobile/shop/popularize/updateFriendsMomentsPic";

        /**
         * 提交微信好友图片
         */
        String UPDATE_FRIENDS = MALL_HOST + "api/mobile/shop/popularize/updateWxFriendPic";
    }

    /**
     * 充值
     */
    interface RECHARGE {
        /**
         * 查询手机号归属地
         */
        String GET_PHONE_ATTR = MALL_HOST + "api/mobile/recharge/getPhoneAddr";
        /**
         * 获取充值金额
         */
        String GET_RECHARGE_MONEY = MALL_HOST + "api/mobile/recharge/v2/getRechargeCommodity";
        /**
         * 查询充值订单列表
         */
        String GET_RECHARGE_RECORD = AFTER_SALE_SERVICE + "order/recharge/checkByParam";
    }

    /**
     * 评论接口
     */
    interface CommentInterface {
        /**
         * 发布评论
         */
        String PUBLISH_NEW_COMMENT = HOST + "v1/commodityEvalution/add";

    }

    /**
     * 红包
     */
    interface RedPacket {

        /**
         * 红包地址根目录
         */
        String RED_PACKET_HOST = GLOBAL_HOST + "red-packet/apis/";
        /**
         * 获取拆红包信息
         */
        String QUERY_RED_PACKET_MESSAGE = GLOBAL_HOST + "red-packet/apis/v1/openRedPacket";
        /**
         * 查询开新人红包
         */
        String QUERY_NEW_USER_VOUCHERS = "";
        /**
         * 开新人红包
         */
        String OPEN_NEWER_RED_PACKET = HOST + "v1/redPacket/openRedPacket";
        /**
         * 开普通红包
         */
        String OPEN_COMMON_PACKET = RED_PACKET_HOST + "v1/clientRedPacket/receive";

        /**
         * 查询普通红包
         */
        String QUERY_COMMON_PACKET = RED_PACKET_HOST + "v1/clientRedPacket/query";

        /**
         * 查询分享信息
         */
        String QUERY_SHARE_INFO = HOST + "v1/user/getRedEnvelopeShareInfoByUserId";
        /**
         * 拆开红包之后查询红包的使用规则信息
         */
        String QUERY_RED_PACKET_USE = RED_PACKET_HOST + "v1/queryRedPacket";

        /**
         * 查询拆开红包的详情列表
         */
        String QUERY_RED_PACKET_SENDDETAIL_LIST = RED_PACKET_HOST + "v1/querySendRedPacketDetail";
        /**
         * 查询仓库老板战力排行榜
         */
        String QUERY_WAREHOUSE_RED_PACKET_RANKING = RED_PACKET_HOST + "v1/queryNewActivityShopRedPacketAmountTop";
        /**
         * 查询店铺发放红包的详情列表
         */
        String QUERY_RED_PACKET_WAREHOUSE_SENDDETAIL_LIST = RED_PACKET_HOST + "v1/queryShopSendRedPacketDetail";

        /**
         * 查询玩游戏的参数信息
         */
        String QUERY_PLAY_GAME = RED_PACKET_HOST + "v1/slyderAdventures/querySlyderAdventuresQualify";

        /**
         * 放弃玩游戏
         */
        String CANCEL_GAME = RED_PACKET_HOST + "v1/slyderAdventures/dropSlyderAdventuresQualify";

    }

    /**
     * Both constants here sit under MALL_HOST + api/appdistributorauthen/v1/, one ending in apply
     * and the other in applyPage, so a change to that prefix has to be made on both lines.
     */
    interface ShopActivateInterface {
        /**
         * 店铺激活的申请结果
         */
        String SHOP_ACTIVATE_APPLY_RESULT = MALL_HOST + "api/appdistributorauthen/v1/apply";
        /**
         * 店铺激活的申请的页面信息
         */
        String SHOP_ACTIVATE_APPLYPAGE_RESULT = MALL_HOST + "api/appdistributorauthen/v1/applyPage";
    }

    interface IntegrateStoreInterface {
        /**
         * 获取仓库的联营状态
         */
        String GET_WAREHOUSE_STATE = MALL_HOST + "appsubwarehouse/v1/selectWarehouseStatus";
        /**
         * 进入编辑页面，获取的添加或者编辑子站的数据
         */
        String EDIT_PAGE_RESULT = MALL_HOST + "appsubwarehouse/v1/editPage";
        /**
         * 删除联营仓库的子站点
         */

        String DELETE_RESULT = MALL_HOST + "appsubwarehouse/v1/delete";

        /**
         * 联营仓库
         */
        String MARRY_WAREHOUSE_RESULT = MALL_HOST + "appsubwarehouse/v1/AppMarryWarehouse";

        /**
         * 保存联营仓库
         */
        String SAVE_WAREHOUSE_RESULT = MALL_HOST + "appsubwarehouse/v1/AppSaveWarehouse";

        /**
         * 获取仓库状态接口
         */
        String WAREHOUSE_MARRY_STATUS_RESULT = MALL_HOST + "appsubwarehouse/v1/appWarehouseMarryStatus";

    }

    /**
     * Apart from PROFIT_HOST itself, every constant in this group extends PROFIT_HOST with a
     * /wholesalePushAmount/ path.
     */
    interface ProfitManager {

        String PROFIT_HOST = GLOBAL_HOST + "mobile-account-service";
        /**
         * 分润模块
         */
        String PROFIT_HOME = PROFIT_HOST + "/wholesalePushAmount/businessHome";
        /**
         * 批发商门户下的销售分润页面数据
         */
        String SALE_PROFIT = PROFIT_HOST + "/wholesalePushAmount/salePushDetail";
        /**
         * 批发商门户下的商家分润页面数据
         */
        String BUSINESS_PROFIT = PROFIT_HOST + "/wholesalePushAmount/businessPushDetail";
        /**
         * 批发商或者二批进来搜索商家的接口
         */
        String QUERY_WHOLESALER_PROFIT = PROFIT_HOST + "/wholesalePushAmount/queryWholesalePushDetail";
        /**
         * 根据商家或者二批进来销售的接口
         */
        String QUERY_WHOLESALER_INFO = PROFIT_HOST + "/wholesalePushAmount/queryWholesaleInfo";
        /**
         * 绑定二级二批的在第一次的时候，进行搜索他的信息
         */
        String QUERY_AGENT_OR_WHOLESALER = PROFIT_HOST + "/wholesalePushAmount/searchAgentOrWholesale";
        /**
         * 查询二级绑定者的信息
         */
        String QUERY_AGENT_BIND = PROFIT_HOST + "/wholesalePushAmount/queryAgentBind";
        /**
         * 查询二级是否绑定了二批
         */
        String QUERY_AGENT_INFO = PROFIT_HOST + "/wholesalePushAmount/queryAgentInfo";
        /**
         * 绑定二级二批
         */
        String BIND_AGENT = PROFIT_HOST + "/wholesalePushAmount/agentBind";
    }

    /**
     * This group mixes two backends. Order, logistics and after-sales calls go to SELLER_HOST
     * under apis/unity/v1/, v2/ or v3/orderManage/, apis/valetOrder/ or api/logistics/. Group-buy,
     * profit-percentage, headquarters and wechat calls go to GLOBAL_HOST + mallapi/. The version
     * segment varies between order calls: GET_ORDER_LIST uses v1 while GET_SELLER_INDEX uses v3.
     * Copy it exactly when adding a sibling.
     */
    interface Seller {
        /**
         * 获取首页的信息
         */
        String GET_SELLER_INDEX = SELLER_HOST + "apis/unity/v3/orderManage/index";

        /**
         * 获取个人版首页的信息
         */
        String PERSON_SELLERDATA = SELLER_HOST + "apis/unity/v3/orderManage/simpleIndex";
//        首页活动
        /**
         * 查询活动的分类
         */
        String GET_SELLER_ACTIVITY = GLOBAL_HOST + "mallapi/api/mobile/groupon/generalizePromotions";
        /**
         * 查询拼团商品列表
         */
        String GET_GROUP_LIST = GLOBAL_HOST + "mallapi/api/mobile/groupon/searchPromotion";
        /**
         * 创建拼团活动
         */
        String RELEASE_GROUP_PRODUCT = GLOBAL_HOST + "mallapi/api/mobile/groupon/saveOrUpdatePromotions";
        /**
         * 用户获取拼团规则列表
         */
        String GET_GROUP_RULE_CONFIG = GLOBAL_HOST + "mallapi/api/mobile/groupon/listRuleConfigs";
        /**
         * 删除拼团活动列表
         */
        String DELETE_GROUP_ITEM = GLOBAL_HOST + "mallapi/api/mobile/groupon/deletePromotion";
        /**
         * 根据拼团id获取拼团里面的商品
         */
        String GET_GROUP_PRODUCT = GLOBAL_HOST + "mallapi/api/mobile/groupon/searchPromotionProducts";
//        选一件拼团
        /**
         * 查询所有的商品
         */
        String GET_SELLER_PRODUCT = GLOBAL_HOST + "mallapi/api/promotion/products/choicenessProducts";

//        订单

        /**
         * 查询物流公司
         */
        String QUERY_LOGISTIC_COMPANY = SELLER_HOST + "apis/unity/v1/orderManage/queryLogisticsCompany";
        /**
         * 查询已经填写的物流公司
         */
        String GET_LOGISTIC_COMPANY = SELLER_HOST + "apis/unity/v1/orderManage/getOrderedLogisticsCompany";


        /**
         * 获取订单列表
         */
        String GET_ORDER_LIST = SELLER_HOST + "apis/unity/v1/orderManage/orderList";
        /**
         * 获取订单详情
         */
        String GET_ORDER_DETAIL = SELLER_HOST + "apis/unity/v1/orderManage/orderDetail";
        /**
         * 提交物流信息
         */
        String COMMIT_LOGISTIC = SELLER_HOST + "apis/unity/v1/orderManage/ship";

        /**
         * 提交第三方物流公告（测试用的公告，显示所有的物流）
         */
        String COMMIT_LOGISTIC_COMMON = SELLER_HOST + "apis/unity/v2/orderManage/LogisticPush";

        /**
         * 提交平台物流
         */
        String COMMIT_ELDATIA = SELLER_HOST + "apis/unity/v2/orderManage/platformLogisticShip";

        /**
         * 添加打印次数
         */
        String ADD_PRINT_COUNT = SELLER_HOST + "api/logistics/increasePrintNoReceipt";

        /**
         * 白名单强上物流公司
         */
        String COMMIT_ELDATIA_WHITELIST = SELLER_HOST + "/apis/unity/v1/orderManage/fakePlatformShip";

        /**
         * 免运费发货
         */
        String COMMIT_FREE_LOGISTIC = SELLER_HOST + "apis/unity/v2/orderManage/logisticsFreeShip";

        /**
         * 获取自提站点
         */
        String GET_DISTRICT = SELLER_HOST + "apis/unity/v2/orderManage/getMallShopDistrict";
        /**
         * 退款条件查询
         */
        String REFUND_DETAIL = SELLER_HOST + "apis/unity/v1/orderManage/getOrderAfterSalesProgress";
        /**
         * 退款申请处理
         */
        String HANDLE_REFUND = SELLER_HOST + "apis/unity/v1/orderManage/updateOrderAfterSalesStatus";
        /**
         * 获取商家的投放物流
         */
        String DELIVERY_TYPE = SELLER_HOST + "apis/unity/v2/orderManage/deliveryTypeList";
        /**
         * 设置分润百分比
         */
        String SET_PROFIT_PERCENT = GLOBAL_HOST + "mallapi/api/mobile/shop/setShopProfitPercentage";
        /**
         * 查看分润百分比
         */
        String GET_PROFIT_PERCENT = GLOBAL_HOST + "mallapi/api/mobile/shop/queryShopProfitPercentage";
//        app临时订单
        String GET_TEMP_ORDER_LIST = SELLER_HOST + "apis/valetOrder/getList";
        /**
         * 删除app临时订单
         */
        String DELETE_TEMP_ORDER = SELLER_HOST + "apis/valetOrder/deleteOrders";
        /**
         * 导出excel
         */
        String EXPORT_ORDER_LIST_EXCEL = SELLER_HOST + "/apis/unity/v1/OrderManageClump/Appexport";
        /**
         * 获取等待验证的总部角色
         */
        String GET_WAITVERIFY_HEAD = GLOBAL_HOST + "mallapi/api/mobile/shop/queryWaitVerifyHeadquarters4App";
        /**
         * 核实总部角色
         */
        String UPDATE_WAITVERIFY_HEAD = GLOBAL_HOST + "mallapi/api/mobile/shop/updateReferApplyVerifyStatus";
        /**
         * 获取云厅商品销量
         */
        String GET_PRODUCT_SALES_COUNT = GLOBAL_HOST + "mallapi/api/cloud/shop/commodity/product/count";

//        微信
        /**
         * 获取领导微信
         */
        String GET_LEADERSHIP_WECHAT = GLOBAL_HOST + "mallapi/wechat/v1/queryLeadershipWechat";
        /**
         * 获取我的微信
         */
        String GET_MY_WECHAT = GLOBAL_HOST + "mallapi/wechat/v1/queryMyWechat";
        /**
         * 设置我的微信
         */
        String SET_MY_WECHAT = GLOBAL_HOST + "mallapi/wechat/v1/setMyWechat";

    }

    interface MerchantInterface {
        /**
         * 修改商家公告
         */
        String UPDATE_SHOP_NOTICE = MALL_HOST + "api/mobile/shop/setting/saveBusinessSaid";

        /**
         * 获取供应商背景图片数据
         */
        String USER_GETBGPICTUREMATERIAL = MALL_HOST + "api/mobile/shop/setting/getBgPictureMaterial";

        /**
         * 更新供应商背景图片
         */
        String USER_UPDATEBGPICTURE = MALL_HOST + "api/mobile/shop/setting/updateBgPicture";

        /**
         * 获取供应商背景图片素材列表
         */
        String GET_BG_PICTURE_MATERIALS = MALL_HOST + "/api/mobile/shop/setting/getBgPictureMaterials";

        /**
         * 搜索国标码
         */
        String MATCH_GB_CODE = MALL_HOST + "api/productsurvey/v1/searchCommodityByGbCode";

        /**
         * 添加供应商商品
         */
        String ADD_SURVEY_PRODUCT = MALL_HOST + "api/productsurvey/v1/add";
        /**
         * 通过商家Id获取信息
         */
        String USER_GET_INFO = MALL_HOST + "api/user/getShopInfoByShopId";

        /**
         * 修改店面信息
         */
        String UPDATE_SHOP_INFO = MALL_HOST + "api/user/updateShopInfo";


    }

    /**
     * This group holds two productsurvey/v1/ URLs on MALL_HOST. MerchantInterface's MATCH_GB_CODE
     * and ADD_SURVEY_PRODUCT use the same prefix, so moving that service touches both groups.
     */
    interface ProductSurveyInterface {
        String PRODUCT_SURVEY_LIST = MALL_HOST + "api/productsurvey/v1/list";
        String PRODUCT_SURVEY = MALL_HOST + "api/productsurvey/v1/count";
    }

    /**
     * Only the first two URLs are groupon account calls. The next four go to api/mobile/commodity/
     * (shareInfo, enable/update, delete, list), and GET_GROUP_ON goes to
     * api/mobile/v1/promotion/groupon, all on MALL_HOST.
     */
    interface BillSettlementInterface {
        /**
         * 查询团购账单列表
         */
        String LIST_GROUPON_ACCOUNT = MALL_HOST + "api/mobile/groupon/listGrouponAccount";
        /**
         * 查询团购账户详情
         */
        String GET_GROUPON_ACCOUNT_DETAIL = MALL_HOST + "api/mobile/groupon/getGrouponAccountDetail";
        /**
         * 查询操作分享的信息
         */
        String GET_GOODS_SHAREINFO = MALL_HOST + "api/mobile/commodity/shareInfo";
        /**
         * 更新商品(上下架)
         */
        String GET_GOODS_UPDATE = MALL_HOST + "api/mobile/commodity/enable/update";
        /**
         * 删除商品
         */
        String GET_GOODS_DELETE = MALL_HOST + "api/mobile/commodity/delete";
        /**
         * 获取商品列表
         */
        String GET_GOODS_LIST = MALL_HOST + "api/mobile/commodity/list";
        /**
         * 团购
         */
        String GET_GROUP_ON = MALL_HOST + "api/mobile/v1/promotion/groupon";
    }

    /**
     * This group mixes two roots. The default, single and delete calls use the outer HOST
     * (life-mobile-mall/apis/v1/receive/), while the list, add and edit calls use MALL_HOST
     * shop/address paths. ADD_ADDRESS and EDIT_ADDRESS hold the identical URL ending in
     * updateOldMallShopInfoAddressInfo. These constant names repeat AddressInterface's, whose
     * values all sit under MALL_HOST api/user/receive/address/, so always qualify by group.
     */
    interface ShopAddressInterface {
        /**
         * 获取默认的地址
         */
        String GET_DEFAULT_ADDRESS = HOST + "v1/receive/selectDefaultReceive";

        /**
         * 查看单个地址
         */
        String CHECK_ADDRESS = HOST + "v1/receive/selectReceiveOne";

        /**
         * 获得用户下所有地址
         */

        String GET_ADDRESS_LIST = MALL_HOST + "api/mobile/shop/address/queryOldMallShopAddressInfo";

        /**
         * 添加地址
         */

        String ADD_ADDRESS = MALL_HOST + "api/mobile/shop/address/updateOldMallShopInfoAddressInfo";

        /**
         * 编辑地址
         */

        String EDIT_ADDRESS = MALL_HOST + "api/mobile/shop/address/updateOldMallShopInfoAddressInfo";

        /**
         * 删除地址
         */
        String DELETE_ADDRESS = HOST + "v1/receive/deleteReceive";
    }

    /**
     * 用户收货地址
     */
    interface AddressInterface {
        /**
         * 获取默认的地址
         */
        String GET_DEFAULT_ADDRESS = MALL_HOST + "api/user/receive/address/detail/default";

        /**
         * 查看单个地址
         */
        String CHECK_ADDRESS = MALL_HOST + "api/user/receive/address/detail";

        /**
         * 获得用户下所有地址
         */
        String GET_ADDRESS_LIST = MALL_HOST + "api/user/receive/address/list";

        /**
         * 添加地址
         */
        String ADD_ADDRESS = MALL_HOST + "api/user/receive/address/add";

        /**
         * 编辑地址
         */
        String EDIT_ADDRESS = MALL_HOST + "api/user/receive/address/update";

        /**
         * 删除地址
         */
        String DELETE_ADDRESS = MALL_HOST + "api/user/receive/address/delete";
    }

/**
 * This interface sits at the left margin, but the braces keep it, WarehouseInterface and every
 * later group nested inside InterfaceValues. They are referenced as
 * InterfaceValues.MobileMallerInterface and so on, and they see the outer roots unqualified. All
 * five URLs here extend SEARCH_HOST with a v1 or v2 periphery or cloudstore path.
 */
interface MobileMallerInterface {

    /**
     * 获取商城首页的列表数据
     */
    String GET_MALL_LIST = SEARCH_HOST + "v1/periphery/index";
    /**
     * 获取门户下商街的热门分类
     */
    String GET_MALL_CATEGORY = SEARCH_HOST + "v1/periphery/category";
    /**
     * 获取门户下商街码头的热门分类
     */
    String GET_SHOP_CATEGORY = SEARCH_HOST + "v2/periphery/shopCategory";
    /**
     * 一级分类门户云厅中获取商街
     */
    String GET_ALL_APP_INDEX = SEARCH_HOST + "v1/cloudstore/allAppIndex";
    /**
     * 一级分类门户云厅中获取码头
     */
    String GET_WAREHOUSE_APP_INDEX = SEARCH_HOST + "v1/cloudstore/warehouseAppIndex";
}

interface WarehouseInterface {
    /**
     * 智点生活o2o
     */
    String WAREHOUSE_HOST = GLOBAL_HOST + "life-h2h/";
    /**
     * 新的仓库地址
     */
    String NEW_WAREHOUSE_HOST = "https://s1.mall-platform.example/search/api/";
    /**
     * 获取购物车数量
     */
    String GET_CART_NUM = AFTER_SALE_SERVICE + "v1/shoppingCar/getNumber";
    /**
     * 全局搜索商品
     */
    String GLOBAL_SEARCH_PRODUCTS = NEW_WAREHOUSE_HOST + "h1/commodity/search";
    /**
     * 查询已领取的奖励
     */
    String REFUND_BACKINFO = AFTER_SALE_SERVICE + "v1/award/queryReceivedAward";
    /**
     * 退款
     */
    String REFUND_AWARD = AFTER_SALE_SERVICE + "v1/award/refundRedPacket";
    /**
     * 退款充值金额的接口
     */
    String REFUND_RECHARGE_WECHAT = AFTER_SALE_SERVICE + "v2/rechargePay/weChatPay";
    /**
     * 退款充值金额的接口
     */
    String REFUND_RECHARGE_ALIPAY = AFTER_SALE_SERVICE + "v2/rechargePay/alipay";
    /**
     * 退款充值金额的接口
     */
    String REFUND_RECHARGE_RESULT = AFTER_SALE_SERVICE + "v1/award/queryRefundedAward";
    /**
     * 拼团商品的分类
     */
    String GET_GROUP_CATEGORY = NEW_WAREHOUSE_HOST + "v2/commodity/categoryByGroupon";
    /**
     * 根据活动查询商品
     */
    String GET_PRODUCTS_BY_ACTIVITY = NEW_WAREHOUSE_HOST + "v1/activity/products";
    /**
     * 根据周期和仓库id查询一级分类
     */
    String GET_PRESALL_POSITIVE_CATEGORY = NEW_WAREHOUSE_HOST + "v2/commodity/categoryByPromotion";
    /**
     * 查询拼团更多的商品
     */
    String GET_SEARCH_BY_GROUPON_MORE = GLOBAL_HOST + "mallapi/api/mobile/v1/promotion/groupon/people";

    /**
     * 获取仓库分享的地址
     */
    String GET_WAREHOSUE_SHARE_INFO = WAREHOUSE_HOST + "mall/apis/v1/integratedWarehouse/shareInfo";

    /**
     * 根据产品关键字
     */
    String SEARCH_PRODUCTS_HAS_SHOP = NEW_WAREHOUSE_HOST + "h1/commodity/searchByShop";

    /***
     * 搜索仓库
     */
    String GET_SEARCH_WAREHOUSES = NEW_WAREHOUSE_HOST + "h1/integratedWarehouse/search";
    /***
     * 获取仓库列表
     */
    String GET_WAREHOUSR_LIST = NEW_WAREHOUSE_HOST + "h1/index";
    /***
     * 获取仓库首页分类
     */
    String GET_WAREHOUSE_CATEGORY = NEW_WAREHOUSE_HOST + "h1/category/warehouse";
    /***
     * 获取o2o分类
     */
    String O20_CATEGORY = NEW_WAREHOUSE_HOST + "h1/category";

    /**
     * 新版本仓库接口获取商主店铺信息
     */
    String GET_WAREHOUSE_SHOP_MESSAGE = WAREHOUSE_HOST + "mall/apis/v2/integratedWarehouse/info";
    /**
     * 获取热入词信息
     */
    String GET_HOTDATA = NEW_WAREHOUSE_HOST + "h1/keyword/hotword";
    /**
     * 获取搜索的sug值
     */
    String GET_SUGGEST = NEW_WAREHOUSE_HOST + "h1/keyword/suggest";
    /**
     * 获取商品详情
     */
    String GET_PRODUCT_FAST_DETAIL = PRODUCT_HOST + "api/v1/mobile/detailFast";
    /**
     * 获取店内广播信息
     */
    String GET_SENDMESSAGE = AFTER_SALE_SERVICE + "v1/order/drawInfo";
    //    查询营业状态列表
    String GET_STATUSLIST_LIST = MALL_HOST + "/api/mallshopbusinesstime/v1/statusList";
}
/**
 * 进货车界面
 */
    interface BuyCartInterface {
        /**
         * 获取购物车数量
         */
        String GET_CART_NUM = HOST_ORDER_NEW + "v1/car/getTotalCarQty";
        /**
         * 获取买车列表
         */
        String GET_CART_LIST = HOST_ORDER_NEW + "v1/car/listCar";

        /**
         * 查看是否有优惠卷
         */
        String QUERY_VOUCHER = HOST_ORDER_NEW + "v1/car/queryCouponStatus";
        /**
         * 增加或者删除商品的id;
         */
        String ADD_OR_REDUCE_CART_NUM = HOST_ORDER_NEW + "v1/car/updateCarQty";
        /**
         * 去买车添加商品
         */
        String ADD_TO_CART = HOST_ORDER_NEW + "v1/car/addCar";
        /**
         * 购物车猜你喜欢
         */
        String GET_CART_GUESS_PRODUCTS = HOST + "v1/shoppingCar/recommend";
        /**
         * 购物车删除商品
         */
        String DELETE_CART_PRODUCT = HOST_ORDER_NEW + "v1/car/removeCar";

    }
    /**
     * 进/提现
     */
    interface ECardInterface {
        String HOST = GLOBAL_HOST + "mobile-account-service/";
        /**
         * 获取钱包管理列表
         */
        String GET_ECARD_MANAGER = HOST + "userAccount/v2/eCardManager";

        /**
         * 获取转账订单号
         */
        String GET_ECARD_EXCHANGE_ORDERID = HOST + "userAccount/eCardTransferAccount";
        /**
         * 获取查看代言人
         */
        String GET_PEOPLE_LIST = HOST + "userAccount/queryDistributor";
        /**
         * 获取充值订单号
         */
        String GET_ECARD_RECHARGE_ORDERID = HOST + "userAccount/topUp";
        /**
         * 获取优惠卷列表
         */
        String GET_VOUCHARS = HOST + "userAccount/v2/queryTickList";
        /**
         * 支付成功页面详情
         */
        String PAY_RESULT_DETAIL = HOST + "userAccount/topUpDetail";
        /**
         * 支付微信支付
         */
        String PAY_ECARD_WEIXIN = HOST + "userAccount/weChatPay";
        /**
         * 支付支付宝支付
         */
        String PAY_ECARD_ZFB = HOST + "userAccount/alipay";
        /**
         * 获取转账配置信息
         */
        String GET_EXCHANGE_PREPARATION = HOST + "userAccount/transferAccountConfig";
        /**
         * 获取充值信息的页面详情
         */
        String GET_RECHARGE_PREPARATION = HOST + "userAccount/eCardTopUpConfigInfo";
        /**
         * 获取充值记录
         */
        String GET_CARD_DETAIL = HOST + "userAccount/cardPacketLogList";
        /**
         * 获取提现记录
         */
        String GET_CAN_TAKE_DETAIL = HOST + "userAccount/recordCashList";
        /**
         * 获取e卡券详情
         */
        String GET_ECARD_DETAIL = HOST + "userAccount/eCardDetail";

        /**
         * 获取用户信息
         */
        String GET_USERINFO_BYPHONE = HOST + "userAccount/queryAccountInfoByPhone";

        /**
         * 获取账户管理
         */
        String WALLET_MANAGER = HOST + "userAccount/accountManage";
        /**
         * 获取满减卷列表
         */
        String TICKET_FULLCUT_LIST = HOST + "public/ticket/fullcut/list";
        /**
         *
         * 接受满减卷
         */
        String RECEIVE_FULLCUT_TICKET = HOST + "public/ticket/fullcut/get";
    }


    /**
     * 银行卡
     */
    interface BankInterface {
        /**
         * 根据卡号查询银行
         */
        String GET_BANK_BY_CARD = HOST_BANK_INTERFACE + "v1/bankcard/queryBankByCardNo";
        /**
         * 验证银行卡
         */
        String VALIDATE_BANK_CARD = HOST_BANK_INTERFACE + "v1/bankcard/checkBankCardNo";
        /**
         * 获取用户银行卡列表
         */
        String USER_GET_CARD_LIST = HOST_BANK_INTERFACE + "v1/bankcard/queryListOfUser";
        /**
         * 添加银行卡
         */
        String ADD_BANK_CARD = HOST_BANK_INTERFACE + "v1/bankcard/add";
        /**
         * 删除银行卡
         */
        String UNBIND_BANK_CARD = HOST_BANK_INTERFACE + "v1/bankcard/remove";
        /**
         * 提现申请
         */
        String WITHDRAW_CASH = HOST_BANK_INTERFACE + "v1/balance/withdrawApply";
        /**
         * 提现的信息
         */
        String QUERY_CASH_POST = HOST + "v1/balance/queryMoneyAndBankCardOfSeller";
        /**
         * 查询手续费
         */
        String QUERY_CHARGE = HOST_BANK_INTERFACE + "v1/balance/getServiceFee";

        /**
         * 获取提现和充值记录
         */
        String GET_WALLET_DETAIL = HOST + "v1/balance/recordCashList";
        /**
         * 获取银行名称列表
         */
        String GET_BANK_NAME_LIST = HOST_BANK_INTERFACE + "v1/bankcard/list";
    }

    /**
     * 成就列表
     */
    interface AchievementInterface {
        /**
         * 成就列表
         */
        String ACHIEVEMENT_LIST = "";
    }

    /**
     * 代言人管理
     */
    interface PartnerManager {
        /**
         * 代言人管理数据
         */
        String PARTNER_MANAGE = GLOBAL_HOST + "mallapi/api/mobile/partner/management/index";

        /**
         * 代言人数据
         */
        String PARTNER_STATISTICS = GLOBAL_HOST + "mallapi/api/mobile/partner/management/partner/statistics";

        /**
         * 电商店数据
         */
        String ESHOP_PROFIT = GLOBAL_HOST + "mallapi/api/mobile/partner/management/cloudShop/list";

        /**
         * eshop店下分享统计
         */
        String PARTNER_MANAGE_SHARE = GLOBAL_HOST + "mallapi/api/mobile/partner/management/share2";

        /**
         * 云店数据
         */
        String CLOUD_PRPFIT = GLOBAL_HOST + "mallapi/api/mobile/partner/management/cloudStore/list";

        /**
         * 获取整体奖励
         */
        String GET_TOTAL_DETAIL = GLOBAL_HOST + "mallapi/api/accountquery/queryPartnerEarningDetail";

        String GET_REWARD_DETAIL = GLOBAL_HOST + "mallapi/api/accountquery/queryPartnerStepEarningDetail";

        /**
         * 获取团队奖励详情
         */
        String PARTNER_GROUP = GLOBAL_HOST + "mallapi/api/mobile/partner/management/partner/group/details";
        /**
         * 获取电商奖励详情
         */
        String PARTNER_ESHOP_SALE = GLOBAL_HOST + "mallapi/api/accountquery/queryPartnerSaleEarningDetail";
        /**
         * 获取云店奖励详情
         */
        String PARTNER_CLOUD_SALE = GLOBAL_HOST + "mallapi/api/accountquery/queryPartnerSaleEarningDetail";
        /**
         * cps团队详情
         */
        String PARTNER_GROUPS_CPS = GLOBAL_HOST + "life-mobile-mall/apis/v1/copartner/group/cps";
    }

    /**
     * eshop准入页面
     */
    interface EShopAdmissionController {
        /**
         * 准入检查
         */
        String ADMISSION = GLOBAL_HOST + "mallapi/api/eshop/admission";

        /**
         * 是否已提交准入申请
         */
        String IS_SUBMIT = GLOBAL_HOST + "mallapi/api/eshop/isSubmit";

        /**
         * 查询准入信息
         */
        String QUERY_INFO = GLOBAL_HOST + "mallapi/api/eshop/queryInfo";
    }

    /**
     * 云店界面
     */
    interface CloudShopInterface {
        /**
         * 更新分支采集系数
         */
        String ADD_OR_UPDATE_PROFIT_RATIO = GLOBAL_HOST + "mallapi/api/cloudshop/v1/agency/addOrUpdateProfitRatio";
        /**
         * 删除代理上上级
         */
        String DELETE_AGENCY = GLOBAL_HOST + "mallapi/api/cloudshop/v1/agency/deleteAgency";
        /**
         * 获取商品列表
         */
        String GET_PRODUCT_MANAGER_LIST = GLOBAL_HOST + "mallapi/api/cloud/shop/commodity/product/search";
        /**
         * 商品移出
         */
        String DROP_OFF_PRODUCT = GLOBAL_HOST + "mallapi/api/cloud/shop/commodity/isEnable/toggle";
        /**
         * 获取一级分类
         */
        String GET_CLOUD_CATEGORY = GLOBAL_HOST + "mallapi/api/cloudstore/v1/supplier/getFirstCategories";
        /**
         * 根据一级分类获取扩展信息
         */
        String GET_CLOUD_CATEGORY_CONTENT = GLOBAL_HOST + "mallapi/api/cloudstore/v1/supplier/getExpandInfoByFirstCategory";

        /**
         * 已开启活动店铺信息
         */
        String EXPAND_ALREADY_SHOP_INFO = GLOBAL_HOST + "mallapi/api/cloudstore/group/v1/agency/getAlreadyCloudStoreGroupList";
        /**
         * 待开启活动店铺信息
         */
        String EXPAND_WAIT_SHOP_INFO = GLOBAL_HOST + "mallapi/api/cloudstore/group/v1/agency/getWaitingCloudStoreGroupList";
        /**
         * 获取推物统计信息
         */
        String EXPAND_GET_CLOUD_STORE_STATISTICS = GLOBAL_HOST + "mallapi/api/cloudstore/group/v1/agency/getCloudStoreStatistics";

        /**
         * 根据云店商品获取分类
         */
        String GET_CATEGORY_BY_CLOUD_STORE_COMMODITY = SEARCH_HOST + "v1/cloudstore/categoryByCloudStoreCommodity";

        /**
         * 分享信息
         */
        String EXPAND_SHOP_INFO = GLOBAL_HOST + "mallapi/api/cloudstore/group/v1/agency/getCloudStoreShareInfo";
        /**
         * 获取云店订单列表
         */
        String GET_CLOUD_SHOP_ORDER = SELLER_HOST + "/apis/unity/v1/orderManage/cloudStoreOrderList";
        /**
         * 创建代理
         */
        String GET_CREATE_AGENCY = GLOBAL_HOST + "mallapi/api/cloudshop/v1/agency/createAgency";

        /**
         * 获取收益信息
         */
        String GET_EARNINGS_INFO = GLOBAL_HOST + "mallapi/api/cloudshop/v1/agency/getEarningsInfo";

        /**
         * 获取我的代理列表
         */
        String GET_MY_AGENCY_BY_APPLIST = GLOBAL_HOST + "mallapi/api/cloudshop/v1/agency/getMyAgencyByAppList";
        /**
         * 查询采集比例
         */
        String QUERY_PROFIT_RATIO = GLOBAL_HOST + "mallapi/api/cloudshop/v1/agency/queryProfitRatio";

        /**
         * 查询分润 三级分销
         */
        String QUERY_EARNING_GROUP_BY = SELLER_HOST + "apis/unity/v3/orderManage/queryEarningGroupBy";
        /**
         * 查询销售 三级分销
         */
        String QUERY_ALL_SALE_GROUP_BY = SELLER_HOST + "apis/unity/v3/orderManage/queryAllSaleGroupBy";
        /**
         * 查询订单销售信息
         */
        String QUERY_ORDER_SALE_INFO = SELLER_HOST + "apis/unity/v3/orderManage/queryOrderSaleInfo";

        /**
         * 获取电商店月销售额
         */
        String GET_ESHOP_MONTHAMOUNT = SELLER_HOST + "apis/unity/v1/orderManage/queryEShopMonthAmount";
        /**
         * 获取电商店总销售额
         */
        String GET_ESHOP_TOTALAMOUNT = GLOBAL_HOST + "account-query/api/eShopEarningInfo/queryEShopTotalAmount";


        /**
         *搜索活动商品
         */
        String GET_CLOUD_SHOP_GROUP_PRODUCT = SEARCH_HOST + "v1/cloudstore/searchActivityCommodity";

        /**
         *搜索子店铺
         */
        String GET_CLOUD_SHOP_LIST = SEARCH_HOST + "v1/cloudstore/searchChildShop";
        /**
         * 搜索二级站点下的商品
         */
        String GET_CLOUD_SHOP_PRODUCT = SEARCH_HOST + "v1/cloudstore/searchCommodity";
        /**
         * 切换分享
         */
        String GET_SHARE_ID = GLOBAL_HOST + "mallapi/api/shareParam/getShareId";
        /**
         *获取仓库分类
         */
        String GET_WAREHOUSE_CATEGORY = SEARCH_HOST + "h1/v4/warehouse/warehouseCategory";
        /**
         *按分类搜索直营商品
         */
        String GET_DIRECT_SALE_PRODUCT = SEARCH_HOST + "v1/cloudstore/searchCateCommodity";
        /**
         *获取云店首页店铺信息
         */
        String GET_CLOUD_SHOP_MESSAGE = GLOBAL_HOST + "mallapi/api/cloudstore/v1/shop/getIndexShop";
        /**
         *搜索云店商品
         */
        String SEARCH_BY_CLOUD_COMMODITY = SEARCH_HOST + "v2/commodity/searchByCloudCommodity";
        /**
         *获取店铺信息和广告列表
         */
        String GET_CLOUD_WAREHOSE_MESSAGE = MALL_HOST + "api/mobile/shop/queryShopInfoAndADLists";

        /**
         *微信请求二维码证书
         */
        String GET_WX_CODE = MALL_HOST+"wechat/v1/mobile/wxa/code2";
        /**
         *根据云店参数查询
         */
        String SEARCH_CLOUD_SHOP_PRODUCT = SEARCH_HOST+"v1/cloudstore/searchByCloudStoreCommodity";

        /**
         * 云店红包分享信息
         */
        String GET_CLOUD_SHOP_SHARE_INFO = GLOBAL_HOST + "mallapi/api/mobile/cloudshop/redpacket/share";

        /**
         * 修改云店红包信息接口
         */
        String UPDATE_RED_PACKET_CONFIG = GLOBAL_HOST + "mallapi/api/mobile/cloudshop/redpacket/config/update";

        /**
         * 获取云店红包统计接口
         */
        String GET_RED_PACKET_COUNT = GLOBAL_HOST + "mallapi/api/mobile/cloudshop/redpacket/statistics";
        /**
         * 获取云店红包配置接口
         */
        String GET_RED_PACKET_CONFIG = GLOBAL_HOST + "mallapi/api/mobile/cloudshop/redpacket/config/detail";
        /**
         * 获取云店红包列表接口
         */
        String GET_RED_PACKET_LIST = GLOBAL_HOST + "mallapi/api/mobile/cloudshop/redpacket/info/list";
    }

    interface CloudStoreInterface {
    /**
     * 获取云店销售额
     */
    String GET_CLOUD_SHOP_SALES = GLOBAL_HOST + "account-query/api/cloudShopEarningInfo/queryCloudShopAmount";
    /**
     * 根据订单列表查询商品
     */
    String GET_ORDER_LIST = SELLER_HOST + "apis/unity/v1/orderManage/queryProduceByOrderList";
    /**
     * 查询采集比例
     */
    String QUERY_PROFIT_RATIO = GLOBAL_HOST + "mallapi/api/cloudstore/v1/agency/queryProfitRatio";
    /**
     * 创建代理
     */
    String GET_CREATE_AGENCY = GLOBAL_HOST + "mallapi/api/cloudstore/v1/agency/createAgency";
    /**
     *获取我的代理列表
     */
    String GET_MY_AGENCY_BY_APPLIST = GLOBAL_HOST + "mallapi/api/cloudstore/v1/agency/getMyAgencyByAppList";
    /**
     *获取收益信息
     */
    String GET_EARNINGS_INFO = GLOBAL_HOST + "mallapi/api/cloudstore/v1/agency/getEarningsInfo";
    /**
     *删除采集关系
     */
    String DELETE_AGENCY = GLOBAL_HOST + "mallapi/api/cloudstore/v1/agency/deleteAgency";
    /**
     *增加采集关系
     */
    String ADD_OR_UPDATE_PROFIT_RATIO = GLOBAL_HOST + "mallapi/api/cloudstore/v1/agency/addOrUpdateProfitRatio";
}

    /**
     * 免费领
     */
    interface FreeTakeInterface {
        String GET_FREE_FREEINVITE_MINE_INVITE_DETAIL = MALL_HOST + "api/mobile/v1/freeInvite/invite/detail";
        /**
         * This is the freeInvite counterpart of GET_FREE_LIST: both end in today/list, one under
         * freeInvite/ and the other under freeTake/.
         */
        String GET_FREE_INVITE_LIST = MALL_HOST + "api/mobile/v1/freeInvite/today/list";
        /**
         * This ends in freeInvite/mine/list and pairs with GET_FREE_TAKE_MINE_LIST, which ends the
         * same way under freeTake/.
         */
        String GET_FREE_INVITE_MINE_LIST = MALL_HOST + "api/mobile/v1/freeInvite/mine/list";
        /**
         * This resolves to freeTake/today/list; its name omits the TAKE that the other freeTake
         * constants carry.
         */
        String GET_FREE_LIST = MALL_HOST + "api/mobile/v1/freeTake/today/list";
        /**
         * This has the same invite/detail suffix as GET_FREE_FREEINVITE_MINE_INVITE_DETAIL, but
         * under freeTake/ instead of freeInvite/.
         */
        String GET_FREE_TAKE_MINE_INVITE_DETAIL = MALL_HOST + "api/mobile/v1/freeTake/invite/detail";
        /**
         * This is freeTake/mine/list, the freeTake side of the mine/list pair.
         */
        String GET_FREE_TAKE_MINE_LIST = MALL_HOST + "api/mobile/v1/freeTake/mine/list";
        String QUERY_STATUS = MALL_HOST + "api/mobile/v1/freeTake/get/info";
        /**
         * This ends in freeTake/indexCoupon, the only freeTake path here that is not a list,
         * detail or get/info call.
         */
        String QUERY_TICKET = MALL_HOST + "api/mobile/v1/freeTake/indexCoupon";
    }

    /**
     * 拼团
     */
    interface Collage {
        String GET_ACTIVITY_SHARE_INFO = MALL_HOST + "api/mobile/groupon/activity/shareInfo";
        /**
         * This single-promotion call ends in getPlatformGrouponPromotionDetail and pairs with the
         * search call on the next line under the same api/mobile/groupon/ prefix.
         */
        String GET_COLLAGE_PRODUCT = MALL_HOST + "api/mobile/groupon/getPlatformGrouponPromotionDetail";
        /**
         * This is the search counterpart of GET_COLLAGE_PRODUCT, ending in
         * searchPlatformGrouponPromotions.
         */
        String GET_COLLAGE_PRODUCT_LIST = MALL_HOST + "api/mobile/groupon/searchPlatformGrouponPromotions";
        /**
         * 查询拼团总数量
         */
        String GET_GROUP_COUNT = MALL_HOST + "api/mobile/groupon/getGroupingPromotionCount";
        /**
         * This has the same text as OrderInterface.GET_SHARE_INFO, MALL_HOST +
         * api/mobile/groupon/order/shareInfo, written out again here.
         */
        String GET_ORDER_SHARE_INFO = MALL_HOST + "api/mobile/groupon/order/shareInfo";
        /**
         * This equals GET_ACTIVITY_SHARE_INFO above, so either name reaches
         * groupon/activity/shareInfo.
         */
        String GET_SHARE_MESSAGE = MALL_HOST + "api/mobile/groupon/activity/shareInfo";
        String GET_SHORT_URL = MALL_HOST + "api/mobile/shortUrl/getShortURL";
        /**
         * This ends in saveAndSharePromotion. Seller.RELEASE_GROUP_PRODUCT reaches
         * saveOrUpdatePromotions under the same groupon prefix text, spelled from GLOBAL_HOST.
         */
        String PLAY_GROUP_ACTIVITY = MALL_HOST + "api/mobile/groupon/saveAndSharePromotion";
    }

    /**
     * 消息中心
     */
    interface MessageCenterInterface {
        /**
         * This sits under MALL_HOST + api/notice/, like UserInterface's MARK_NOTICE_READ (read),
         * GET_LOGISTIC_LIST (listNoticeLogistics) and QUERY_NEW_NOTICES (listNotice); this one
         * ends in listNoticePromotion.
         */
        String LIST_NOTICE_PROMOTION = MALL_HOST + "api/notice/listNoticePromotion";
        /**
         * This ends in notice/list, which is a different path from the listNotice used by
         * UserInterface.QUERY_NEW_NOTICES even though the names are close.
         */
        String NOTICE_LIST = MALL_HOST + "api/notice/list";
    }

    /**
     * 代客下单
     */
    interface BEHALFORDER {
        String ADD_BEHALF_CART = SELLER_HOST + "apis/unity/v1/car/addCart";
        /**
         * This is batchDeleteCar on the same SELLER_HOST car prefix, whereas
         * BuyCartInterface.DELETE_CART_PRODUCT uses removeCar.
         */
        String DELETE_BEHALF_CART_LIST = SELLER_HOST + "apis/unity/v1/car/batchDeleteCar";
        /**
         * This is one of four apis/valetOrder/ paths on SELLER_HOST in this group, along with
         * GET_BEHALF_ORDER_INFO_NOLOGIN, GET_ORDER_MESSAGE and PLACE_ORDER.
         */
        String GEN_PAY_CODE = SELLER_HOST + "apis/valetOrder/genPayCode";
        /**
         * This is listCart under the SELLER_HOST car prefix; BuyCartInterface's list call is
         * listCar on HOST_ORDER_NEW.
         */
        String GET_BEHALF_CART_LIST = SELLER_HOST + "apis/unity/v1/car/listCart";
        String GET_BEHALF_CART_LIST_COUNT = SELLER_HOST + "apis/unity/v1/car/getTotalCarQty";
        /**
         * This goes to the search service as SEARCH_HOST + h1/v4/warehouse/categoryByMyself, the
         * h1/v4/warehouse/ prefix also used by GET_BEHALF_PRODUCT and several Shop constants.
         */
        String GET_BEHALF_CATEGORY = SEARCH_HOST + "h1/v4/warehouse/categoryByMyself";
        String GET_BEHALF_ORDER_INFO = HOST_ORDER_NEW + "v3/order/valetOrder";
        /**
         * This is SELLER_HOST + apis/valetOrder/getValetOrder, the valetOrder counterpart of
         * GET_BEHALF_ORDER_INFO.
         */
        String GET_BEHALF_ORDER_INFO_NOLOGIN = SELLER_HOST + "apis/valetOrder/getValetOrder";
        /**
         * This product search on SEARCH_HOST + h1/v4/warehouse/searchByMyself pairs with
         * GET_BEHALF_CATEGORY's categoryByMyself.
         */
        String GET_BEHALF_PRODUCT = SEARCH_HOST + "h1/v4/warehouse/searchByMyself";
        /**
         * This shares its name with OrderInterface.GET_ORDER_MESSAGE but resolves to SELLER_HOST +
         * apis/valetOrder/preConfirmOrder rather than HOST_ORDER_NEW + v3/order/confirmPage, so
         * qualify the group when referencing it.
         */
        String GET_ORDER_MESSAGE = SELLER_HOST + "apis/valetOrder/preConfirmOrder";
        /**
         * This shares its name with OrderInterface.PLACE_ORDER, but it is
         * apis/valetOrder/insertOrUpdate on SELLER_HOST.
         */
        String PLACE_ORDER = SELLER_HOST + "apis/valetOrder/insertOrUpdate";
        /**
         * This ends in editSku on the SELLER_HOST car prefix, whereas BuyCartInterface changes
         * quantities through updateCarQty.
         */
        String UPDATE_BEHALF_CART_LIST = SELLER_HOST + "apis/unity/v1/car/editSku";
    }

    interface Receipt {
        String QUERY_RECEIPT_INFO = "";
    }

// 商家
interface Shop {
    /**
     * 获取仓库商品
     */
    String GET_MALL_ALL_PRODUCTS = SEARCH_HOST + "v1/business/getPreferenceCommodityList";
    /**
     * 获取商品分类
     */
    String GET_PRODUCT_CATEGORY_BY_ID = GLOBAL_HOST + "mallapi/api/mobile/category/list";
    /**
     * 搜索商品分类
     */
    String SEARCH_PRODUCT_CATEGORY = MALL_HOST + "api/mobile/category/search";
    /**
     * 获取仓库商品
     */
    String GET_WAREHOUSE_ALL_PRODUCT = SEARCH_HOST + "v2/business/getPreferenceCommodityList";
    /**
     * 获取店铺配置信息
     */
    String GET_SHOP_INFO = GLOBAL_HOST + "mallapi/api/mobile/shop/queryShopConfInfo";
    /**
     * 获取店铺信息
     */
    String GET_SHOP_MESSAGE = MALL_HOST + "api/mobile/shop/info";
    /**
     * 代言    ===》   冶游商品列表地址
     */
    String GET_MALL_SHOP_PRODUCTS = SEARCH_HOST + "v2/periphery/getOwnerCommodityList";
    /**
     * 新版仓库接口：代言    ===》   冶游商品列表地址
     */
    String GET_WAREHOUSE_SHOP_PRODUCT = SEARCH_HOST + "h1/v2/warehouse/getOwnerCommodityList";
    /**
     * 搜索门户商圈里面的商品
     */
    String SEARCH_MALL_PRODUCTS = SEARCH_HOST + "v2/periphery/searchByShop";
    /**
     * 搜索仓库里面的商品
     */
    String SEARCH_WAREHOUSE_PRODUCTS = SEARCH_HOST + "h1/v4/warehouse/searchByShop";
    /**
     * 获取仓库拼团，秒杀，独家的商品列表
     */
    String GET_WAREHOUSE_ACTIVITY_PRODUCT = SEARCH_HOST + "h1/v4/warehouse/searchByActivity";
    String GET_SHOP_GROUP_PRODUCT_INFO = MALL_HOST;
    /**
     * 获取商铺信息
     */
    String GET_SEARCH_MALL_SHOP = SEARCH_HOST + "v1/periphery/shop/search";
    /**
     * 获取分类信息
     */
    String GET_SHOP_CATEGORY = SEARCH_HOST + "v1/shop/category";
    /**
     * 新增收藏商铺
     */
    String COLLECTION_SHOP = GLOBAL_HOST + "mallapi/api/shopcollection/v1/add";

    /**
     * 搜索商铺
     */
    String GET_SEARCH_SHOP = SEARCH_HOST + "v1/shop/search";

    /**
     * 发布商品的初始化查询信息
     */
    String GET_PUBLISH_NEED_DATA = GLOBAL_HOST + "mallapi/api/mobile/commodity/init";
    /**
     * 获取营业执照详情
     */
    String GET_BUSINESSLICENSE_INFO = GLOBAL_HOST + "mallapi/api/mobile/shop/businessLicense/info";

    /**
     * 检查是否收藏商铺
     */
    String CHECK_COLLECTION_SHOP = GLOBAL_HOST + "mallapi/api/shopcollection/v1/checkOne";

    /**
     * 删除收藏商铺
     */
    String DELETE_COLLECTION_SHOP = GLOBAL_HOST + "mallapi/api/shopcollection/v1/delete";

    /**
     * 获取子类下的sku
     */
    String GET_CATEGORY_SKU = GLOBAL_HOST + "mallapi/api/mobile/commodity/sku";

    /**
     * 保存草稿
     */
    String SAVE_PUBLISH_DATA = GLOBAL_HOST + "mallapi/api/mobile/commodity/draft";
    /**
     * 发布商品
     */
    String COMMIT_PUBLISH_DATA = GLOBAL_HOST + "mallapi/api/mobile/commodity/saveOrUpdate";

    /***
     * 获取分享信息
     */
    String PRODUCT_SHARE_INFO = GLOBAL_HOST+"mallapi/api/mobile/commodity/shareInfo";

    /**
     * 搜索商品
     */
    String SEARCH_PRODUCTS_IN_SHOP = SEARCH_HOST + "v2/commodity/searchByShop";
    /**
     * 独家预定
     */
    String SEARCH_PROMOTION_PRODUCTS_IN_SHOP = SEARCH_HOST + "v2/commodity/searchByPromotion";
    /**
     * 通过团购的活动类别查询分类
     */
    String GET_SHOP_CATEGORY_PROMOTION = SEARCH_HOST + "v2/commodity/categoryByPromotion";
    /**
     * 团购筛选列表
     */
    String SEARCH_GROUP_PRODUCTS = SEARCH_HOST + "v2/commodity/searchByGroupon";
    /**
     * 新的团购筛选列表
     */
    String SEARCH_GROUP_PRODUCTS_V1 = SEARCH_HOST + "v1/business/getGroupBookingCommodityList";

    /**
     * 新的团购筛选列表
     */
    String SEARCH_GROUP_PRODUCTS_V2 = SEARCH_HOST + "v2/business/getGroupBookingCommodityList";
    /**
     * 商品的管理
     */
    String SHOP_CENTER = GLOBAL_HOST + "mallapi/api/mobile/shop/center";
}
}
