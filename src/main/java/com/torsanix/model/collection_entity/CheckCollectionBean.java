/*
 * Holds a single string value, isCollection, kept as text rather than a boolean, with plain
 * accessors.
 */
package com.torsanix.model.collection_entity;

public class CheckCollectionBean {

    String isCollection;

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
