/*
 * Shows an update dialog that cannot be dismissed, downloads an APK to a local file with a
 * progress bar, and launches the package installer when the download finishes. The constructor
 * builds the UI, then chooses the target file and starts the download at once. listener drives the
 * progress bar and reveals the install button on success; on failure it retries through mRunnable
 * after five seconds. The single button stops pending retries, cancels the download and clears all
 * activities.
 */
package com.eldatia.mobile_mall.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.app_manager.ActivityManager;
import com.eldatia.mobile_mall.utils.UIHelper;

import java.io.File;

/**
 *
 * Description:升级弹框
 */
public class UpdataProgressDialog extends BaseDialog {

	private ProgressBar mProgressBar; 	//进度条
	private TextView mTvInstance;		//安装

	private File mFile;					//下载的文件
	private String mUrl;				//下载地址
	
	private Runnable mRunnable;

	/**
	 * Set by each downLoadAPK call, so it always refers to the latest download attempt, which the
	 * give-up button cancels.
	 */
	HttpHandler<File> handler;

	RequestCallBack<File> listener = new RequestCallBack<File>() {
		
		@Override
		public void onStart() {
			
		}
		
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			// The cast to float avoids integer division. For example, 3,000,000 of 12,000,000
			// bytes gives 25.
			mProgressBar.setProgress((int)((float)current/total * 100));
		}
		
		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			mTvInstance.setVisibility(View.VISIBLE);
			// The installer is launched automatically, and the visible button lets the user launch
			// it again.
			startInstanceApp();
		}
		
		@Override
		public void onFailure(HttpException error, String msg) {
			// The retry is posted on the progress bar's handler, and mRunnable starts a fresh
			// download, which replaces handler.
			mProgressBar.postDelayed(mRunnable, 5*1000);
		}
	};
	
	public UpdataProgressDialog(Context context, String url, String datele, String filename) {
		super(context);
		this.mUrl = url;
		initDialog();
		initDownLoadFile(datele, filename);
	}


	private void initDialog() {
		View view = View.inflate(getContext(), R.layout.dialog_progress_content, null);
		mProgressBar = (ProgressBar) view.findViewById(R.id.custom_progressbar);
		mTvInstance = (TextView) view.findViewById(R.id.tv_instance);
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				downLoadAPK();
			}
		};
		setTitleText("版本更新");
		setContent(view);
		setLineMarginTop(0);
		mContentLayout.setPadding(UIHelper.dip2px(0), UIHelper.dip2px(0), UIHelper.dip2px(0), 0);
		setSingleBtnText("放弃更新");
		setCanceledOnTouchOutside(false);
		// Returning true consumes every key, including Back. Together with
		// setCanceledOnTouchOutside(false), this leaves the button as the only way to close the
		// dialog.
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return true;
			}
		});
		setOnSingleBtnListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The pending retry is removed first, so a scheduled retry cannot start a new
				// download after the user gives up.
				mProgressBar.removeCallbacks(mRunnable);
				dismiss();
				handler.cancel();
				ActivityManager.getInstance().clearAllActivity();
			}
		});
		mTvInstance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startInstanceApp();
			}
		});
	}
	
	private void initDownLoadFile(String dateDir, String fileName) {
		File dir = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getContext().getExternalFilesDir(null) != null) {
			// dateDir is appended as a plain string, so it needs a leading separator. For example,
			// "/apk" gives ".../files/apk".
			dir = new File(getContext().getExternalFilesDir(null) + dateDir);
		} else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory() + dateDir);
		} else {
			dir = new File(Environment.getRootDirectory() + dateDir);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		mFile = new File(dir, fileName);
		// Any earlier file is deleted so the download starts from an empty file.
		if (mFile.exists()) {
			mFile.delete();
		}
		downLoadAPK();
	}
	
	private void downLoadAPK() {
		HttpUtils httpUtils = new HttpUtils();
		 handler= httpUtils.download(mUrl, mFile.getAbsolutePath(), true, false, listener);
	}

	/**
	 * 启动安装
	 */
	private void startInstanceApp() {
		// File.length() returns 0 for a missing file, so both a missing and an empty download skip
		// installing.
		if(mFile == null || mFile.length() == 0) {
			return;
		}
		Uri uri = null;
		if (Build.VERSION.SDK_INT > 23) {
			// Above API 23 a content URI from FileProvider is used, and this authority must match
			// the provider declared for the app. Older versions use a plain file URI.
			uri = FileProvider.getUriForFile(getContext().getApplicationContext(), "com.eldatia.mobile_mall.file_provider", mFile);
		} else {
			uri = Uri.fromFile(mFile);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI, and NEW_TASK is needed because
		// the context may not be an Activity.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
