package com.torsanix.model.home_entity;

public class HomeV2Bean {
}
