package com.torsanix.model.collage_entity;

public class CountBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
