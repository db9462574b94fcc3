/*
 * Holds the fields of a push message as public strings; being Serializable, an instance can be
 * passed whole wherever objects are serialized.
 */
package com.torsanix.model.common_entity;

import java.io.Serializable;

/**
 * 推送消息的Bean
 *
 */

public class PushMessageBean implements Serializable{
    public String title;
    public String content;
    public String link;
    public String type;

    public String jumpType;

    public String force;

    //订单id，跳到订单详情
    public String orderId;

    //订单状态（跟订单id一起使用，跳到哪个类别的订单列表）
    public String orderState;
}
