/*
 * Preference file name and keys, the log tag, the cache file name, the service base address, the
 * Twitter polling interval and the default font size, shared across the app.
 */
package br.com.nortavex.application;

public class ConstantesGlobais {

	public static final String PREFERENCES = "NortaVexPreference";
	public static final String PREF_LOCALE = "locale";
	public static final String PREF_VIBRATE = "vibrateOnRosary";
	public static final String PREF_FONTSIZE = "fontsize";

	/**
	 * The interval is in minutes: 3 * 60 = 180, which MainOpcoesActivity turns into 180 * 60 *
	 * 1000 = 10,800,000 ms.
	 */
	public static final int INTERVALO_DOWNLOAD_TWITTER_MINUTOS = 3 * 60;

	public static final String LIVROS_CACHE = "/livrosCache.txt";

	public static final String CATEGORIA_LOG = "NortaVex";

	public static final String REST_SERVICES = "http://rest-api.example/BibliaNortaVex/rest/";
	
	public static final int DEFAULT_FONT_SIZE = 20;
}
