/*
 * Holds one list of path strings, null until setPaths stores the given list.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class UploadImgBean {

    private List<String> paths;

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }
}
