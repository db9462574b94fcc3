package com.torsanix.model.second_page_entity;

public class WrapperProductListBean {
}
