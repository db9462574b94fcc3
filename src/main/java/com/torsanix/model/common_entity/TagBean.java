/*
 * Holds one tag's display data: an int width and content, URL and color strings, each with a plain
 * getter and setter.
 */
package com.torsanix.model.common_entity;

public class TagBean {

    private int width;
    private String content;
    private String url;
    /**
     * Kept as a string, so no color format is parsed or checked here.
     */
    private String color;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
