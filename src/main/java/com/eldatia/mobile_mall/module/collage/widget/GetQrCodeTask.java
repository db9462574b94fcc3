/*
 * Builds a QR code image for a URL with the app's launcher icon as its logo, saves it to the
 * gallery, and reports the saved file path through ActionListener. excute stores the listener and
 * starts GenerationQrImageTask, and onPreExecute calls createStart. doInBackground decodes the
 * asset, has PictureUtils draw the QR bitmap, and saveQrImage writes mResultData.path.
 * onPostExecute broadcasts a media scan and calls createSuccess with the path, or calls createFail
 * when the path is empty. One mResultData belongs to each GetQrCodeTask and is reused by each run.
 */
package com.eldatia.mobile_mall.module.collage.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.eldatia.mobile_mall.utils.PictureUtils;

import java.io.IOException;
import java.io.InputStream;

public class GetQrCodeTask {
    private Context mContext;
    private ActionListener mListener;
    private ResultData mResultData=new ResultData();

    public GetQrCodeTask(Context context) {
        this.mContext = context;
    }

    public void excute(String wxUrl, ActionListener listener){
        GenerationQrImageTask generationQrImageTask = new GenerationQrImageTask();
        // The listener is stored before execute, because onPreExecute reads mListener as soon as
        // execute is called.
        mListener = listener;
        generationQrImageTask.execute(wxUrl);
    }

    class GenerationQrImageTask extends AsyncTask<String,Void,ResultData>{

        @Override
        protected void onPreExecute() {
           if(mListener!=null){
               mListener.createStart();
           }
        }

        @Override
        protected ResultData doInBackground(String... params) {
            String url = params[0];
            // With no context, path stays unset and onPostExecute reports createFail.
            if(mContext==null){
                return mResultData;
            }
            AssetManager am = mContext.getResources().getAssets();

            try {
                InputStream is = am.open("ic_launcher.png");
                Bitmap logo = BitmapFactory.decodeStream(is);
                is.close();
                Bitmap bitmap = PictureUtils.createQRCodeWithLogo(url, 500, 1, logo);
                // saveQrImage recycles the QR bitmap after inserting it, so that bitmap must not
                // be used after this call.
                saveQrImage(bitmap);
                // qrBitmap keeps the decoded launcher logo, because the generated QR bitmap has
                // already been recycled by saveQrImage.
                mResultData.qrBitmap=logo;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mResultData;
        }

        @Override
        protected void onPostExecute(ResultData resultData) {
            if(mListener!=null){
                // A null or empty path counts as failure; otherwise the media scan lets the
                // gallery pick up the new file before the listener gets its path.
                if(!TextUtils.isEmpty(resultData.path)){
                    if(mContext!=null){
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + resultData.path)));
                    }
                    mListener.createSuccess(resultData.path);
                }else{
                    mListener.createFail();
                }
            }
        }
    }

    private void saveQrImage(Bitmap qrBitmap) {
        String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), qrBitmap, null, null);
        if(!qrBitmap.isRecycled()){
            qrBitmap.recycle();
        }
        // insertImage returns null when the insert fails, and then path is left as it was.
        if (!TextUtils.isEmpty(url)) {
            mResultData.path= getRealPathFromURI(mContext,Uri.parse(url));
        }
    }

    /**生成分享图片相当耗时，不能在主线程中做，且需要添加UI处理**/
    public interface ActionListener{
        void createStart();
        void createFail();
        void createSuccess(String path);
    }

    public class ResultData{
        public String path;
        public Bitmap qrBitmap;

    }
    private static String getRealPathFromURI (Context context, Uri contentUri){
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // The DATA column holds the file path behind the content URI; a null cursor yields ""
            // and the finally block closes the cursor on every return.
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if(cursor==null){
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
}
