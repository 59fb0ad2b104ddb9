/*
 * Buffers analytics records as tab-separated lines in a CountlyStore and uploads them on a
 * background thread. init must run first; until it has created the store, the recording methods
 * store nothing. Lifecycle, key, network and crash hooks each append an event code with its
 * fields, and several then call push. push hands the store to a CountlyProcessor on a
 * single-thread executor when there is data to send.
 */
package yl.util.countly;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class CountlyQueue
{
	CountlyQueue( String app_key, int pkgVer )
	{
		this.appKey_ = app_key;
		pkgVer_ = pkgVer;
	}

	/**
	 * Device info is recorded as a step only on the first onCreate of this instance; every call
	 * then logs event 10001 and tries an upload.
	 */
	public void onCreate()
	{
		if(store_ == null)
			return;

		Log.i("countly","start size " + store_.infoSize() );
		if(startCount_ == 0)
			step("20\t" + DeviceInfo.getDeviceInfo(context_));

		startCount_++;

		info("10001");
		push();
	}

	public void onStart()
	{
		info("10002");
	}

	public void onPause()
	{
		info("10003");
		push();
	}

	public void onResume()
	{
		info("10004");
	}

	public void onStop()
	{
		info("10005");
	}

	public void onDestroy()
	{
		if(store_ == null)
			return;

		Log.i("countly","destroy size " + store_.infoSize() );
		info("10006");
	}

	/**
	 * Collapses repeats of one key. Say the limit is 3 and presses go A,A,A,A,A,B: A is recorded
	 * with counts 1, 2 and 3, the 4th and 5th only raise the counters, then B first records A with
	 * 5 and afterwards B with 1.
	 */
	public void onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == lastKeyCode_)
		{
			keyRepeat_++;
			keyLimit_++;
			if(keyLimit_ > Countly.KEYDOWN_LIMIT)
				return;
		}
		else
		{
			if(lastKeyCode_ != 0 && keyLimit_ > Countly.KEYDOWN_LIMIT)
				info("10007\t" +lastKeyCode_+"\t"+ keyRepeat_);

			lastKeyCode_ = keyCode;
			keyRepeat_ = 1;
			keyLimit_ = 1;
		}

		info("10007\t" +keyCode+"\t"+ keyRepeat_);
		push();
	}

	public void onNetStateChange(int state)
	{
		info("10008\t" + state);
		push();
	}

	/**
	 * Records a pending summary for a key pressed past the limit and then clears the key state, so
	 * the next press starts a fresh count.
	 */
	public void onTimer()
	{
		if(lastKeyCode_ != 0 && keyLimit_ > Countly.KEYDOWN_LIMIT)
		{
			info("10007\t" + lastKeyCode_ + "\t" + keyRepeat_);
			lastKeyCode_ = 0;
			keyRepeat_ = 0;
			keyLimit_ = 0;
		}
		
		push();
	}

	/**
	 * With a null app key the queue stays disabled: store_ stays null and the recording methods
	 * store nothing.
	 */
	public void init( Context context )
	{
		//check valid
		if( appKey_ == null )
			return;

		context_ = context;
		store_ = new CountlyStore(context);

		// The head starts and ends with a tab, so a record reads now, step, net state, app key,
		// package version, device id, init time and then the event fields, all tab-separated.
		fixedHead_ = "\t" + appKey_ + "\t" + pkgVer_ + "\t" + DeviceInfo.getDeviceId(context)
				+ "\t" + Countly.currentTimestamp() + "\t" ;
	}

	void step( String info )
	{
		if(store_ == null)
			return;

		int now = Countly.currentTimestamp();
		int step = 0;
		// The first step gets 0; later ones get the difference from the previous step's timestamp.
		if(lastStepTime_ != 0)
			step = now - lastStepTime_;

		lastStepTime_ = now;
		store_.appendInfo( now + "\t" + step + "\t" + Countly.NET_STATE + fixedHead_  + info );
		push();
	}
	
	void info( String info )
	{
		if(store_ == null)
			return;

		int now = Countly.currentTimestamp();
		store_.appendInfo( now + "\t" + 0 + "\t" + Countly.NET_STATE + fixedHead_  + info );
	}

	void scriptError( String msg, String stack ) throws JSONException
	{
		info("10010\t" + UUID.randomUUID().toString() + "\t" +
				DeviceInfo.delimiterReplace(msg) + "\t" + DeviceInfo.delimiterReplace(stack));
		push();
	}

	void nativeCrash( String dmpFile, String stack ) throws JSONException
	{
		// too short to hold a key: fall back to a zero-filled dump name
		if(dmpFile.length() < 41)
			dmpFile = "/000000000000000000000000000000000000.dmp";
		// The key is the 36 characters ending four before the end, e.g. a path of length 45 gives
		// substring(5, 41).
		String key = dmpFile.substring(dmpFile.length() - 40, dmpFile.length() - 4);

		JSONObject json = new JSONObject();
		json.put("mem", DeviceInfo.getMemInfo() );
		json.put("logcat", DeviceInfo.getLogCatInfo(true, new String[] {"-t", "100"}));
		json.put("dump_file", dmpFile );
		json.put("lua_stack", stack);
		info(
				"10011\t" + key + "\t" +
				DeviceInfo.delimiterReplace(json.toString())
		);

		if(store_ != null)
			store_.appendFile(dmpFile);
		push();
	}

	void javaCrash( String msg, String stack ) throws JSONException
	{
		String uuid = UUID.randomUUID().toString();
		JSONObject json = new JSONObject();
		json.put("mem", DeviceInfo.getMemInfo() );
		json.put("logcat", DeviceInfo.getLogCatInfo(true, new String[] {"-t", "100"}));
		json.put("stack", stack);
		info(
				"10012\t" + uuid + "\t" +
				DeviceInfo.delimiterReplace(json.toString())
		);
		push();
	}

	void clearData()
	{
		if(store_ != null)
			store_.clearAll();
	}

	void push()
	{
		// An upload starts only when a report URL is set, something is buffered and no earlier
		// upload is still running, so at most one CountlyProcessor runs at a time; otherwise the
		// data waits for a later push.
		if( Countly.REPORT_URL != null && Countly.REPORT_URL.length() > 0 &&
			store_ != null &&
			( store_.infoSize() > 0 || store_.fileSize() > 0 ) &&
			(executorFuture_ == null ||
				executorFuture_.isDone()) )
		{
			if( executor_ == null )
				executor_ = Executors.newSingleThreadExecutor();

			executorFuture_ = executor_.submit( new CountlyProcessor(store_, Countly.REPORT_URL,
																	 Countly.UPLOAD_URL) );
		}
	}

	private Context context_;

	private CountlyStore store_;
	private Future<?> executorFuture_;
	private ExecutorService executor_;
	private int startCount_ = 0;

	private String appKey_;
	private int pkgVer_ = 0;
	private String fixedHead_;
	private int lastStepTime_ = 0;
	private int lastKeyCode_ = 0;
	private int keyRepeat_ = 0;
	private int keyLimit_ = 0;
}
