/*
 * Shows a centered progress dialog that starts downloading an update APK as soon as it is
 * constructed and opens the system installer once the download succeeds. The constructor builds
 * the views and the retry task first, then resolves the target file and starts the xUtils
 * download, whose callback drives the progress bar and percentage text. Each failure schedules
 * another attempt 5 seconds later through a task posted on the progress bar. Pressing Back removes
 * that pending task, closes the dialog and cancels the current request.
 */
package com.eldatia.mobile_mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.io.File;

public class UpdateVersionDialog extends Dialog {

    private String mUrl;
    private File mFile;
    /**
     * Re-runs downLoadAPK; it is posted on the progress bar after a failure and removed on Back,
     * so a pending retry does not start a new download after the dialog closes.
     */
    private Runnable mRunnable;
    private TextView tvContent;
    private ProgressBar mProgressBar;
    private TextView tvPercentage;
    /**
     * Handle of the latest request; every downLoadAPK call reassigns it, so Back cancels whichever
     * attempt is currently running.
     */
    HttpHandler<File> handler;
    private String mVersionname;

    public UpdateVersionDialog(Context context, String url, String directory, String fileName, String versionname) {
        super(context, R.style.CitySelectDialogStyle);
        mUrl = url;
        mVersionname=versionname;
        // initDialog must run first, because the download started here reports into the views and
        // its failure path posts the mRunnable that initDialog creates.
        initDialog();
        initDownLoadFile(directory, fileName);
    }

    private void initDialog() {
        setContentView(R.layout.dialog_version_updata_progress);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.3f;
        // Width is three quarters of the display, e.g. a 1080 px wide screen gives 810 px.
        lp.width = UIHelper.getDisplayWidth() * 3 / 4;
        lp.windowAnimations = R.style.CitySelectDialogAnimation;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        tvContent = (TextView) findViewById(R.id.tv_new_zone_content);
        tvContent.setText("更新当前版本V"+mVersionname);
        tvPercentage = (TextView) findViewById(R.id.tv_percentage_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mRunnable = new Runnable() {
            @Override
            public void run() {
                downLoadAPK();
            }
        };
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mProgressBar.removeCallbacks(mRunnable);
                    dismiss();
                    handler.cancel();
                }
                // Returns true for every key, so the dialog consumes all key events and default
                // Back handling never runs; only the branch above closes it.
                return true;
            }
        });
        setCanceledOnTouchOutside(false);
    }


    private void initDownLoadFile(String directory, String fileName) {
        /**
         * 实例化文件,判断文件时都存在
         * 如果存在时删除
         */
        File directoryFile=null;
        // 获取SD卡状态，判断是否已挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // From Android Q the app-specific external folder is used, with directory passed as
            // its subdirectory type; older versions append directory as a plain string to the
            // storage root, so it needs a leading separator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                directoryFile = getContext().getExternalFilesDir(directory);
            } else {
                directoryFile = new File(Environment.getExternalStorageDirectory() + directory);
            }
        } else {
            // Without mounted external storage the path falls back under the system root
            // directory.
            directoryFile = new File(Environment.getRootDirectory() + directory);
        }
        if (!directoryFile.exists()) {
            // Creates every missing parent folder as well.
            directoryFile.mkdirs();
        }
        mFile = new File(directoryFile, fileName);
        // An earlier file with the same name is deleted so an old APK is not mistaken for the new
        // download.
        if (mFile.exists()) {
            mFile.delete();
        }
        downLoadAPK();
    }

    private void downLoadAPK() {
        HttpUtils utils = new HttpUtils();
        // Each call starts a fresh xUtils request writing to mFile, with resuming on and renaming
        // off; progress and results arrive in listener.
        handler = utils.download(mUrl, mFile.getAbsolutePath(), true, false, listener);
    }

    RequestCallBack<File> listener = new RequestCallBack<File>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Percentage is current over total scaled to 0–100 and truncated, e.g. 1536 of 2048
            // bytes gives 75.
            int progress = (int) (((float) current / (float) total) * 100);
            mProgressBar.setProgress(progress);
            tvPercentage.setText(progress + "%");
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            startInstanceApp();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Schedules downLoadAPK again after 5000 ms; this repeats after every failure until a
            // download succeeds or Back removes the task.
            mProgressBar.postDelayed(mRunnable, 5000);
        }
    };

    private void startInstanceApp() {
        // Installs only when the file holds content; length reports 0 for a missing file.
        if (mFile != null && mFile.length() != 0) {
            Uri data;
            // From API 24 a FileProvider content URI is needed to share the file, and the
            // authority string must match the one the app's provider is registered under.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
                data = FileProvider.getUriForFile(getContext().getApplicationContext(), "com.eldatia.mobile_mall.file_provider", mFile);
            } else {
                data = Uri.fromFile(mFile);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // Read permission lets the installer open the content URI; NEW_TASK is required
            // because the context need not be an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }
    }
}
