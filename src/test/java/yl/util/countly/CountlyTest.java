/*
 * Runs Countly against a local HTTP server that records each request as "path body". The server
 * answers 500 to the first `failures` requests and 200 after that. setUp points the report and
 * upload URLs at that server and starts Countly with cleared data; tearDown restores the static
 * settings. await repeatedly signals a network change so queued records are pushed, until the
 * collected text meets a condition.
 */
package yl.util.countly;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountlyTest {
	private HttpServer server;
	/**
	 * Copy-on-write because the server's threads append while the test thread reads.
	 */
	private final List<String> got = new CopyOnWriteArrayList<>();
	/**
	 * Written by the test thread and read by the server's handler.
	 */
	private volatile int failures;

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port, so parallel runs do not clash.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// n is this request's index before it is added, so with failures = 1 only the first
			// request gets 500.
			int n = got.size();
			got.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
			// A length of -1 sends the response with no body.
			ex.sendResponseHeaders(n < failures ? 500 : 200, -1);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Countly.REPORT_URL = base + "/report";
		Countly.UPLOAD_URL = base + "/upload";
		Countly.start(RuntimeEnvironment.getApplication());
		Countly.clearData();
	}

	@After
	public void tearDown() {
		Countly.clearData();
		Countly.KEYDOWN_LIMIT = 10;
		Countly.REPORT_URL = Countly.UPLOAD_URL = "";
		server.stop(0);
	}

	// Sends net state changes (a record and a push each) until the collector got what done asks.
	private String await(Predicate<String> done) throws InterruptedException {
		for (int i = 0; !done.test(String.join("\n", got)) && i < 500; i++) {
			Countly.onNetStateChange(1);
			Thread.sleep(20);
		}
		assertTrue(done.test(String.join("\n", got)));
		return String.join("\n", got);
	}

	private String await(int n) throws InterruptedException {
		await(all -> got.size() >= n);
		return got.get(n - 1);
	}

	@Test
	public void failedUploadKeepsRecordsUntilAccepted() throws Exception {
		failures = 1;
		// The tab and newline in the stack appear as spaces in the record: "at f at g".
		Countly.scriptError("boom", "at\tf\nat g");
		String first = await(1);
		assertTrue(first.startsWith("/report "));
		assertTrue(first.contains("\t10010\t") && first.contains("\tboom\tat f at g"));
		Countly.onPause();
		// The rejected first report is sent again, together with the pause record.
		String second = await(2);
		assertTrue(second.contains("\tboom\t") && second.contains("\t10003"));
		String third = await(3);
		// Once a report is accepted, its records are not sent again.
		assertFalse(third.contains("\tboom\t"));
		assertTrue(third.contains("\t10008\t1"));
	}

	@Test
	public void crashesAreRecorded() throws Exception {
		String key = UUID.randomUUID().toString();
		// The dump is named after a random 36-character key, and the record carries that key. The
		// upload body is the file's content.
		File dmp = new File(RuntimeEnvironment.getApplication().getCacheDir(), key + ".dmp");
		Files.write(dmp.toPath(), "dump".getBytes(UTF_8));
		Countly.nativeCrash(dmp.getPath(), "lua");
		await(all -> got.contains("/upload dump") && all.contains("\t10011\t" + key + "\t"));
		Countly.nativeCrash("short.dmp", "lua");
		// A path too short to hold a 36-character key records thirty-six zeros instead.
		await(all -> all.contains("\t10011\t" + "0".repeat(36) + "\t"));
		// An uncaught exception on another thread is recorded with its class and message.
		Thread t = new Thread(() -> { throw new IllegalStateException("bad"); });
		t.start();
		t.join();
		await(all -> all.contains("\t10012\t") && all.contains("IllegalStateException: bad"));
	}

	@Test
	public void queueWithoutAppKeyRecordsNothing() throws Exception {
		// With a null app key, every call must complete without throwing; nothing else is checked.
		CountlyQueue q = new CountlyQueue(null, 1);
		q.init(RuntimeEnvironment.getApplication());
		q.onCreate();
		q.nativeCrash("short.dmp", "lua");
		q.onDestroy();
	}

	@Test
	public void keyRepeatsBeyondLimitAreCountedForTheTimer() throws Exception {
		// With the limit set to 2, the first record reports a count of 2. Repeats beyond the limit
		// are only counted, so the timer later reports 4, and no record of 3 is sent.
		Countly.KEYDOWN_LIMIT = 2;
		for (int i = 0; i < 4; i++)
			Countly.onKeyDown(41, null);
		// Advances the main looper a minute so the key timer fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		String all = await(t -> t.contains("\t10007\t41\t4"));
		assertTrue(all.contains("\t10007\t41\t2\n"));
		assertFalse(all.contains("\t10007\t41\t3"));
	}
}
