/*
 * Declares no fields or methods, so instances carry no data of their own.
 */
package com.torsanix.model.shop_entity;

public class PublishProductSkuBean {

}
