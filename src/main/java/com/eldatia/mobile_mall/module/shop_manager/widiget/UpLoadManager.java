/*
 * Keeps one upload Loader per picture, keyed by PicBean, so a started or finished upload is not
 * started again unless it failed or was reset. The caller adds a picture with putLoad, gets its
 * Loader with getLoader, sets a listener and calls startUpLoad. The Loader then passes the local
 * file to the QnyManager singleton. Each upload callback updates the Loader's state field, and on
 * success the returned URL is written back into the PicBean. resetLoader and removeLoad let the
 * caller retry a picture or forget it.
 */
package com.eldatia.mobile_mall.module.shop_manager.widiget;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestHandle;
import com.eldatia.mobile_mall.app_manager.QnyManager;
import com.torsanix.model.shop_entity.PicBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传管理器，为每张图片保存一个上传器并记录其上传状态。
 */


public class UpLoadManager {
    /**
     * Keys are compared with PicBean's equals and hashCode, so two beans that are equal share one
     * Loader.
     */
    private Map<PicBean,Loader> map=new HashMap<>();

    public UpLoadManager(Context context) {
        this.context = context;
    }

    public Context context;

    /**
     * An existing entry is kept, so calling this again for a picture already present does not
     * discard its state or listener.
     */
    public void putLoad(PicBean picBean){
        if(!map.containsKey(picBean)){
            Loader loader=new Loader(picBean,context);
            map.put(picBean,loader);
        }
    }
    public void removeLoad(PicBean picBean){
        map.remove(picBean);
    }

    public Loader getLoader(PicBean picBean){
        return map.get(picBean);
    }
    /**
     * Only rewinds the state so startUpLoad will run again; the handle of any earlier request is
     * left as it is.
     */
    public void resetLoader(PicBean picBean){
        Loader loader = map.get(picBean);
        if(loader!=null){
            loader.loadState=Loader.STATE_NOT_START;
        }
    }
    /**
     * Returns the live map rather than a copy, so changes made by the caller affect this manager.
     */
    public Map<PicBean, Loader> getMap() {
        return map;
    }

    public boolean checkPic(String mPath) {
        return true;
    }

    public class Loader{
        public static final int STATE_NOT_START=0;//未开始
        public static final int STATE_START=1;//开始
        public static final int STATE_PROGRESS=2;//过程中
        public static final int STATE_SUCCESS=3;//成功
        public static final int STATE_FAILE=4;//失败

        /**
         * Moves from NOT_START to START, then PROGRESS, then SUCCESS or FAILE, driven by the
         * callbacks registered in uploadPic.
         */
        private int loadState=STATE_NOT_START;
        private PicBean picBean;
        private Context context;
        private RequestHandle mHandle;

        public Loader(PicBean picBean, Context context) {
            this.picBean = picBean;
            this.context = context;
        }
        /**
         * Starts only from STATE_NOT_START or STATE_FAILE; a call while starting, in progress or
         * after success does nothing.
         */
        public void startUpLoad(){
            if(loadState==STATE_NOT_START||loadState==STATE_FAILE){
                loadState=STATE_START;
                uploadPic();
            }
        }
        /**
         * The anonymous callback reads this field at each event, so a listener set after the
         * upload began still receives the later events.
         */
        private QnyManager.UploadFileCallback2 callback2;
        private void uploadPic(){
            QnyManager.getInstance().uploadSingleFile(context, picBean.getLocalUrl(), new QnyManager.UploadFileCallback2() {
                @Override
                public void onUploadSuccess(String url) {
                    loadState= STATE_SUCCESS;
                    // The URL is stored on the bean before the listener runs, so the listener can
                    // already read it from the bean.
                    picBean.setUpUrl(url);
                    if(callback2!=null){
                        callback2.onUploadSuccess(url);
                    }
                    Log.e("uploader",url);
                }

                @Override
                public void onProgress(double progress) {
                    loadState=STATE_PROGRESS;
                    if(callback2!=null){
                        callback2.onProgress(progress);
                    }
                }

                @Override
                public void onUploadFailed() {
                    loadState=STATE_FAILE;
                    if(callback2!=null){
                        callback2.onUploadFailed();
                    }

                }

                @Override
                public void onUploadStart(RequestHandle handle) {
                    // Until this callback fires, getHandle returns null.
                    mHandle=handle;
                }
            });
        }
        public void setListener(QnyManager.UploadFileCallback2 callback2){
            this.callback2=callback2;
        }

        public RequestHandle getHandle(){
            return mHandle;
        }
    }

}
