package com.ralmerio.android.lib.task;

import android.os.AsyncTask;
import android.util.Log;

import com.ralmerio.android.lib.Constant;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
		InputStream input = null;
		OutputStream output = null;

		try {
			URL url = new URL(params[0]);
			Log.i(Constant.LOG, "Downloading file: " + url);
			localFile = new File(params[1]);

			URLConnection connection = url.openConnection();
			connection.connect();
			// this will be useful so that you can show a typical 0-100% progress bar
			int fileLength = connection.getContentLength();

			// download the file into a partial one, renamed to params[1] only once complete, so a
			// download that fails or still runs never looks cached
			File partialFile = new File(params[1] + ".part");
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(partialFile);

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
			if (!partialFile.renameTo(localFile)) {
				throw new IOException("Could not store " + localFile);
			}

		} catch (Exception e) {
			// Any failure, bad URL or missing params included, is kept instead of thrown, so the
			// caller still gets a callback.
			exception = e;
		} finally {
			// Closing again after a completed download does nothing.
			close(input);
			close(output);
		}

		// On failure this may be null or a path that this download did not write.
		return localFile;
	}

	private static void close(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(Constant.LOG, e.getMessage(), e);
			}
		}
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
