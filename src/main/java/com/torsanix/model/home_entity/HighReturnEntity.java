package com.torsanix.model.home_entity;

public class HighReturnEntity {
}
