/*
 * Holds one row of invite results for display: the invitee's head image and name, an invite time
 * string, and a numeric status alongside its title and detail text. Every getter returns its field
 * unchanged.
 */
package com.torsanix.model.product_entity;

public class MineFreeTakeInviteBean{
    private String headLogo;
    /**
     * An int status code that defaults to 0 when unset; this class does not map codes to meanings,
     * and it does not keep the code in step with the title and detail strings.
     */
    private int inviteStatus;
    private String inviteStatusInfo;   //邀请结果
    private String inviteStatusTitle;   //邀请结果标题
    /**
     * Kept as the string it arrives as; nothing here parses or formats it as a time.
     */
    private String inviteTime;
    private String userName;


    public String getHeadLogo() {
        return headLogo;
    }

    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getInviteStatusInfo() {
        return inviteStatusInfo;
    }

    public void setInviteStatusInfo(String inviteStatusInfo) {
        this.inviteStatusInfo = inviteStatusInfo;
    }

    public String getInviteStatusTitle() {
        return inviteStatusTitle;
    }

    public void setInviteStatusTitle(String inviteStatusTitle) {
        this.inviteStatusTitle = inviteStatusTitle;
    }

    public String getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(String inviteTime) {
        this.inviteTime = inviteTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
