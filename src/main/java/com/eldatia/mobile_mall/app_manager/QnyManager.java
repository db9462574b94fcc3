/*
 * Uploads local images to Qiniu cloud storage and reports URLs built from a fixed image host. Each
 * upload method first requests an upload token and stores it in mToken. It then hands each file,
 * scaled by PictureUtils.scal, to one shared UploadManager whose chunking and timeouts are set in
 * the constructor. The list methods count successes in the shared index field and report the whole
 * URL list once every file is in; the single-file method also relays progress. Results go back
 * through UploadFileCallback for lists and UploadFileCallback2 for one file.
 */
package com.eldatia.mobile_mall.app_manager;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ext.GsonObjectHttpResponseHandler;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.eldatia.mobile_mall.network_helper.OkRestUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.eldatia.mobile_mall.utils.PictureUtils;
import com.torsanix.model.basic_entity.ErrorEntity;
import com.torsanix.model.user_entity.TokenEntity;
import com.torsanix.utils.ext.FileUtils;
import com.torsanix.utils.ext.ListUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 七牛云上传工具类
 *
 */
public class QnyManager {

    /**
     * Shared instance from getInstance. The constructor is public, so other instances can still be
     * made, each with its own UploadManager.
     */
    private static QnyManager instance;
    private UploadManager uploadManager;
    private UploadFileCallback mCallback;
    private UploadFileCallback2 mCallback2;
    /**
     * Token from the latest token response; each upload call overwrites it before issuing its
     * puts.
     */
    private String mToken;
    final private String IMG_HOST = "https://img.mall.example/";
    /**
     * Count of successful uploads in the current list batch. It is reset to zero when the batch's
     * token arrives and compared with the list size after each success.
     */
    private int index = 0;
    /**
     * Key prefix for uploadFiles and uploadSingleFile. It ends in a slash, so a file name appended
     * to it forms a path segment in both the key and the URL.
     */
    final private String TARGET_COMMENT_DIR = "image/comment/";

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls still get
     * a single object.
     */
    public static QnyManager getInstance() {
        synchronized (QnyManager.class) {
            if (instance == null) {
                instance = new QnyManager();
            }
            return instance;
        }
    }

    public QnyManager() {
        // Files over the 512 KB threshold go up in 256 KB chunks, so a 1 MB file is sent as four
        // chunks, while smaller files go in one request. Both timeouts are in seconds.
        Configuration config = new Configuration.Builder()
                // 当文件尺寸大于 putThreshhold 时，使用分片上传，分片大小即 chunkSize
                .chunkSize(256 * 1024)  // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) // 链接超时
                .responseTimeout(60) // 服务器响应超时
                .recorder(null) // recorder为null的话，不启用断点上传文件的记录功能
                .zone(Zone.zone0) // 设置区域
                .build();

// 重用 uploadManager。一般地，只需要创建一个 uploadManager 对象
        uploadManager = new UploadManager(config);
    }


    /**
     * 以列表形式上传文件
     *
     * @param fileList
     * @param callback
     */
    public void uploadFilesWithTarget(final Context context, final String target, final List<String> fileList,
                                      final UploadFileCallback callback) {
        // An empty list returns at once, with no request and no callback. target is joined
        // directly to each file's base name to form both the storage key and the returned URL
        // path, so it needs its own trailing slash, as TARGET_COMMENT_DIR has.
        if (!ListUtils.isEmpty(fileList)) {
            //获取token
            RestUtils.post(context, "https://api.mall.example/life-app-user/apis/v2/users/mobile/genSignCode?validSec=30000", new
                    GsonObjectHttpResponseHandler<TokenEntity>(TokenEntity.class) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String jsonString, TokenEntity
                                responseVo) {
                            // Only the result code "000" starts uploads. Any other code reports
                            // onUploadFailed.
                            if ("000".equals(responseVo.getResult())) {
                                // The token and the counter are set before any put is issued,
                                // because every completion handler reads index.
                                mToken = responseVo.getUptoken();
                                index = 0;
                                // URLs are appended in completion order, not fileList order. If
                                // files a, b and c finish as b, a, c, the list is b, a, c.
                                final List<String> remoteList = new ArrayList<>();
                                for (int i = 0; i < fileList.size(); i++) {
                                    final String filePath = fileList.get(i);
                                    // Each file is scaled by PictureUtils.scal and stored under
                                    // target plus its base name. All puts are queued in this loop
                                    // and finish independently.
                                    uploadManager.put(PictureUtils.scal(filePath), target + FileUtils.getFileName(filePath),
                                            mToken, new
                                                    UpCompletionHandler() {

                                                        @Override
                                                        public void complete(String key, ResponseInfo info,
                                                                             JSONObject response) {
                                                            if (info.isOK()) {
                                                                index++;
                                                                remoteList.add(IMG_HOST + target + FileUtils.getFileName(filePath));
                                                                // Only the completion that brings index up to the
                                                                // list size reports success, for example the third
                                                                // success of three files. A failed file never
                                                                // increments index, so the count can't reach the
                                                                // size and onUploadSuccess is not called.
                                                                if (index == fileList.size() && callback != null) {
                                                                    callback.onUploadSuccess(remoteList);
                                                                }
                                                            } else if (callback != null) {
                                                                // Each failed file reports onUploadFailed on its
                                                                // own.
                                                                callback.onUploadFailed();
                                                            }
                                                        }

                                                    }, null);
                                }
                            } else if (callback != null) {
                                callback.onUploadFailed();
                            }

                        }

                        // A failed token request also ends in onUploadFailed, and no file is
                        // uploaded.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String throwable, Throwable
                                error) {
                            if (callback != null) {
                                callback.onUploadFailed();
                            }
                        }
                    });
        }
    }

    /**
     * 以列表形式上传文件
     *
     * @param fileList
     * @param callback
     */
    public void uploadFiles(final Context context, final List<String> fileList, final UploadFileCallback callback) {
        // Follows the same flow as uploadFilesWithTarget with TARGET_COMMENT_DIR as the fixed
        // target, so keys take the form image/comment/ followed by the file's base name.
        if (!ListUtils.isEmpty(fileList)) {
            //获取token
            RestUtils.post(context, "https://api.mall.example/life-app-user/apis/v2/users/mobile/genSignCode?validSec=30000", new
                    GsonObjectHttpResponseHandler<TokenEntity>(TokenEntity.class) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String jsonString, TokenEntity
                                responseVo) {
                            if ("000".equals(responseVo.getResult())) {
                                mToken = responseVo.getUptoken();
                                index = 0;
                                final List<String> remoteList = new ArrayList<>();
                                for (int i = 0; i < fileList.size(); i++) {
                                    final String filePath = fileList.get(i);
                                    uploadManager.put(PictureUtils.scal(filePath), TARGET_COMMENT_DIR + FileUtils.getFileName(filePath),
                                            mToken, new
                                                    UpCompletionHandler() {

                                                        @Override
                                                        public void complete(String key, ResponseInfo info,
                                                                             JSONObject response) {
                                                            // As in uploadFilesWithTarget, success is reported
                                                            // only when the count of successful completions
                                                            // reaches the list size.
                                                            if (info.isOK()) {
                                                                index++;
                                                                remoteList.add(IMG_HOST + TARGET_COMMENT_DIR +
                                                                        FileUtils.getFileName(filePath));
                                                                if (index == fileList.size() && callback != null) {
                                                                    callback.onUploadSuccess(remoteList);
                                                                }
                                                            } else if (callback != null) {
                                                                callback.onUploadFailed();
                                                            }
                                                        }

                                                    }, null);
                                }
                            } else if (callback != null) {
                                callback.onUploadFailed();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String throwable, Throwable
                                error) {
                            if (callback != null) {
                                callback.onUploadFailed();
                            }
                        }
                    });
        }
    }

    /**
     * 上传单个文件
     *
     * @param context
     * @param filePath
     * @param callback
     */
    public void uploadSingleFile(final Context context, final String filePath, final UploadFileCallback2 callback) {

        // A null or empty path does nothing and calls nothing back. Otherwise the token comes from
        // a JSON post with no body through OkRestUtils, and a token error reports onUploadFailed.
        if (!TextUtils.isEmpty(filePath)) {
            OkRestUtils.postJson(context, "https://api.mall.example/life-app-user/apis/v2/users/mobile/genSignCode?validSec=30000", null, new GenericsCallback<TokenEntity>() {
                @Override
                public void onError(Call call, ErrorEntity e, int id) {
                    if (callback != null) {
                        callback.onUploadFailed();
                    }
                }

                @Override
                public void onSuccess(TokenEntity response, int id) {
                    // The token is stored and used straight away for this single put.
                    mToken = response.getUptoken();
                    String fileName;
                    try {
                        // The name from PictureUtils.getFilName is URL-encoded as UTF-8, so a name
                        // such as "a b.jpg" becomes "a+b.jpg" in both the key and the returned
                        // URL.
                        fileName = URLEncoder.encode(PictureUtils.getFilName(FileUtils.getFileName(filePath)), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        fileName = PictureUtils.getFilName(FileUtils.getFileName(filePath));
                    }
                    // A separate copy is needed because fileName is reassigned in the catch, so it
                    // isn't effectively final and can't be captured by the anonymous handler
                    // below.
                    final String finalName = fileName;
                    // The served upload SDK returns no handle from put, so onUploadStart gets null.
                    RequestHandle requestHandle = null;
                    // put only queues the upload and returns at once; completion and progress
                    // arrive later through the two handlers.
                    uploadManager.put(PictureUtils.scal(filePath), TARGET_COMMENT_DIR +
                            fileName, mToken, new
                            UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject response) {
                                    if (info.isOK()) {
                                        if (callback != null) {
                                            callback.onUploadSuccess(IMG_HOST + TARGET_COMMENT_DIR +
                                                    finalName);
                                        }
                                    } else if (callback != null) {
                                        callback.onUploadFailed();
                                    }
                                }

                            }, new UploadOptions(null, null, false, new UpProgressHandler() {

                                // Progress is forwarded unchanged as the SDK reports it. The
                                // options carry no extra params, no MIME type, no CRC check and no
                                // cancellation signal.
                                @Override
                                public void progress(String key, double percent) {
                                    if (callback != null) {
                                        callback.onProgress(percent);
                                    }
                                }

                            }, null));

                    // onUploadStart fires right after the put is queued, without waiting for the
                    // upload to finish.
                    if (callback != null) {
                        callback.onUploadStart(requestHandle);
                    }

                }
            });
        }

    }


    /**
     * Result for the list methods: onUploadSuccess gets every file's URL once all of them have
     * succeeded, and onUploadFailed fires on a token failure or for each file that fails.
     */
    public interface UploadFileCallback {
        void onUploadSuccess(List<String> httpUrlList);

        void onUploadFailed();
    }

    /**
     * Result for uploadSingleFile: one URL on success, progress values along the way, and
     * onUploadStart once the upload is queued.
     */
    public interface UploadFileCallback2 {
        void onUploadSuccess(String httpUrl);

        void onUploadFailed();

        void onProgress(double percent);

        void onUploadStart(RequestHandle requestHandle);
    }
}
