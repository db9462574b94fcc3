/*
 * Plain mutable holder for one event's fields, with no logic of its own. It can be built empty and
 * filled through setters, or built in one call through the all-fields constructor. Getters and
 * setters read and assign the fields directly, so no value is checked, copied or defaulted on the
 * way in or out.
 */
package com.eldatia.mobile_mall.greendao.entity;

import java.util.Map;

/**
 * One tracked user event (app open, page in/out, click), kept in table EVENT_BEAN until it is
 * uploaded.
 */
public class EventBean {
    /**
     * A boxed Long so it can be null, unlike eventId and refEventId, which are primitive and
     * default to 0.
     */
    private Long id;
    private long eventId;
    private long refEventId;
    private int eventType;
    private String eventTime;
    private String pageTitle;
    private String elementName;
    private String elementType;
    private String pos;
    /**
     * The setter and constructor store the caller's map itself, not a copy, so later changes to
     * that map are visible through getEventValues.
     */
    private Map<String, String> eventValues;

    /**
     * Leaves eventId, refEventId and eventType at 0 and every object field null.
     */
    public EventBean() {
    }

    /**
     * Arguments are positional. eventId and refEventId are both long, and the five middle Strings
     * share a type, so swapping two of them still compiles and silently stores the wrong values.
     */
    public EventBean(Long id, long eventId, long refEventId, int eventType, String eventTime,
                     String pageTitle, String elementName, String elementType, String pos,
                     Map<String, String> eventValues) {
        this.id = id;
        this.eventId = eventId;
        this.refEventId = refEventId;
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.pageTitle = pageTitle;
        this.elementName = elementName;
        this.elementType = elementType;
        this.pos = pos;
        this.eventValues = eventValues;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getRefEventId() {
        return refEventId;
    }

    public void setRefEventId(long refEventId) {
        this.refEventId = refEventId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public Map<String, String> getEventValues() {
        return eventValues;
    }

    public void setEventValues(Map<String, String> eventValues) {
        this.eventValues = eventValues;
    }
}
