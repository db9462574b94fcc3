/*
 * Describes an activity entry with name, URL, id, picture URL, font color, type and direction
 * strings and an int weight. subActList holds further ActivityBean objects, so entries nest into a
 * tree of any depth, and code that walks it must stop at null or empty lists.
 */
package com.torsanix.model.home_entity;

import java.util.List;

public class ActivityBean {

    private String actName;
    private String actUrl;
    private String actId;
    /**
     * Null until set; each child has its own subActList, so a walk recurses through this same
     * getter.
     */
    private List<ActivityBean> subActList;
    private String direction;
    /**
     * Plain int with no range check; the class itself never sorts or compares entries by it.
     */
    private int weight;
    private String actPicUrl;
    private String fontColor;
    private String actType;

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public List<ActivityBean> getSubActList() {
        return subActList;
    }

    public void setSubActList(List<ActivityBean> subActList) {
        this.subActList = subActList;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getActPicUrl() {
        return actPicUrl;
    }

    public void setActPicUrl(String actPicUrl) {
        this.actPicUrl = actPicUrl;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }
}
