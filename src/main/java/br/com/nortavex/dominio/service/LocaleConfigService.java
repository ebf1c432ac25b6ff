/*
 * Switches the app's language at runtime and reads it back as one of three supported values.
 * setLocale changes both the JVM default locale and the resources' configuration, so strings
 * fetched afterward through that context come in the new language.
 */
package br.com.nortavex.dominio.service;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleConfigService {

	public static void setLocale(APP_LOCALE locale, Context ctx) {
		Locale o_locale = new Locale(locale.getLanguage());
		Locale.setDefault(o_locale);
		Configuration configuration = new Configuration();
		configuration.locale = o_locale;
		ctx.getResources().updateConfiguration(configuration, null);
	}

	public static APP_LOCALE getLocale(Context ctx) {
		String language = ctx.getResources().getConfiguration().locale
				.getLanguage().toUpperCase();
		// Uppercasing maps, for example, "pt" to PT. Any language other than en, pt or es makes
		// valueOf throw IllegalArgumentException.
		return APP_LOCALE.valueOf(language);
	}

	public static enum APP_LOCALE {
		EN("en"), PT("pt"), ES("es");

		private String language;

		/**
		 * @return the language
		 */
		public String getLanguage() {
			return language;
		}

		private APP_LOCALE(String locale) {
			this.language = locale;
		}

		/**
		 * Maps 0, 1 and 2 in declaration order; any other number throws.
		 */
		public static APP_LOCALE valueOf(int ordem) {
			APP_LOCALE locale = null;
			switch (ordem) {
			case 0:
				locale = EN;
				break;
			case 1:
				locale = PT;
				break;
			case 2:
				locale = ES;
				break;
			default:
				throw new RuntimeException("No such order " + ordem);

			}
			return locale;
		}

	}

}
