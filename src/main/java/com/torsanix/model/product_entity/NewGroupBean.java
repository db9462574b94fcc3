/*
 * Holds a group-buy listing: a description plus a list of GroupBean entries. Each entry carries a
 * user's logo and name, an id, a remaining time, a needed-people count and a nested list of joined
 * entries of the same type. Apart from plain accessors, the only logic is GroupBean.reduce, which
 * counts the remaining time down.
 */
package com.torsanix.model.product_entity;

import java.util.List;

public class NewGroupBean {
    String groupDescription;
    List<GroupBean> groupList;

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public static class GroupBean {

        String headLogo;
        String userName;
        String tuanId;
        /**
         * Reuses GroupBean as its own element type, so entries can nest to any depth and each
         * joined person has the same fields as the group owner.
         */
        List<GroupBean> joinPeople;
        long remainTime;//剩下的时间
        int needPeople;

        public List<GroupBean> getJoinPeople() {
            return joinPeople;
        }

        public void setJoinPeople(List<GroupBean> joinPeople) {
            this.joinPeople = joinPeople;
        }

        public String getHeadLogo() {
            return headLogo;
        }

        public void setHeadLogo(String headLogo) {
            this.headLogo = headLogo;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getTuanId() {
            return tuanId;
        }

        public void setTuanId(String tuanId) {
            this.tuanId = tuanId;
        }

        public long getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }

        public int getNeedPeople() {
            return needPeople;
        }

        public void setNeedPeople(int needPeople) {
            this.needPeople = needPeople;
        }

        /**
         * Subtracts 100 from remainTime and clamps the result at zero. For example, 250 becomes
         * 150, then 50, then 0 on the third call, and it stays 0 on later calls. The unit of
         * remainTime is not fixed by this class.
         */
        public void reduce() {
            remainTime = remainTime - 100;
            if (remainTime < 0) {
                remainTime = 0;
            }
        }
    }

}
