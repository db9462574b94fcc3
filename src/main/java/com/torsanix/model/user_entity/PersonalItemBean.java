/*
 * Holds one item made of a title, an int icon value and a safe flag. The item is built through one
 * of three constructors or filled through setters.
 */
package com.torsanix.model.user_entity;

public class PersonalItemBean {

    private String title;
    private int icon;
    private boolean safe;

    public PersonalItemBean() {
    }

    /**
     * Takes icon before title and leaves safe at its default of false. Use the three-argument form
     * to set it.
     */
    public PersonalItemBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public PersonalItemBean(int icon, String title, boolean safe) {
        this.icon = icon;
        this.title = title;
        this.safe = safe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSafe() {
        return safe;
    }

    public void setSafe(boolean safe) {
        this.safe = safe;
    }
}
