/*
 * Carries an integrate-store match query result that can be passed through an Android Parcel. The
 * outer class extends BaseEntity and wraps one DataBean, which holds status strings, a title and
 * description pair, and a list of candidate stores. DataBean and its two nested types implement
 * Parcelable, and each writeToParcel writes fields in the same order that its Parcel constructor
 * reads them back. DataBean hands the nested describe object and each list element to their own
 * writeToParcel and CREATOR, so the three types must stay in step whenever a field is added or
 * reordered. The outer class itself is not Parcelable.
 */
package com.torsanix.model.integrate_store_entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsanix.model.basic_entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class MatchIntegrateStoreBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        private String queryCode;
        private String queryMessage;
        private String subQueryMessage;
        private WarehouseListDescribeBean warehouseListDescribe;
        /**
         * The setter may store any List here, but after unparceling it is always an ArrayList.
         */
        private List<IntegrateStoresBean> integrateStores;

        public String getQueryCode() {
            return queryCode;
        }

        public void setQueryCode(String queryCode) {
            this.queryCode = queryCode;
        }

        public String getQueryMessage() {
            return queryMessage;
        }

        public void setQueryMessage(String queryMessage) {
            this.queryMessage = queryMessage;
        }

        public String getSubQueryMessage() {
            return subQueryMessage;
        }

        public void setSubQueryMessage(String subQueryMessage) {
            this.subQueryMessage = subQueryMessage;
        }

        public WarehouseListDescribeBean getWarehouseListDescribe() {
            return warehouseListDescribe;
        }

        public void setWarehouseListDescribe(WarehouseListDescribeBean warehouseListDescribe) {
            this.warehouseListDescribe = warehouseListDescribe;
        }

        public List<IntegrateStoresBean> getIntegrateStores() {
            return integrateStores;
        }

        public void setIntegrateStores(List<IntegrateStoresBean> integrateStores) {
            this.integrateStores = integrateStores;
        }

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is the wire format, because the Parcel constructor reads the same
            // sequence. The first three fields are all strings, so swapping any two would not fail
            // but would put each value into the wrong field.
            dest.writeString(this.queryCode);
            dest.writeString(this.queryMessage);
            dest.writeString(this.subQueryMessage);
            // Parcel writes a null describe object as a null marker, and readParcelable then
            // returns null, so this field survives parceling even when unset.
            dest.writeParcelable(this.warehouseListDescribe, flags);
            // writeList stores each element with its class name, which is why the reader passes
            // IntegrateStoresBean's class loader so that class's CREATOR can be found.
            dest.writeList(this.integrateStores);
        }

        protected DataBean(Parcel in) {
            this.queryCode = in.readString();
            this.queryMessage = in.readString();
            this.subQueryMessage = in.readString();
            this.warehouseListDescribe = in.readParcelable(WarehouseListDescribeBean.class.getClassLoader());
            // The list is created before readList because readList only appends into a list it is
            // given. A null list written by writeList comes back here as this empty list, not as
            // null.
            this.integrateStores = new ArrayList<IntegrateStoresBean>();
            in.readList(this.integrateStores, IntegrateStoresBean.class.getClassLoader());
        }

        /**
         * Android looks up this public static field by name to rebuild DataBean objects, and
         * createFromParcel hands the parcel to the protected constructor above.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * A title and description pair shipped inside DataBean as a nested Parcelable. Its two
         * strings are written and read in the same order.
         */
        public static class WarehouseListDescribeBean implements Parcelable {

            private String title;
            private String describe;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public WarehouseListDescribeBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.title);
                dest.writeString(this.describe);
            }

            protected WarehouseListDescribeBean(Parcel in) {
                this.title = in.readString();
                this.describe = in.readString();
            }

            public static final Creator<WarehouseListDescribeBean> CREATOR = new Creator<WarehouseListDescribeBean>() {
                @Override
                public WarehouseListDescribeBean createFromParcel(Parcel source) {
                    return new WarehouseListDescribeBean(source);
                }

                @Override
                public WarehouseListDescribeBean[] newArray(int size) {
                    return new WarehouseListDescribeBean[size];
                }
            };
        }

        /**
         * One candidate store with an id and a name. DataBean's list of these is parceled element
         * by element through this class's writeToParcel and CREATOR.
         */
        public static class IntegrateStoresBean implements Parcelable {

            private String integrateStoreId;
            private String integrateStoreName;

            public String getIntegrateStoreId() {
                return integrateStoreId;
            }

            public void setIntegrateStoreId(String integrateStoreId) {
                this.integrateStoreId = integrateStoreId;
            }

            public String getIntegrateStoreName() {
                return integrateStoreName;
            }

            public void setIntegrateStoreName(String integrateStoreName) {
                this.integrateStoreName = integrateStoreName;
            }

            public IntegrateStoresBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.integrateStoreId);
                dest.writeString(this.integrateStoreName);
            }

            protected IntegrateStoresBean(Parcel in) {
                this.integrateStoreId = in.readString();
                this.integrateStoreName = in.readString();
            }

            public static final Creator<IntegrateStoresBean> CREATOR = new Creator<IntegrateStoresBean>() {
                @Override
                public IntegrateStoresBean createFromParcel(Parcel source) {
                    return new IntegrateStoresBean(source);
                }

                @Override
                public IntegrateStoresBean[] newArray(int size) {
                    return new IntegrateStoresBean[size];
                }
            };
        }
    }
}
