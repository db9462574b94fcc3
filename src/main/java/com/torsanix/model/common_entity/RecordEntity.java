/*
 * Gathers one record of client, device, session and location strings together with a list of
 * RecordEvent entries. Every field except eventList has only a setter, so the record is filled
 * field by field and eventList is the one value readable through this class. All values, including
 * times and sizes, are stored as strings, so no parsing or range checks happen here. RecordEvent
 * instances come from its static factory generateEnterEvent, which sets all three event strings in
 * one call.
 */
package com.torsanix.model.common_entity;

import java.util.List;

public class RecordEntity {

    private String account;
    private String appKey;
    private String clientChannel;
    private String clientType;
    private String loginType;
    private String version;
    private String networkType;
    /**
     * Stored as a string like every time field here, with no format enforced.
     */
    private String launchTime;
    /**
     * Null until setEventList; the setter stores the caller's list, so later changes to that list
     * show through getEventList.
     */
    private List<RecordEntity.RecordEvent> eventList;
    private String sessionId;
    private String clientUDID;
    private String deviceResolution;
    private String deviceVersion;
    private String modelType;
    private String province;
    private String city;
    /**
     * Device identifiers from imei through iccid are plain strings stored without any check.
     */
    private String imei;
    private String mac;
    private String sn;
    private String baseBand;
    private String modelBrand;
    private String cpu;
    private String iccid;
    private String innerVersion;
    private String kernelVersion;
    private String language;
    /**
     * Upper-case field name; its setter is setSDCardSize, matching the name as written.
     */
    private String SDCardSize;
    private String loginTime;
    /**
     * Separate from launchTime and loginTime; all three are independent strings.
     */
    private String timestamp;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setLaunchTime(String launchTime) {
        this.launchTime = launchTime;
    }

    public List<RecordEntity.RecordEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<RecordEntity.RecordEvent> eventList) {
        this.eventList = eventList;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setClientUDID(String clientUDID) {
        this.clientUDID = clientUDID;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setBaseBand(String baseBand) {
        this.baseBand = baseBand;
    }

    public void setModelBrand(String modelBrand) {
        this.modelBrand = modelBrand;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setInnerVersion(String innerVersion) {
        this.innerVersion = innerVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSDCardSize(String SDCardSize) {
        this.SDCardSize = SDCardSize;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Has no getters or setters, so its three fields are filled only through generateEnterEvent.
     */
    public static class RecordEvent {

        private String eventType;
        private String eventName;
        private String eventData;

        /**
         * Builds a new event on every call and copies the three arguments straight into the
         * private fields, nulls included; for example ("click", "home", "{}") yields an event
         * whose type, name and data are exactly those three strings.
         */
        public static RecordEvent generateEnterEvent(String eventType, String eventName, String eventData) {
            RecordEvent event = new RecordEvent();
            event.eventType = eventType;
            event.eventName = eventName;
            event.eventData = eventData;
            return event;
        }
    }
}
