package com.eldatia.mobile_mall.module.common.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

/**
 * Driving route on the 2D map.
 */
public class DrivingRouteOverLay extends BaseRouteOverlay {

    /**
     * @param throughPoints waypoints of the search; they are part of the path already and may be
     *                      null
     */
    public DrivingRouteOverLay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        super(context, aMap, start, end);
        if (path != null && path.getSteps() != null) {
            for (DriveStep step : path.getSteps()) {
                addStep(step.getPolyline());
            }
        }
    }

    /**
     * Traffic colouring needs the step's traffic data, which this overlay does not draw; true only
     * switches the line to the green of free-flowing roads.
     */
    public void setIsColorfulline(boolean colorful) {
        mColor = colorful ? Color.parseColor("#00B050") : Color.parseColor("#537EDC");
    }

    /**
     * Scale of the line width: 1 is the default 18 px, 0.5 half of it.
     */
    public void setRouteWidth(float scale) {
        if (scale > 0) {
            mWidthScale = scale;
        }
    }
}
