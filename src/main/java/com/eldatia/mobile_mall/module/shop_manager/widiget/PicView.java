/*
 * Shows one picture cell: a Fresco image, a text overlay for upload progress or a retry prompt,
 * and a delete button in the top-right corner. setPicData picks the image source from the bean (a
 * local file, a remote URL or a placeholder), and for a local file it starts the upload through
 * the loader it was given. Upload callbacks update the overlay and store the uploaded URL on the
 * bean, and detaching the view drops the callback. Delete taps are only forwarded to the
 * ActionListener, which does the actual removal.
 */
package com.eldatia.mobile_mall.module.shop_manager.widiget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestHandle;
import com.eldatia.mobile_mall.Monitor.trackView.TrackSimpleDraweeView;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.UrlUtil;
import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.shop_entity.PicBean;

/**
 * FrameLayout叠放一个SimpleDraweeView和一个显示上传进度的TextView，右上角是删除按钮
 */
public class PicView extends FrameLayout {

    private PicBean picBean;
    private SimpleDraweeView imageView;
    private TextView textView;
    private ImageView ivDelete;
    /**
     * Upload task for the current local picture; when it is null, uploadPic does nothing and no
     * upload happens.
     */
    private UpLoadManager.Loader loader;
    private boolean destory = false;//是否已经销毁

    public PicView(Context context) {
        super(context);
        init();
    }

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Children are added in the order image, overlay, delete button, so each later one draws
        // over the earlier ones.
        imageView = new TrackSimpleDraweeView(getContext());
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.ic_small_default_not9);
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        imageView.setLayoutParams(params);
        addView(imageView);

        textView = new TextView(getContext());
        // The overlay stays hidden until an upload reports progress or fails; while it is
        // invisible it also takes no taps.
        textView.setVisibility(View.INVISIBLE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(12);
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params1);
        addView(textView);

        ivDelete = new ImageView(getContext());
        ivDelete.setVisibility(View.INVISIBLE);
        ivDelete.setImageResource(R.drawable.ic_publish_del_pic);
        ivDelete.setPadding(UIHelper.dip2px(5), UIHelper.dip2px(5), UIHelper.dip2px(5), UIHelper.dip2px(5));
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.RIGHT;
        ivDelete.setLayoutParams(params2);
        addView(ivDelete);

        // Tapping the overlay retries the upload, which is how the failure prompt is acted on.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPic();
            }
        });
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the delete button does nothing; the view never removes
                // itself.
                if (mActionListener != null) {
                    mActionListener.deletePic();
                }
            }
        });
    }

    /**
     * 选择了图片之后刷新数据
     */
    public void setPicData(PicBean bean, UpLoadManager.Loader loader) {
        // A null bean is ignored, leaving the previous picture and loader in place.
        if (bean == null)
            return;
        this.picBean = bean;
        textView.setVisibility(View.INVISIBLE);
        // The delete button is hidden whenever the bean reports isEmpty.
        ivDelete.setVisibility(picBean.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        this.loader = loader;

        // Thumbnails are sized to the image's layout params, or a fifth of the screen width if
        // they hold no pixel size yet (init sets match-parent).
        int width = getOurLayoutParams().width;
        int height = getOurLayoutParams().height;

        if (!TextUtils.isEmpty(picBean.getLocalUrl())) {
            FrescoUtils.showThumb("file://" + picBean.getLocalUrl(), imageView, width, height);
            // A local picture starts uploading as soon as it is shown.
            uploadPic();
        } else if (!TextUtils.isEmpty(picBean.getUrl())) {
            // A remote picture is requested as a small variant sized to the same width and height.
            FrescoUtils.showThumb(UrlUtil.wrapImageByType(picBean.getUrl(), UrlUtil.TARGET_SMALL, width, height), imageView, width, height);
        } else {
            Uri uri = Uri.parse("res://com.eldatia.mobile_mall/2131231550");
            imageView.setImageURI(uri);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener stops upload callbacks from touching this view once it leaves the
        // window; reattaching does not restore the listener unless uploadPic runs again.
        if (loader != null)
            loader.setListener(null);
    }

    public PicBean getPicBean() {
        return picBean;
    }


    private ActionListener mActionListener;


    /**
     * 开始上传当前图片
     */
    private void uploadPic() {
        textView.setVisibility(View.INVISIBLE);
        if (loader != null) {
            // Each call installs a fresh listener on the loader, replacing any earlier one, and
            // then starts the upload.
            loader.setListener(new QnyManager.UploadFileCallback2() {
                @Override
                public void onUploadStart(RequestHandle request) {
                }

                @Override
                public void onUploadSuccess(String url) {
                    // The uploaded URL is written into the bean the caller passed in.
                    picBean.setUpUrl(url);
                    textView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onUploadFailed() {
                    textView.setVisibility(View.VISIBLE);
                    textView.setBackgroundColor(0x88000000);
                    textView.setText("上传失败\n点我重试");
                }

                @Override
                public void onProgress(double percent) {
                    // percent is a fraction: at 0.5 the overlay alpha is (1 - 0.5) * 155 = 77 and
                    // the text reads 50.00%, so the overlay fades as the upload advances.
                    textView.setVisibility(View.VISIBLE);
                    textView.setBackgroundColor(Color.argb((int) ((1 - percent) * 155), 0, 0, 0));
                    textView.setText(String.format("%.2f", percent * 100) + "%");
                    // Past 0.949 the overlay is hidden again, so the last stretch shows no
                    // percentage.
                    if (percent > 0.949)
                        textView.setVisibility(View.INVISIBLE);
                }
            });
            loader.startUpLoad();
        }

    }

    /**
     * 获取imageView的LayoutParams
     *
     * @return
     */
    private ViewGroup.LayoutParams getOurLayoutParams() {
        // Falls back to a square of a fifth of the display width, e.g. 216px on a 1080px screen,
        // when the image has no params or no pixel size (match-parent or wrap-content).
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null || params.width <= 0 || params.height <= 0) {
            //此时还没有LayoutParams或具体宽高，按屏幕宽度的五分之一新建
            return new ViewGroup.LayoutParams(UIHelper.getDisplayWidth() / 5, UIHelper.getDisplayWidth() / 5);
        }
        return params;
    }

    public void clear() {
        destory = true;
    }


    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Callback for the delete button; it takes no arguments, so the listener must know which cell
     * it belongs to.
     */
    public interface ActionListener {
        void deletePic();
    }

    /**
     * Exposed so a container can size the image before setPicData, which reads these layout params
     * for the thumbnail size.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }
}
