package com.torsanix.model.basic_entity;

/**
 * Failure handed to network callbacks: result holds the error code, desc the message to show.
 */
public class ErrorEntity extends BaseEntity {

    public ErrorEntity() {
    }

    public ErrorEntity(String result, String desc) {
        setResult(result);
        setDesc(desc);
    }
}
