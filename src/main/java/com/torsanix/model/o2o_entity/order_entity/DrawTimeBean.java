/*
 * Models a four-level structure. DrawTimeBean wraps a DataBean, which holds an address and a list
 * of DrawTimeInfo days, and each day lists DrawTime entries with an hour string. A reader walks
 * getData, then getDrawTimes, then getHourList to reach each hour.
 */
package com.torsanix.model.o2o_entity.order_entity;

import java.util.List;

public class DrawTimeBean {

    private DrawTimeBean.DataBean data;

    public DrawTimeBean.DataBean getData() {
        return data;
    }

    public void setData(DrawTimeBean.DataBean data) {
        this.data = data;
    }

    public static class DrawTimeInfo {

        /**
         * The date, and the hour below it, are plain Strings. Nothing here parses or sorts them,
         * so list order is whatever was set.
         */
        private String date;
        private List<DrawTimeBean.DrawTime> hourList;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<DrawTimeBean.DrawTime> getHourList() {
            return hourList;
        }

        public void setHourList(List<DrawTimeBean.DrawTime> hourList) {
            this.hourList = hourList;
        }
    }

    public static class DrawTime {

        private String hour;

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }
    }

    public static class DataBean {

        private List<DrawTimeBean.DrawTimeInfo> drawTimes;
        private String address;

        public List<DrawTimeBean.DrawTimeInfo> getDrawTimes() {
            return drawTimes;
        }

        public void setDrawTimes(List<DrawTimeBean.DrawTimeInfo> drawTimes) {
            this.drawTimes = drawTimes;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
