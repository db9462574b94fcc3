package com.torsanix.model.message_entity;

public class MessageListBean {
}
