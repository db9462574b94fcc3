/*
 * Response model for distribution management: data holds two int counts and a list of subordinate
 * users. Each SubordinateRefUsersBean can hold its own subordinateRefUsers list, which forms a
 * tree. It is Parcelable, so a user and its whole subtree can pass through an Android Parcel,
 * while DataBean and the outer bean are not Parcelable.
 */
package com.torsanix.model.person_entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class DistributeManagerBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int developUserNo;
        private int secondUserNo;
        private List<SubordinateRefUsersBean> subordinateRefUsers;

        public int getDevelopUserNo() {
            return developUserNo;
        }

        public void setDevelopUserNo(int developUserNo) {
            this.developUserNo = developUserNo;
        }

        public int getSecondUserNo() {
            return secondUserNo;
        }

        public void setSecondUserNo(int secondUserNo) {
            this.secondUserNo = secondUserNo;
        }

        public List<SubordinateRefUsersBean> getSubordinateRefUsers() {
            return subordinateRefUsers;
        }

        public void setSubordinateRefUsers(List<SubordinateRefUsersBean> subordinateRefUsers) {
            this.subordinateRefUsers = subordinateRefUsers;
        }

        /**
         * One user node; its subordinateRefUsers list can nest further nodes of the same type to
         * any depth.
         */
        public static class SubordinateRefUsersBean implements Parcelable {
            private String headLogo;
            private String nickName;
            private long registerTime;
            private String userId;
            private List<SubordinateRefUsersBean> subordinateRefUsers;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public long getRegisterTime() {
                return registerTime;
            }

            public void setRegisterTime(long registerTime) {
                this.registerTime = registerTime;
            }

            public String getHeadLogo() {
                return headLogo;
            }

            public void setHeadLogo(String headLogo) {
                this.headLogo = headLogo;
            }

            public List<SubordinateRefUsersBean> getSubordinateRefUsers() {
                return subordinateRefUsers;
            }

            public void setSubordinateRefUsers(List<SubordinateRefUsersBean> subordinateRefUsers) {
                this.subordinateRefUsers = subordinateRefUsers;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.userId);
                dest.writeString(this.nickName);
                dest.writeLong(this.registerTime);
                dest.writeString(this.headLogo);
                // writeList writes each element through writeValue, which calls writeToParcel
                // again for these Parcelable elements, so a deep tree recurses once per level.
                dest.writeList(this.subordinateRefUsers);
            }

            public SubordinateRefUsersBean() {
            }

            /**
             * Reads in exactly the order writeToParcel wrote; one user reads string, string, long,
             * string, then its list of child users.
             */
            protected SubordinateRefUsersBean(Parcel in) {
                this.userId = in.readString();
                this.nickName = in.readString();
                this.registerTime = in.readLong();
                this.headLogo = in.readString();
                // A fresh ArrayList is created before reading because readList fills the list it
                // is given rather than returning one, so after this constructor the field is never
                // null.
                this.subordinateRefUsers = new ArrayList<SubordinateRefUsersBean>();
                // The class loader of this class lets readList rebuild the nested
                // SubordinateRefUsersBean elements.
                in.readList(this.subordinateRefUsers, SubordinateRefUsersBean.class.getClassLoader());
            }

            /**
             * The framework finds this static CREATOR field by name to rebuild single instances
             * and arrays.
             */
            public static final Parcelable.Creator<SubordinateRefUsersBean> CREATOR = new Parcelable.Creator<SubordinateRefUsersBean>() {
                @Override
                public SubordinateRefUsersBean createFromParcel(Parcel source) {
                    return new SubordinateRefUsersBean(source);
                }

                @Override
                public SubordinateRefUsersBean[] newArray(int size) {
                    return new SubordinateRefUsersBean[size];
                }
            };
        }
    }
}
