/*
 * Shows a news feed chosen by the app locale, reading it from a per-day cache file when present
 * and downloading it otherwise. onCreate sets appLocale and cacheLocation and then either parses
 * the cached text or starts DownloadFeeds. The task fetches in the background and, back on the UI
 * thread, fills the list and writes the cache. A tapped item opens DetalheActivity flagged as HTML
 * content.
 */
package br.com.nortavex.application;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.nortavex.R;
import br.com.nortavex.dominio.service.CacheService;
import br.com.nortavex.dominio.service.DownloadService;
import br.com.nortavex.dominio.service.LocaleConfigService;
import br.com.nortavex.infrastructure.adapter.FeedAdapter;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.mcsoxford.rss.RSSConfig;
import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSParser;

/**
 * Lista as últimas notícias do Vaticano
 * 
 */
public class VaticanNewsActivity extends AbstractOpcaoActivity {
	private LocaleConfigService.APP_LOCALE appLocale;
	/**
	 * Set in onCreate before DownloadFeeds runs, and read by the task's onPostExecute to store the
	 * downloaded text.
	 */
	private String cacheLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		String uri = null;
		appLocale = LocaleConfigService.getLocale(this);
		// The name holds the date as yyyyMMdd and the locale's language, so each day and language
		// gets its own file, and a new day forces a fresh download. Locale.ENGLISH keeps the date
		// digits ASCII whatever the device locale.
		cacheLocation = getCacheDir() + "/vaticannews-"
				+ sdf.format(new Date()) + "-" + appLocale.getLanguage()
				+ ".txt";

		// Verifica qual a feed com o conteudo de acordo com a
		// localizacao do telefone
		switch (appLocale) {
		case EN:
			uri = "https://rss.vatican.va/xml/rss_en.xml";
			break;
		case PT:
			uri = "https://rss.vatican.va/xml/rss_po.xml";
			break;
		case ES:
			uri = "https://rss.vatican.va/xml/rss_sp.xml";
			break;
		}

		// A read error is only logged: no download starts and the list stays empty.
		try {
			String conteudoCache = CacheService.obtemConteudoDoCache(cacheLocation);
			if (conteudoCache == null) {
				Log.i("NortaVex", cacheLocation + " vazio. Fazendo download");
				new DownloadFeeds().execute(uri);
			} else {
				populaTexto(conteudoCache);
			}
		} catch (IOException e) {
			Log.e("NortaVex",
					"Erro ao obter leitura do Cache: " + cacheLocation, e);
		}

		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				abrirDetalhe(position);
			}

		});
	}

	protected void abrirDetalhe(int position) {
		// The cast relies on the FeedAdapter set in populaTexto returning RSSItem objects.
		RSSItem item = (RSSItem) getListView().getAdapter().getItem(position);
		Intent intentAbrirDetalhe = new Intent(VaticanNewsActivity.this,
				DetalheActivity.class);
		intentAbrirDetalhe.putExtra("tituloJanela", item.getTitle());
		// The words "Vídeo" and "Video" are removed from the description before it is shown.
		intentAbrirDetalhe.putExtra("detalhe",
				item.getDescription().replace("Vídeo", "").replace("Video", ""));
		intentAbrirDetalhe.putExtra("conteudoHTML", true);
		startActivity(intentAbrirDetalhe);
	}

	private void populaTexto(String conteudo) throws IOException {
		// The cached or downloaded text is encoded as UTF-8 bytes for the parser, and the stream
		// is closed in finally even if parsing throws.
		InputStream is = new ByteArrayInputStream(conteudo.getBytes("UTF-8"));
		try {
			RSSParser parser = new RSSParser(new RSSConfig());
			RSSFeed feed = parser.parse(is);
			getListView().setAdapter(new FeedAdapter(getApplicationContext(), feed));
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.noticiasVaticano);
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

	/**
	 * Classe para fazer download das feeds do Vaticano
	 * 
	 */
	public class DownloadFeeds extends AsyncTask<String, Void, String> {
		/**
		 * Assigned in onPreExecute on the UI thread and hidden again in onPostExecute.
		 */
		ProgressBar pb;
		// Mensagem do erro de download, exibida na thread de interface
		String mensagemErro;

		@Override
		protected void onPreExecute() {
			pb = (ProgressBar) findViewById(R.id.progressBarOpcaoDetalhe);
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			String content = null;
			try {
				// On IOException, content stays null and the message is kept so onPostExecute can
				// show it.
				content = DownloadService.getContent(params[0]);
			} catch (IOException e) {
				mensagemErro = e.getMessage();
				Log.e("NortaVex", e.getMessage(), e);
			}
			return content;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					populaTexto(result);
					// The cache is written only after populaTexto has parsed the text, so text the
					// parser rejects is never cached and the next launch downloads again.
					CacheService.armazenaConteduoNoCache(cacheLocation, result);
				} catch (Exception e) {
					// The parser's unchecked error for content that is not a feed lands here too.
					Log.e("NortaVex", e.getMessage(), e);
				}
			} else if (mensagemErro != null) {
				Toast.makeText(getApplicationContext(), mensagemErro,
						Toast.LENGTH_SHORT).show();
			}
			// Runs whatever the outcome, so the progress bar never stays visible after the task
			// ends.
			pb.setVisibility(View.GONE);
		}
	}
}
