package yl.util.countly;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The device facts that the records carry.
 */
public class DeviceInfo
{
	// Model, OS and screen, tab-separated like the rest of the record.
	static String getDeviceInfo( Context context )
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return delimiterReplace(Build.MANUFACTURER) + "\t" + delimiterReplace(Build.MODEL) + "\t"
				+ Build.VERSION.RELEASE + "\t" + Build.VERSION.SDK_INT + "\t"
				+ dm.widthPixels + "x" + dm.heightPixels + "\t" + Locale.getDefault();
	}

	// A random id made on first use and kept for the install.
	static String getDeviceId( Context context )
	{
		SharedPreferences prefs = context.getSharedPreferences(CountlyStore.PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("device_id", null);
		if( id == null )
		{
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).apply();
		}
		return id;
	}

	// Tab and newline split records and their fields, so a free text field must hold neither.
	static String delimiterReplace( String text )
	{
		return text.replace('\t', ' ').replace('\n', ' ');
	}

	static String getMemInfo()
	{
		Runtime rt = Runtime.getRuntime();
		return "max " + rt.maxMemory() + " total " + rt.totalMemory() + " free " + rt.freeMemory();
	}

	// The logcat lines that the arguments select, of this process only when ownPid is set.
	static String getLogCatInfo( boolean ownPid, String[] args )
	{
		List<String> cmd = new ArrayList<String>();
		cmd.add("logcat");
		if( ownPid )
			cmd.add("--pid=" + android.os.Process.myPid());
		cmd.addAll(Arrays.asList(args));
		try
		{
			Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for( int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
			process.waitFor();
			return out.toString();
		}
		catch (IOException | InterruptedException e)
		{
			return "";
		}
	}
}
