package com.torsanix.model.interface_entity;

public interface INoticeBean {
}
