/*
 * Drives a bead-by-bead prayer screen for a rosary-style sequence. On creation it opens a dialog
 * where the user picks one of four mystery sets, preselected from the current weekday. Confirming
 * stores the choice in misterioSelecionado and only then wires the bead toggles and the wheel, so
 * their handlers never run before a set is chosen. Each tap or wheel step vibrates if the saved
 * preference allows, may scroll the bead list, and replaces the text in one shared prayer
 * TextView. The counter dezenaRezada is shared by the wheel listener, the caption and the image
 * dialog, which all index arrays or drawables by it.
 */
package br.com.nortavex.application.terco;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.nortavex.R;
import br.com.nortavex.application.AbstractBaseActivity;
import br.com.nortavex.infrastructure.adapter.ContasAdapter;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TercoActivity extends AbstractBaseActivity {

	/**
	 * Loaded from the "vibrateOnRosary" preference, defaulting to true, and checked by vibrar on
	 * every call.
	 */
	private boolean mustVibrate;

	/**
	 * These values are compared with the spinner's selected id, which for an ArrayAdapter is the
	 * row position, so their order must match the order of R.array.terco_misterios.
	 */
	private static final int MISTERIOS_GOZOZOS = 0;
	private static final int MISTERIOS_LUMINOSOS = 1;
	private static final int MISTERIOS_DOLOROSOS = 2;
	private static final int MISTERIOS_GLORIOSOS = 3;

	protected Vibrator vibrator;
	/**
	 * Stays -1 until the dialog's OK button is pressed; while it is -1 getStringArrayMisterio
	 * returns null.
	 */
	private int misterioSelecionado = -1;
	/**
	 * 1-based counter; readers use dezenaRezada - 1 as an array index, so it must stay within the
	 * mystery array's bounds.
	 */
	private int dezenaRezada = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.terco);
		super.onCreate(savedInstanceState);
		this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Dialog.show does not block, so the preference below is read before the user can press OK
		// and trigger any vibration.
		mostraDialogOferecimento();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"NortaVexPreference",
				Context.MODE_PRIVATE);
		mustVibrate = sharedPreferences.getBoolean(
				"vibrateOnRosary", true);
	}

	private void mostraDialogOferecimento() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_oferecimentoterco);
		dialog.setTitle(R.string.terco_oferecimento_title);

		final Spinner comboMisterios = (Spinner) dialog
				.findViewById(R.id.terco_comboMisterios);
		ArrayAdapter<CharSequence> misteriosAdapter = ArrayAdapter
				.createFromResource(this, R.array.terco_misterios,
						android.R.layout.simple_spinner_item);
		misteriosAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboMisterios.setAdapter(misteriosAdapter);
		// Example: on a Tuesday selecionaMisterioPadrao returns 2, so the spinner opens on its
		// third entry.
		int misterioPadrao = selecionaMisterioPadrao();
		comboMisterios.setSelection(misterioPadrao);

		Button btnOk = (Button) dialog.findViewById(R.id.tercoBtnDialogOk);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For an ArrayAdapter the item id equals the position, giving a value from 0 to 3.
				misterioSelecionado = (int) comboMisterios.getSelectedItemId();
				dialog.dismiss();
				inicializaTela();
			}
		});
		dialog.show();
	}

	/**
	 * Every DAY_OF_WEEK value has a case, so the -1 initial value is never returned.
	 */
	private int selecionaMisterioPadrao() {
		GregorianCalendar calendario = new GregorianCalendar();
		int dayOfWeak = calendario.get(Calendar.DAY_OF_WEEK);

		int misterioPadrao = -1;
		switch (dayOfWeak) {
		case Calendar.MONDAY:
			misterioPadrao = MISTERIOS_GOZOZOS;
			break;
		case Calendar.TUESDAY:
			misterioPadrao = MISTERIOS_DOLOROSOS;
			break;
		case Calendar.WEDNESDAY:
			misterioPadrao = MISTERIOS_GLORIOSOS;
			break;
		case Calendar.THURSDAY:
			misterioPadrao = MISTERIOS_LUMINOSOS;
			break;
		case Calendar.FRIDAY:
			misterioPadrao = MISTERIOS_DOLOROSOS;
			break;
		case Calendar.SATURDAY:
			misterioPadrao = MISTERIOS_GOZOZOS;
			break;
		case Calendar.SUNDAY:
			misterioPadrao = MISTERIOS_GLORIOSOS;
			break;
		}
		return misterioPadrao;
	}

	private void inicializaTela() {
		ToggleButton tglBtnCruxifixo = (ToggleButton) findViewById(R.id.tercoCruxifixoToggleButton);
		tglBtnCruxifixo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				vibrar(100);
				ToggleButton tb = (ToggleButton) view;
				if (tb.isChecked()) {
					String credo = getString(R.string.oracao_credo);
					mostraOracao(credo);
				}
			}
		});

		ToggleButton tglBtnPaiNosso1 = (ToggleButton) findViewById(R.id.tercoPaiNosso1ToggleButton);
		tglBtnPaiNosso1.setOnClickListener(new PaiNossoListener());

		ToggleButton tglBtnPaiNosso2 = (ToggleButton) findViewById(R.id.tercoPaiNosso2ToggleButton);
		// Index 0 makes this bead announce the first mystery of the chosen set.
		tglBtnPaiNosso2
				.setOnClickListener(new GloriaPaiNossoMisterioListener(0));

		ToggleButton tglBtnAveMaria1 = (ToggleButton) findViewById(R.id.tercoAveMaria1ToggleButton);
		tglBtnAveMaria1.setOnClickListener(new AveMariaListener());

		ToggleButton tglBtnAveMaria2 = (ToggleButton) findViewById(R.id.tercoAveMaria2ToggleButton);
		tglBtnAveMaria2.setOnClickListener(new AveMariaListener());

		ToggleButton tglBtnAveMaria3 = (ToggleButton) findViewById(R.id.tercoAveMaria3ToggleButton);
		tglBtnAveMaria3.setOnClickListener(new AveMariaListener());

		ToggleButton tglMedalha = (ToggleButton) findViewById(R.id.tercoMedalhaToggleButton);
		tglMedalha.setOnClickListener(new MedalhaListener());

		montaContasTerco();

		Toast.makeText(this, R.string.avisoTerco, Toast.LENGTH_LONG).show();
	}

	/**
	 * The vibration length is in milliseconds; nothing happens when the preference turned
	 * vibration off.
	 */
	protected void vibrar(int miliseconds) {
		if (this.mustVibrate) {
			vibrator.vibrate(miliseconds);
		}
	}

	/**
	 * Shows the caption for the first decade, then attaches the wheel whose steps drive
	 * dezenaRezada up and down.
	 */
	private void montaContasTerco() {
		mostraMisterioApartirdaDezena(0);
		final ContasAdapter conta1_10Adapter = new ContasAdapter(this);

		final WheelView wheelConta = (WheelView) findViewById(R.id.tercoContasAveMarias);
		wheelConta.setVisibleItems(3);
		wheelConta.setViewAdapter(conta1_10Adapter);
		wheelConta.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				vibrar(100);
				// A forward wrap from 10 to 0 closes a decade: with dezenaRezada at 1 it becomes 2
				// and the prayer shows misterios[1], the mystery now starting, followed by a
				// longer 500 ms vibration.
				if (oldValue == 10 && newValue == 0) {
					dezenaRezada++;
					mostraGloriaPaiNossoMisterio(dezenaRezada - 1);
					vibrar(500);
				} else if (oldValue == 0 && newValue == 10) {
					dezenaRezada--;
					mostraOracao(getString(R.string.oracao_avemaria));
				} else {
					mostraOracao(getString(R.string.oracao_avemaria));
				}
				mostraMisterioApartirdaDezena(newValue);

				Log.d("NortaVex", "Dezena Rezada: "
						+ dezenaRezada + " Old Value: " + oldValue
						+ " newValue: " + newValue);
				// Because && binds tighter than ||, cycling is turned off while dezenaRezada is 5
				// on any step that neither leaves 1 nor lands on 0, and on the 1 to 0 step while
				// dezenaRezada is 1; every other step turns cycling back on.
				if (dezenaRezada == 5 && oldValue != 1 && newValue != 0
						|| dezenaRezada == 1 && oldValue == 1 && newValue == 0) {
					wheelConta.setViewAdapter(conta1_10Adapter);
					wheelConta.setCyclic(false);
				} else {
					wheelConta.setCyclic(true);
				}
			}
		});
	}

	/**
	 * Rebuilds the caption and re-registers its click listener on each call. Example: aveMaria 3
	 * with dezenaRezada 2 gives "3 - 2", the ordinal text, ": " and misterios[1]; with aveMaria 0
	 * the count prefix is left out.
	 */
	private void mostraMisterioApartirdaDezena(int aveMaria) {
		String[] misterios = getStringArrayMisterio();
		TextView tvContaRezada = (TextView) findViewById(R.id.contaRezada);
		tvContaRezada.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mostrarDialogComFiguraMisterio();
			}
		});
		
		tvContaRezada.setText(String.valueOf(aveMaria == 0 ? "" : (aveMaria
				+ " - "))
				+ dezenaRezada
				+ getString(R.string.terco_misterioOrdinal)
				+ ": "
				+ misterios[dezenaRezada - 1]);
	}
	
	/**
	 * Shows the current mystery's title, picture and name; both the picture and the name come from
	 * misterioSelecionado and dezenaRezada, so the dialog follows the decade the wheel has
	 * reached.
	 */
	private void mostrarDialogComFiguraMisterio() {
		final String[] misterios = getStringArrayMisterio();		
		final Dialog dialog = new Dialog(this);
	    dialog.setContentView(R.layout.dialog_misterio);
	    dialog.setTitle(String.valueOf(dezenaRezada) + getString(R.string.terco_misterioOrdinal));
	     
	    final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageViewDialogMisterio);
	    imageView.setImageResource(getImagemMisterio());
	    TextView textView = (TextView) dialog.findViewById(R.id.textViewMisterio);
	    textView.setText(misterios[dezenaRezada - 1]);
	    
	     
	    Button button = (Button) dialog.findViewById(R.id.btnFecharDialogMisterio);
	    button.setOnClickListener(new OnClickListener() {
	             
	            @Override
	            public void onClick(View v) {
	                 dialog.dismiss();
	            }
	        });
	     
	    dialog.show();
	}

	/**
	 * Picks a drawable by set and by dezenaRezada from 1 to 5; any other combination, including an
	 * unset misterioSelecionado, leaves -1 and ends in a RuntimeException.
	 */
	private int getImagemMisterio() {
		int imagemMisterio = -1;
		switch (misterioSelecionado) {
		case MISTERIOS_GOZOZOS:
			switch (dezenaRezada) {
			case 1:
				imagemMisterio = R.drawable.gozozo1;
			break;
			
			case 2:
				imagemMisterio = R.drawable.gozozo2;
			break;
			
			case 3:
				imagemMisterio = R.drawable.gozozo3;
			break;
			
			case 4:
				imagemMisterio = R.drawable.gozozo4;
			break;
			
			case 5:
				imagemMisterio = R.drawable.gozozo5;
			break;
			}
		break;
		
		case MISTERIOS_LUMINOSOS:
			switch (dezenaRezada) {
			case 1:
				imagemMisterio = R.drawable.luminozo1;
			break;
			
			case 2:
				imagemMisterio = R.drawable.luminozo2;
			break;
			
			case 3:
				imagemMisterio = R.drawable.luminozo3;
			break;
			
			case 4:
				imagemMisterio = R.drawable.luminozo4;
			break;
			
			case 5:
				imagemMisterio = R.drawable.luminozo5;
			break;
			}
		break;
		
		case MISTERIOS_DOLOROSOS:
			switch (dezenaRezada) {
			case 1:
				imagemMisterio = R.drawable.doloroso1;
			break;
			
			case 2:
				imagemMisterio = R.drawable.doloroso2;
			break;
			
			case 3:
				imagemMisterio = R.drawable.doloroso3;
			break;
			
			case 4:
				imagemMisterio = R.drawable.doloroso4;
			break;
			
			case 5:
				imagemMisterio = R.drawable.doloroso5;
			break;
			}
		break;
		
		case MISTERIOS_GLORIOSOS:
			switch (dezenaRezada) {
			case 1:
				imagemMisterio = R.drawable.glorioso1;
			break;
			
			case 2:
				imagemMisterio = R.drawable.glorioso2;
			break;
			
			case 3:
				imagemMisterio = R.drawable.glorioso3;
			break;
			
			case 4:
				imagemMisterio = R.drawable.glorioso4;
			break;
			
			case 5:
				imagemMisterio = R.drawable.glorioso5;
			break;
			}
		break;
		}
		
		if(imagemMisterio != -1) {
			return imagemMisterio;
		}else {
			throw new RuntimeException("Não foi possível selecionar imagem do mistério");
		}
	}

	/**
	 * misterio is a 0-based index into the chosen set, which is why the wheel passes dezenaRezada
	 * - 1.
	 */
	private void mostraGloriaPaiNossoMisterio(int misterio) {
		String[] misterios = getStringArrayMisterio();
		// Sections are joined with blank lines and end with the contemplation text plus the
		// mystery's name.
		String oracao = getString(R.string.oracao_gloriaPai) + "\n\n"
				+ getString(R.string.terco_jaculatoria) + "\n\n"
				+ getString(R.string.oracao_painosso) + "\n\n"
				+ getString(R.string.terco_contemplacao) + " " + misterios[misterio];
		mostraOracao(oracao);
	}

	/**
	 * The tapped view's parent must be a LinearLayout; the scroll view moves vertically so that
	 * row's top edge sits at the top.
	 */
	public void posicionaScroll(View view) {
		LinearLayout linearLayout = (LinearLayout) view.getParent();
		ScrollView scrollView = (ScrollView) findViewById(R.id.tercoContasScroll);
		scrollView.scrollTo(0, linearLayout.getTop());
	}

	/**
	 * All prayer output goes through this one TextView, so each call replaces whatever the
	 * previous bead showed.
	 */
	private void mostraOracao(String oracao) {
		TextView txtConteudoOracao = (TextView) findViewById(R.id.tercoConteudoOracao);
		txtConteudoOracao.setText(oracao);
	}

	/**
	 * Text appears only when the toggle becomes checked; unchecking still vibrates and scrolls but
	 * leaves the last prayer on screen.
	 */
	private class PaiNossoListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			vibrar(100);
			posicionaScroll(view);
			ToggleButton tb = (ToggleButton) view;
			if (tb.isChecked()) {
				String paiNosso = getString(R.string.oracao_painosso);
				mostraOracao(paiNosso);
			}
		}
	}

	/**
	 * The mystery index is fixed when the listener is built, not read from dezenaRezada at click
	 * time.
	 */
	private class GloriaPaiNossoMisterioListener implements OnClickListener {

		private int misterio;

		public GloriaPaiNossoMisterioListener(int misterio) {
			this.misterio = misterio;
		}

		@Override
		public void onClick(View view) {
			vibrar(100);
			posicionaScroll(view);
			ToggleButton tb = (ToggleButton) view;
			if (tb.isChecked()) {
				mostraGloriaPaiNossoMisterio(misterio);
			}
		}
	}

	private class AveMariaListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			vibrar(100);
			posicionaScroll(view);
			ToggleButton tb = (ToggleButton) view;
			if (tb.isChecked()) {
				String aveMaria = getString(R.string.oracao_avemaria);
				mostraOracao(aveMaria);
			}
		}
	}

	private class MedalhaListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			vibrar(100);
			posicionaScroll(view);
			ToggleButton tb = (ToggleButton) view;
			if (tb.isChecked()) {
				// The closing text is the thanksgiving string, a blank line, then the Salve Rainha
				// prayer.
				String medalha = getString(R.string.terco_agradecimento)
						+ "\n\n";
				String salveRainha = getString(R.string.oracao_salveRainha);
				mostraOracao(medalha + salveRainha);
			}
		}
	}

	/**
	 * Returns null when misterioSelecionado matches no constant; callers index the result
	 * directly, so they depend on the dialog having been confirmed first.
	 */
	public String[] getStringArrayMisterio() {
		String[] misterios = null;
		switch (misterioSelecionado) {
		case MISTERIOS_GOZOZOS:
			misterios = getResources().getStringArray(R.array.misterios_gozoso);
			break;
		case MISTERIOS_LUMINOSOS:
			misterios = getResources().getStringArray(
					R.array.misterios_luminosos);
			break;
		case MISTERIOS_DOLOROSOS:
			misterios = getResources().getStringArray(
					R.array.misterios_dolorosos);
			break;
		case MISTERIOS_GLORIOSOS:
			misterios = getResources().getStringArray(
					R.array.misterios_gloriosos);
			break;
		}
		return misterios;
	}
	
	@Override
	public String getTituloJanela() {
		return getString(R.string.terco);
	}
}
