// Stand-in for the outside library com.amap.api.maps2d.overlay (absent from the served map2d jar): only the members this app calls, written from its callers.
package com.amap.api.maps2d.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a walking route on an AMap: a line along every step of the path, start and end markers,
 * and (unless hidden) a marker at the start of each step.
 */
public class WalkRouteOverlay {
    private final Context mContext;
    private final AMap mAMap;
    private final WalkPath mWalkPath;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<LatLng> mPoints = new ArrayList<>();
    private boolean mNodeIconVisible = true;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        mWalkPath = path;
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return point == null ? null : new LatLng(point.getLatitude(), point.getLongitude());
    }

    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
        for (Marker marker : mMarkers) {
            if (marker.getObject() == this) {
                marker.setVisible(visible);
            }
        }
    }

    public void addToMap() {
        mPoints.clear();
        if (mStart != null) {
            mPoints.add(mStart);
        }
        List<WalkStep> steps = mWalkPath == null ? null : mWalkPath.getSteps();
        if (steps != null) {
            for (WalkStep step : steps) {
                List<LatLng> line = new ArrayList<>();
                if (step.getPolyline() != null) {
                    for (LatLonPoint point : step.getPolyline()) {
                        line.add(toLatLng(point));
                    }
                }
                if (line.isEmpty()) {
                    continue;
                }
                Marker node = mAMap.addMarker(new MarkerOptions().position(line.get(0))
                        .title(step.getRoad()).snippet(step.getInstruction())
                        .anchor(0.5f, 0.5f).visible(mNodeIconVisible)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                node.setObject(this);
                mMarkers.add(node);
                mPoints.addAll(line);
            }
        }
        if (mEnd != null) {
            mPoints.add(mEnd);
        }
        if (mPoints.size() > 1) {
            mPolylines.add(mAMap.addPolyline(new PolylineOptions().addAll(mPoints)
                    .width(18f).color(Color.parseColor("#6db74d"))));
        }
        if (mStart != null) {
            // This stub marks the start and end with the default green and red markers, where the
            // library's route overlay draws its own start and end images.
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        }
        if (mEnd != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title("终点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        }
    }

    public void removeFromMap() {
        for (Polyline polyline : mPolylines) {
            polyline.remove();
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mPolylines.clear();
        mMarkers.clear();
    }

    /** Moves the camera so the whole route is in view. */
    public void zoomToSpan() {
        if (mPoints.isEmpty() || mAMap == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : mPoints) {
            builder.include(point);
        }
        int padding = (int) (50 * mContext.getResources().getDisplayMetrics().density);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }
}
