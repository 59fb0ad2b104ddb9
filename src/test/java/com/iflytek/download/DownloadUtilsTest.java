/*
 * Robolectric tests of DownloadUtils: size text, mapping of error codes and download types to
 * string resources, the storage and network checks with the toasts they show, and the intent that
 * installs an apk.
 */
package com.iflytek.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.iflytek.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
	private final Application c = RuntimeEnvironment.getApplication();

	@Test
	public void sizes() {
		// Zero gives "0" with no unit.
		assertEquals("0", DownloadUtils.getSize(0));
		assertEquals("512Bytes", DownloadUtils.getSize(512));
		// 1536 / 1024 = 1.5 K and 2621440 / 1048576 = 2.5 M; below 1024 the count stays in Bytes.
		assertEquals("1.5K", DownloadUtils.getSize(1536));
		assertEquals("2.5M", DownloadUtils.getSize(2621440));
	}

	@Test
	public void errorDescriptionsAndTitles() {
		// Each code is paired by index with the resource it must map to; 12345 has no entry and
		// maps to the unknown-error text.
		int[] codes = { 5, 12345, 0, 907, 901, 801701, 801702, 801703, 801801, 801802, 801812, 801803, 801813,
				801811, 801814, 801815, 801816, 900 };
		int[] ids = { R.string.http_error_general, R.string.http_error_unknown, R.string.http_error_ok,
				R.string.download_finished, R.string.http_error_exist_running_task, R.string.http_error_bad_request,
				R.string.http_error_network_exception_retry, R.string.http_error_data, R.string.error_sdcard_invalid,
				R.string.http_error_space_not_enough, R.string.http_error_file_not_found,
				R.string.error_sdcard_read_only, R.string.http_error_file_is_empty,
				R.string.http_error_file_name_invalid, R.string.http_error_file_read_exception,
				R.string.http_error_file_write_exception, R.string.http_error_file_create_failed,
				R.string.http_error_network_exception };
		for (int i = 0; i < codes.length; i++) {
			assertEquals(c.getString(ids[i]), DownloadUtils.getDownloadErrorDescription(c, codes[i]));
		}
		// Compared with literal text, so these rely on the default-locale resources.
		assertEquals("应用程序", DownloadUtils.getDefaultDownloadTitle(c, 3));
		assertEquals("未知类型", DownloadUtils.getDefaultDownloadTitle(c, 1));
	}

	@Test
	public void sdAndNetCheckWithToasts() {
		assertTrue(DownloadUtils.showAddedToast(c, 907));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted and the default network, the check passes without a toast.
		assertTrue(DownloadUtils.showSdAndNetToast(c));
		assertNull(ShadowToast.getLatestToast());
		assertTrue(DownloadUtils.checkAndShowToast(c));
		// A passing check still shows the pending toast.
		assertEquals(c.getString(R.string.download_pending), ShadowToast.getTextOfLatestToast());
		// A null active network fails the check with the network-exception toast.
		shadowOf(c.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(DownloadUtils.checkAndShowToast(c));
		assertEquals(c.getString(R.string.http_error_network_exception), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(DownloadUtils.showSdAndNetToast(c));
		// With storage removed and still no network, the storage toast is the one shown.
		assertEquals(c.getString(R.string.error_sdcard_invalid), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installApp() {
		DownloadUtils.installApp(c, "/sdcard/a.apk");
		Intent i = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("file:///sdcard/a.apk", i.getDataString());
		assertEquals("application/vnd.android.package-archive", i.getType());
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an application
		// context rather than an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
	}
}
