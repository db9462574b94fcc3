/*
 * Makes a ConvenientBanner that can show a Fresco-loaded image as its own background. A
 * DraweeHolder owns the drawable hierarchy, which is scaled FIT_XY, and setImageUri swaps in a new
 * controller that reuses the old one. The attach, detach and temporary-detach overrides keep the
 * holder's attach state and the view background in step, so the holder is attached only while the
 * view is.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;

public class BgConvenientBanner extends ConvenientBanner {
    /**
     * Holds the Fresco hierarchy and controller; its top-level drawable becomes the view
     * background while attached.
     */
    private DraweeHolder<GenericDraweeHierarchy> mDraweeHolder;

    public BgConvenientBanner(Context context, boolean canLoop) {
        super(context, canLoop);
        init();
    }

    public BgConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BgConvenientBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        mDraweeHolder = DraweeHolder.create(hierarchy, getContext());
        // Making this view the drawable's callback routes Fresco's redraw requests into
        // invalidateDrawable below.
        mDraweeHolder.getTopLevelDrawable().setCallback(this);
    }

    /**
     * Passing the old controller lets Fresco reuse it instead of building a fresh one for each
     * URL.
     */
    public void setImageUri(String uri) {
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(mDraweeHolder.getController())
                .build();
        mDraweeHolder.setController(controller);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The background is cleared before detaching so the view holds no drawable while the
        // holder is detached.
        setBackgroundDrawable(null);
        mDraweeHolder.onDetach();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        // Only invalidations from the holder's own drawable re-set the background; any other
        // drawable gets the default handling.
        if (mDraweeHolder.getHierarchy().getTopLevelDrawable() == who) {
            setBackgroundDrawable(mDraweeHolder.getHierarchy().getTopLevelDrawable());
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        setBackgroundDrawable(null);
        mDraweeHolder.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback is set again before attaching, then the drawable is restored as the
        // background, so the image shows again after a reattach.
        mDraweeHolder.getTopLevelDrawable().setCallback(this);
        mDraweeHolder.onAttach();
        setBackgroundDrawable(mDraweeHolder.getHierarchy().getTopLevelDrawable());
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mDraweeHolder.getTopLevelDrawable().setCallback(this);
        mDraweeHolder.onAttach();
        setBackgroundDrawable(mDraweeHolder.getHierarchy().getTopLevelDrawable());
    }
}
