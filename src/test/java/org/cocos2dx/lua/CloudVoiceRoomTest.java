/*
 * Calls the static real-time voice wrapper the way Lua would, and reads back the JSON that each
 * global Lua callback received, as logged under the "Lua" tag. setUp starts the app and
 * initialises the wrapper with the cache directory as its file directory. record() drives the
 * microphone shadow for one recording and returns the completion data, which the recording and
 * playback tests reuse. await() polls for callbacks delivered from other threads. The room tests
 * depend on the in-process voice service answering on the main looper, which lua() drains before
 * it reads.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.CloudVoiceRealTimeVoiceLuaWrapper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CloudVoiceRoomTest {
    /**
     * Ends with a slash. Recorded files are expected directly inside it.
     */
    private String dir;

    @Before
    public void setUp() {
        StartApp.start();
        dir = AppConfig.EXTERNAL_CACHE_DIR + "/";
        initSDK("app1", 1, dir, 0, 0);
    }

    // What Lua's global __G__CloudVioiceRealTime__<fn>__ got, in order.
    private static List<String> lua(String fn) {
        shadowOf(Looper.getMainLooper()).idle();
        // The prefix must match the wrapper's callback names exactly, including their spelling.
        String p = "__G__CloudVioiceRealTime__" + fn + "__ ";
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Lua")) {
            if (l.msg.startsWith(p)) got.add(l.msg.substring(p.length()));
        }
        return got;
    }

    private static JSONObject last(String fn) throws Exception {
        List<String> got = lua(fn);
        // Uses the newest callback; it throws if the callback never fired.
        return new JSONObject(got.get(got.size() - 1));
    }

    private static List<String> await(String fn, int n) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 seconds. It returns whatever arrived, so the
        // caller's assertion reports any shortfall.
        for (int i = 0; i < 500 && lua(fn).size() < n; i++) Thread.sleep(10);
        return lua(fn);
    }

    // Records one second of microphone input.
    private static JSONObject record() throws Exception {
        // Counts down the bytes still to be handed to the recorder.
        AtomicInteger left = new AtomicInteger(16000);
        // The provider is consulted for each AudioRecord created, so every recording gets a fresh
        // source.
        ShadowAudioRecord.setSourceProvider(r -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int n, boolean blocking) {
                // Returns 0 once the budget is spent, so the file stays exactly 16000 bytes.
                n = Math.min(n, left.get());
                left.addAndGet(-n);
                return n;
            }
        });
        startRecord("");
        while (left.get() > 0) Thread.sleep(1);
        assertTrue(isRecording());
        stopRecord();
        assertFalse(isRecording());
        return last("onRecordCompleteWithVoiceData");
    }

    @Test
    public void loginAndLogout() throws Exception {
        loginRoomWithUserId("u1", "r1");
        assertEquals(0, last("onLoginRespWithResult").getInt("result"));
        JSONObject in = last("onMsgNotify");
        // Login notifies msgType 100 with this user's id; logout notifies 101.
        assertEquals(100, in.getInt("msgType"));
        assertEquals("u1", in.getString("userId"));
        logout();
        // The test expects two logout responses for one logout.
        assertEquals(2, lua("onLogoutRespWithResult").size());
        assertEquals(101, last("onMsgNotify").getInt("msgType"));
    }

    @Test
    public void micUpListAndDown() throws Exception {
        loginRoomWithUserId("u1", "r1");
        chatMicWithMicType(true, 0);
        assertTrue(last("onChatMicRespWithResult").getBoolean("status"));
        assertTrue(getCurrentMicState());
        getChatMicList();
        // Lists are read by index: index 0 is the first query, with u1 on the mic, and index 1 is
        // the second, after the mic is released.
        assertEquals("[\"u1\"]", lua("onChatMicList").get(0));
        chatMicWithMicType(false, 0);
        assertFalse(last("onChatMicRespWithResult").getBoolean("status"));
        assertFalse(getCurrentMicState());
        getChatMicList();
        assertEquals("[]", lua("onChatMicList").get(1));
    }

    @Test
    public void chatMessage() throws Exception {
        loginRoomWithUserId("u1", "r1");
        sendMessageWithType(1, "hi", "", 0, "a", "b");
        JSONObject m = last("onMsgNotify");
        assertEquals("hi", m.getString("textMsg"));
        assertEquals(1, m.getInt("msgType"));
        assertEquals("a", m.getString("ext1"));
    }

    @Test
    public void recordWithAndWithoutRecognition() throws Exception {
        JSONObject v = record();
        File f = new File(v.getString("filePath"));
        // The recording is written into the configured directory.
        assertEquals(dir, f.getParent() + "/");
        assertEquals(1, v.getInt("voiceDuration"));
        assertEquals(16000, f.length());
        // voiceUrl is the file: URI of the recording.
        assertEquals(Uri.fromFile(f), Uri.parse(v.getString("voiceUrl")));
        assertEquals(f.getName(), v.getString("fileId"));
        // The upload callback repeats the record data unchanged.
        assertEquals(v.toString(), last("onUploadCompleteWithResult").toString());
        // Recognition is off until enabled; after enabling, one more recording yields exactly one
        // result.
        assertTrue(lua("onRecognizeCompleteWithResult").isEmpty());
        setRecognizeEnable(true);
        assertTrue(isRecognizeEnable());
        record();
        assertEquals(1, lua("onRecognizeCompleteWithResult").size());
    }

    @Test
    public void playFileAndUrl() throws Exception {
        JSONObject v = record();
        assertEquals(0, playAudio(v.getString("filePath")));
        // playAudio answers 0 at once, and completion arrives later, from another thread, so it is
        // awaited.
        assertEquals(0, new JSONObject(await("onPlayComplete", 1).get(0)).getInt("result"));
        assertFalse(isPlaying());
        playOnlineAudio(v.getString("voiceUrl"));
        // Playing the file URI online produces the second completion.
        assertEquals(2, await("onPlayComplete", 2).size());
    }

    @Test
    public void errors() throws Exception {
        loginRoomWithUserId("u1", "r1");
        chatMicWithMicType(true, 0);
        // An empty room id fails the login, and the mic request that follows fails too, leaving
        // the mic off.
        loginRoomWithUserId("u2", "");
        assertNotEquals(0, last("onLoginRespWithResult").getInt("result"));
        chatMicWithMicType(true, 0);
        assertNotEquals(0, last("onChatMicRespWithResult").getInt("result"));
        assertFalse(getCurrentMicState());
        // A missing file and a nonexistent recording directory must produce no completion
        // callbacks.
        playAudio(dir + "none.amr");
        initSDK("app1", 1, dir + "none/", 0, 0);
        startRecord("");
        stopRecord();
        assertTrue(lua("onPlayComplete").isEmpty());
        assertTrue(lua("onRecordCompleteWithVoiceData").isEmpty());
    }
}
