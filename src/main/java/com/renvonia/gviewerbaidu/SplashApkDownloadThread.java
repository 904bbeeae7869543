/*
 * Downloads the update package on a background thread into the external storage root, sharing the
 * total and downloaded byte counts with the splash activity and reporting start, progress,
 * completion or failure through its callbacks.
 */
package com.renvonia.gviewerbaidu;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class SplashApkDownloadThread extends Thread
{
	final SplashActivity activity;
	private final String url;

	SplashApkDownloadThread(SplashActivity paramSplashActivity, String paramString)
	{
		this.activity = paramSplashActivity;
		this.url = paramString;
	}

	@Override
	public final void run()
	{
		HttpClient client = new DefaultHttpClient();
		boolean success = false;
		try
		{
			HttpGet localHttpGet = new HttpGet(this.url);
			HttpEntity entity = client.execute(localHttpGet).getEntity();
			long contentLength = entity.getContentLength();
			// A missing or zero length counts as failure: success stays false and onDownloadFailed
			// runs without any exception.
			if (contentLength > 0L)
			{
				// Set before copying; any exception during the copy sets it back to false.
				success = true;
				this.activity.downloadSize = contentLength;
				this.activity.downloadedSize = 0L;
				this.activity.onDownloadStarted();
				InputStream content = entity.getContent();
				FileOutputStream output = null;
				if (content != null)
				{
					File apkFile = new File(Environment
							.getExternalStorageDirectory(), this.activity.newVersionFile);
					output = new FileOutputStream(apkFile);
					byte[] buffer = new byte[1024];
					int dirty = 0;
					// Example: with full 1024-byte reads, dirty is 20480 after 20 reads, which is
					// not over the limit, so the first progress call comes after the 21st read at
					// 21504 bytes.
					while (true)
					{
						int count = content.read(buffer);
						if (count == -1)
							break;
						output.write(buffer, 0, count);
						this.activity.downloadedSize = (count + this.activity.downloadedSize);
						dirty += count;
						// refresh the progress every ~20 KB
						if (dirty <= 20480)
							continue;
						this.activity.onDownloadProgress();
						dirty = 0;
					}
					content.close();
				}

				output.flush();
				output.close();
			}
		} catch (ClientProtocolException e) {
			SplashActivity.logger.debug("downFile ClientProtocolException " + e.getMessage());
			success = false;
		} catch (IllegalArgumentException e) {
			SplashActivity.logger.debug("downFile IllegalArgumentException " + e.getMessage());
			success = false;
		} catch (Exception e) {
			SplashActivity.logger.debug("downFile IOException " + e.getMessage());
			success = false;
		}

		// Exactly one of the two callbacks runs, whichever path the download took.
		if (success) {
			this.activity.onDownloadDone();
		} else {
			this.activity.onDownloadFailed();
		}
	}
}
