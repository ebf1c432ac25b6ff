package br.com.nortavex.application;

import static br.com.nortavex.application.ConstantesGlobais.CATEGORIA_LOG;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.nortavex.R;
import br.com.nortavex.dominio.service.CacheService;
import br.com.nortavex.dominio.service.LocaleConfigService;
import br.com.nortavex.dominio.service.LocaleConfigService.APP_LOCALE;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;
import org.mcsoxford.rss.RSSReader;
import org.mcsoxford.rss.RSSReaderException;

/**
 * Exibe a RSS Feed diariamente atualizada sobre as leituras do dia.
 */
public class LeituraDiariaActivity extends DetalheActivity {

	/**
	 * One cache file per day and language, so a new day or a language change misses the cache and
	 * downloads again.
	 */
	private String cacheLocation;
	private APP_LOCALE appLocale;
	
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
	protected void onCreate(Bundle savedInstanceState) {
		// Locale.ENGLISH keeps the yyyyMMdd digits in the file name the same whatever the device
		// locale is.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
		// The layout is set before super.onCreate, as in the other screens built on it.
		setContentView(R.layout.detalhe);
		super.onCreate(savedInstanceState);
		String uri = null;
		appLocale = LocaleConfigService.getLocale(this);
		
		cacheLocation = getCacheDir() + "/" + "leitura-" + sdf.format(new Date()) + "-" + appLocale.getLanguage() + ".txt";
		
		// Only EN, PT and ES have a feed; any other locale leaves uri null.
		switch (appLocale) {
			case EN: {
				uri = "http://www.catholicemporium.com/daily-catholic-mass-readings/?feed=rss2";
				break;
			}
			case PT: {
				uri = "http://igrejamatrizdracena.com.br/feed/";
				break;
			}
			case ES: {
				uri = "http://feeds.feedburner.com/LecturasEvangelioMisaDia?format=xml";
				break;
			}
		}
		try {
			// conferindo se existe informacao em cache.
			String conteudoCache = CacheService.obtemConteudoDoCache(cacheLocation);
			
			// A null result means there is no cached reading for today's file. If reading the
			// cache throws, the error is logged and nothing is shown or downloaded.
			if (conteudoCache == null) {
				Log.i(CATEGORIA_LOG, cacheLocation + " vazio. Fazendo download");
				// nao esta em cache, inicializando o download do Feed
				new DownloadFeed().execute(uri);
			} else {
				// esta em cache. apenas mostrando o conteudo em tela sem fazer o download.
				populaTexto(conteudoCache);
			}
		} catch (IOException e) {
			// erro ao obter a leitura no cache
			Log.e(CATEGORIA_LOG, "Erro ao obter leitura do Cache: " + cacheLocation, e);
		}
		
	}
	
	/**
	 * Avisa que o download do RSS concluiu.
	 * Populando o texto na tela.
	 */
	public void concluiDownloadRSS(RSSItem result) {
		String descriptionAsHTML;
		// EN and PT feeds carry the reading in the content field, others in the description; the
		// same field is what gets cached.
		switch (appLocale) {
		case EN:
		case PT:
			descriptionAsHTML = result.getContent();
			break;
		default:
			descriptionAsHTML = result.getDescription();
		}
		
		populaTexto(descriptionAsHTML);
		
		// se possuo a data de publicacao, podemos criar um cache.
		if (result.getPubDate() != null) {
			Log.i(CATEGORIA_LOG, "É possível fazer o cache desta leitura");
			
			GregorianCalendar hoje = new GregorianCalendar();
			GregorianCalendar leitura = new GregorianCalendar();
			leitura.setTime(result.getPubDate());
			
			// os dias atuais e os dias dos dados precisam ser iguais para caber ao cache
			if (isDataIgual(hoje, leitura)) {
				Log.i(CATEGORIA_LOG, "O conteúdo é de hoje. A leitura será armazenada no cache");
				try {
					CacheService.armazenaConteduoNoCache(cacheLocation, descriptionAsHTML);
				} catch (IOException e) {
					Log.e(CATEGORIA_LOG, "Não foi possével armazenar conteúdo no cache: " + cacheLocation, e);
				}
			} else {
				Log.w(CATEGORIA_LOG, String.format("A leitura não é de hoje [%s] e por isto não será armazenada no cache do dia [%s]", leitura, cacheLocation));
			}
		} else {
			Log.w(CATEGORIA_LOG, "Este RSS não possui a tag lastBuildDate. Armazenamento no Cache não será possível");
		}

	}

	/**
	 * Compara duas datas, e vê se elas são iguais.
	 * 
	 * @param hoje o dia que queremos ver se eh igual a data.
	 * @param leitura a data da leitura.
	 */
	private boolean isDataIgual(GregorianCalendar hoje, GregorianCalendar leitura) {
		// Compares year, month and day in each calendar's time zone; the time of day is ignored.
		int anoHoje = hoje.get(GregorianCalendar.YEAR);
		int mesHoje = hoje.get(GregorianCalendar.MONTH);
		int diaHoje = hoje.get(GregorianCalendar.DAY_OF_MONTH);
		
		int anoLeitura = leitura.get(GregorianCalendar.YEAR);
		int mesLeitura = leitura.get(GregorianCalendar.MONTH);
		int diaLeitura = leitura.get(GregorianCalendar.DAY_OF_MONTH);
		
		return (anoHoje == anoLeitura) && (mesHoje == mesLeitura) && (diaHoje == diaLeitura);
	}

	/**
	 * Popula o texto dentro da tela. Este texto pode vir em HTML.
	 */
	private void populaTexto(String texto) {
		// Opening sup tags become line breaks and closing ones become non-breaking spaces, so
		// superscript text starts a new line and is followed by a space.
		Spanned descriptionParsed = Html.fromHtml(texto.replaceAll("<sup>", "<br />").replaceAll("</sup>", "&nbsp;"));
		getTextView().setText(descriptionParsed, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Fetches the feed off the UI thread. It yields null when the reader throws, and onPostExecute
	 * then shows nothing new.
	 */
	public class DownloadFeed extends AsyncTask<String, Void, RSSItem> {
		
		ProgressBar pb;
		
		protected void onPreExecute() {
			pb = (ProgressBar) findViewById(R.id.progressBarDetalhe);
			pb.setVisibility(View.VISIBLE);
		};
		
		@Override
		protected RSSItem doInBackground(String... params) {
			RSSReader reader = new RSSReader();
			try {
				RSSFeed feed = reader.load(params[0]);
				List<RSSItem> items = feed.getItems();
				
				Log.i("teste", appLocale.toString());
				
				// For PT, the first item in the category "Liturgia Diária" wins; if there is none,
				// and for other locales, the first item of the feed is used. A feed without items
				// yields null.
				if (appLocale == APP_LOCALE.PT) {
					for (RSSItem item: items) {
						Log.i("teste", item.getCategories().toString());
						
						if (item.getCategories().contains("Liturgia Diária")) {
							return item;
						}
					}
				}
				if (!items.isEmpty()) {
					return feed.getItems().get(0);
				}
				
			} catch (RSSReaderException e) {
				Log.e(CATEGORIA_LOG, e.getMessage(), e);
			} finally {
				// The reader is closed on every path, including an early return.
				reader.close();
			}
			
			return null;
		}

		protected void onPostExecute(RSSItem result) {
			// o download pode ter falhado
			if (result != null) {
				concluiDownloadRSS(result);
			}
			// pb was set in onPreExecute; it is hidden whether or not the download worked.
			pb.setVisibility(View.GONE);
		}

	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.leituraDiaria);
	}

}
