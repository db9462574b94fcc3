/*
 * A Fresco SimpleDraweeView that keeps tracking parameters in its own string map, with the element
 * name and type stored under reserved keys of that map. Each of the five constructors calls init,
 * which only sets the type to ImageView. The name is not read from XML. It is written whenever
 * setImageURI runs, so it follows whatever image source was most recently set.
 */
package com.eldatia.mobile_mall.Monitor.trackView;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class TrackSimpleDraweeView extends SimpleDraweeView implements Itrack {
    private Map<String, String> mParams = new HashMap<>();

    public TrackSimpleDraweeView(Context context) {
        super(context);
        init();
    }

    public TrackSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrackSimpleDraweeView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TrackSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TrackSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }


    private void init() {
        setElementType("ImageView");

    }

    @Override
    public Map<String, String> getParams() {
        // Hands out the live map rather than a copy, so keys added by callers stay visible to the
        // element name and type getters.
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

    @Override
    public void setImageURI(Uri uri) {
        setElementName(uri != null ? uri.toString() : null);
        super.setImageURI(uri);
    }
}
