/*
 * Keeps the signed-in user's profile as one UserEntity, held in memory and stored as JSON under
 * the key "user_info" through the BasePrefDao base class. One shared instance comes from
 * getInstance(). getUserInfo() loads the entity lazily on first use, and every typed getter reads
 * through it, turning a missing entity into a default such as "", 0 or -1. Each setter edits that
 * same in-memory entity and then writes the whole entity back, so setters change nothing until an
 * entity has been saved with setUserInfo() or is already stored.
 */
package com.eldatia.mobile_mall.databases.business;

import android.text.TextUtils;

import com.eldatia.mobile_mall.databases.base_logic.BasePrefDao;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.torsanix.androideventbus.EventBus;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.UserEntity;

public class UserOperation extends BasePrefDao<UserEntity>{


    /**
     * Cache name given to the base class; together with the "user_info" key it locates the stored
     * profile.
     */
    private static final String CACHE_NAME = "cache_user_info";//用户信息
    private static final String TAG_LOGIN_AGAIN = "tag_login_again";//被请重新登录
    private static UserOperation instance;
    /**
     * In-memory copy of the profile, null until set or first loaded; setters edit this same object
     * by reference, so their changes show up here at once.
     */
    private UserEntity mUserEntity;

    /**
     * Private so callers go through getInstance(); the instance registers itself on the default
     * EventBus as soon as it is built.
     */
    private UserOperation(){
        super(CACHE_NAME, 1, UserEntity.class);

            EventBus.getDefault().register(this);

    }

    /**
     * getInstance() keeps returning this same object afterwards, so once called the singleton
     * stays unregistered.
     */
    public void unregister() {
            EventBus.getDefault().unregister(this);
    }

    /**
     * Built under the class lock, so concurrent first calls still create just one instance.
     */
    public static UserOperation getInstance(){
        synchronized (UserOperation.class){
            if (instance == null){
                instance = new UserOperation();
            }
            return instance;
        }
    }

    //保存用户信息
    public void setUserInfo(UserEntity userBean) {
        // A null argument is ignored, so this never clears the stored profile.
        if (userBean != null) {
            this.mUserEntity = userBean;
            // The field is replaced before the JSON copy of the same object is written, keeping
            // memory and storage in step.
            setCacheWithKey("user_info", GsonUtils.parseToString(userBean));
        }
    }

    //获取用户信息
    public UserEntity getUserInfo() {
        // Storage is read only while the field is null; if storage also yields null, null is
        // returned and the read is tried again on the next call.
        if (this.mUserEntity == null) {
            this.mUserEntity = getFromCacheWithKey("user_info");
        }
        return mUserEntity;
    }

    //是否登录
    public boolean isUserLogin(){
        // Login is judged only by a non-empty user ID, so a stored profile whose ID is empty
        // counts as logged out.
        return !TextUtils.isEmpty(getUserId());
    }
    //获取用户Acc类型，未登录时为-1
    public int getAccType() {
        // Returns -1 only when no entity exists; a stored entity with an empty user ID still
        // returns its own value.
        if (this.getUserInfo() == null) {
            return -1;
        }
        return getUserInfo().getAccType();
    }


    //获取用户手机号（注册手机号）
    public String getUserPhone() {
        // As in the other string getters, a null or empty value falls back to "", so callers get
        // no null from here.
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getPhone())) {
            return this.getUserInfo().getPhone();
        }
        return "";
    }

    //获取用户密码
    public String getUserPassword() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getPassword())) {
            return this.getUserInfo().getPassword();
        }
        return "";
    }


    //获取用户Token
    public String getUserToken() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getToken())) {
            return this.getUserInfo().getToken();
        }
        return "";
    }

    //获取用户ID
    public String getUserId() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getUserId())) {
            return this.getUserInfo().getUserId();
        }
        return "";
    }

    //获取用户类型，无用户ID时为0
    public int getUserType() {
        // The guard checks the user ID, not the type: an entity whose type is 3 but whose ID is
        // empty yields 0.
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getUserId())) {
            return this.getUserInfo().getUserType();
        }
        return 0;
    }

    //获取推荐码
    public String getReferee() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getReferee())) {
            return this.getUserInfo().getReferee();
        }
        return "";
    }

    //获取业务员ID
    public String getSaleMan() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getSalesman())) {
            return this.getUserInfo().getSalesman();
        }
        return "";
    }

    //获取SessionId
    public String getSessionId() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getSessionId())) {
            return this.getUserInfo().getSessionId();
        }
        return "";
    }

    //获取用户余额支付密码设置
    public String getSetPayPassword() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getSetPayPassword())) {
            return this.getUserInfo().getSetPayPassword();
        }
        return "";
    }

    //获取email
    public String getEmail() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getEmail())) {
            return this.getUserInfo().getEmail();
        }
        return "";
    }

    //设置email
    public void setEmail(String email) {
        // Same pattern as the other setters: the shared entity is edited in place and saved whole;
        // with no stored entity the new value is dropped.
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setEmail(email);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //设置邀请码
    public void setInviteCode(String code) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setInviteCode(code);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //获取邀请码
    public String getInviteCode() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getInviteCode())) {
            return this.getUserInfo().getInviteCode();
        }
        return "";
    }

    //获取用户昵称
    public String getUserName() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getUserName())) {
            return this.getUserInfo().getUserName();
        }
        return "";
    }
    //设置用户昵称
    public void setUserName(String userName) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setUserName(userName);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    //设置头像
    public void setUserIcon(String userIcon) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setUserIcon(userIcon);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    //获取头像
    public String getUserIcon() {
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getUserIcon())) {
            return this.getUserInfo().getUserIcon();
        }
        return "";
    }
    //仓库状态，默认"0"
    public String getWarehouseState() {
        // Falls back to "0" rather than "" when no state is stored.
        if (this.getUserInfo() != null && !TextUtils.isEmpty(this.getUserInfo().getWarehouseState())) {
            return this.getUserInfo().getWarehouseState();
        }
        return "0";
    }

    public void setWarehouseState(String warehouseState) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setWarehouseState(warehouseState);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    //获取密保问题
    public UserEntity.SecretQuestion getSecretQuestion(){
        // Null when no entity exists; otherwise the entity's own question, which may itself be
        // null.
        if (this.getUserInfo() == null) {
            return null;
        }
        return getUserInfo().getSecretQuestion();
    }
    //设置密保问题
    public void setSecretQuestion(String questionId, String question){
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            // A new question object replaces any earlier one rather than editing it.
            UserEntity.SecretQuestion mSecretQuestion = new UserEntity.SecretQuestion();
                mSecretQuestion.setQuestionId(questionId);
                mSecretQuestion.setQuestion(question);
                userInfo.setSecretQuestion(mSecretQuestion);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    //设置余额支付密码
    public void setPayPassword(String setPayPassword) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setSetPayPassword(setPayPassword);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //设置用户密码
    public void setPassword(String password) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setPassword(password);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //设置用户类型
    public void setUserType(int userType) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setUserType(userType);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //设置业务员ID
    public void setSalesMan(String saleman) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setSalesman(saleman);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //设置推荐码
    public void setReferee(String Referee) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setReferee(Referee);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //设置电话号码
    public void setPhone(String phone) {
        if (this.getUserInfo() != null) {
            UserEntity userInfo = this.getUserInfo();
            userInfo.setPhone(phone);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    //生成错误信息实体
    private ErrorEntity generateErrorEntity(String result, String desc) {
        ErrorEntity errorInfo = new ErrorEntity();
        // String.valueOf turns a null result into the text "null" before it is stored.
        errorInfo.setResult(String.valueOf(result));
        errorInfo.setDesc(desc);
        return errorInfo;
    }


    public boolean isBindBankCard() {
        // False whenever no entity is stored.
        if (getUserInfo() != null) {
            return getUserInfo().isBindBandCard();
        } else {
            return false;
        }
    }
    //设置是否绑定银行卡
    public void setBindBankCard(boolean isBindBankCard) {
        UserEntity userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        userInfo.setBindBandCard(isBindBankCard);
        // Unlike the other setters this saves through setUserInfo(), which also reassigns the
        // field to the same object.
        setUserInfo(userInfo);
    }
    //设置用户Id
    public void setUserId(String userId){
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            // Setting an empty ID here makes isUserLogin() return false afterwards while the rest
            // of the profile stays stored.
            userInfo.setUserId(userId);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    //设置 商家Id
    public void setShopId(String shopId){
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            userInfo.setShopId(shopId);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    //设置 商家类型
    public void setShopType(String shopType){
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            userInfo.setShopType(shopType);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    public boolean isHideProduct() {
        // True for shop types "50", "6", "7" and "8"; for example "6" gives true, "2" gives false,
        // and the "" that getShopType() returns with no stored type gives false.
        return "50".equals(getShopType())
                || "6".equals(getShopType())
                || "7".equals(getShopType())
                || "8".equals(getShopType());
    }

    public boolean isHideGroupActivity() {
        // True only for "2" and "50", so type "50" hides both products and group activities.
        return "2".equals(getShopType()) || "50".equals(getShopType());
    }
    /**
     * 获取商家类型
     */
    public String getShopType(){
        if(this.getUserInfo()!=null && !TextUtils.isEmpty(this.getUserInfo().getShopType())){
            return this.getUserInfo().getShopType();
        }
        return "";
    }
    /**
     * 获取商家Id
     */
    public String getShopId(){
        if(this.getUserInfo()!=null && !TextUtils.isEmpty(this.getUserInfo().getShopId())){
            return this.getUserInfo().getShopId();
        }
        return "";
    }

    public int getRole() {
        // Returns 0 when no entity exists, the same default used by getIsWhiteList(), getVerify()
        // and getUserLevel().
        if (this.getUserInfo() == null) {
            return 0;
        }
        return getUserInfo().getRole();
    }

    // 设置角色
    public void setRole(int role) {
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            userInfo.setRole(role);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }

    public int getIsWhiteList() {
        if (this.getUserInfo() == null) {
            return 0;
        }
        return getUserInfo().getIsWhiteList();
    }

    // 设置白名单标识
    public void setIsWhiteList(int isWhiteList) {
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            userInfo.setIsWhiteList(isWhiteList);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    public void setVerify(int isVerify) {
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            // The argument is stored as the entity's verify status, which getVerify() reads back.
            userInfo.setVerifyStatus(isVerify);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    public int getVerify() {
        if (this.getUserInfo() == null) {
            return 0;
        }
        return getUserInfo().getVerifyStatus();
    }
    public String getRejectReason() {
        // Unlike the other string getters, a stored null or empty reason is passed through
        // unchanged; "" is returned only when no entity exists.
        if (this.getUserInfo() == null) {
            return "";
        }
        return getUserInfo().getRejectReason();
    }
    public void setRejectReason(String rejectReason) {
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            userInfo.setRejectReason(rejectReason);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    public void setUserLevel(int userLevel){
        if(getUserInfo() != null){
            UserEntity userInfo = this.getUserInfo();
            // Stored as the entity's level, which getUserLevel() reads back.
            userInfo.setLevel(userLevel);
            setCacheWithKey("user_info", GsonUtils.parseToString(userInfo));
        }
    }
    public int getUserLevel(){
        if(getUserInfo() == null){
            return 0;
        }
        return getUserInfo().getLevel();
    }
}
