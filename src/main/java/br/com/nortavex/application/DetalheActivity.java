package br.com.nortavex.application;

import static br.com.nortavex.application.ConstantesGlobais.DEFAULT_FONT_SIZE;
import static br.com.nortavex.application.ConstantesGlobais.PREFERENCES;
import static br.com.nortavex.application.ConstantesGlobais.PREF_FONTSIZE;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import br.com.nortavex.R;

/**
 * Shows a title (extra "tituloJanela") and a text (extra "detalhe", as HTML when the extra
 * "conteudoHTML" is true) at the font size saved in settings.
 */
public class DetalheActivity extends AbstractBaseActivity {

	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.detalhe);
		super.onCreate(savedInstanceState);

		textView = (TextView) findViewById(R.id.textViewDetalhe);
		textView.setTextSize(getSharedPreferences(PREFERENCES, MODE_PRIVATE).getInt(PREF_FONTSIZE, DEFAULT_FONT_SIZE));
		String detalhe = getIntent().getStringExtra("detalhe");
		if (getIntent().getBooleanExtra("conteudoHTML", false)) {
			textView.setText(Html.fromHtml(detalhe));
		} else {
			textView.setText(detalhe);
		}
	}

	public TextView getTextView() {
		return textView;
	}

	@Override
	public String getTituloJanela() {
		return getIntent().getStringExtra("tituloJanela");
	}
}
