/*
 * Plain data holder for one product entry with an id, title, price, image address and shop id.
 * Each field has a matching getter and setter, and nothing is checked or derived.
 */
package com.torsanix.model.product_entity;

public class TuijianBean {

	/**
	 * 推荐商品的id
	 */
	private String tPid;
	/**
	 *  推荐商品的标题
	 */
	private String tTitle;
	/**
	 *  推荐商品的价格
	 */
	private double tPrice;
	/**
	 *  推荐商品的图片地址
	 */
	private String tImage;

	/**
	 * Has no default and stays null until setShopId is called.
	 */
	private String shopId;

	public String gettPid() {
		return tPid;
	}

	public void settPid(String tPid) {
		this.tPid = tPid;
	}

	public String gettTitle() {
		return tTitle;
	}

	public void settTitle(String tTitle) {
		this.tTitle = tTitle;
	}

	public double gettPrice() {
		return tPrice;
	}

	public void settPrice(double tPrice) {
		this.tPrice = tPrice;
	}

	public String gettImage() {
		return tImage;
	}

	public void settImage(String tImage) {
		this.tImage = tImage;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
