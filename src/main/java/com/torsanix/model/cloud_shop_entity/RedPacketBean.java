/*
 * Describes a red-packet setup: a total amount, a list of configurations, a selected configuration
 * and two text fields. Both this class and its nested config type are Serializable, so the whole
 * graph can go through Java serialization. Config equality depends only on packet count, so
 * looking up the selected config in the list matches any entry with the same count.
 */
package com.torsanix.model.cloud_shop_entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class RedPacketBean implements Serializable {
    String reason;
    double totalRedPacketAmount;
    List<RedPacketConfig> configuration;
    /**
     * Held as a separate reference; nothing here checks that it is one of configuration's entries.
     */
    RedPacketConfig selectConfig;
    String description;
    /**
     * canConfig is a string rather than a boolean, so callers must compare its text.
     */
    String canConfig;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public double getTotalRedPacketAmount() {
        return totalRedPacketAmount;
    }

    public void setTotalRedPacketAmount(double totalRedPacketAmount) {
        this.totalRedPacketAmount = totalRedPacketAmount;
    }

    public List<RedPacketConfig> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(List<RedPacketConfig> configuration) {
        this.configuration = configuration;
    }

    public RedPacketConfig getSelectConfig() {
        return selectConfig;
    }

    public void setSelectConfig(RedPacketConfig selectConfig) {
        this.selectConfig = selectConfig;
    }

    public String getDescription() {
        // Null and empty both come back as "", so this getter never returns null.
        if (TextUtils.isEmpty(description))
            return "";
        else
            return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCanConfig() {
        return canConfig;
    }

    public void setCanConfig(String canConfig) {
        this.canConfig = canConfig;
    }

    public static class RedPacketConfig implements Serializable {
        int redPacketCount;
        double singleRedPacketAmount;

        public double getSingleRedPacketAmount() {
            return singleRedPacketAmount;
        }

        public void setSingleRedPacketAmount(double singleRedPacketAmount) {
            this.singleRedPacketAmount = singleRedPacketAmount;
        }

        public int getRedPacketCount() {
            return redPacketCount;
        }

        public void setRedPacketCount(int redPacketCount) {
            this.redPacketCount = redPacketCount;
        }

        /**
         * Two configs are equal when their redPacketCount matches, and singleRedPacketAmount is
         * ignored. So {count 5, amount 1.0} equals {count 5, amount 2.0}, and List.contains or
         * indexOf treats them as the same entry.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is used rather than instanceof, so a subclass instance never equals a base
            // instance.
            if (o == null || getClass() != o.getClass()) return false;

            RedPacketConfig that = (RedPacketConfig) o;

            return redPacketCount == that.redPacketCount;
        }

        @Override
        public int hashCode() {
            // The hash comes from the same single field that equals compares, which keeps equal
            // objects on equal hashes. Integer.hashCode returns the int itself, so count 5 hashes
            // to 5.
            return Integer.valueOf(redPacketCount).hashCode();
        }
    }
}
