/*
 * Holds a price display configuration: two font sizes as ints and a font color as a string, each
 * with a getter and setter. Unset sizes read as 0 and the color as null.
 */
package com.torsanix.model.common_entity;

/**
 * 优享赚钱价格配置
 *
 */

public class ZdPriceConfig {
    int bigFontSize;
    int smallFontSize;
    String fontColor;

    public int getBigFontSize() {
        return bigFontSize;
    }

    public void setBigFontSize(int bigFontSize) {
        this.bigFontSize = bigFontSize;
    }

    public int getSmallFontSize() {
        return smallFontSize;
    }

    public void setSmallFontSize(int smallFontSize) {
        this.smallFontSize = smallFontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }
}
