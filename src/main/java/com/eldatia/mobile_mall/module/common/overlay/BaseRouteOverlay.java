/*
 * Collects the points of a route and draws it on an AMap 2D map, keeping the markers and the line
 * it adds so they can be taken off again. Subclass constructors feed each step's polyline through
 * addStep, which stores the points in mStepLines and the first point of each step in mStepStarts.
 * addToMap draws one polyline through the start, every step point and the end, followed by the
 * step, start and end markers. removeFromMap removes everything drawn so far. zoomToSpan fits the
 * camera to the same points and needs both the start and the end.
 */
package com.eldatia.mobile_mall.module.common.overlay;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a searched route on the 2D map: a start and an end marker, a marker at each step
 * (optional) and the route line. Subclasses add their path's steps through addStep.
 */
abstract class BaseRouteOverlay {
    /** Line width in pixels at scale 1. */
    static final float DEFAULT_WIDTH = 18f;

    protected final Context mContext;
    protected final AMap mAMap;
    private final LatLng mStart;
    private final LatLng mEnd;
    /**
     * Points of each step in the order added; every list here holds at least one point.
     */
    private final List<List<LatLng>> mStepLines = new ArrayList<>();
    /**
     * First point of each step, used for the step markers.
     */
    private final List<LatLng> mStepStarts = new ArrayList<>();
    /**
     * Handles of everything drawn, so that removeFromMap can take it off the map.
     */
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mLines = new ArrayList<>();
    private String mEndTitle;
    private String mEndSnippet;
    private boolean mNodeIconVisible = true;
    /**
     * Multiplier for DEFAULT_WIDTH, set by subclasses; 0.5 gives a 9 px line.
     */
    protected float mWidthScale = 1f;
    protected int mColor = Color.parseColor("#537EDC");

    BaseRouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = aMap;
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
    }

    /**
     * A null point maps to null, which leaves that start or end out of the drawing and makes
     * zoomToSpan return early.
     */
    static LatLng toLatLng(LatLonPoint p) {
        return p == null ? null : new LatLng(p.getLatitude(), p.getLongitude());
    }

    protected void addStep(List<LatLonPoint> polyline) {
        // Null or empty step polylines are skipped, so no step marker is made for them.
        if (polyline == null || polyline.isEmpty()) {
            return;
        }
        List<LatLng> line = new ArrayList<>();
        for (LatLonPoint p : polyline) {
            line.add(toLatLng(p));
        }
        mStepLines.add(line);
        mStepStarts.add(line.get(0));
    }

    public void setEndTitle(String title) {
        mEndTitle = title;
    }

    public void setEndSnippet(String snippet) {
        mEndSnippet = snippet;
    }

    /**
     * Shows or hides the marker at the start of each step. Takes effect on the next addToMap.
     */
    public void setNodeIconVisibility(boolean visible) {
        mNodeIconVisible = visible;
    }

    public void addToMap() {
        List<LatLng> all = new ArrayList<>();
        if (mStart != null) {
            all.add(mStart);
        }
        for (List<LatLng> line : mStepLines) {
            all.addAll(line);
        }
        if (mEnd != null) {
            all.add(mEnd);
        }
        // A line needs at least two points; with only a start and no steps or end, for example, no
        // line is drawn.
        if (all.size() > 1) {
            // Each call adds a new line and new markers, so calling addToMap twice without
            // removeFromMap draws the route twice; both sets are tracked and removed together.
            mLines.add(mAMap.addPolyline(new PolylineOptions().addAll(all).color(mColor)
                    .width(DEFAULT_WIDTH * mWidthScale)));
        }
        // Step markers follow the visibility in force at this call; changing it later needs
        // removeFromMap and another addToMap.
        if (mNodeIconVisible) {
            for (LatLng node : mStepStarts) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(node)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
        }
        if (mStart != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStart).title("起点")
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))));
        }
        if (mEnd != null) {
            mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEnd).title(mEndTitle).snippet(mEndSnippet)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        for (Polyline line : mLines) {
            line.remove();
        }
        // Only the handles are emptied; the collected route points stay, so addToMap can draw the
        // route again.
        mMarkers.clear();
        mLines.clear();
    }

    /**
     * Moves the camera so the whole route fits, with a 50 px margin.
     */
    public void zoomToSpan() {
        // Bounds are built only when both ends exist; otherwise the camera stays where it is.
        if (mStart == null || mEnd == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(mStart);
        builder.include(mEnd);
        for (List<LatLng> line : mStepLines) {
            for (LatLng p : line) {
                builder.include(p);
            }
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
    }
}
