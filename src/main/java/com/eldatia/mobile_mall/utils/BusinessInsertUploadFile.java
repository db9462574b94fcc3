/*
 * Feedback picture upload. uploadFile flattens the File and File[] values of the map into one
 * list, sends one multipart POST per file without waiting for the others, and stores each returned
 * path in the slot for that file's index. A shared done counter and a failed flag, held in
 * one-element arrays so the response handlers can change them, decide when the batch ends. The
 * result map is built once every slot is filled with no failure, and fail reports only the first
 * error.
 */
package com.eldatia.mobile_mall.utils;

import android.content.Context;

import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.eldatia.mobile_mall.network_helper.RestUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torsanix.model.common_entity.UploadImgBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Uploads the pictures of a feedback to the image server, one request per file, and reports the
 * server paths in the files' order (keys "path0", "path1", ...) once all are done. The first
 * failure is reported once and ends the batch.
 */
public final class BusinessInsertUploadFile {
    private static final String UPLOAD_URL = "https://img.shop-upload.example/upload/uploadImg";
    private static final String UPLOAD_TYPE = "Feedback";
    private static final BusinessInsertUploadFile INSTANCE = new BusinessInsertUploadFile();

    public interface Callback {
        void onCallback(Map<String, Object> resultMap);

        void uploadFail();
    }

    private BusinessInsertUploadFile() {
    }

    public static BusinessInsertUploadFile getInstance() {
        return INSTANCE;
    }

    /**
     * Uploads every File (or File[]) value of the map. A map without files reports an empty
     * result at once.
     */
    public void uploadFile(Context context, Map<String, Object> fileMap, final Callback callback) {
        final List<File> files = new ArrayList<>();
        if (fileMap != null) {
            // Values that are neither File nor File[] are skipped, as are null entries inside an
            // array. The list follows the map's iteration order.
            for (Object value : fileMap.values()) {
                if (value instanceof File) {
                    files.add((File) value);
                } else if (value instanceof File[]) {
                    for (File file : (File[]) value) {
                        if (file != null) files.add(file);
                    }
                }
            }
        }
        // Slot i receives the path for files.get(i), so the result keeps the files' order even
        // when responses arrive out of order.
        final String[] paths = new String[files.size()];
        final int[] done = {0};
        final boolean[] failed = {false};
        if (files.isEmpty()) {
            callback.onCallback(new LinkedHashMap<String, Object>());
            return;
        }
        for (int i = 0; i < files.size(); i++) {
            final int index = i;
            RequestParams params = new RequestParams();
            try {
                params.put("files", new File[]{files.get(i)});
            } catch (FileNotFoundException e) {
                fail(failed, callback);
                return;
            }
            params.setForceMultipartEntityContentType(true);
            Header[] headers = {new BasicHeader("type", UPLOAD_TYPE)};
            RestUtils.client.post(context, UPLOAD_URL, headers, params, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    UploadImgBean bean = GsonUtils.parseFromString(new String(responseBody), UploadImgBean.class);
                    // A body that is not valid JSON, or that lists no path, counts as a failure.
                    // Only the first path of a response is kept.
                    if (bean == null || bean.getPaths() == null || bean.getPaths().isEmpty()) {
                        fail(failed, callback);
                        return;
                    }
                    paths[index] = bean.getPaths().get(0);
                    done[0]++;
                    // The last success builds the map in index order, for example path0 and path1
                    // for two files. A batch with any failure never reports a result.
                    if (done[0] == paths.length && !failed[0]) {
                        Map<String, Object> result = new LinkedHashMap<>();
                        for (int j = 0; j < paths.length; j++) {
                            result.put("path" + j, paths[j]);
                        }
                        callback.onCallback(result);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    fail(failed, callback);
                }
            });
        }
    }

    private static void fail(boolean[] failed, Callback callback) {
        // The flag silences later failures of the same batch, so uploadFail runs at most once.
        if (!failed[0]) {
            failed[0] = true;
            if (callback != null) {
                callback.uploadFail();
            }
        }
    }
}
