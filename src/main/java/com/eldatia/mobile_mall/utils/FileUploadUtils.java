/*
 * Uploads local image files to one image-upload endpoint as multipart posts, each file sent as a
 * "files" part and tagged with a "type" request header, and hands the server-returned paths back
 * to callers. One shared instance from getInstance owns the key-to-type table and the batch
 * counters. Each upload method builds a fresh response handler per file and posts it on the shared
 * asynchronous client; the handlers parse the JSON reply into UploadImgBean and take its first
 * path. Batch methods gather these paths into a map and report through one of three callback
 * interfaces once their own completion test passes.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.torsanix.model.common_entity.UploadImgBean;
import com.torsanix.utils.LogUtil;
import com.torsanix.utils.ext.ListUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileUploadUtils {
    /**
     * The client instance is taken from RestUtils, so every post here goes through that one client
     * rather than a private one.
     */
    private static final AsyncHttpClient client = RestUtils.client;
    /**
     * Replaced on every call and on every pass of the loops; each post keeps the handler it was
     * given, so overwriting this field does not affect requests already sent.
     */
    private AsyncHttpResponseHandler fileHandler;
    /**
     * Translates a caller key into the header value sent to the server, e.g. "insideOutPath2"
     * becomes "ShopInsideOut"; only singleFileUpload and the two multipleFile methods consult it,
     * and a key not in the table is sent unchanged.
     */
    private Map<String, String> keyTypeMap = new HashMap<>();
    /**
     * Success counter for uploadFiles, reset at the start of each call; it lives on the shared
     * instance, so overlapping uploadFiles batches count into the same value.
     */
    private int mIndex = 0;
    /**
     * Reply counter for uploadDriverFiles, reset at each call and shared across overlapping calls
     * in the same way.
     */
    int mDriverIndex = 0;

    private FileUploadUtils() {
        keyTypeMap.put("idCardPath1", "ShopIdCard");  //身份证正面照
        keyTypeMap.put("idCardPath2", "ShopIdCard "); //身份证反面照
        keyTypeMap.put("idCardPath3", "ShopIdCard "); //手持身份证
        keyTypeMap.put("insideOutPath1", "ShopInsideOut");    //门面照
        keyTypeMap.put("insideOutPath2", "ShopInsideOut");
    }
    /**
     * Creates the instance lazily while holding the class lock, so concurrent first calls still
     * get one object.
     */
    public static FileUploadUtils getInstance() {
        synchronized (FileUploadUtils.class) {
            if (instance == null) {
                instance = new FileUploadUtils();
            }
            return instance;
        }
    }
    private static FileUploadUtils instance;

    /**
     * Posts one file and only logs the reply or error; there is no callback, so the caller never
     * receives the resulting path, and the type goes into the header without lookup in the key
     * table.
     */
    public void uploadFile(final Context context, File file, final String type) {
        RequestParams params = new RequestParams();
        fileHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                LogUtil.e("tag", "结果：" + content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.e("tag", "结果：" + error);
            }

            public String getParams() {
                return null;
            }

            public void setParams(String params) {

            }
        };
        try {
            // Wrapping the file in an array sends it under the "files" part name used by every
            // method here. If the file is missing, the exception is only printed and the request
            // is still posted without that part.
            params.put("files", new File[]{file});
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        params.setForceMultipartEntityContentType(true);//设置请求数据类型为二进制类型
        Header[] headers = {new BasicHeader("type", type)};
        // Passing null as the content type leaves the client to derive it from the params.
        client.post(context, "https://img.shop-upload.example/upload/uploadImg", headers, params, null, fileHandler);
    }

    /**
     * Uploads files[i] under header types.get(i) and stores its first returned path keyed by that
     * type, so the lists must be index-aligned and types at least as long as files. An empty file
     * list returns with no callback. onCallback fires when the count of usable replies equals
     * files.size(): for three files it fires on the third good reply, in whatever order the
     * replies arrive. A bad or failed reply calls uploadFail, and the count for that batch can
     * then no longer reach the total.
     */
    public void uploadFiles(final Context context, final List<File> files, final List<String> types, final Callback callback) {

        if (ListUtils.isEmpty(files))
            return;
        mIndex = 0;
        final Map<String, String> resultMap = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            RequestParams params = new RequestParams();
            // Copied into a final local so each handler keeps the index of its own file after the
            // loop has moved on.
            final int index = i;
            fileHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
                    String content = new String(responseBody);
                    UploadImgBean uploadImgBean = GsonUtils.parseFromString(content, UploadImgBean.class);
                    // A missing reply, missing paths or an empty path list counts as a failure and
                    // does not advance the counter.
                    if (uploadImgBean == null || uploadImgBean.getPaths() == null || uploadImgBean.getPaths().size() <= 0) {
                        callback.uploadFail();
                        return;
                    }

                    mIndex++;
                    // Duplicate types overwrite each other, so the map can hold fewer entries than
                    // there are files when onCallback fires.
                    resultMap.put(types.get(index), uploadImgBean.getPaths().get(0));
                    //判断是否全部上传完了
                    if (mIndex == files.size())
                        callback.onCallback(resultMap);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.e("tag", "结果：" + error);
                    if (callback != null)
                        callback.uploadFail();
                }

                public String getParams() {
                    return null;
                }

                public void setParams(String params) {
                }
            };
            try {
                params.put("files", new File[]{files.get(i)});
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // The type is sent as given, with no lookup in the key table, and the multipart flag
            // is not forced on this path.
            Header[] headers = {new BasicHeader("type", types.get(i))};
            client.post(context, "https://img.shop-upload.example/upload/uploadImg", headers, params, null, fileHandler);
        }
    }

    /**
     * Uploads each local file, writes its returned path into the caller's urlMap under the same
     * key, and passes that map to onCallback once every entry has replied. Without a network
     * connection it calls uploadFail at once; an empty map returns silently after that check.
     */
    public void uploadDriverFiles(final Context context, final Map<String, File> localfileMap, final Map<String, String> urlMap, final Callback callback) {

        if (!RestUtils.isNetworkConnected(context)) {
            callback.uploadFail();
            return;
        }

        mDriverIndex = 0;
        if (localfileMap.isEmpty())
            return;

        for (final Map.Entry<String, File> entry : localfileMap.entrySet()) {
            RequestParams params = new RequestParams();
            fileHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
                    // Incremented before the body is checked, so a reply without a usable path
                    // still counts toward the total even though uploadFail is called for it.
                    mDriverIndex++;
                    String content = new String(responseBody);
                    UploadImgBean uploadImgBean = GsonUtils.parseFromString(content, UploadImgBean.class);
                    if (uploadImgBean == null || uploadImgBean.getPaths() == null || uploadImgBean.getPaths().size() <= 0) {
                        callback.uploadFail();
                        return;
                    }
                    // Writes into the caller-supplied map, so entries already in urlMap stay
                    // unless the same key is uploaded again.
                    urlMap.put(entry.getKey(), uploadImgBean.getPaths().get(0));
                    //判断是否全部上传完了
                    if (mDriverIndex == localfileMap.size() && callback != null)
                        callback.onCallback(urlMap);

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (callback != null)
                        callback.uploadFail();
                }

                public String getParams() {
                    return null;
                }

                public void setParams(String params) {
                }
            };
            try {
                params.put("files", new File[]{entry.getValue()});
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // The map key itself is the header type, with no translation through the key table.
            Header[] headers = {new BasicHeader("type", entry.getKey())};
            client.post(context, "https://img.shop-upload.example/upload/uploadImg", headers, params, null, fileHandler);
        }
    }

    /**
     * Uploads one file and passes the first returned path to callback; nothing is reported on
     * failure or on a reply without paths. The header type is translated when the key is in the
     * table, e.g. "idCardPath1" becomes "ShopIdCard", while any other value is sent as is.
     */
    public void singleFileUpload(Context context, final String type, File file, final SingleCallback callback) {
        RequestParams params = new RequestParams();
        fileHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
                String content = new String(responseBody);
                LogUtil.e("tag", "结果：" + content);
                if (callback != null) {
                    UploadImgBean bean = GsonUtils.parseFromString(content, UploadImgBean.class);
                    if (bean != null && bean.getPaths() != null && bean.getPaths().size() > 0)
                        callback.onCallback(bean.getPaths().get(0));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.e("tag", "结果：" + error);
            }

            public String getParams() {
                return null;
            }

            public void setParams(String params) {

            }
        };
        try {
            params.put("files", new File[]{file});
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        params.setForceMultipartEntityContentType(true);//设置请求数据类型为二进制类型
        Header[] headers = new Header[1];
        if (keyTypeMap.containsKey(type))
            headers[0] = new BasicHeader("type", keyTypeMap.get(type));
        else
            headers[0] = new BasicHeader("type", type);
        client.post(context, "https://img.shop-upload.example/upload/uploadImg", headers, params, null, fileHandler);
    }

    /**
     * Uploads every map entry and collects the returned paths by key. Failures and empty replies
     * are only logged, and MultipilCallback has no failure method to report them.
     */
    public void multipleFileUpload(Context context, Map<String, File> fileMap, final MultipilCallback callback) {
        final Map<String, String> resultMap = new HashMap<>();
        final Iterator<Map.Entry<String, File>> entries = fileMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<String, File> entry = entries.next();
            RequestParams params = new RequestParams();
            fileHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
                    String content = new String(responseBody);
                    LogUtil.e("tag", "结果：" + content);
                    UploadImgBean uploadImgBean = GsonUtils.parseFromString(content, UploadImgBean.class);
                    if (uploadImgBean == null || uploadImgBean.getPaths() == null || uploadImgBean.getPaths().size() <= 0)
                        return;
                    resultMap.put(entry.getKey(), uploadImgBean.getPaths().get(0));
                    // This tests only whether the loop has taken every entry from the shared
                    // iterator, not how many replies have arrived or how many paths are in the
                    // map.
                    if (!entries.hasNext()) {
                        if (callback != null)
                            callback.onCallback(resultMap);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.e("tag", "结果：" + error);
                }

                public String getParams() {
                    return null;
                }

                public void setParams(String params) {
                }
            };
            try {
                params.put("files", new File[]{entry.getValue()});
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            params.setForceMultipartEntityContentType(true);//设置请求数据类型为二进制类型
            Header[] headers = new Header[1];
            if (keyTypeMap.containsKey(entry.getKey()))
                headers[0] = new BasicHeader("type", keyTypeMap.get(entry.getKey()));
            else
                headers[0] = new BasicHeader("type", entry.getKey());
            client.post(context, "https://img.shop-upload.example/upload/uploadImg", headers, params, null, fileHandler);
        }
    }

    /**
     * Follows the same flow as multipleFileUpload, but posts to the upload URL with a
     * ptype=businessPic query parameter added by String.format.
     */
    public void multipleFileBusinessPicUpload(Context context, Map<String, File> fileMap, final MultipilCallback callback) {
        String newUploadUrl = String.format("%s?ptype=%s", "https://img.shop-upload.example/upload/uploadImg", "businessPic");
        final Map<String, String> resultMap = new HashMap<>();
        final Iterator<Map.Entry<String, File>> entries = fileMap.entrySet().iterator();
        while (entries.hasNext()) {
            final Map.Entry<String, File> entry = entries.next();
            RequestParams params = new RequestParams();
            fileHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
                    String content = new String(responseBody);
                    LogUtil.e("tag", "结果：" + content);
                    UploadImgBean uploadImgBean = GsonUtils.parseFromString(content, UploadImgBean.class);
                    if (uploadImgBean == null || uploadImgBean.getPaths() == null || uploadImgBean.getPaths().size() <= 0)
                        return;
                    resultMap.put(entry.getKey(), uploadImgBean.getPaths().get(0));
                    // Same iterator test as in multipleFileUpload: it shows how far the loop has
                    // got, not how many replies are in.
                    if (!entries.hasNext()) {
                        if (callback != null)
                            callback.onCallback(resultMap);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    LogUtil.e("tag", "结果：" + error);
                }

                public String getParams() {
                    return null;
                }

                public void setParams(String params) {
                }
            };
            try {
                params.put("files", new File[]{entry.getValue()});
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            params.setForceMultipartEntityContentType(true);//设置请求数据类型为二进制类型
            Header[] headers = new Header[1];
            if (keyTypeMap.containsKey(entry.getKey()))
                headers[0] = new BasicHeader("type", keyTypeMap.get(entry.getKey()));
            else
                headers[0] = new BasicHeader("type", entry.getKey());
            client.post(context, newUploadUrl, headers, params, null, fileHandler);
        }
    }


    /**
     * Result interface for uploadFiles and uploadDriverFiles; uploadFail can be called once per
     * failed file, so one batch may report several failures.
     */
    public interface Callback {
        void onCallback(final Map<String, String> resultMap);

        void uploadFail();
    }

    /**
     * Receives the first server path from singleFileUpload; it is never called on failure.
     */
    public interface SingleCallback {
        void onCallback(final String url);
    }

    /**
     * Receives the key-to-path map from the two multipleFile methods; there is no failure method.
     */
    public interface MultipilCallback {
        void onCallback(final Map<String, String> resultMap);
    }

}
