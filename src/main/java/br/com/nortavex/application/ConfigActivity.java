/*
 * Settings screen that loads the stored vibration flag, locale and font size into a toggle, a
 * spinner and a seek bar, and wires up three buttons. OK calls atualizarConfiguracoes, which reads
 * the widgets back, applies the chosen locale, commits all three values to the PREFERENCES file
 * and then closes the screen. The other two buttons open dialogs: one shows the changelog, the
 * other lets the user delete the app's private files.
 */
package br.com.nortavex.application;

import static br.com.nortavex.application.ConstantesGlobais.DEFAULT_FONT_SIZE;
import static br.com.nortavex.application.ConstantesGlobais.PREFERENCES;
import static br.com.nortavex.application.ConstantesGlobais.PREF_FONTSIZE;
import static br.com.nortavex.application.ConstantesGlobais.PREF_LOCALE;
import static br.com.nortavex.application.ConstantesGlobais.PREF_VIBRATE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.nortavex.R;
import br.com.nortavex.dominio.service.LocaleConfigService;
import br.com.nortavex.dominio.service.LocaleConfigService.APP_LOCALE;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class ConfigActivity extends AbstractBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.config);

		super.onCreate(savedInstanceState);

		guardarReferencias();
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
		return getString(R.string.config);
	}

	/**
	 * Guardas as referencias e deixa o layout pronto para uso
	 */
	private void guardarReferencias() {
		final ToggleButton tglVibrar = (ToggleButton) findViewById(R.id.tglButtonVibrarTerco);
		// carregando vibracao
		SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		// Vibration defaults to on when the key has never been saved.
		boolean vibrate = preferences.getBoolean(PREF_VIBRATE, true);
		tglVibrar.setChecked(vibrate);
		
		final Spinner comboTraducoes = (Spinner) findViewById(R.id.comboTranslations);
		APP_LOCALE appLocale = LocaleConfigService.getLocale(this);
        // The spinner position is the enum ordinal here, and atualizarConfiguracoes maps the
        // selected position back through APP_LOCALE.valueOf, so the spinner entries must stay in
        // the enum's declaration order.
        comboTraducoes.setSelection(appLocale.ordinal());
		
		// inicializando a configuracao
		Button btnOk = (Button) findViewById(R.id.btnConfigOk);
		// Nothing is saved while the user edits; the widget values are read only when OK is
		// pressed, and finish follows the save.
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				atualizarConfiguracoes();
				finish();
			}
		});
		
		Button btnShowChangelog = (Button) findViewById(R.id.btnConfigMostrarChangelog);
		btnShowChangelog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mostrarUltimasAtualizacoes();
			}
		});
		
		Button btnConfissaoGerenciarArquivos = (Button) findViewById(R.id.btnConfigArquivosConfissao);
		btnConfissaoGerenciarArquivos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				gerenciarArquivosConfissao();
			}
		});
		
		// The font size falls back to DEFAULT_FONT_SIZE (20) when nothing is stored.
		int fontSize = preferences.getInt(PREF_FONTSIZE, DEFAULT_FONT_SIZE);
		
		TextView txtFontsize = (TextView)findViewById(R.id.txtFontsize);
		txtFontsize.setText(String.valueOf(fontSize));

		SeekBar seekBarFontSize = (SeekBar)findViewById(R.id.seekBarFontSize);
		// The bar runs from 0 to 25, and the saved font size is its progress, so any value this
		// screen stores is in that range.
		seekBarFontSize.setMax(25);
		seekBarFontSize.setProgress(fontSize);
		seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			// This also fires for the programmatic setProgress above, keeping the label in step
			// with the bar whether the change came from the user or not.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				TextView txt = (TextView) findViewById(R.id.txtFontsize);
				txt.setText(String.valueOf(progress));
			}
		});
	}

	private void gerenciarArquivosConfissao() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.excluirArquivoSelecionado);
		
		final List<String> files = new ArrayList<String>();
		final List<String> selectedFiles = new ArrayList<String>();
		
		// fileList returns the names of the app's private files, and the "gaClientId" entry is
		// left out so it can never be offered for deletion.
		for (String s: fileList()) {
			if (!s.equals("gaClientId")) {
				files.add(s);
			}
		}
		
		// A null checked array starts every entry unchecked. Names from fileList are distinct, so
		// adding on check and removing by value on uncheck keeps exactly the currently checked
		// names.
		dialogBuilder.setMultiChoiceItems(files.toArray(new String[] {}), null, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					selectedFiles.add(files.get(which));
				} else {
					selectedFiles.remove(files.get(which));
				}
			}
		});
		
		dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Every checked file is deleted, and the success toast is shown without looking at
				// the result of deleteFile.
				for (String file: selectedFiles) {
					deleteFile(file);
				}
				Toast.makeText(getApplicationContext(), R.string.excluidSucessoArquivo, Toast.LENGTH_SHORT).show();
			}
		});
		
		dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// With no eligible files, the dialog is skipped and a toast says there is nothing to
		// delete.
		if (files.size() > 0) {
			dialogBuilder.show();
		} else {
			Toast.makeText(getApplicationContext(), R.string.excluirArquivoInexistente, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Mostra um dialog alert com as ultimas atualizacoes.
	 */
	private void mostrarUltimasAtualizacoes() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.ultimasAtualizacoes);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// Each changelog entry becomes a line prefixed with " - ". For example, entries "A" and
		// "B" give " - A\n - B\n".
		StringBuilder sb = new StringBuilder();
		for (String s : getResources().getStringArray(R.array.changelog)) {
			sb.append(" - ");
			sb.append(s);
			sb.append("\n");
		}
		builder.setMessage(sb.toString());
		builder.show();
	}

	/**
	 * Atualiza todas as configuracoes no SharedPreferences.
	 */
	private void atualizarConfiguracoes() {
		ToggleButton tglVibrar = (ToggleButton) findViewById(R.id.tglButtonVibrarTerco);
		boolean vibrar = tglVibrar.isChecked();

		Spinner comboTraducoes = (Spinner) findViewById(R.id.comboTranslations);
		int traducao = comboTraducoes.getSelectedItemPosition();
		APP_LOCALE appLocale = APP_LOCALE.valueOf(traducao);
		// The locale is applied through LocaleConfigService and is also stored below under
		// PREF_LOCALE as its language code.
		LocaleConfigService.setLocale(appLocale, getBaseContext());
		
		SeekBar seekBarFontSize = (SeekBar)findViewById(R.id.seekBarFontSize);
		
		SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PREF_VIBRATE, vibrar);
		editor.putString(PREF_LOCALE, appLocale.getLanguage());
		editor.putInt(PREF_FONTSIZE, seekBarFontSize.getProgress());
		// commit writes synchronously, so the values are stored before the toast appears and
		// finish runs.
		editor.commit();
		
		Toast.makeText(this, getString(R.string.configSalva), Toast.LENGTH_SHORT).show();
	}

}
