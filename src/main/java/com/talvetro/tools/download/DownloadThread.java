/*
 * Downloads a file on its own thread, into AdSupport.AD_PATH when external storage is mounted or
 * the app files directory otherwise, and shows progress in a notification whose id is the absolute
 * hash of the URL. Bytes go to a ".tmp" file; if that file already exists, the download resumes
 * with an HTTP Range request, and the file is renamed on completion. The worker sends mHandler the
 * codes 0 (start), 1 (progress), 2 (done) and -1 (cancel). The handler updates the notification,
 * may launch the installer, and calls the onSuccess, onFail and onCancel hooks, while a tap on the
 * notification broadcasts the cancel action.
 */
package com.talvetro.tools.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.talvetro.gamecenter.ad.AdSupport;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.utils.DGCUtils;
import com.talvetro.gamecenter.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class DownloadThread extends Thread {

	private static final String TAG = "DownloadThread";

	static final int FILE_CAN_NOT_CREATE = 1;
	static final int NET_ERROR = 2;
	static final int NOT_ENOUGH_SPACE = 3;

	private Context mContext;
	private String mSavePath;
	private int mNotifyId;
	private long mAvailableSpace;
	private String mFileName;

	private Notification mNotification;
	private NotificationManager mNotificationManager;
	private File mFile;
	private int mDownLoadedSize;
	private int mFileSize;
	private BroadcastReceiver mBroadcastReceiver;
	private boolean mForceToInstall;
	private String mDownLoadUrl;

	/**
	 * Bound to the looper of the thread that constructs this object, so hooks and notification
	 * updates run there, not on the download thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
				case -1: // 取消下载时
					onCancel();
					mContext.unregisterReceiver(mBroadcastReceiver);
					break;
				case 0:
					autoNotify(0);
					break;
				case 1:
					if (-1 != mFileSize) {
						// Long arithmetic keeps large sizes from overflowing, e.g. 3,000,000 of
						// 6,000,000 bytes gives 50.
						int result = (int) (mDownLoadedSize * 100L / mFileSize);
						autoNotify(result);
					}
					break;
				case 2:// 下载成功
					autoNotify(100);
					// Unregistering here stops later broadcasts with this action from cancelling a
					// finished download.
					mContext.unregisterReceiver(mBroadcastReceiver);
					String abPath = mFile.getAbsolutePath();
					// Strips ".tmp", e.g. /x/app.apk.tmp becomes /x/app.apk; a file that was
					// already complete skips the rename.
					boolean isTmpFile = abPath.contains(".tmp");
					if (isTmpFile) {
						File renameFile = new File(abPath.replace(".tmp", ""));
						mFile.renameTo(renameFile);
						mFile = renameFile;
					}
					forwordInstallIntent();
					if (mForceToInstall) {
						Uri uri = Uri.fromFile(mFile);
						Intent installIntent = new Intent(Intent.ACTION_VIEW);
						installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(installIntent);
					}
					onSuccess();
					break;
				}

			super.handleMessage(msg);
		}
	};

	public DownloadThread(Context context, String url, String fileName) {
		this.mContext = context;
		this.mDownLoadUrl = url;
		this.mFileName = fileName;
		// The notification id and the cancel broadcast action both come from this hash, so two
		// threads for the same URL share them.
		mNotifyId = Math.abs(url.hashCode());
		LogUtil.e(TAG, "mNotifyId:" + mNotifyId);
		initNotifyView();
	}

	/**
	 * 初始化Notification
	 */
	public void initNotifyView() {
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears any earlier notification with this id before the ongoing one is built.
		mNotificationManager.cancel(mNotifyId);
		mNotification = new Notification();
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.icon = android.R.drawable.stat_sys_download;
		mNotification.contentIntent = generateIntent();
		IntentFilter filter = new IntentFilter();
		filter.addAction(String.valueOf(mNotifyId));
		// Any broadcast with the hash action, such as the one a notification tap sends, cancels
		// the download.
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				cancelDownload();
			}
		};
		mContext.registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * 通知栏消息点击事件
	 */
	private PendingIntent generateIntent() {
		// FLAG_ONE_SHOT lets this pending intent fire once; each autoNotify call builds a fresh
		// one.
		Intent i = new Intent(String.valueOf(mNotifyId));
		return PendingIntent
				.getBroadcast(mContext, 0, i, PendingIntent.FLAG_ONE_SHOT);
	}

	/**
	 * 更新notification
	 */
	private void autoNotify(int i) {
		// 0 means started, 100 or more means complete, and anything between shows the percent,
		// e.g. 42 gives the ticker name + "42%".
		if (i == 0) {
			mNotification.tickerText = mFileName + StringConstant.DOWNLOAD_BEGIN;
			setLatestEventInfo(mFileName,
					StringConstant.DOWNLOAD_BEGIN, generateIntent());
		} else if (100 <= i) {
			mNotification.tickerText = mFileName
					+ StringConstant.DOWNLOAD_COMPLETE;
			setLatestEventInfo(mFileName,
					StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL,
					generateIntent());
		} else {
			mNotification.tickerText = mFileName + i + "%";
			setLatestEventInfo(mFileName,
					StringConstant.DOWNLOAD_HAS_COMPLETE_HOW + i + "%"
							+ StringConstant.DOWNLOAD_CLICK_CANCEL,
					generateIntent());
		}
		mNotificationManager.notify(mNotifyId, mNotification);
	}

	/** Sets title, text and intent as the removed Notification.setLatestEventInfo did. */
	private void setLatestEventInfo(CharSequence title, CharSequence text, PendingIntent intent) {
		mNotification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		mNotification.extras.putCharSequence(Notification.EXTRA_TEXT, text);
		mNotification.contentIntent = intent;
	}

	/**
	 * 下载完成后显示带安装Intent的通知
	 */
	private void forwordInstallIntent() {
		Uri uri = Uri.fromFile(mFile);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0,installIntent, 0);
		// Replacing the ongoing flag with auto-cancel lets the finished notification be dismissed
		// and removed when tapped.
		mNotification.flags =Notification.FLAG_AUTO_CANCEL;
		mNotification.icon = android.R.drawable.stat_sys_download_done;
		mNotification.tickerText = mFileName+StringConstant.DOWNLOAD_COMPLETE;
		setLatestEventInfo(mFileName,StringConstant.DOWNLOAD_COMPLETE_AND_INSTALL, pIntent);
		mNotificationManager.notify(mNotifyId, mNotification);
	}

	/**
	 * 下载失败
	 */
	private void notifyDownloadFail(String errorMsg) {
		// Only removes the progress notification.
		mNotificationManager.cancel(mNotifyId);
	}

	/**
	 * 子类可重写此方法回调下载失败
	 */
	protected void onFail(String errorMsg){};
	
	/**
	 * 下载失败处理<br/>
	 */
	private void onFail(int errCode) {
		// An unknown code leaves errorMsg null, skips removing the notification, and still calls
		// onFail(String) with null.
		String errorMsg = null;
		switch (errCode) {
		case FILE_CAN_NOT_CREATE:
			errorMsg = StringConstant.CREATE_FILE_FAIL;
			break;
		case NET_ERROR:
			errorMsg = StringConstant.NETWORK_ERROR;
			break;
		case NOT_ENOUGH_SPACE:
			errorMsg = StringConstant.SDCARD_NOT_ENOUGH_SPACE;
			break;
		}
		if (errorMsg != null) {
			notifyDownloadFail(errorMsg);
		}
		final String msg = errorMsg;
		// The subclass hook runs on the handler's thread, not on the download thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onFail(msg);
			}
		});
	}
	/**
	 * 下载完成后是否直接跳转系统安装
	 */
	public void setForceToInstall(boolean forceToInstall) {
		this.mForceToInstall = forceToInstall;
	}
	
	/**
	 * 子类可重写此方法回调下载成功
	 */
	public void onSuccess(){}

	/**
	 * 子类可重写此方法回调用户取消操作
	 */
	public void onCancel(){}
	@Override
	public void run() {
		// Picks the target directory and the free-space limit used later against the file size.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			mSavePath = AdSupport.AD_PATH;
			File newPath = new File(mSavePath);
			if (!newPath.exists()) {
				boolean isCreate = newPath.mkdirs();
				if (!isCreate) {
					// No success or cancel message follows this path, so the receiver is
					// unregistered here.
					mContext.unregisterReceiver(mBroadcastReceiver);
					onFail(FILE_CAN_NOT_CREATE);
					return;
				}
			}
			mAvailableSpace = DGCUtils.getSDCardAvailable();
		} else {
			mSavePath = mContext.getFilesDir().getPath() + "/";
			mAvailableSpace = DGCUtils.getSystemAvailable();
		}
		try {
			downFile(mDownLoadUrl, mSavePath);
		} catch (Exception e) {
			// cancelDownload posts -1, which runs onCancel and unregisters the receiver; NET_ERROR
			// is then reported through onFail.
			cancelDownload();
			onFail(NET_ERROR);
			e.printStackTrace();
		}

	}

	/**
	 * 获取下载的文件
	 */
	protected File getFile() {
		return mFile;
	}

	private void downFile(String url, String path) throws IOException,FileNotFoundException {
		LogUtil.e(TAG, "url:" + url);
		// The name is the last URL segment, URL-encoded; a name of 255 or more characters keeps
		// only its first 100.
		String filename = url
				.substring(url.lastIndexOf("/") + 1);
		filename = URLEncoder.encode(filename);
		if (filename != null && filename.length() >= 255) {
			filename = filename.substring(0, 100);
		}

		File file = new File(path + filename);
		mFile = file;
		// A non-empty final file counts as already downloaded, so success is signalled without
		// connecting.
		if (file.exists() && file.length() > 0) {
			mHandler.sendEmptyMessage(2);
		} else {
			int startLen = 0;
			// mFile points at the ".tmp" file while downloading; message 2 renames it later.
			File tempFile = new File(path + filename + ".tmp");
			mFile = tempFile;
			boolean isBreakPoint = false;
			if (tempFile.exists()) {
				startLen = (int) tempFile.length();
				isBreakPoint = true;
				LogUtil.e(TAG, "fileName:" + filename + " exist" + " startLen:"+ startLen);
			} else {
				tempFile.createNewFile();
			}

			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.setConnectTimeout(20000);
			// Resumes from the partial length, e.g. a 5000-byte ".tmp" sends "Range: bytes=5000-".
			if (startLen != -1 && startLen != 0) {
				conn.addRequestProperty("Range", "bytes=" + startLen + "-");
			}
			conn.connect();
			InputStream is = conn.getInputStream();
			// Any answer other than 206 carries the whole file, so writing restarts at offset 0
			// and overwrites.
			if (isBreakPoint && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// 服务器忽略了Range, 返回整个文件: 从头重新下载
				startLen = 0;
				isBreakPoint = false;
			}
			long content_len = conn.getContentLength();

			// An unknown or zero length writes nothing and cancels the download.
			if (content_len == -1 || content_len == 0) {
				is.close();
				cancelDownload();
			} else {
				// The total is the bytes now sent plus those already on disk, e.g. 5000 resumed
				// plus 15000 sent is 20000.
				mFileSize = conn.getContentLength() + startLen;

				if (mAvailableSpace < mFileSize) {
					is.close();
					mContext.unregisterReceiver(mBroadcastReceiver);
					onFail(NOT_ENOUGH_SPACE);
				} else if (is != null) {
					FileOutputStream fos;
					if (isBreakPoint) {
						fos = new FileOutputStream(mFile, true);
					} else {
						fos = new FileOutputStream(mFile);
					}
					try {
						byte[] buf = new byte[4096];
						if (isBreakPoint) {
							// Counting from the resumed offset makes the percentage cover the
							// whole file.
							mDownLoadedSize = startLen;
						}
						mHandler.sendEmptyMessage(0);
						int numread;
						int flag = 0;
						while (-1 != (numread = is.read(buf))) {
							fos.write(buf, 0, numread);
							mDownLoadedSize += numread;
							flag += numread;
							// Progress messages go out at most once per more than 128 KB written.
							if (flag > 128 * 1024 && !mStop) {
								mHandler.sendEmptyMessage(1);
								flag = 0;
							}
							// Checking after each write stops the loop within one 4 KB chunk of a
							// cancel.
							if (mStop)
								break;
						}
						// Success requires an exact byte match; a cancelled or short transfer
						// leaves the ".tmp" file for a later resume.
						if (mFileSize == mDownLoadedSize) {
							mHandler.sendEmptyMessage(2);
						}
					} finally {
						try {
							is.close();
						} catch (IOException e) {
						}
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				} else {
					mContext.unregisterReceiver(mBroadcastReceiver);
					onFail(NET_ERROR);
				}
			}
		}
	}

	/**
	 * volatile so the download loop sees a cancel set from the handler or receiver thread.
	 */
	private volatile boolean mStop = false;

	public void cancelDownload() {
		mStop = true;
		// Pending messages are dropped first, so the -1 sent below, which runs onCancel and
		// unregisters the receiver, is handled after any queued progress.
		mHandler.removeCallbacksAndMessages(null);
		LogUtil.e(TAG, "cancel download id: " + mNotifyId);
		if (null != mNotificationManager)
			mNotificationManager.cancel(mNotifyId);
		mHandler.sendEmptyMessage(-1);
	}
}
