/*
 * Downloads a file over HTTP GET and reports the outcome through DownloadFileCallback, either on a
 * new thread (startDown) or on the caller's thread (startDownload). The body is written to a
 * private temp file, copied to the external Download folder, then checked against the token before
 * being swapped into place under the target name. Both start methods need the
 * write-external-storage permission and do nothing once isStartDown is set. Nothing in this class
 * clears that flag, so a task runs at most once.
 */
package com.belvilio.frame.down;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.belvilio.frame.hotfix.util.DecodUtil;
import com.belvilio.frame.util.Base64;
import com.belvilio.frame.util.DynLog;
import com.belvilio.frame.util.DynUtil;
import com.belvilio.frame.util.FileIOUtil;
import com.belvilio.frame.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

	private static final String TAG = "down2";
	/**
	 * Content-Length of the 200 response; it stays 0 until one arrives and is -1 when the server
	 * sends no length.
	 */
	private long fileSize = 0;
	private String url, token, mFileName;
	private Context mContext;
	private boolean isStartDown = false;
	private DownloadFileCallback callback;
	public DownloadTask(Context mContext, String url, String token, String fileName, DownloadFileCallback callback) {
		this.mContext = mContext;
		this.url = url;
		this.token = token;
		this.mFileName = fileName;
		this.callback = callback;
	}
	
	public long getFileSize(){
		return fileSize;
	}
	
	public boolean isStartDownload() {
		return isStartDown;
	}

	/**
	 * Returns true only when a background download was launched; the flag is set before the thread
	 * starts, so a second call in the meantime returns false. Success or failure arrives later
	 * through the callback.
	 */
	public boolean startDown(){
		boolean isStart = false;
		if (!isStartDownload()) {
			if (isPermissionGranted_WRITE_EXTERNAL_STORAGE(mContext)) {
				isStartDown = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						downloadFile();
					}
				}).start();
				isStart = true;
			} else {
				// 没有权限
			}
		}
		return isStart;
	}
	
	/**
	 * Runs the download synchronously and returns its result; it blocks on network I/O, so on
	 * Android it must not run on the main thread.
	 */
	public boolean startDownload(){
		boolean isStart = false;
		if (!isStartDownload()) {
			if (isPermissionGranted_WRITE_EXTERNAL_STORAGE(mContext)) {
				DynLog.showLogE(TAG,"startDownload = true");
				isStart = downloadFile();
			} else {
				// 没有权限
			}
		}
		return isStart;
	}

	private boolean downloadFile() {
		try {
			URL mUrl = new URL(url);
			DynLog.showLogE("URL = " + url);
			HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// 设置连接超时
			conn.setConnectTimeout(20 * 1000);
			// 设置读取超时
			conn.setReadTimeout(60 * 1000);
			conn.setAllowUserInteraction(true);

			// 判断如果返回码为200，跳转到内部，读取文件
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				isStartDown = true;
				fileSize = conn.getContentLength();
				DynLog.showLogE("fileSize = " + fileSize);
				File fileTemp = FileIOUtil.readPrivateFileCache(mContext, mFileName);
				// Downloads again when no cached file exists or its length differs from
				// Content-Length; a matching length goes straight to success.
				if (fileTemp == null || !fileTemp.exists() || fileSize != fileTemp.length()) {
					
					DynLog.showLogE(TAG,"downloadFile -> fileName = " + mFileName);
					int bufSize = 100*1024;
					InputStream is = new BufferedInputStream(conn.getInputStream(), bufSize);
					// The whole stream goes to the temp name first, so the existing target file
					// stays untouched if the write or the token check fails.
					boolean isWriteFile = FileIOUtil.writePrivateFile(mContext, "unlock_hotfix_temp", is);
					if(isWriteFile){
						DynLog.showLogD(TAG,"downloadSuccess -> isWriteFile = " + isWriteFile);
						
						// 写Download文件
						File tempFile = new File(mContext.getFilesDir(), "unlock_hotfix_temp");
						File fileDownFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download", "unlock_hotfix_temp");
						// The copy result is only logged; a failed copy does not stop the check
						// below.
						boolean copyFile = FileIOUtil.copyFile(tempFile, fileDownFile);
						DynLog.showLogD(TAG,"Download -> copyFile = " + copyFile);
						
						// 解析Apk的MD5
						String decodAPKMD5 = DecodUtil.decodAPKMD5(tempFile);
						
						DynLog.showLogD(TAG, "decodAPKMD5 = [" + decodAPKMD5 + "]");
						
						// Base64( MD5(apk) + game_key)
						String data = Base64.encode((decodAPKMD5 + DynUtil.getUnlockGameKey(mContext)).getBytes());
						
						String md5encode = MD5Util.md5encode(data);
						
						DynLog.showLogD(TAG, "Token md5 = [" + md5encode + "]");
						
						if (md5encode.equals(token.trim())) {
							// Moves the verified temp file into place under mFileName, passing the
							// backup name along for the swap.
							boolean isCopy = FileIOUtil.writePrivateFileSwap(mContext, mFileName, "unlock_hotfix_backup", "unlock_hotfix_temp");
							if (isCopy) {
								callback.downloadSuccess(mFileName, fileSize);
								return true;
							} else {
								callback.downloadError(mFileName, "下载失败 私有交换异常");
							}
						} else {
							callback.downloadError(mFileName, "下载失败 Token检验异常");
						}
						return false;
					} else {
						callback.downloadError(mFileName, "下载失败 down写入私有异常");
						return false;
						
					}
				} else {
					DynLog.showLogE(TAG,"文件存在,已下载完成");
					callback.downloadSuccess(mFileName, fileSize);
					return true;
				}
			}

		} catch (Exception e) {
			// URL, network and file errors all end here and are reported with the exception text.
			callback.downloadError(mFileName, "下载失败 Exception = " + e.toString());
			e.printStackTrace();
			return false;
		}
		callback.downloadError(mFileName, "未知异常");
		return false;
	}

	/**
	 * Checks WRITE_EXTERNAL_STORAGE through ContextCompat; a null context counts as not granted.
	 */
	private boolean isPermissionGranted_WRITE_EXTERNAL_STORAGE(Context context) {
		boolean isPermissionGranted = false;
		String permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if(!TextUtils.isEmpty(permission) && null != context) {
			int checkState = ContextCompat.checkSelfPermission(context, permission);
			if(checkState == PackageManager.PERMISSION_GRANTED){
				isPermissionGranted = true;
			}
		}
		return isPermissionGranted;
	}
	
	/**
	 * When started through startDown, both methods are called on the download thread, so UI work
	 * must be posted elsewhere.
	 */
	public interface DownloadFileCallback {
		
		public abstract void downloadSuccess(String fileName, long size);
		
		public abstract void downloadError(String fileName, String errorMsg);
		
	}

}
