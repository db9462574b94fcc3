/*
 * Plain user record with five string properties. Unlike most sibling models here it does not
 * extend BaseEntity, so it carries none of BaseEntity's inherited fields.
 */
package com.torsanix.model.seller_entity;

/**
 * 用户信息
 */
public class UserInfoBean {
    private String nickname;
    private String imge;
    private String username;
    private String thirdUserId;
    /**
     * lastMessage sits on the user record itself, so one instance pairs a user with a single
     * latest message string.
     */
    private String lastMessage;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImge() {
        return imge;
    }

    public void setImge(String imge) {
        this.imge = imge;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
