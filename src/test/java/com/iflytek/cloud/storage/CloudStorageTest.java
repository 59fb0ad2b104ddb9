/*
 * Robolectric tests of CloudStorage against a local StorageServer, reached by pointing the JDK
 * HTTP proxy properties at it so requests for the service host land on the test server. Upload,
 * merge and token results go onto a blocking queue that next() polls with a timeout, while
 * download callbacks append one letter per event to events. download() idles the main looper until
 * a status event arrives. Each test gets a temporary directory for upload sources and downloads.
 */
package com.iflytek.cloud.storage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.os.Looper;

import com.iflytek.cloud.storage.listener.TokenListener;
import com.iflytek.cloud.storage.parameters.ResponseParameters;
import com.iflytek.cloud.storage.server.StorageServer;
import com.iflytek.download.DownloadObserverInfo;
import com.iflytek.download.DownloadTaskCallBack;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xiph.speex.SpeexDecoder;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
	private StorageServer server;
	private CloudStorage cs;
	private File dir;
	/**
	 * Holds a ResponseParameters on success, an Integer code on failure, or a token String.
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
	private final HttpResponseListener listener = new HttpResponseListener() {
		public void onSuccess(long id, ResponseParameters p) { results.add(p); }
		public void onFailed(long id, int code) { results.add(code); }
	};
	private final StringBuilder events = new StringBuilder();
	private DownloadObserverInfo last;
	private final DownloadTaskCallBack callBack = new DownloadTaskCallBack() {
		public void onAdded(DownloadObserverInfo o) { on("a", o); }
		public void onStatusChanged(DownloadObserverInfo o) { on("s", o); }
		public void onProgress(DownloadObserverInfo o) { on("p", o); }
		public void onRemoved(DownloadObserverInfo o) { on("r", o); }
	};

	private void on(String event, DownloadObserverInfo o) {
		// A callback off the main looper appends "!", so patterns such as "ap+s" also prove
		// delivery on the main thread.
		events.append(Looper.myLooper() == Looper.getMainLooper() ? event : "!");
		last = o;
	}

	@Before
	public void setUp() throws Exception {
		server = new StorageServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Cleared again in tearDown so later tests do not route through a stopped server.
		System.setProperty("http.proxyPort", "" + server.getPort());
		dir = Files.createTempDirectory("cs").toFile();
		cs = CloudStorage.createCloudStorage(RuntimeEnvironment.getApplication(), "app");
		cs.setUploadPath(dir.getPath());
		cs.setDownloadPath(dir + "/down");
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		cs.destroy();
	}

	private Object next() throws Exception {
		// Gives null after 10 seconds, which then fails the cast or assertion in the caller.
		return results.poll(10, TimeUnit.SECONDS);
	}

	private String uploadBig(String name, byte[] data) throws Exception {
		Files.write(new File(dir, name).toPath(), data);
		cs.uploadBigFile(Map.of("fileName", name), listener);
		Object r = next();
		// Returns the fid on success or the failure code as text, such as "900" once the server is
		// stopped.
		return r instanceof ResponseParameters ? ((ResponseParameters) r).getFid() : "" + r;
	}

	private void download(String fid) throws Exception {
		cs.download(Map.of("fid", fid), callBack);
		// Up to 500 rounds of 10 ms, each running the callbacks posted to the main looper,
		// stopping at the first status event.
		for (int i = 0; i < 500 && events.indexOf("s") < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void uploadPcmAsSpeexThenDownloadIt() throws Exception {
		byte[] pcm = new byte[6000];
		// 3000 samples of a sine at amplitude 8000, stored as little-endian 16-bit, fill the 6000
		// bytes.
		for (int i = 0; i < 3000; i++) {
			short s = (short) (8000 * Math.sin(i * 0.3));
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		Files.write(new File(dir, "a.pcm").toPath(), pcm);
		// fmt pcm makes the upload encode to Speex, so the stored name gains .spx.
		cs.uploadSmallFile(Map.of("fileName", "a.pcm", "fmt", "pcm"), listener);
		ResponseParameters p = (ResponseParameters) next();
		assertEquals("a.pcm.spx", p.getFileName());
		download(p.getFid());
		// One added event, at least one progress event, then exactly one status event.
		assertTrue(events.toString().matches("ap+s"));
		assertEquals(DownloadManager.STATUS_SUCCESSFUL, last.getStatus());
		byte[] spx = Files.readAllBytes(new File(dir, "down/a.pcm.spx").toPath());
		assertEquals(p.getSize(), spx.length);
		// The same bytes fetched straight from getDownloadUrl must match the saved file.
		assertArrayEquals(spx, new URL(cs.getDownloadUrl(Map.of("fid", p.getFid()))).openStream().readAllBytes());
		// 6000 bytes are 18.75 frames of 320, the last padded: 19 speex frames of equal size
		assertEquals(0, spx.length % 19);
		SpeexDecoder decoder = new SpeexDecoder();
		// Decoder set to mode 0, 8000 Hz, mono, without enhancement.
		decoder.init(0, 8000, 1, false);
		double in = 0, out = 0;
		byte[] frame = new byte[320];
		for (int f = 0; f < 19; f++) {
			// Each of the 19 frames is spx.length / 19 bytes, starting at f times that size.
			decoder.processData(spx, f * spx.length / 19, spx.length / 19);
			decoder.getProcessedData(frame, 0);
			// The bound skips the padding of frame 18, which holds only 240 real bytes of its 320.
			for (int i = 0; i < 320 && f * 320 + i < 6000; i += 2) {
				in += Math.abs((short) (pcm[f * 320 + i] & 0xff | pcm[f * 320 + i + 1] << 8));
				out += Math.abs((short) (frame[i] & 0xff | frame[i + 1] << 8));
			}
		}
		// Speex is lossy, so total absolute amplitude is compared instead of samples; the ratio
		// must fall within 0.3 of 1.
		assertEquals(1, out / in, 0.3);
	}

	@Test
	public void uploadBigFilesAndMerge() throws Exception {
		// Chunk fids are joined by commas; the merged size 3 is the 2 plus 1 chunk bytes.
		String chunks = uploadBig("b1", new byte[] { 1, 2 }) + "," + uploadBig("b2", new byte[] { 3 });
		cs.mergeFile(Map.of("action", "merge", "chunkArray", chunks), listener);
		assertEquals(3, ((ResponseParameters) next()).getSize());
	}

	@Test
	public void getToken() throws Exception {
		TokenListener tokens = new TokenListener() {
			public void onSuceess(String token) { results.add(token); }
			public void onFailure(int code) { results.add(code); }
		};
		cs.getToken(Map.of("X-Expiration", "3600"), tokens);
		assertTrue(next() instanceof String);
		// a body that is not JSON, then JSON with no token: each fails
		HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		Iterator<String> bodies = List.of("not json", "{\"error\":1}").iterator();
		bad.createContext("/", ex -> {
			byte[] b = bodies.next().getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bad.start();
		System.setProperty("http.proxyPort", "" + bad.getAddress().getPort());
		for (int i = 0; i < 2; i++) {
			cs.getToken(Map.of("X-Expiration", "3600"), tokens);
			// Both the non-JSON body and the JSON without a token end in onFailure 1002.
			assertEquals(1002, next());
		}
		bad.stop(0);
	}

	@Test
	public void removingAnEarlierDownloadsCallbackStopsItsEvents() throws Exception {
		String fid = uploadBig("e.amr", new byte[] { 5, 6 });
		StringBuilder first = new StringBuilder();
		DownloadTaskCallBack a = new DownloadTaskCallBack() {
			public void onAdded(DownloadObserverInfo o) { first.append("a"); }
			public void onStatusChanged(DownloadObserverInfo o) { first.append("s"); }
			public void onProgress(DownloadObserverInfo o) { first.append("p"); }
			public void onRemoved(DownloadObserverInfo o) { first.append("r"); }
		};
		// A snapshot of threads lets the loop below pick out the download threads started later.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// After its 100 Continue the server's one handler thread waits for this body: no download is served yet.
		Socket hold = new Socket(InetAddress.getLoopbackAddress(), server.getPort());
		hold.getOutputStream().write("GET /rest/v1/file HTTP/1.1\r\nExpect: 100-continue\r\nContent-Length: 1\r\n\r\n".getBytes());
		// Reading one byte waits for the 100 Continue, so the handler is held before either
		// download starts.
		hold.getInputStream().read();
		cs.download(Map.of("fid", "nope"), a);
		cs.download(Map.of("fid", fid), callBack);
		// The first download's callback is removed while its request is still queued behind the
		// held handler.
		cs.removeDownloadCallback(cs.getDownloadUrl(Map.of("fid", "nope")));
		// Sending the body byte frees the handler to serve both downloads.
		hold.getOutputStream().write(0);
		// Waits for both download threads to end.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(10000);
			}
		}
		hold.close();
		// Runs the main-looper callbacks the download threads posted.
		shadowOf(Looper.getMainLooper()).idle();
		// The removed callback saw only its added event, while the other download ran to
		// completion.
		assertEquals("a", first.toString());
		assertTrue(events.toString().matches("ap+s"));
		assertArrayEquals(new byte[] { 5, 6 }, Files.readAllBytes(new File(dir, "down/e.amr").toPath()));
	}

	@Test
	public void errors() throws Exception {
		// Removing a callback that was never registered must not throw.
		cs.removeDownloadCallback("http://im.service.example:1208/rest/v1/file?fid=none");
		cs.mergeFile(Map.of("action", "merge", "chunkArray", "nope"), listener);
		assertEquals(1002, next());
		download("nope");
		assertEquals("as", events.toString());
		assertEquals(DownloadManager.STATUS_FAILED, last.getStatus());
		// A missing fid ends with added then status, marked failed with HTTP 404.
		assertEquals(404, last.getErrorCode());
		server.stop();
		assertEquals("900", uploadBig("c", new byte[] { 1 }));
		cs.setIsTestUrlString(false);
		// With the test URL off, the download URL drops the port seen in the test URL above.
		assertTrue(cs.getDownloadUrl(Map.of("fid", "f")).startsWith("http://im.service.example/rest/v1/file?"));
	}
}
