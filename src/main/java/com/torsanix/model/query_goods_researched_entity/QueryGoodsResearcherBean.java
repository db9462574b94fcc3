package com.torsanix.model.query_goods_researched_entity;

public class QueryGoodsResearcherBean {
}
