package com.torsanix.model.basic_entity;

/**
 * Backend answer whose data is of type T.
 */
public class Result<T> extends BaseEntity {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
