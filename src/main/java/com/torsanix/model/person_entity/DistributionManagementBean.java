/*
 * Plain getter and setter model that pairs an int layoutType with a user's nickname, headLogo,
 * createdTime and tipMsg. createdTime is a long, like registerTime in DistributeManagerBean, and
 * the fields are declared after their accessors.
 */
package com.torsanix.model.person_entity;

public class DistributionManagementBean {
    /**
     * Defaults to 0 when never set.
     */
    private int layoutType;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getTipMsg() {
        return tipMsg;
    }

    public void setTipMsg(String tipMsg) {
        this.tipMsg = tipMsg;
    }

    private String nickname;
    private String headLogo;
    private long createdTime;
    private String tipMsg;
}
