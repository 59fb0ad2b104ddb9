package yl.util.countly;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pending records and dump files, kept in SharedPreferences so they survive a restart. The queue
 * appends on the app's threads while CountlyProcessor removes on its own, so every member locks.
 */
public class CountlyStore
{
	static final String PREFS = "countly";
	private static final String INFOS = "infos";
	private static final String FILES = "files";

	CountlyStore( Context context )
	{
		prefs_ = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		infos_ = load(INFOS);
		files_ = load(FILES);
	}

	synchronized int infoSize() { return infos_.size(); }

	synchronized int fileSize() { return files_.size(); }

	synchronized List<String> infos() { return new ArrayList<String>(infos_); }

	synchronized List<String> files() { return new ArrayList<String>(files_); }

	synchronized void appendInfo( String info )
	{
		infos_.add(info);
		save(INFOS, infos_);
	}

	synchronized void appendFile( String file )
	{
		files_.add(file);
		save(FILES, files_);
	}

	// Drops the oldest count records: the ones an upload took, not those added since.
	synchronized void removeInfos( int count )
	{
		infos_.subList(0, Math.min(count, infos_.size())).clear();
		save(INFOS, infos_);
	}

	synchronized void removeFile( String file )
	{
		files_.remove(file);
		save(FILES, files_);
	}

	synchronized void clearAll()
	{
		infos_.clear();
		files_.clear();
		save(INFOS, infos_);
		save(FILES, files_);
	}

	private List<String> load( String key )
	{
		List<String> list = new ArrayList<String>();
		try
		{
			JSONArray array = new JSONArray(prefs_.getString(key, "[]"));
			for( int i = 0; i < array.length(); i++ )
				list.add(array.getString(i));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	private void save( String key, List<String> list )
	{
		prefs_.edit().putString(key, new JSONArray(list).toString()).apply();
	}

	private SharedPreferences prefs_;
	private List<String> infos_;
	private List<String> files_;
}
