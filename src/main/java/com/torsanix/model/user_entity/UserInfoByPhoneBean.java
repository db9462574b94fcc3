/*
 * Pairs a desc String with a nested DataBean of three Strings: userLevel, userName and
 * isEnableReferee.
 */
package com.torsanix.model.user_entity;

public class UserInfoByPhoneBean {

    /**
     * Null until setData runs, so reads through getData need a check.
     */
    private UserInfoByPhoneBean.DataBean data;
    private String desc;

    public UserInfoByPhoneBean.DataBean getData() {
        return data;
    }

    public void setData(UserInfoByPhoneBean.DataBean data) {
        this.data = data;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * userLevel and isEnableReferee are Strings here, while UserEntity keeps level as an int, so
     * values from the two types need converting before they are compared.
     */
    public static class DataBean {

        private String userLevel;
        private String userName;
        private String isEnableReferee;

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIsEnableReferee() {
            return isEnableReferee;
        }

        public void setIsEnableReferee(String isEnableReferee) {
            this.isEnableReferee = isEnableReferee;
        }
    }
}
