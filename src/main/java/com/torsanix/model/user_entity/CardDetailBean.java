/*
 * Holds a list of detail entries, where each entry is a description, an amount and a time, all
 * kept as Strings.
 */
package com.torsanix.model.user_entity;

import java.util.List;

public class CardDetailBean {

    /**
     * Null until setData is called. The setter stores the caller's list reference as is, so later
     * changes to that list show through getData.
     */
    private List<CardDetailBean.CardDetailEntity> data;

    public List<CardDetailBean.CardDetailEntity> getData() {
        return data;
    }

    public void setData(List<CardDetailBean.CardDetailEntity> data) {
        this.data = data;
    }

    public static class CardDetailEntity {

        private String description;
        /**
         * The amount is text, not a number, so any sum or comparison needs parsing first.
         */
        private String amount;
        private String time;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
