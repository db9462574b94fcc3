/*
 * Wraps an e-card summary response. Its data is an ECardMangerEntity with a validity time, a
 * has-card flag, total and balance amounts, three coupon counts and a voucher list of
 * EcardVouchersEntity.VoucherBean. The amounts, counts and flag are all strings, so callers must
 * parse them before doing arithmetic or comparisons. No member computes anything; each getter
 * returns its stored field as is.
 */
package com.torsanix.model.e_card_entity;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.List;

public class ECardManagerBean extends BaseEntity {
    private ECardMangerEntity data;

    public ECardMangerEntity getData() {
        return data;
    }

    public void setData(ECardMangerEntity data) {
        this.data = data;
    }

    public static class ECardMangerEntity {
        /**
         * ecardTotalMoney : 电子卡的总额度
         * ecardBalanceMoney : 电子卡的可用金额
         * noUseCouponNum : 未使用优惠券
         * useCouponNum : 已使用优惠券
         * overdueCouponNum : 过期优惠券
         */

        private String validityTime;
        /**
         * Stored as a string rather than a boolean, so callers compare it against the text values
         * the response uses.
         */
        private String hasECard;
        private String ecardTotalMoney;
        private String ecardBalanceMoney;
        /**
         * This and the two coupon counts below are strings, so even a zero count arrives as text
         * and must be parsed before it is summed or compared.
         */
        private String noUseCouponNum;
        private String useCouponNum;
        private String overdueCouponNum;
        /**
         * The element type belongs to EcardVouchersEntity. The getter returns this same list
         * object, so changes made through it are visible to every holder of this entity.
         */
        private List<EcardVouchersEntity.VoucherBean> voucherList;

        public List<EcardVouchersEntity.VoucherBean> getVoucherList() {
            return voucherList;
        }

        public void setVoucherList(List<EcardVouchersEntity.VoucherBean> voucherList) {
            this.voucherList = voucherList;
        }

        public String getValidityTime() {
            return validityTime;
        }

        public void setValidityTime(String validityTime) {
            this.validityTime = validityTime;
        }

        public String getHasECard() {
            return hasECard;
        }

        public void setHasECard(String hasECard) {
            this.hasECard = hasECard;
        }

        public String getEcardTotalMoney() {
            return ecardTotalMoney;
        }

        public void setEcardTotalMoney(String ecardTotalMoney) {
            this.ecardTotalMoney = ecardTotalMoney;
        }

        public String getEcardBalanceMoney() {
            return ecardBalanceMoney;
        }

        public void setEcardBalanceMoney(String ecardBalanceMoney) {
            this.ecardBalanceMoney = ecardBalanceMoney;
        }


        public String getNoUseCouponNum() {
            return noUseCouponNum;
        }

        public void setNoUseCouponNum(String noUseCouponNum) {
            this.noUseCouponNum = noUseCouponNum;
        }

        public String getUseCouponNum() {
            return useCouponNum;
        }

        public void setUseCouponNum(String useCouponNum) {
            this.useCouponNum = useCouponNum;
        }

        public String getOverdueCouponNum() {
            return overdueCouponNum;
        }

        public void setOverdueCouponNum(String overdueCouponNum) {
            this.overdueCouponNum = overdueCouponNum;
        }

    }
}
