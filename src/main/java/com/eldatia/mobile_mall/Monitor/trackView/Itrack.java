/*
 * Contract for views that carry a string map of tracking data, holding an element name and type
 * among its entries.
 */
package com.eldatia.mobile_mall.Monitor.trackView;

import java.util.Map;

public interface Itrack {

    public Map<String, String> getParams();

    public void putData(String key, String val);

    public void setElementName(String ElementName);

    public void setElementType(String ElementType);

    public String getElementName();

    public String getElementType();

}
