/*
 * Holds the display values for one group-buy team: whether it has succeeded, button and
 * description text, a head image, its creation time, the full name and the required head count.
 * Everything except the completion flag is kept as an unparsed string, and each getter returns its
 * field unchanged.
 */
package com.torsanix.model.product_entity;

public class GroupDetailsBean {
    
    /**
     * isComplete : 当前团是否成功
     * buttonDesc : 按钮文案
     * desc : 描述
     * headLogo : 团队头像
     * orderCreateDate : 开团时间
     * userName : 团队完整名字
     * needPeople : 拼团人数
     **/
    
    private boolean isComplete;
    private String buttonDesc;
    private String desc;
    private String headLogo;
    private String orderCreateDate;
    private String userName;
    /**
     * Held as a string rather than a number, so a caller must parse it before doing any arithmetic
     * on the head count.
     */
    private String needPeople;
    
    /**
     * Because the field is named isComplete, the accessors come out as isComplete and setComplete;
     * the field defaults to false.
     */
    public boolean isComplete() {
        return isComplete;
    }
    
    public void setComplete(boolean complete) {
        isComplete = complete;
    }
    
    public String getNeedPeople() {
        return needPeople;
    }
    
    public void setNeedPeople(String needPeople) {
        this.needPeople = needPeople;
    }
    
    public String getButtonDesc() {
        return buttonDesc;
    }
    
    public void setButtonDesc(String buttonDesc) {
        this.buttonDesc = buttonDesc;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public String getHeadLogo() {
        return headLogo;
    }
    
    public void setHeadLogo(String headLogo) {
        this.headLogo = headLogo;
    }
    
    public String getOrderCreateDate() {
        return orderCreateDate;
    }
    
    public void setOrderCreateDate(String orderCreateDate) {
        this.orderCreateDate = orderCreateDate;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
