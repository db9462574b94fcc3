/*
 * Builds a share card in a dialog and saves it as an image. The card shows a header image and name
 * from the activity info, one or two products in a horizontal list, and a QR code of the share
 * link. Callers pass the data through setCreateImgData, which fills the list and header, and then
 * call generationQr, which draws the QR code; the save button refuses to act until that has run.
 * Saving snapshots the card body on the main thread, inserts it into MediaStore on a background
 * thread, resolves a file path, reports to the ActionListener and dismisses the dialog.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.databases.business.UserOperation;
import com.eldatia.mobile_mall.utils.FrescoUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.eldatia.mobile_mall.utils.UIHelper;
import com.torsanix.model.collage_entity.ShareInfoBean;
import com.torsanix.model.product_entity.ProductBean;
import com.torsanix.utils.ext.ListUtils;
import com.torsanix.utils.ext.StringUtils;
import com.torsanix.utils.ext.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShareShopImageView extends Dialog {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;
    /**
     * Source of the products, activity info and share URL; it stays null until setCreateImgData,
     * and initDialog and generationQr's URL step read it without further checks.
     */
    private ShareInfoBean<ProductBean> mCreateImgData;
    private ImageView mIvQr;
    /**
     * When non-empty, this is encoded as it stands, and the share URL with its placeholders is not
     * used.
     */
    private String mShortUrl;
    /**
     * A single instance kept for the dialog's life; each save writes its path here, and clear
     * releases its Fresco reference.
     */
    private ResultData mResultData = new ResultData();
    private SimpleDraweeView mImgHeader;
    private TextView mSaveBtn;
    private TextView mSaveMessage;
    private TextView mName;
    private ActionListener mListener;
    private MakeQrImageTask makeQrImageTask;
    private RelativeLayout relBody;
    private Random random = new Random();
    /**
     * Indices into the product list of the two products shown; they change only when there are
     * more than two products.
     */
    int productOne = 0;
    int productTwo = 1;
    /**
     * Only isLoadQrCode gates saving; it is set by generationQr, and isLoadHead is set when the
     * header image finishes loading.
     */
    private boolean isLoadHead, isLoadDescription, isLoadQrCode;
    private boolean isDestory;
    /**
     * Set on the main thread in onPreExecute, then read and recycled by createShareFile on the
     * background thread.
     */
    private Bitmap mShareBitmap;

    public ShareShopImageView(Context context, int themeResId) {
        super(context, themeResId);
        initLayout(context);
    }

    public ShareShopImageView(Context context) {
        this(context, R.style.ShareDialogStyle);
    }

    /**
     * 初始化dialog样式
     */
    private void initLayout(final Context context) {
        this.mContext = context;
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_share_shop);
        relBody = (RelativeLayout) findViewById(R.id.rel_body);
        // 获取对话框当前的参数值
        Window window = getWindow();
        WindowManager.LayoutParams lp = window
                .getAttributes();
        // Wrap content and centre it, so the window takes the card's size instead of the theme's.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // 设置窗口属性
        window.setAttributes(lp);
        mImgHeader = (SimpleDraweeView) findViewById(R.id.img_header);
        mName = (TextView) findViewById(R.id.tv_name);
        mIvQr = (ImageView) findViewById(R.id.iv_qr);
        mSaveBtn = (TextView) findViewById(R.id.tv_save);
        mSaveMessage = (TextView) findViewById(R.id.tv_save_message);
        mRecyclerView = findViewById(R.id.recycler);
        LinearLayoutManager mLayout = new LinearLayoutManager(mContext);
        mLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayout);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL));
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the QR flag is checked, so the header and product thumbnails may still be
                // loading when the card is captured.
                if (!isLoadQrCode) {
                    ToastUtils.show(context, "要等图片加载完成才能保存哦");
                    return;
                }
                // A new task is built on each click because an AsyncTask instance can run only
                // once.
                makeQrImageTask = new MakeQrImageTask();
                makeQrImageTask.execute(mCreateImgData);
            }
        });
    }


    private void initDialog() {
        // Null, empty or at most two products are shown whole; otherwise two different random
        // products are shown. Example: with 5 products, if both draws give 4, productTwo becomes 5
        // and wraps to 0.
        if (ListUtils.isEmpty(mCreateImgData.getBean()) || mCreateImgData.getBean().size() <= 2) {
            myAdapter = new MyAdapter(mCreateImgData.getBean());
            mRecyclerView.setAdapter(myAdapter);
        } else {
            productOne = random.nextInt(mCreateImgData.getBean().size());
            productTwo = random.nextInt(mCreateImgData.getBean().size());
            if (productTwo == productOne) {
                productTwo++;
                if (productTwo >= mCreateImgData.getBean().size()) {
                    productTwo = 0;
                }
            }
            List<ProductBean> list = new ArrayList<>();
            list.add(mCreateImgData.getBean().get(productOne));
            list.add(mCreateImgData.getBean().get(productTwo));
            myAdapter = new MyAdapter(list);
            mRecyclerView.setAdapter(myAdapter);
        }
        // The header thumbnail is requested at 64 by 64, and its listener sets isLoadHead once the
        // final image is set.
        FrescoUtils.showThumbQiNiu(mCreateImgData.getActivityInfo().getProductIcon(), mImgHeader, 64, 64, new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                isLoadHead = true;
            }
        });
        mName.setText(mCreateImgData.getActivityInfo().getProductName());
    }

    /**
     * The listener is stored even on the early return, and in that case isLoadQrCode stays false,
     * so saving stays refused.
     */
    public void generationQr(ActionListener listener) {
        isDestory = false;
        mListener = listener;
        if (mCreateImgData == null || mCreateImgData.getShareInfo() == null) {
            return;
        }
        final String url = mCreateImgData.getShareInfo().getShareUrl();

        // The ternary binds first, so a short URL is used unchanged; only the share URL has
        // @shopId and @userId replaced. The code is sized to 64dp in pixels.
        Bitmap qrBitmap = PictureUtils.create2DCode(!TextUtils.isEmpty(mShortUrl) ? mShortUrl : url
                .replace("@shopId", mCreateImgData.getActivityInfo().getShopId())
                .replace("@userId", UserOperation.getInstance().getUserId()), UIHelper.dip2px(64f));
        mIvQr.setImageBitmap(qrBitmap);
        isLoadQrCode = true;
    }

    /**
     * Call this before generationQr and before saving, since both read the data it stores.
     */
    public void setCreateImgData(ShareInfoBean mCreateImgData) {
        isDestory = false;
        this.mCreateImgData = mCreateImgData;
        initDialog();
    }

    /**
     * Reads the DATA column of the first row; it returns "" when the resolver gives no cursor, and
     * the finally block closes the cursor on every path, exceptions included.
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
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
     * Stores the dialog body rendered on the main thread in MediaStore and resolves a file path.
     * It returns "" if the bitmap, the insert or the lookup fails.
     */
    private String createShareFile() {
        Bitmap bitmap = mShareBitmap;
        if (bitmap == null) {
            return "";
        }
        // insertImage gives the new image's content URI as a string, or null when the insert
        // fails.
        String insertImage = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null);
        // Recycled only after the insert has read its pixels; the snapshot is not needed after
        // this.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (TextUtils.isEmpty(insertImage)) {
            return "";
        }
        Uri shareUri = Uri.parse(insertImage);
        return getRealPathFromURI(getContext(), shareUri);
    }

    /**
     * Copies the view's drawing cache, or draws the view onto a new bitmap when no cache is available.
     */
    public Bitmap getCacheBitmapFromView(View view) {
        // Enabling the drawing cache makes getDrawingCache build one from the view.
        view.setDrawingCacheEnabled(true);
        Bitmap drawingCache = view.getDrawingCache();
        final Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            // Bitmap.createBitmap may hand back its source; the cache is then left enabled so the
            // view does not free the bitmap being returned.
            if (bitmap == drawingCache) {
                return bitmap;
            }
            view.setDrawingCacheEnabled(false);
        } else {
            // Fallback that renders the view at its current size; a zero width or height would
            // make createBitmap throw.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // Shifting by the negative scroll offset puts the visible area at the bitmap's origin.
            canvas.translate(-view.getScrollX(), -view.getScrollY());
            view.draw(canvas);
        }
        return bitmap;
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    public void setmShortUrl(String mShortUrl) {
        this.mShortUrl = mShortUrl;
    }

    /**
     * createStart is called on the main thread before saving, then createSuccess with the path or
     * createFail once the save ends.
     */
    public interface ActionListener {
        void createStart();

        void createSuccess(String path);

        void createFail();
    }

    /**
     * Holds one save's outcome; in this code only path is written, and qrBitmapReference is
     * released by clear.
     */
    public class ResultData {
        public String path;
        public String url;
        public Bitmap qrBitmap;
        public CloseableReference<CloseableImage> qrBitmapReference;
    }

    /**
     * Remembers the holders bound at positions 0 and 1, so the save task can detach their image
     * callbacks.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private List<ProductBean> mDatas;
        private MyViewHolder mHolder;
        private MyViewHolder mHolder2;

        public MyAdapter(List<ProductBean> datas) {
            mDatas = datas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View view = mInflater.inflate(R.layout.item_share_shop, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Holders are recycled; with at most two items both stay bound.
            if (position == 0) {
                mHolder = holder;
            } else if (position == 1) {
                mHolder2 = holder;
            }
            FrescoUtils.showThumbQiNiu(mDatas.get(position).getThumPicture(), holder.mImgGoods, 120, 120, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                }
            });
            holder.tvName.setText(mDatas.get(position).getProductName());
            holder.tvPrice.setText(StringUtils.convertPrice(mDatas.get(position).getShowPrice(), "¥"));
            // A market price of 0.0 hides the struck-through old price; otherwise it is shown with
            // a strike-through line.
            if (mDatas.get(position).getMarketPrice() != 0.0) {
                holder.tvOldPrice.setText(StringUtils.convertPrice(mDatas.get(position).getMarketPrice(), "¥"));
                //中划线
                holder.tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.tvOldPrice.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.isEmpty(mDatas) ? 0 : mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView mImgGoods;
            private TextView tvName, tvPrice, tvOldPrice;

            MyViewHolder(View itemView) {
                super(itemView);
                mImgGoods = itemView.findViewById(R.id.sdv_goods);
                tvName = itemView.findViewById(R.id.tv_name);
                tvPrice = itemView.findViewById(R.id.tv_price);
                tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            }
        }

        /**
         * Returns null until position 0 has been bound, and getDraweeView2 likewise for position
         * 1.
         */
        public SimpleDraweeView getDraweeView() {
            return mHolder == null ? null : mHolder.mImgGoods;
        }

        public SimpleDraweeView getDraweeView2() {
            return mHolder2 == null ? null : mHolder2.mImgGoods;
        }
    }

    /**
     * Cancels a running save, interrupting it if it can, and releases the Fresco reference; when
     * called from onPostExecute the task has already finished, so the cancel does nothing.
     */
    public void clear() {
        isDestory = true;
        if (makeQrImageTask != null) {
            makeQrImageTask.cancel(true);
        }
        if (mResultData.qrBitmapReference != null)
            CloseableReference.closeSafely(mResultData.qrBitmapReference);
    }

    /**
     * Splits saving so that view work stays on the main thread and only MediaStore and the file
     * lookup run in the background.
     */
    class MakeQrImageTask extends AsyncTask<ShareInfoBean, Void, ResultData> {
        @Override
        protected void onPreExecute() {
            // Detaching drawable callbacks keeps image updates from invalidating these views while
            // the body is saved.
            mImgHeader.getTopLevelDrawable().setCallback(null);
            // fewer than two products leave the second (or both) holders unbound
            if (myAdapter.getDraweeView() != null) {
                myAdapter.getDraweeView().getTopLevelDrawable().setCallback(null);
            }
            if (myAdapter.getDraweeView2() != null) {
                myAdapter.getDraweeView2().getTopLevelDrawable().setCallback(null);
            }
            // Captured here because views must be drawn on the main thread; doInBackground only
            // touches the resulting bitmap.
            mShareBitmap = getCacheBitmapFromView(relBody);
            if (mListener != null) {
                mListener.createStart();
            }
        }

        @Override
        protected ResultData doInBackground(ShareInfoBean... params) {
            // An empty path here signals failure to onPostExecute.
            mResultData.path = createShareFile();
            return mResultData;
        }

        @Override
        protected void onPostExecute(ResultData data) {
            // Clears first, so the Fresco reference is released on both success and failure.
            clear();
            if (mListener != null) {
                if (!TextUtils.isEmpty(data.path)) {
                    if (mContext != null) {
                        // Asks the media scanner to index the saved file, so gallery apps can list
                        // it.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + data.path)));
                    }
                    mListener.createSuccess(data.path);
                } else {
                    mListener.createFail();
                }

            }
            // The dialog closes after every save, whether or not a listener is set.
            dismiss();
        }
    }
}
