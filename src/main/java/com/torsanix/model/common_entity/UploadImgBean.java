package com.torsanix.model.common_entity;

public class UploadImgBean {

    private String paths;

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }
}
