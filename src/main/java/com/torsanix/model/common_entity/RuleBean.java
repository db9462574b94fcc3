/*
 * Describes a sized panel: int percent, height and width, background, content and title strings,
 * plus a nested CloseImg with float width and height, a picture URL, a position string and a
 * margin. Both classes implement Serializable, so a RuleBean travels as one serialized object
 * together with its CloseImg. No field is range-checked and every setter stores its value as
 * given.
 */
package com.torsanix.model.common_entity;

import java.io.Serializable;

public class RuleBean implements Serializable {

    /**
     * Plain int with no bound; nothing here limits it to 0 through 100.
     */
    private int percent;
    private int height;
    private int width;
    private String background;
    private String content;
    private String title;
    /**
     * Null until set; serializing a RuleBean also serializes this object when present, which only
     * works because CloseImg itself implements Serializable.
     */
    private RuleBean.CloseImg closeImg;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RuleBean.CloseImg getCloseImg() {
        return closeImg;
    }

    public void setCloseImg(RuleBean.CloseImg closeImg) {
        this.closeImg = closeImg;
    }

    /**
     * Sizes here are floats while RuleBean's own sizes are ints, so fractional values survive only
     * at this level.
     */
    public static class CloseImg implements Serializable {

        private float width;
        private float height;
        private String pictureUrl;
        private String position;
        private float margin;

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public float getMargin() {
            return margin;
        }

        public void setMargin(float margin) {
            this.margin = margin;
        }
    }
}
