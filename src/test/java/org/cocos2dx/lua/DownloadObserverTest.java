/*
 * Checks that DownloadObserver, given a handler, a context and a download id, posts the percent
 * downloaded as the message's what each time onChange runs. It stops adding messages after success
 * and posts nothing for an entry that was removed. Sizes and status are set on the shadow request
 * between calls.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadObserverTest {

	@Test
	public void postsPercentUntilSuccess() {
		Application c = RuntimeEnvironment.getApplication();
		DownloadManager dm = c.getSystemService(DownloadManager.class);
		long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://download.example/f")));
		ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
		List<Integer> posted = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) { posted.add(m.what); }
		};
		DownloadObserver observer = new DownloadObserver(handler, c, id);
		// 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
		r.setTotalSize(2048);
		r.setBytesSoFar(512);
		observer.onChange(false);
		// Full size together with success gives 100.
		r.setBytesSoFar(2048);
		r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		observer.onChange(false);
		// A further change after success adds no message.
		observer.onChange(false);
		// an entry removed while watched posts nothing
		long gone = dm.enqueue(new DownloadManager.Request(Uri.parse("http://download.example/g")));
		dm.remove(gone);
		new DownloadObserver(handler, c, gone).onChange(false);
		// Posted messages reach handleMessage only when the looper runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(List.of(25, 100), posted);
	}
}
