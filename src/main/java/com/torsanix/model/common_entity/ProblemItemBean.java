/*
 * Holds a name, a URL and an int position, which the three-argument constructor sets together,
 * taking the position first.
 */
package com.torsanix.model.common_entity;

public class ProblemItemBean {

    private String name;
    private String url;
    private int position;

    /**
     * Leaves both strings null and the position at 0.
     */
    public ProblemItemBean() {
    }

    public ProblemItemBean(int position, String name, String url) {
        this.position = position;
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
