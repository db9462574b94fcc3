/*
 * Models a shopping cart as nested data: the cart holds a count, a notice, a total and a list of
 * shop groups, and each group holds its product entries. Every class implements Serializable, so
 * Java serialization of the whole tree also requires NoticeBean to be serializable.
 */
package com.torsanix.model.cart_entity;

import com.torsanix.model.home_entity.NoticeBean;

import java.io.Serializable;
import java.util.List;

public class ShopCarBean implements Serializable{

	private int count;
	/**
	 * 公告
	 */
	public NoticeBean notice;

	/**
	 * The cart total is a String here, while InfoEntity.allTotle is a double, so comparing the two
	 * needs parsing.
	 */
	public String allTotle;
	public NoticeBean getNotice() {
		return notice;
	}

	public void setNotice(NoticeBean notice) {
		this.notice = notice;
	}
	public String getAllTotle() {
		return allTotle;
	}

	public void setAllTotle(String allTotle) {
		this.allTotle = allTotle;
	}

	public List<InfoEntity> getShopCarList() {
		return shopCarList;
	}

	public void setShopCarList(List<InfoEntity> shopCarList) {
		this.shopCarList = shopCarList;
	}

	/**
	 * Public as well as exposed through accessors, so code may change the list directly, bypassing
	 * setShopCarList.
	 */
	public List<InfoEntity> shopCarList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}


	/**
	 * One shop's group within the cart, with its own totals, selection flag and product list.
	 */
	public static class InfoEntity implements Serializable{
		private String shopId;
		private double subTotle;
		/**
		 * Boolean accessors follow the isChecked/setChecked pattern instead of getIsChecked.
		 */
		private boolean isChecked;
		private double allTotle;
		public List<CarProductListEntity> products;
		private String shopType;
		private int userId;
		private String shopName;

		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public double getSubTotle() {
			return subTotle;
		}

		public void setSubTotle(double subTotle) {
			this.subTotle = subTotle;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}

		public double getAllTotle() {
			return allTotle;
		}

		public void setAllTotle(double allTotle) {
			this.allTotle = allTotle;
		}

		public List<CarProductListEntity> getProducts() {
			return products;
		}

		public void setProducts(List<CarProductListEntity> products) {
			this.products = products;
		}

		public String getShopType() {
			return shopType;
		}

		public void setShopType(String shopType) {
			this.shopType = shopType;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public int getUserId() {
			return userId;
		}

		public String getShopName() {
			return shopName;
		}

		/**
		 * One cart line; most fields are package-private, so only the accessors are visible
		 * outside this package.
		 */
		public static class CarProductListEntity implements Serializable {
			int minSale;
			String terminal;
			public int getMinSale() {
				return minSale;
			}

			public void setMinSale(int minSale) {
				this.minSale = minSale;
			}

			public String getTerminal() {
				return terminal;
			}

			public void setTerminal(String terminal) {
				this.terminal = terminal;
			}

			/**
			 * Comparing the constant first means a null terminal returns false instead of
			 * throwing; "2" gives true, while "02" or " 2" give false.
			 */
			public boolean isO2O(){
				return "2".equals(terminal);
			}
			public List<String> getTagType() {
				return tagType;
			}

			public void setTagType(List<String> tagType) {
				this.tagType = tagType;
			}

			List<String> tagType;
			/**
			 * Kept apart from price; the class itself never chooses between activityPrice and
			 * price.
			 */
			double  activityPrice;
			int saleType;
			int stock;
			String image;
			private boolean isChecked;

			public double getActivityPrice() {
				return activityPrice;
			}

			public void setActivityPrice(double activityPrice) {
				this.activityPrice = activityPrice;
			}

			public int getSaleType() {
				return saleType;
			}

			public void setSaleType(int saleType) {
				this.saleType = saleType;
			}

			public int getStock() {
				return stock;
			}

			public void setStock(int stock) {
				this.stock = stock;
			}

			public String getSaleattr() {
				return saleattr;
			}

			public void setSaleattr(String saleattr) {
				this.saleattr = saleattr;
			}

			public String getSkuId() {
				return skuId;
			}

			public void setSkuId(String skuId) {
				this.skuId = skuId;
			}

			String skuId;
			String saleattr;

			public boolean isChecked() {
				return isChecked;
			}

			public void setChecked(boolean checked) {
				isChecked = checked;
			}

			/**
			 * Declared after their accessors; Java field order has no effect on behaviour.
			 */
			String carId;
			double  price;
			String productName;
			int quantity;
			String productId;

			public String getCarId() {
				return carId;
			}

			public void setCarId(String carId) {
				this.carId = carId;
			}

			public String getProductName() {
				return productName;
			}

			public void setProductName(String productName) {
				this.productName = productName;
			}

			public int getQuantity() {
				return quantity;
			}

			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public double getPrice() {
				return price;
			}

			public void setPrice(double price) {
				this.price = price;
			}

			public String getProductId() {
				return productId;
			}

			public void setProductId(String productId) {
				this.productId = productId;
			}
		}
	};
}
