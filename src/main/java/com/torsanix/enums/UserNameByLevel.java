/*
 * Maps each user level code, a numeric string from "0" to "5", to its display title; the getters
 * return the pair passed to the constant.
 */
package com.torsanix.enums;

public enum UserNameByLevel {
    LEVEL_0("0", "普通用户"),
            LEVEL_1("1", "银牌商城主"),
            LEVEL_2("2", "金牌商城主"),
            LEVEL_3("3", "钻石商城主"),
            LEVEL_4("4", "皇冠商城主"),
            LEVEL_5("5", "新用户");

    private String level;
    private String name;

    UserNameByLevel(String level, String name) {
        this.level = level;
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}
