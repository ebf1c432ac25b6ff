package br.com.nortavex.application;

import static br.com.nortavex.application.ConstantesGlobais.PREFERENCES;
import static br.com.nortavex.application.ConstantesGlobais.PREF_LOCALE;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.nortavex.R;
import br.com.nortavex.dominio.service.LocaleConfigService;
import br.com.nortavex.dominio.service.LocaleConfigService.APP_LOCALE;

/**
 * Base of the screens that draw their own action bar. Subclasses set their layout before calling
 * onCreate, which then shows getTituloJanela() in textViewActionBar and makes imageViewActionBar
 * close the screen. The translation saved in settings is applied here.
 */
public abstract class AbstractBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String locale = getSharedPreferences(PREFERENCES, MODE_PRIVATE).getString(PREF_LOCALE, null);
		if (locale != null) {
			LocaleConfigService.setLocale(APP_LOCALE.valueOf(locale.toUpperCase()), getBaseContext());
		}
		super.onCreate(savedInstanceState);

		((TextView) findViewById(R.id.textViewActionBar)).setText(getTituloJanela());
		findViewById(R.id.imageViewActionBar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public abstract String getTituloJanela();
}
