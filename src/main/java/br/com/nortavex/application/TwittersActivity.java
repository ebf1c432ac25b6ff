/*
 * Starts a DownloadTwitters task in onCreate that fetches the REST service's "twitter" resource
 * off the UI thread. Back on the UI thread, the task turns the JSON text into statuses and sets
 * them as the list's adapter, or shows a toast. The progress bar is visible from the task's start
 * until its result is handled, whatever the outcome.
 */
package br.com.nortavex.application;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.nortavex.R;
import br.com.nortavex.dominio.service.DownloadService;
import br.com.nortavex.dominio.service.JSonConverter;

import com.google.analytics.tracking.android.EasyTracker;
import com.ralmerio.android.lib.twitter.TwitterAdapter;

import java.io.IOException;

import org.json.JSONException;

/**
 * Lists the pope's latest statuses, downloaded from the project's REST service.
 */
public class TwittersActivity extends AbstractOpcaoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DownloadTwitters().execute(ConstantesGlobais.REST_SERVICES + "twitter");
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.twitterpapa);
	}

	/**
	 * Downloads the statuses off the UI thread; a failure's message is shown in a toast.
	 */
	public class DownloadTwitters extends AsyncTask<String, Void, String> {
		ProgressBar pb;
		/**
		 * Set by doInBackground when the download throws; onPostExecute reads it only when the
		 * result is null.
		 */
		String mensagemErro;

		@Override
		protected void onPreExecute() {
			pb = (ProgressBar) findViewById(R.id.progressBarOpcaoDetalhe);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				return DownloadService.getContent(params[0]);
			} catch (IOException e) {
				mensagemErro = e.getMessage();
				Log.e("NortaVex", e.getMessage(), e);
			}
			// A null result tells onPostExecute that the download failed.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// A JSON error is caught here, so a malformed body leaves the list without the new
				// adapter, shows the parser's message, and still reaches the line that hides the
				// progress bar.
				try {
					getListView().setAdapter(new TwitterAdapter(TwittersActivity.this,
							JSonConverter.converteDeJsonParaTwitterStatus(result)));
				} catch (JSONException e) {
					Log.e("NortaVex", e.getMessage(), e);
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else if (mensagemErro != null) {
				// An IOException whose message is null leaves mensagemErro null, so no toast is
				// shown for it.
				Toast.makeText(getApplicationContext(), mensagemErro, Toast.LENGTH_SHORT).show();
			}
			pb.setVisibility(View.GONE);
		}
	}
}
