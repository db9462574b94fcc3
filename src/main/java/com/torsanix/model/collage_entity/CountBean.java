package com.torsanix.model.collage_entity;

public class CountBean {
}
