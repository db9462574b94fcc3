/*
 * Wraps one Game payload in the base entity. Game holds only a play-allowed flag and an order id,
 * set and read through plain accessors with no checks, so an unset Game reports false and a null
 * id.
 */
package com.torsanix.model.red_packet;

import com.torsanix.model.basic_entity.BaseEntity;

public class GameEntity extends BaseEntity {
    private Game data;

    public Game getData() {
        return data;
    }

    public void setData(Game data) {
        this.data = data;
    }

    public static class Game {
        private boolean canPlay;
        private String orderId;

        public boolean isCanPlay() {
            return canPlay;
        }

        public void setCanPlay(boolean canPlay) {
            this.canPlay = canPlay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
