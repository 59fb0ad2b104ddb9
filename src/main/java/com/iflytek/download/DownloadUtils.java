/*
 * Static helpers used around downloads: the common download directory, a chmod call, launching the
 * package installer, readable sizes, mapping error codes to localized strings, and SD card and
 * network pre-checks that show toasts. checkSdAndNet produces 0, 801801 or 900, and
 * showAddedToast, showSdAndNetToast and isSdAndNetReady interpret those same codes.
 */
package com.iflytek.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.base.R;
import com.iflytek.util.system.NetworkUtils;
import com.iflytek.util.system.StorageUtils;
import com.iflytek.util.ui.ToastUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 下载管理器相关的一些工具函数
 */
public final class DownloadUtils {

	private DownloadUtils() {
	};

	/**
	 * 统一的下载地址
	 */
	public static String getDownloadPath() {
		return StorageUtils.getStoragePath() + "/download/";
	}

	/**
	 * 修改文件权限
	 * 
	 * @param filepath
	 */
	public static void changeFileModel(String filepath) {
		try {
			Runtime runtime = Runtime.getRuntime();
			// Runs chmod as a separate process without waiting for it to finish; any exception
			// from starting it is silently ignored.
			runtime.exec(new String[] { "chmod", "755", filepath });
		} catch (Exception e) {
		}
	}

	/**
	 * 安装程序
	 */
	public static void installApp(Context context, String apppath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Needed because the context may not be an Activity; starting an activity from a
		// non-Activity context without this flag throws.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apppath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 获取文件大小
	 * 
	 * @param size
	 *            文件大小
	 * @return 文件大小描述
	 */
	public static String getSize(long size) {

		// Zero returns a bare "0" with no unit; negative sizes fall into the Bytes branch.
		if (size == 0)
			return "0";

		// Uses the default locale, so separators vary, with at most two decimals. Examples: 500
		// gives 500Bytes, 1536 gives 1.5K and 2359296 gives 2.25M; M is the largest unit.
		NumberFormat format = DecimalFormat.getInstance();
		format.setMaximumFractionDigits(2);
		String sizeStr = "";
		if (size < (1024)) {
			sizeStr = size + "Bytes";
		} else if (size < (1024 * 1024)) {
			sizeStr = format.format(size / (double) 1024) + "K";
		} else {
			sizeStr = format.format(size / (double) (1024 * 1024)) + "M";
		}

		return sizeStr;

	}

	/**
	 * 获取下载错误需要显示的描述信息
	 */
	public static String getDownloadErrorDescription(Context context, int errcode) {
		// Any code from 1 to 699, e.g. 404, gets the generic HTTP message before the switch; a
		// code with no case, such as 700, gets the unknown message.
		if (errcode > 0 && errcode < 700) {
			return context.getString(R.string.http_error_general);
		}

		int id = R.string.http_error_unknown;

		switch (errcode) {
		case 0:
			id = R.string.http_error_ok;
			break;
		case 907:
			id = R.string.download_finished;
			break;
		case 901:
			id = R.string.http_error_exist_running_task;
			break;
		case 801701:
			id = R.string.http_error_bad_request;
			break;
		case 801702:
			id = R.string.http_error_network_exception_retry;
			break;
		case 801703:
			id = R.string.http_error_data;
			break;
		case 801801:
			id = R.string.error_sdcard_invalid;
			break;
		case 801802:
			id = R.string.http_error_space_not_enough;
			break;
		case 801812:
			id = R.string.http_error_file_not_found;
			break;
		case 801803:
			id = R.string.error_sdcard_read_only;
			break;
		case 801813:
			id = R.string.http_error_file_is_empty;
			break;
		case 801811:
			id = R.string.http_error_file_name_invalid;
			break;
		case 801814:
			id = R.string.http_error_file_read_exception;
			break;
		case 801815:
			id = R.string.http_error_file_write_exception;
			break;
		case 801816:
			id = R.string.http_error_file_create_failed;
			break;
		case 900:
			id = R.string.http_error_network_exception;
			break;

		}

		return context.getString(id);
	}

	/**
	 * 获取默认的下载标题名称
	 * 
	 * @param downloadType
	 *            下载类型
	 * @return 标题名称
	 */
	public static String getDefaultDownloadTitle(Context context, int downloadType) {

		// Only type 3 has its own title; every other type gets the unknown-type string.
		if (downloadType == 3) {
			return context.getString(R.string.downloadType_mmp_application);
		}

		return context.getString(R.string.downloadType_unknown);
	}

	public static int checkSdAndNet(Context context) {
		// The SD card is checked first, so when both are unavailable 801801 is returned.
		if (!StorageUtils.isSdCardAvailable()) {
			return 801801;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return 900;
		}

		return 0;
	}

	/**
	 * Returns false only for 801801 and 900, after toasting their message; for 907 no text is
	 * prepared, and every other code, including 0, toasts the pending message and returns true.
	 */
	public static boolean showAddedToast(Context context, int errcode) {
		String tip = null;
		boolean checkEnd = true;
		switch (errcode) {
		case 907:
			break;
		case 801801:
			tip = context.getString(R.string.error_sdcard_invalid);
			checkEnd = false;
			break;
		case 900:
			tip = context.getString(R.string.http_error_network_exception);
			checkEnd = false;
			break;
		default:
			tip = context.getString(R.string.download_pending);
			break;
		}

		ToastUtils.show(context, tip, false);

		return checkEnd;

	}

	/**
	 * 检测当前的装置的sd卡和网络状态
	 * 
	 * @param context
	 * @return false 表示不可用
	 */
	public static boolean checkAndShowToast(Context context) {
		// Unlike showSdAndNetToast, a ready state (0) still reaches showAddedToast and shows the
		// pending toast.
		int errcode = checkSdAndNet(context);
		return showAddedToast(context, errcode);
	}

	public static boolean showSdAndNetToast(Context context) {
		int errCode = checkSdAndNet(context);
		// The ready state returns true without a toast; otherwise the code can only be 801801 or
		// 900, so an error toast is shown and false is returned.
		if (errCode == 0) {
			return true;
		}

		return showAddedToast(context, errCode);

	}

	/**
	 * Every code other than the two SD and network codes counts as ready, including 0 and 907.
	 */
	public static boolean isSdAndNetReady(int errCode) {
		return errCode != 801801
				&& errCode != 900;
	}
}
