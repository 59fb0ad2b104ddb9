package yl.util.countly;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * One upload run: POSTs the pending records, one per line, to the report URL and each pending file
 * to the upload URL. Only what the collector answered 200 leaves the store; the rest waits for the
 * next run.
 */
public class CountlyProcessor implements Runnable
{
	CountlyProcessor( CountlyStore store, String reportUrl, String uploadUrl )
	{
		store_ = store;
		reportUrl_ = reportUrl;
		uploadUrl_ = uploadUrl;
	}

	@Override
	public void run()
	{
		List<String> infos = store_.infos();
		if( infos.size() > 0 &&
			post(reportUrl_, String.join("\n", infos).getBytes(StandardCharsets.UTF_8), null) == 200 )
			store_.removeInfos(infos.size());

		for( String file : store_.files() )
		{
			try
			{
				File f = new File(file);
				if( post(uploadUrl_, Files.readAllBytes(f.toPath()), f.getName()) == 200 )
					store_.removeFile(file);
			}
			catch (IOException e)
			{
				Log.w("countly", "upload " + file + " " + e);
			}
		}
	}

	// Returns the HTTP status, or -1 when the request could not be made.
	private int post( String url, byte[] body, String fileName )
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", fileName == null ? "text/plain; charset=utf-8"
					: "application/octet-stream");
			if( fileName != null )
				conn.setRequestProperty("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return conn.getResponseCode();
		}
		catch (IOException e)
		{
			Log.w("countly", "post " + url + " " + e);
			return -1;
		}
		finally
		{
			if( conn != null )
				conn.disconnect();
		}
	}

	private CountlyStore store_;
	private String reportUrl_;
	private String uploadUrl_;
}
