/*
 * Holds the numbers of a cart answer: count, stock and carQty as ints, which default to 0 when
 * unset, and carId as a String that stays null. Being Serializable, it is carried along when a
 * CartDataBean is serialized.
 */
package com.torsanix.model.cart_entity;

import java.io.Serializable;

public class CartBean implements Serializable {

    private int count;
    private int stock;
    private int carQty;
    private String carId;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getCarQty() {
        return carQty;
    }

    public void setCarQty(int carQty) {
        this.carQty = carQty;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
