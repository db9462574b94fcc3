/*
 * Packs three yes/no options into one int bitmask: voucher is 1, e-card 2, balance 4, so voucher
 * plus balance gives 1 | 4 = 5.
 */
package com.torsanix.model.common_entity;

public class ConditionBean {
    private int bVouchar = 1;
    private int bECard = 2;
    private int bBalance = 4;

    private boolean mVouchar;
    private boolean mECard;
    private boolean mBalance;
    private int value;

    public ConditionBean(boolean isVouchar, boolean isECard, boolean isBalance) {
        this.mVouchar = isVouchar;
        this.mECard = isECard;
        this.mBalance = isBalance;
    }

    /**
     * Rebuilds value from 0 on every call; all three false gives 0.
     */
    public int getValue() {
        value = 0;
        if (mVouchar) {
            value = value | bVouchar;
        }

        if (mECard) {
            value = value | bECard;
        }

        if (mBalance) {
            value |= bBalance;
        }
        return value;
    }
}
