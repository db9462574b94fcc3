/*
 * Extends BaseEntity with a data field whose nested VoucherInfo carries a list of
 * FullCutVoucherBean entries.
 */
package com.torsanix.model.product_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

/**
 * 优惠券的查询结果
 */
public class VoucherQueryEntity extends BaseEntity {
	private VoucherInfo data;

	public VoucherInfo getData() {
		return data;
	}

	public void setData(VoucherInfo data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it can be built on its own; couponInfo stays null until set.
	 */
	public static class VoucherInfo {
		private List<FullCutVoucherBean> couponInfo;

		public List<FullCutVoucherBean> getCouponInfo() {
			return couponInfo;
		}

		public void setCouponInfo(List<FullCutVoucherBean> couponInfo) {
			this.couponInfo = couponInfo;
		}
	}
}
