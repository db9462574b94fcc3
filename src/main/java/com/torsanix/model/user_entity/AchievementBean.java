/*
 * Models a three-level nesting: the outer object holds a DataBean, which holds a list of
 * AchievementListBean entries, each with a month label, a month total and a list of OrderListBean
 * entries. Reading an order's values takes getData, getAchievementList and then getOrderList, with
 * a null check at each step since nothing is initialized. Every amount and time is a string, so no
 * arithmetic or date handling happens here.
 */
package com.torsanix.model.user_entity;

import java.util.List;

public class AchievementBean {

    private AchievementBean.DataBean data;

    public AchievementBean.DataBean getData() {
        return data;
    }

    public void setData(AchievementBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set; getAchievementList returns the stored list itself.
         */
        private List<AchievementBean.DataBean.AchievementListBean> achievementList;

        public List<AchievementBean.DataBean.AchievementListBean> getAchievementList() {
            return achievementList;
        }

        public void setAchievementList(List<AchievementBean.DataBean.AchievementListBean> achievementList) {
            this.achievementList = achievementList;
        }

        /**
         * monthTotalAchievement is stored as given and is not computed from orderList, so the two
         * can disagree when they are set separately.
         */
        public static class AchievementListBean {

            private List<AchievementBean.DataBean.AchievementListBean.OrderListBean> orderList;
            private String monthTotalAchievement;
            private String month;

            public List<AchievementBean.DataBean.AchievementListBean.OrderListBean> getOrderList() {
                return orderList;
            }

            public void setOrderList(List<AchievementBean.DataBean.AchievementListBean.OrderListBean> orderList) {
                this.orderList = orderList;
            }

            public String getMonthTotalAchievement() {
                return monthTotalAchievement;
            }

            public void setMonthTotalAchievement(String monthTotalAchievement) {
                this.monthTotalAchievement = monthTotalAchievement;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public static class OrderListBean {

                /**
                 * orderTime, orderAchievement and orderBackMoney are strings, so any format is
                 * accepted and the values must be parsed before they are summed or compared.
                 */
                private String orderTime;
                private String orderId;
                private String orderAchievement;
                private String orderBackMoney;

                public String getOrderTime() {
                    return orderTime;
                }

                public void setOrderTime(String orderTime) {
                    this.orderTime = orderTime;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getOrderAchievement() {
                    return orderAchievement;
                }

                public void setOrderAchievement(String orderAchievement) {
                    this.orderAchievement = orderAchievement;
                }

                public String getOrderBackMoney() {
                    return orderBackMoney;
                }

                public void setOrderBackMoney(String orderBackMoney) {
                    this.orderBackMoney = orderBackMoney;
                }
            }
        }
    }
}
