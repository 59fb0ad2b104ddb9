package yl.util.countly;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;

/**
 * The app's analytics entry: owns the one CountlyQueue, forwards AppActivity's lifecycle and key
 * presses to it, and offers the static calls that Lua and the engine make.
 */
public class Countly
{
	// Presses of one key logged one by one before repeats are only counted.
	public static int KEYDOWN_LIMIT = 10;
	public static int NET_STATE = 0;
	// Collector addresses. Empty means nothing is uploaded.
	public static String REPORT_URL = "";
	public static String UPLOAD_URL = "";

	private static final String APP_KEY = "YOUR_APP_KEY";
	private static final long TIMER_MS = 60 * 1000;
	private static CountlyQueue queue_;
	private static final Handler handler_ = new Handler(Looper.getMainLooper());
	private static final Runnable timer_ = new Runnable()
	{
		@Override
		public void run()
		{
			queue_.onTimer();
			handler_.postDelayed(this, TIMER_MS);
		}
	};

	public static int currentTimestamp()
	{
		return (int)(System.currentTimeMillis() / 1000);
	}

	// Sets up the one queue of the process; a later start only rearms the minute timer.
	public static void start( Context context )
	{
		handler_.removeCallbacks(timer_);
		handler_.postDelayed(timer_, TIMER_MS);
		if( queue_ != null )
			return;

		int pkgVer = 0;
		try
		{
			pkgVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		queue_ = new CountlyQueue(APP_KEY, pkgVer);
		queue_.init(context.getApplicationContext());

		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException( Thread thread, Throwable e )
			{
				try
				{
					queue_.javaCrash(e.toString(), Log.getStackTraceString(e));
				}
				catch (JSONException je)
				{
					je.printStackTrace();
				}
				if( previous != null )
					previous.uncaughtException(thread, e);
			}
		});
	}

	public static void onCreate() { queue_.onCreate(); }

	public static void onStart() { queue_.onStart(); }

	public static void onResume() { queue_.onResume(); }

	public static void onPause() { queue_.onPause(); }

	public static void onStop() { queue_.onStop(); }

	public static void onDestroy() { queue_.onDestroy(); }

	public static void onKeyDown( int keyCode, KeyEvent event ) { queue_.onKeyDown(keyCode, event); }

	public static void onNetStateChange( int state )
	{
		NET_STATE = state;
		queue_.onNetStateChange(state);
	}

	public static void scriptError( String msg, String stack )
	{
		try
		{
			queue_.scriptError(msg, stack);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public static void nativeCrash( String dmpFile, String stack )
	{
		try
		{
			queue_.nativeCrash(dmpFile, stack);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public static void clearData()
	{
		queue_.clearData();
	}
}
