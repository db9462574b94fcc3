/*
 * Cycling route overlay: the constructor passes the polyline of each step of the searched path to
 * addStep, and a null path or step list leaves only the start and the end to draw.
 */
package com.eldatia.mobile_mall.module.common.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

/**
 * Cycling route on the 2D map.
 */
public class RideRouteOverlay extends BaseRouteOverlay {

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        if (path != null && path.getSteps() != null) {
            for (RideStep step : path.getSteps()) {
                addStep(step.getPolyline());
            }
        }
    }
}
