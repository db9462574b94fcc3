/*
 * Serializable holder for a position string, float width and height, and an icon URL.
 */
package com.torsanix.model.common_entity;

import java.io.Serializable;

public class TagListConfig implements Serializable {

    private String position;
    /**
     * Spelled witdh, and its accessors getWitdh and setWitdh follow that spelling, so renaming the
     * field means renaming both accessors and every caller.
     */
    private float witdh;
    private float height;
    private String iconUrl;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public float getWitdh() {
        return witdh;
    }

    public void setWitdh(float witdh) {
        this.witdh = witdh;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
