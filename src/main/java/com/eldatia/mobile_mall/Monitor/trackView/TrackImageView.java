/*
 * An ImageView that carries a changeable string map of tracking parameters, in which the element
 * name and type are two reserved keys of the same map. Every constructor calls init. init sets the
 * type and, when the view is inflated from XML with an android:src resource, also sets the name.
 */
package com.eldatia.mobile_mall.Monitor.trackView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class TrackImageView extends ImageView implements Itrack {
    private Map<String, String> mParams = new HashMap<>();

    public TrackImageView(Context context) {
        super(context);
        init(null);
    }

    public TrackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TrackImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrackImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attr) {
        if (attr != null) {
            // Reads the resource id behind android:src. It falls back to 0 when the attribute is
            // absent or is not a resource reference, so only a positive id goes on to the name
            // lookup.
            int resVal = attr.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (resVal > 0) {
                try {
                    // Stores the resource entry name, so a view inflated with @drawable/icon_cart
                    // gets the name "icon_cart". A failed lookup is swallowed and leaves the name
                    // unset.
                    setElementName(getResources().getResourceEntryName(resVal));
                } catch (Exception e) {

                }
            }
        }
        // Runs on every path, including a null attribute set, so the type key is always present
        // after construction.
        setElementType("ImageView");
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map rather than a copy, so changes made by callers show up in later
        // reads and in the name and type getters.
        return mParams;
    }

    @Override
    public void putData(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public void setElementName(String ElementName) {
        mParams.put("elementName", ElementName);
    }

    @Override
    public void setElementType(String ElementType) {
        mParams.put("elementType", ElementType);
    }

    @Override
    public String getElementName() {
        return mParams.get("elementName");
    }

    @Override
    public String getElementType() {
        return mParams.get("elementType");
    }


}
