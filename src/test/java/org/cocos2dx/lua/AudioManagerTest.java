/*
 * Exercises the voice message path from Lua calls to Lua events. setUp feeds a synthetic tone to
 * the recorder shadow, gives every media source a fixed duration and starts the app. It then
 * drains and clears the log so each test sees only its own events. lua() reads the extras for one
 * event back from Lua-tagged log lines. recordBuildSendPlay follows one recording through the
 * whole flow: record, encode, build, send, play and stop.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.AppInterface.callJava;
import static org.cocos2dx.lua.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.im.IMClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerTest {
	/**
	 * Holds 4000 samples of 16-bit PCM, which matches the half second at 8 kHz noted below.
	 */
	private final byte[] sine = new byte[8000];
	/**
	 * Released once the source has handed out every byte, so recording is ended only after the
	 * whole tone was captured.
	 */
	private final CountDownLatch fed = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < sine.length / 2; i++) {
			// Peak amplitude 8000, advancing 0.35 radians per sample.
			short s = (short) (8000 * Math.sin(i * 0.35));
			// Stored low byte first, which is little-endian.
			sine[2 * i] = (byte) s;
			sine[2 * i + 1] = (byte) (s >> 8);
		}
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int pos;

			@Override
			public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
				// Returns at most what is left of the tone, and 0 on every read once it is used
				// up.
				int n = Math.min(len, sine.length - pos);
				System.arraycopy(sine, pos, b, off, n);
				pos += n;
				if (pos == sine.length) fed.countDown();
				return n;
			}
		});
		// Every data source reports a 500 ms duration, so playback completes only after 500 ms of
		// looper time.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		StartApp.start();
		// Drains the looper so startup events are logged before the clear and do not leak into
		// tests.
		lua("");
		ShadowLog.clear();
	}

	// The extras Lua got for the event, in order.
	private List<String> lua(String event) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
			// Assumes every Lua-tagged line has JSON after its first space; any other line would
			// make JSONObject throw.
			JSONObject json = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1));
			if (json.optString("funName").equals(event)) out.add(json.optString("extra"));
		}
		return out;
	}

	@Test
	public void loginAndLogout() throws Exception {
		callJava(CALL_AUDIO_SDK_LOGIN, "user", "pass");
		assertEquals(List.of("0"), lua(FUN_EVENT_AUDIO_SDK_LOGIN_RESULT));
		callJava(CALL_AUDIO_SDK_LOGOUT, "", "");
		assertEquals(List.of("0"), lua(FUN_EVENT_AUDIO_SDK_LOGOUT_RESULT));
	}

	@Test
	public void recordBuildSendPlay() throws Exception {
		callJava(CALL_AUDIO_START_RECORD, "v.pcm", "");
		assertEquals(List.of("true"), lua(FUN_EVENT_AUDIO_RECORD_START));
		// Waits up to 5 seconds for the recording thread to read the whole tone.
		assertTrue(fed.await(5, TimeUnit.SECONDS));
		callJava(CALL_AUDIO_END_RECORD, "", "");
		File pcm = new File(AppConfig.EXTERNAL_CACHE_DIR, "v.pcm");
		String mp3 = pcm.getPath().replace(".pcm", ".mp3");
		assertEquals(List.of("0," + pcm + "," + mp3), lua(FUN_EVENT_AUDIO_RECORD_RESULT));
		// The saved PCM must equal the tone byte for byte.
		assertArrayEquals(sine, Files.readAllBytes(pcm.toPath()));
		// MPEG 2.5 layer III frames at 8 kHz, covering the half second recorded.
		byte[] m = Files.readAllBytes(new File(mp3).toPath());
		assertEquals(0xFF, m[0] & 0xFF);
		assertEquals(0xE2, m[1] & 0xFE);
		assertEquals(0x08, m[2] & 0x0C);
		assertTrue(m.length >= 4000);

		callJava(CALL_AUDIO_BUILD_MSG, mp3, "");
		List<String> built = lua(FUN_EVENT_AUDIO_BUILD_RESULT);
		assertTrue(built.get(0).matches("0," + mp3 + ",.+"));
		// The send event carries the same extra as the build event.
		assertEquals(built, lua(FUN_EVENT_AUDIO_SEND_RESULT));

		callJava(CALL_AUDIO_PLAY, mp3, "");
		assertEquals(List.of(""), lua(FUN_EVENT_AUDIO_START_PLAY));
		// No result yet, because no looper time has passed; advancing 500 ms, the media duration,
		// delivers it.
		assertEquals(List.of(), lua(FUN_EVENT_AUDIO_PLAY_RESULT));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(List.of("0"), lua(FUN_EVENT_AUDIO_PLAY_RESULT));
		callJava(CALL_AUDIO_STOP, "", "");
		assertEquals(List.of(""), lua(FUN_EVENT_AUDIO_STOP_PLAY));
	}

	@Test
	public void missingFile() throws Exception {
		String none = new File(AppConfig.EXTERNAL_CACHE_DIR, "none.mp3").getPath();
		callJava(CALL_AUDIO_BUILD_MSG, none, "");
		// A missing file fails build with the error code plus path, and fails play with the bare
		// code.
		assertEquals(List.of(IMClient.ERROR_FILE + "," + none), lua(FUN_EVENT_AUDIO_BUILD_RESULT));
		callJava(CALL_AUDIO_PLAY, none, "");
		assertEquals(List.of("" + IMClient.ERROR_FILE), lua(FUN_EVENT_AUDIO_PLAY_RESULT));
	}

	@Test
	public void receive() throws Exception {
		// %d fills the message id and %s the postRlt object.
		String msg = "{\"cMsgID\":\"m%d\",\"msgType\":2,\"postType\":2,\"postRlt\":%s}";
		IMClient.getInstance().pushMessage(String.format(msg, 1, "{\"text\":\"hi, all\"}"));
		IMClient.getInstance().pushMessage(String.format(msg, 2, "{}"));
		// A message with text yields "0,id,text", keeping the commas inside the text. An empty
		// postRlt yields "1,id".
		assertEquals(List.of("0,m1,hi, all", "1,m2"), lua(FUN_EVENT_AUDIO_PARSE_RESULT));
	}
}
