package com.torsanix.model.collection_entity;

public class CollectionProListBean {
}
