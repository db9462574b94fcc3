/*
 * Renders a shareable card for a cloud shop and saves a snapshot of it to the device gallery. The
 * card shows either the first commodity in the list or a generic shop-opening message, plus a QR
 * code image and the current time. setData fills the card and starts image loads whose listeners
 * set two flags, and the save button runs MakeQrImageTask only after both flags are set. The task
 * captures the card on the UI thread and hands the bitmap to the background step through the
 * captureBitmap field. The background step inserts it into MediaStore, then the main thread
 * releases image references, triggers a media scan and opens ShareImageDialog with the saved file
 * path.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.collage.dialog.ShareImageDialog;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.ShareCommonUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.eldatia.mobile_mall.utils.Utils;
import com.torsanix.model.cloud_shop_entity.SearchByCloudCommodityBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.TimeUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ShareCloudShopView extends Dialog {

	/**
	 * Held weakly so the dialog does not keep the activity alive while the task runs; every use
	 * checks get() for null first.
	 */
	private WeakReference<Activity> mActivity;
	private RelativeLayout relBody;
	private ImageView ivClose;
	private SimpleDraweeView ivQrCode;
	private SimpleDraweeView ivDetailLogo;
	private TextView tvTime;
	private TextView tvCloudShopName;
	private TextView tvCloudShopContent;
	private TextView tvPrice;
	private TextView tvOldPrice;
	private TextView tvSave;
	private MakeQrImageTask makeQrImageTask;
	private List<SearchByCloudCommodityBean> data;
	private String shopName;
	private String wxUrl;
	private String momentsUrl;
	private int shopType;
	private int shopLevel;
	/**
	 * Set to true by the image-load listeners in initDialog; the save button needs both this and
	 * isLoadDescription.
	 */
	private boolean isLoadQrCode;
	private boolean isLoadDescription;
	private boolean isDestory;
	/**
	 * Written in onPreExecute on the UI thread and read once by createShareFile in the background,
	 * which nulls it so a capture is never reused.
	 */
	private Bitmap captureBitmap;
	
	/**
	 * One instance is shared across runs; the task fills its path and returns this same object.
	 */
	private ResultData mResultData = new ResultData();

	public class ResultData {
		public String path;
		public String url;
		public Bitmap qrBitmap;
		public CloseableReference<CloseableImage> qrBitmapReference;
		
		public Bitmap productBitmap;
		public CloseableReference<CloseableImage> productBitmapReference;
	}

	public ShareCloudShopView(Context context) {
		this(context, R.style.ShareDialogStyle);
	}

	private ShareCloudShopView(Context context, int resId) {
		super(context, resId);
		initLayout(context);
	}
	
	public void setShopType(int shopType,int shopLevel) {
		this.shopType = shopType;
		this.shopLevel = shopLevel;
	}

	private void initLayout(final Context context) {
		setContentView(R.layout.dialog_share_cloud_shop);
		relBody = findViewById(R.id.rel_body);
		// The context must be an Activity; any other context makes this cast throw
		// ClassCastException.
		mActivity = new WeakReference<Activity>((Activity) context);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Full screen width, height fitted to the content, centred on screen.
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
		ivClose = findViewById(R.id.iv_close);
		ivQrCode = findViewById(R.id.iv_qr_code);
		ivDetailLogo = findViewById(R.id.iv_detail_logo);
		tvTime = findViewById(R.id.tv_time);
		tvCloudShopName = findViewById(R.id.tv_cloud_shop_name);
		tvCloudShopContent = findViewById(R.id.tv_cloud_shop_content);
		tvPrice = findViewById(R.id.tv_price);
		tvOldPrice = findViewById(R.id.tv_old_price);
		tvSave = findViewById(R.id.tv_save);

		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both images must have delivered their final image, otherwise the capture would
				// show empty image views, so the user is asked to wait.
				if (isLoadQrCode && isLoadDescription) {
					makeQrImageTask = new MakeQrImageTask();
					makeQrImageTask.execute();
				} else {
					ToastUtils.show(context, "要等图片加载完成才能保存哦");
				}
			}
		});

	}

	/**
	 * Stores the inputs and renders immediately, so setShopType must be called earlier for the
	 * generic message to use the right type and level.
	 */
	public void setData(List<SearchByCloudCommodityBean> data, String shopName, String wxUrl, String momentsUrl) {
		isDestory = false;
		this.data = data;
		this.shopName = shopName;
		this.wxUrl = wxUrl;
		this.momentsUrl = momentsUrl;
		initDialog();
	}

	private void initDialog() {
		if (!ListUtils.isEmpty(data)) {
			SearchByCloudCommodityBean searchByCloudCommodityBean = data.get(0);
			// A non-empty momentsUrl takes priority over the product thumbnail; both are requested
			// at 280dp square.
			FrescoUtils.showThumbQiNiuPx(TextUtils.isEmpty(momentsUrl)?searchByCloudCommodityBean.getThumPicture():momentsUrl, ivDetailLogo, UIHelper.dip2px(280), UIHelper.dip2px(280), new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
					isLoadDescription = true;
				}
			});
			tvCloudShopContent.setText(searchByCloudCommodityBean.getProductName());
			tvPrice.setText(StringUtils.convertPrice2(searchByCloudCommodityBean.getShowPrice(), "¥"));
			// The price text is filled but kept invisible, and INVISIBLE keeps its space in the
			// layout.
			tvPrice.setVisibility(View.INVISIBLE);
			tvOldPrice.setVisibility(View.INVISIBLE);
		} else {

			FrescoUtils.showThumbQiNiuPx(ShareCommonUtils.getEShopLogo(), ivDetailLogo, UIHelper.dip2px(280), UIHelper.dip2px(280), new BaseControllerListener<ImageInfo>() {
				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
					isLoadDescription = true;
				}
			});
			// With no commodities, the card shows a shop-opening message with a suffix built from
			// the type and level.
			tvCloudShopContent.setText(String.format("我%s开业啦，好货应有尽有，快来逛吧！", Utils.toSuffix(shopType, shopLevel)));
			tvPrice.setVisibility(View.INVISIBLE);
			tvOldPrice.setVisibility(View.INVISIBLE);
		}
		// The QR code image comes from wxUrl at 69dp square, and its listener sets the second flag
		// checked on save.
		FrescoUtils.showThumbQiNiuPx(wxUrl, ivQrCode, UIHelper.dip2px(69), UIHelper.dip2px(69), new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				isLoadQrCode = true;
			}
		});
		if (!TextUtils.isEmpty(shopName)) {
			// Strips the suffix, then truncates: a 20-character name becomes its first 16
			// characters plus "...", and a name of exactly 16 also gets "...". A null or empty
			// name leaves the view's existing text.
			shopName = shopName.replace("的社区e仓", "");
			if(shopName.length() >= 16) {
				shopName = new StringBuilder(shopName).substring(0, 16) + "...";
			}
			tvCloudShopName.setText(shopName);
		}
		tvTime.setText(TimeUtils.getCurrentTimeInString());
	}

	/**
	 * Returns the saved file path, or "" when there is no captured bitmap, the insert yields no
	 * URI, or the path lookup finds nothing.
	 */
	private String createShareFile() {
		Bitmap bitmap = captureBitmap;
		captureBitmap = null;
		if (bitmap == null) {
			return "";
		}
		// insertImage writes the bitmap into the gallery and returns a content URI string, or null
		// on failure.
		String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null);
		// The bitmap is no longer needed once the gallery holds a copy, so its pixel memory is
		// freed right away.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (TextUtils.isEmpty(path)) {
			return "";
		} else {
			return getRealPathFromURI(getContext(), Uri.parse(path));
		}
	}

	/**
	 * Copies the drawing cache if one exists. If createBitmap returns the cache instance itself,
	 * the cache stays enabled so the returned bitmap is not invalidated. Without a cache, the view
	 * is drawn into a new ARGB_4444 bitmap, offset by its scroll position.
	 */
	public Bitmap getCacheBitmapFromView(View view) {
		view.setDrawingCacheEnabled(true);
		Bitmap drawingCache = view.getDrawingCache();
		Bitmap bitmap;
		if (drawingCache != null) {
			bitmap = Bitmap.createBitmap(drawingCache);
			if (bitmap == drawingCache) {
			}else {
				view.setDrawingCacheEnabled(false);
			}
		}else {
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			canvas.translate(-view.getScrollX(), -view.getScrollY());
			view.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Resolves a content URI to a filesystem path via the DATA column and returns "" when the
	 * query gives no cursor; the cursor is closed in finally on every path.
	 */
	private static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			if(cursor == null) {
				return "";
			}
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Cancels any running save task and closes both Fresco image references.
	 */
	public void clear() {
		isDestory = true;
		if (makeQrImageTask != null) {
			makeQrImageTask.cancel(true);
		}
		if (mResultData.qrBitmapReference != null) {
			CloseableReference.closeSafely(mResultData.qrBitmapReference);
		}
		if (mResultData.productBitmapReference != null) {
			CloseableReference.closeSafely(mResultData.productBitmapReference);
		}
	}


	/**
	 * Captures on the main thread, writes in the background, then reports the result or opens the
	 * share dialog back on the main thread.
	 */
	class MakeQrImageTask extends AsyncTask<Void, Void, ResultData> {

		@Override
		protected void onPreExecute() {
			// detach the image drawables from their views before capturing
			ivQrCode.getTopLevelDrawable().setCallback(null);
			ivDetailLogo.getTopLevelDrawable().setCallback(null);
			// The capture happens here because views must be drawn on the UI thread, before
			// doInBackground reads captureBitmap.
			captureBitmap = getCacheBitmapFromView(relBody);
			if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
				((BasicActivity) mActivity.get()).showLoadingDialog();
			}
			ToastUtils.show(getContext(), "正在生成图片");
		}

		@Override
		protected ResultData doInBackground(Void... sParams) {
			// The MediaStore insert and cursor query run off the main thread.
			mResultData.path = createShareFile();
			return mResultData;
		}

		@Override
		protected void onPostExecute(ResultData resultData) {
			// Runs before the result is checked, so image references are released on both success
			// and failure.
			clear();
			 if (TextUtils.isEmpty(resultData.path)) {
				 ToastUtils.show(getContext(), "生成图片失败");
				 if (mActivity.get() != null && mActivity.get() instanceof BasicActivity) {
					 ((BasicActivity) mActivity.get()).hideLoadingDialog();
				 }
				 if (isShowing()) {
					 dismiss();
				 }
			 } else {
				 // Asks the media scanner to index the saved file so it appears in gallery apps.
				 getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://"+resultData.path)));
				 if (mActivity.get() == null) {
					 return;
				 }
				 if (mActivity.get() instanceof BasicActivity) {
					 ((BasicActivity) mActivity.get()).hideLoadingDialog();
				 }
				 // isDestroyed exists only from API 17, so older devices check isFinishing alone.
				 if (Build.VERSION.SDK_INT < 17) {
					 if (mActivity.get().isFinishing()) {
						 return;
					 }
				 } else {
					 if (mActivity.get().isDestroyed() || mActivity.get().isFinishing()) {
						 return;
					 }
				 }
				 // Reached only while the activity is alive, so the new dialog has a valid window
				 // to attach to.
				 ShareImageDialog shareImageDialog = new ShareImageDialog(getContext(), resultData.path, null);
				 shareImageDialog.show();
			 }
			 // The early returns above skip this, leaving the dialog open when the activity is
			 // gone or finishing.
			 dismiss();
		}
	}
}
