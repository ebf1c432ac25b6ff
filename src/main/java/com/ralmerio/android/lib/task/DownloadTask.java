package com.ralmerio.android.lib.task;

import android.os.AsyncTask;
import android.util.Log;

import com.ralmerio.android.lib.Constant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL in params[0] to the file path in params[1], then reports exactly one outcome
 * to the caller.
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {

	/**
	 * Set only on failure; onPostExecute checks it to pick onError over onSuccess.
	 */
	private Exception exception;
	private TaskCaller caller;

	public DownloadTask(TaskCaller taskCaller) {
		caller = taskCaller;
	}

	@Override
	protected File doInBackground(String... params) {
		File localFile = null;

		try {
			URL url = new URL(params[0]);
			Log.i(Constant.LOG, "Downloading file: " + url);
			localFile = new File(params[1]);

			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful so that you can show a typical 0-100% progress bar
			int fileLength = connection.getContentLength();

			// download the file
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(localFile);

			byte data[] = new byte[1024];
			long total = 0;
			int count;

			while ((count = input.read(data)) != -1) {
				total += count;
				// publishing the progress....
				publishProgress((int) (total * 100 / fileLength));

				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

		} catch (Exception e) {
			// Any failure, bad URL or missing params included, is kept instead of thrown, so the
			// caller still gets a callback.
			exception = e;
		}

		// On failure this may be null or a partly written file.
		return localFile;
	}

	@Override
	protected void onPostExecute(File result) {
		// Runs on the UI thread, so callers may touch views.
		if (exception == null) {
			Log.i(Constant.LOG, "File stored at: " + result);
			caller.onSuccess(result);
		} else {
			Log.e(Constant.LOG, exception.getMessage(), exception);
			caller.onError(exception);
		}
	}

}
