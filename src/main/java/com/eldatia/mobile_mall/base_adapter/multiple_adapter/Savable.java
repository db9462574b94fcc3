/*
 * Contract for objects restored from, and written back to, a byte array.
 */
package com.eldatia.mobile_mall.base_adapter.multiple_adapter;

public interface Savable {
    void init(byte[] array);
    byte[] toBytes();
}
