// Stand-in for the outside SDK com.lidroid.xutils (HTTP download): starts a real file download
// (HttpURLConnection, background thread, callbacks on the main thread).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    /**
     * Downloads url into the file at target. With autoResume an existing partial file is
     * continued through a Range request. autoRename (naming the file after the server's
     * Content-Disposition) is not supported: the file keeps the given name.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        return new HttpHandler<>(url, new File(target), autoResume, callback).start();
    }
}
