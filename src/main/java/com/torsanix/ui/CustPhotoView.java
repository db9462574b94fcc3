/*
 * Loads a bitmap from a url through the Fresco image pipeline and, when zoom is enabled, handles
 * pinch zoom, double-tap zoom and panning by driving an image matrix. While not zoomed, the view
 * uses a normal fit scale type, remembered in mFitType. The first zoom step copies the matrix that
 * fit produced into mBaseMatrix, switches to MATRIX and then scales mMatrix on top of it.
 * resetZoom goes back to the fit type, and the next zoom captures a fresh base. Only the newest
 * data source may touch the view; older ones are closed and their callbacks ignored.
 */
package com.torsanix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A photo that loads from a url through the Fresco pipeline and, once {@link #enable()}d,
 * zooms with two fingers (1x to 4x), pans while zoomed and springs back on a double tap.
 * A single tap is a click.
 */
public class CustPhotoView extends ImageView {

    /**
     * Callbacks from setImageUri. loadStart always comes first. After it comes at most one of
     * loadComplte or loadFail, and neither comes if a newer load or a detach replaces the request.
     */
    public interface LoadProgressListener {
        void loadStart();

        void loadComplte();

        void loadFail();
    }

    /**
     * Upper bound for mScale. Together with the lower bound of 1, zoom stays between 1x and 4x the
     * fitted size.
     */
    private static final float MAX_SCALE = 4f;

    private LoadProgressListener mLoadProgressListener;
    private boolean mZoomEnabled;
    /**
     * The matrix the fit scale type had computed when zooming began. Going back to 1x restores it
     * exactly.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the fitted image: 1 means unzoomed. It gates panning and decides what a
     * double tap does.
     */
    private float mScale = 1f;
    /**
     * The last scale type other than MATRIX, restored by resetZoom. Neither the constructor nor
     * the setScaleType override ever records MATRIX here.
     */
    private ScaleType mFitType = ScaleType.FIT_CENTER;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    /**
     * The pending or latest request. Its identity lets callbacks from an older request detect that
     * they are stale.
     */
    private DataSource<CloseableReference<CloseableImage>> mDataSource;

    public CustPhotoView(Context context) {
        this(context, null);
    }

    public CustPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Keeps a fit type given in layout. If the layout asks for MATRIX, the default FIT_CENTER
        // stays as the type to return to.
        if (getScaleType() != ScaleType.MATRIX) {
            mFitType = getScaleType();
        }
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Feeds each pinch step's factor, around the pinch centre, into zoomBy,
                        // which clamps the total.
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // Fires only after the double-tap window has passed, so a double tap does
                        // not also count as a click.
                        return performClick();
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Toggles between zoomed and unzoomed: from 1x, a double tap asks for 2x
                        // at the tap point; from any zoom above 1x, it returns to the fitted view.
                        if (mScale > 1f) {
                            resetZoom();
                        } else {
                            zoomBy(2f, e.getX(), e.getY());
                        }
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        if (mScale > 1f) {
                            // The detector reports how far the finger moved since the last event
                            // with the sign reversed, so negating dx and dy moves the image with
                            // the finger.
                            mMatrix.postTranslate(-dx, -dy);
                            setImageMatrix(mMatrix);
                            if (getParent() != null) {
                                // Stops a parent that scrolls from taking over the gesture while
                                // the image is being panned.
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        return true;
                    }
                });
    }

    /** Switches zooming on. */
    public void enable() {
        // Nothing in the class turns zooming off again, so once enabled the view consumes all
        // touches.
        mZoomEnabled = true;
    }

    public void setmLoadProgressListener(LoadProgressListener listener) {
        mLoadProgressListener = listener;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Records every non-MATRIX type as the fit target, so switching to MATRIX never loses the
        // type to return to.
        if (scaleType != ScaleType.MATRIX) {
            mFitType = scaleType;
        }
        super.setScaleType(scaleType);
    }

    /** Loads the picture at the url; the listener hears start, completion or failure. */
    public void setImageUri(String url) {
        // Closing the previous source cancels it, and clearing the field makes any of its late
        // callbacks fail the identity check.
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
        if (mLoadProgressListener != null) {
            mLoadProgressListener.loadStart();
        }
        // An empty url or an uninitialised Fresco gives loadStart and then loadFail straight away,
        // and no request is sent.
        if (TextUtils.isEmpty(url) || !Fresco.hasBeenInitialized()) {
            if (mLoadProgressListener != null) {
                mLoadProgressListener.loadFail();
            }
            return;
        }
        // Passes the view as the caller context, and the result comes back as a decoded image.
        final DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), this);
        mDataSource = source;
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // Drops results from a source that a later call or a detach has replaced.
                if (source != mDataSource) {
                    return;
                }
                if (bitmap == null) {
                    // A null bitmap goes down the failure path, so the listener hears loadFail.
                    onFailureImpl(source);
                    return;
                }
                // the pipeline recycles its bitmap after this call, so a copy is kept
                setImageBitmap(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig()
                        : Bitmap.Config.ARGB_8888, false));
                // Resets zoom so each new picture starts at the fitted size, not at the previous
                // picture's matrix.
                resetZoom();
                if (mLoadProgressListener != null) {
                    mLoadProgressListener.loadComplte();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
                // Reports failure only for the current source, matching the stale check on
                // success.
                if (source == mDataSource && mLoadProgressListener != null) {
                    mLoadProgressListener.loadFail();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Without a drawable there is nothing to scale, and mScale stays as it is.
        if (getDrawable() == null) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            // On the first zoom step, the matrix the fit type produced becomes the base and mScale
            // restarts at 1. The call goes through super so that MATRIX is never stored in
            // mFitType.
            mBaseMatrix.set(getImageMatrix());
            mMatrix.set(mBaseMatrix);
            mScale = 1f;
            super.setScaleType(ScaleType.MATRIX);
        }
        // Clamps the total zoom, then applies only the ratio between the new and old totals. At 3x
        // with factor 2, the target is min(4, 6) = 4, so the step is 4 / 3 ≈ 1.33. At 1x with
        // factor 0.8, the target stays at 1 and the step is 1, so nothing changes.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        float applied = target / mScale;
        mScale = target;
        mMatrix.postScale(applied, applied, focusX, focusY);
        // The exact comparison is sound because the clamp returns exactly 1f. Snapping to the base
        // here drops any pan or off-centre scaling left over from earlier zoom steps.
        if (mScale == 1f) {
            mMatrix.set(mBaseMatrix);
        }
        setImageMatrix(mMatrix);
    }

    private void resetZoom() {
        mScale = 1f;
        // Lets ImageView compute its own matrix from the fit type again. mMatrix and mBaseMatrix
        // are left stale and refilled by the next zoomBy.
        super.setScaleType(mFitType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) {
            // While zoom is off, touches get plain ImageView handling, clicks included.
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, the scale detector first. Returning true keeps the whole
        // gesture in this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the pending request and clears the field, so any callback arriving after detach
        // fails the identity check and leaves the view alone.
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
        super.onDetachedFromWindow();
    }
}
