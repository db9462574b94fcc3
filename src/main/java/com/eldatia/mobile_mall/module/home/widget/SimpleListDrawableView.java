/*
 * Shows one of two remote images depending on whether the view is selected, drawing a Fresco
 * drawable straight onto the canvas instead of setting a bitmap. init builds two drawee holders,
 * index 0 for the normal image and index 1 for the selected image, and registers this view as
 * their drawable callback. setImageUri starts both loads, and each load's listener marks its image
 * as loaded and redraws. onDraw paints the holder that matches isSelected(), or falls back to the
 * ImageView's own drawing until that image has arrived. The attach and detach overrides pass
 * window state on to the holders, and a failed load is reloaded on the next setSelected call.
 */
package com.eldatia.mobile_mall.module.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * (图片之间通过设置drawable做透过显示，而不是加载的bitmap)
 */
public class SimpleListDrawableView extends AppCompatImageView {
    /**
     * Holds exactly two holders, added by init: the normal image at index 0 and the selected image
     * at index 1, which onDraw and setImageUri index directly.
     */
    private MultiDraweeHolder<GenericDraweeHierarchy> mMultiDraweeHolder;
    private String                                    mNormalUrl;
    private String                                    mSelectUrl;
    /**
     * Set to true only by the matching controller listener once the final image is set; until then
     * onDraw uses the ImageView's default drawing for that state.
     */
    private boolean                                   mNormalLoaded;
    private boolean                                   mSelectLoaded;
    /**
     * Set by either image's onFailure and cleared by setSelected, which then reloads both URLs.
     */
    private boolean                                   isNeedRetry;

    public SimpleListDrawableView(Context context) {
        super(context);
        init();
    }

    public SimpleListDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleListDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The null check keeps a repeated call from adding a third or fourth holder, which would break
     * the fixed 0 and 1 indexing.
     */
    private void init() {
        if (mMultiDraweeHolder == null) {
            mMultiDraweeHolder = new MultiDraweeHolder<>();

            // normal hierarchy
            DraweeHolder<GenericDraweeHierarchy> holder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build(), getContext());
            // With this view as the callback, invalidations from the Fresco drawable reach this
            // view, and verifyDrawable then accepts them so the view redraws when the image
            // changes.
            holder.getTopLevelDrawable().setCallback(this);
            mMultiDraweeHolder.add(holder);


            // selected hierarchy
            holder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build(), getContext());
            holder.getTopLevelDrawable().setCallback(this);
            mMultiDraweeHolder.add(holder);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the drawable for the current selection state is drawn. A state whose image has not
        // loaded yet draws through super.onDraw instead.
        if (isSelected()) {
            final GenericDraweeHierarchy selectedHierarchy = mMultiDraweeHolder.get(1).getHierarchy();
            Drawable drawable = selectedHierarchy.getTopLevelDrawable();
            if (!mSelectLoaded) {
                super.onDraw(canvas);
                return;
            }
            // The drawable fills the area inside the padding. For example, width 100 with 10px
            // padding on both sides gives horizontal bounds 10 to 90.
            drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            drawable.draw(canvas);
        } else {
            final GenericDraweeHierarchy normalHierarchy = mMultiDraweeHolder.get(0).getHierarchy();
            Drawable drawable = normalHierarchy.getTopLevelDrawable();
            if (!mNormalLoaded) {
                super.onDraw(canvas);
                return;
            }
            drawable.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            drawable.draw(canvas);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching lets both holders release their images while the view is off screen;
        // onAttachedToWindow and onFinishTemporaryDetach attach them again.
        mMultiDraweeHolder.onDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mMultiDraweeHolder.onDetach();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMultiDraweeHolder.onAttach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mMultiDraweeHolder.onAttach();

    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Returns true for either holder's top-level drawable, so invalidations from those
        // drawables are accepted and not ignored as foreign drawables.
        int count = mMultiDraweeHolder.size();
        for (int i = 0; i < count; i++) {
            if (mMultiDraweeHolder.get(i).getHierarchy().getTopLevelDrawable() == who) {
                return true;
            }
        }
        return super.verifyDrawable(who);
    }

    /**
     * Both URLs must be non-empty. If either is empty the call returns early and keeps the
     * previous URLs and controllers. The URLs are stored so that setSelected can repeat the load
     * after a failure.
     */
    public void setImageUri(String normalUrl, String selectUrl) {
        if (TextUtils.isEmpty(normalUrl) || TextUtils.isEmpty(selectUrl)) {
            return;
        }

        mNormalUrl = normalUrl;
        mSelectUrl = selectUrl;

        DraweeHolder<GenericDraweeHierarchy> holder = mMultiDraweeHolder.get(0);
        // Passing the old controller lets the builder reuse the holder's existing controller for
        // the new URI.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(normalUrl).setOldController(holder.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                mNormalLoaded = true;
                // Redraws so onDraw switches from the default drawing to the loaded drawable.
                invalidate();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                //如果图片因网络异常等原因加载失败了需要重新尝试加载图片
                isNeedRetry = true;
            }

        }).build();
        holder.setController(draweeController);

        holder = mMultiDraweeHolder.get(1);
        draweeController = Fresco.newDraweeControllerBuilder().setUri(selectUrl).setOldController(holder.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                mSelectLoaded = true;
                invalidate();
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                //如果图片因网络异常等原因加载失败了需要重新尝试加载图片
                isNeedRetry = true;
            }
        }).build();
        holder.setController(draweeController);
    }

    @Override
    public void setSelected(boolean selected) {
        // A failed load is retried only when the selection changes. The retry reloads both images
        // with the stored URLs, even if only one of them failed.
        super.setSelected(selected);
        if (isNeedRetry) {
            isNeedRetry = false;
            setImageUri(mNormalUrl,mSelectUrl);
        }
    }
}
