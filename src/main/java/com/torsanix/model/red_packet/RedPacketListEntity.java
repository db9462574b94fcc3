/*
 * Declares a static nested bean type inside an outer class; neither type has fields or methods.
 */
package com.torsanix.model.red_packet;

public class RedPacketListEntity {

    public static class RedPacketBean {
    }
}
