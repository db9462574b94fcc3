/*
 * Holds one user's account record as flat fields, each with a getter and a setter, plus a nested
 * SecretQuestion that holds a question text and its id. Flags come in three forms, String, int and
 * boolean, so each must be tested in its own type. Until set, object fields are null, ints are 0
 * and booleans are false, so an unset int cannot be told apart from a stored 0. SecretQuestion is
 * also carried on its own by SecretQuestionDataBean.
 */
package com.torsanix.model.user_entity;

public class UserEntity {

    /**
     * result is free text here; nothing in the class checks or parses it.
     */
    private String result;
    private String phone;
    /**
     * password, token and sessionId are held as plain Strings and returned exactly as they were
     * set.
     */
    private String password;
    private String userId;
    /**
     * isReadAgreement and setPayPassword are String flags, unlike the int and boolean flags
     * further down. This class does not restrict their values.
     */
    private String isReadAgreement;
    private String setPayPassword;
    /**
     * userType, accType, role and level are ints whose meanings this class does not define. 0 is
     * both a possible value and the unset default.
     */
    private int userType;
    private String userName;
    private int accType;
    private String token;
    /**
     * referee and salesman are plain Strings with no link to each other or to any other field.
     */
    private String referee;
    private String salesman;
    private String sessionId;
    private String email;
    private String inviteCode;
    private String userIcon;
    private String warehouseState;
    /**
     * Null until setSecretQuestion runs, so callers must check it before reading the question or
     * its id.
     */
    private UserEntity.SecretQuestion secretQuestion;
    /**
     * Read through isBindBandCard and false by default.
     */
    private boolean bindBandCard;
    private String shopId;
    private String shopType;
    private int role;
    /**
     * isWhiteList is an int rather than a boolean, so callers compare numbers, and an unset value
     * reads as 0.
     */
    private int isWhiteList;
    /**
     * verifyStatus and rejectReason are set independently; the class does not clear one when the
     * other changes.
     */
    private int verifyStatus;
    private String rejectReason;
    private int level;
    /**
     * Read through isHasShopAddress and false by default.
     */
    private boolean hasShopAddress;
    /**
     * newPhone is an int, so its unset value is 0.
     */
    private int newPhone;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsReadAgreement() {
        return isReadAgreement;
    }

    public void setIsReadAgreement(String isReadAgreement) {
        this.isReadAgreement = isReadAgreement;
    }

    public String getSetPayPassword() {
        return setPayPassword;
    }

    public void setSetPayPassword(String setPayPassword) {
        this.setPayPassword = setPayPassword;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAccType() {
        return accType;
    }

    public void setAccType(int accType) {
        this.accType = accType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReferee() {
        return referee;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getWarehouseState() {
        return warehouseState;
    }

    public void setWarehouseState(String warehouseState) {
        this.warehouseState = warehouseState;
    }

    public UserEntity.SecretQuestion getSecretQuestion() {
        return secretQuestion;
    }

    public void setSecretQuestion(UserEntity.SecretQuestion secretQuestion) {
        this.secretQuestion = secretQuestion;
    }

    public boolean isBindBandCard() {
        return bindBandCard;
    }

    public void setBindBandCard(boolean bindBandCard) {
        this.bindBandCard = bindBandCard;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsWhiteList() {
        return isWhiteList;
    }

    public void setIsWhiteList(int isWhiteList) {
        this.isWhiteList = isWhiteList;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHasShopAddress() {
        return hasShopAddress;
    }

    public void setHasShopAddress(boolean hasShopAddress) {
        this.hasShopAddress = hasShopAddress;
    }

    public int getNewPhone() {
        return newPhone;
    }

    public void setNewPhone(int newPhone) {
        this.newPhone = newPhone;
    }

    /**
     * Holds one question text and its id, both Strings. UserEntity and SecretQuestionDataBean both
     * use this type.
     */
    public static class SecretQuestion {

        private String question;
        private String questionId;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }
    }
}
