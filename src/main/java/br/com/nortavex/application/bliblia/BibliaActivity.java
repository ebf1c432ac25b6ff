/*
 * Shows a Bible reader screen. It fetches the list of translations, the books of the chosen
 * translation and the verses of one chapter from a REST service, keeps each response in a cache
 * file, and renders the verses as text views. Loading runs as a chain:
 * carregaTraducacaoSelecionada either opens the translation dialog or starts DownloadLivros, whose
 * success fills testamentos and then starts DownloadCapitulos at the saved reading position.
 * DownloadCapitulos sets the current testament, book and chapter fields that avanca, retrocede and
 * sharing read, and saves them so the next launch resumes there. Any load error shows a toast and
 * closes the activity.
 */
package br.com.nortavex.application.bliblia;

import static br.com.nortavex.application.ConstantesGlobais.DEFAULT_FONT_SIZE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import br.com.nortavex.R;
import br.com.nortavex.dominio.service.CacheService;
import br.com.nortavex.dominio.service.DownloadService;
import br.com.nortavex.dominio.service.JSonConverter;
import br.com.nortavex.infrastructure.adapter.BibliaPageAdapter;
import br.com.nortavex.infrastructure.adapter.CapitulosAdapter;
import br.com.nortavex.infrastructure.adapter.LivrosBibliaAdapter;
import br.com.nortavex.server.domain.vo.BibliaVO;
import br.com.nortavex.server.domain.vo.LivroVO;
import br.com.nortavex.server.domain.vo.VersiculoVO;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class BibliaActivity extends Activity {
	public static final String PREFS_TRADUCAO = "TraducaoSelecionada";
	public static final String PREFS_ONDEPAROU = "LivroDeOndeParou";
	/**
	 * Cache file path for the book list; armazenaReferencias sets it per device language, and
	 * DownloadLivros replaces it with a path per translation id before reading or writing.
	 */
	private static String CACHE_LIVROS;
	/**
	 * Raw JSON of the translation list, kept for this activity instance after the first successful
	 * download so later taps on the translation header skip the network.
	 */
	private String CACHE_TRADUCOES_INMEMORY;

	/**
	 * Last page reported by the pager: 0 means a swipe back, 2 a swipe forward, and 1 is the
	 * resting page.
	 */
	private int paginaSelecionada = 0;
	private ProgressBar bibliaSpinner;
	private LinearLayout bibliaConteudo;
	private TextView textViewLivros;
	private TextView textViewTraducoes;
	private ExpandableListView expandableListView;
	/**
	 * Chapter numbers are 1-based, while the testament and book indexes are 0-based positions in
	 * testamentos.
	 */
	private int idCapituloAtual;
	private int idTestamentoAtual;
	private int idLivroAtual;
	/**
	 * Books indexed as [testament][book]; it stays null until DownloadLivros succeeds, which is
	 * why avanca and retrocede return early while it is null.
	 */
	private LivroVO[][] testamentos;
	private ImageButton btnPrevious;
	private ImageButton btnNext;
	private static final int MENU_VOLTAR = 0;
	private static final int MENU_SHARE = 3;
	private static final int MENU_AVANCAR = 1;
	private static final int MENU_RETROCEDER = 2;
	/**
	 * Holds -1 when no translation has been chosen yet, which makes the translation dialog
	 * preselect by device language instead of by id.
	 */
	private long idTraducaoAtual;
	private View botoes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biblia);
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest req = new AdRequest();
		ad.loadAd(req);

		// Must run first, because every initializer below uses the view fields it looks up.
		armazenaReferencias();
		inicializaEventosBotoesAntesProximo();
		inicializaCabecalhoActionBar();
		inicializaListaExpandidaDeLivros();
		inicializaViewPager();
		// Starts the load chain; the verses appear only after the translations or books request
		// finishes.
		carregaTraducacaoSelecionada();
		mostraAvisoTitulo();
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
	 * Uses the pager as a swipe gesture rather than real pages: it rests on the middle page, and
	 * settling on a neighbour triggers navigation.
	 */
	private void inicializaViewPager() {
		final ViewPager viewPager = (ViewPager) findViewById(R.id.bibliaViewPager);
		BibliaPageAdapter bibliaPageAdapter = new BibliaPageAdapter();
		viewPager.setAdapter(bibliaPageAdapter);
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				paginaSelecionada = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Acting only once scrolling is idle means one swipe causes one chapter change,
				// not one per scroll step.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (paginaSelecionada == 0) {
						retrocede();
					} else if (paginaSelecionada == 2) {

						avanca();
					}

					// Jumps back to the middle page without animation so the next swipe in either
					// direction is possible again.
					viewPager.setCurrentItem(1, false);
				}

			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_RETROCEDER, Menu.NONE, R.string.retroceder);
		menu.add(Menu.NONE, MENU_VOLTAR, Menu.FIRST, R.string.voltar);
		menu.add(Menu.NONE, MENU_AVANCAR, Menu.FIRST + 1, R.string.avancar);
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		Intent i = new Intent();
		// Only verse TextViews are registered for a context menu, so the cast holds; the verse
		// text rides on the item's intent to reach onContextItemSelected.
		i.putExtra("text", ((TextView) v).getText().toString());
		menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, R.string.share).setIntent(i);
	}

	public boolean onContextItemSelected(MenuItem item) {

		if (item.getItemId() == MENU_SHARE) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			LivroVO livro = testamentos[idTestamentoAtual][idLivroAtual];
			// Builds "book:chapter,verse"; for example chapter 3 of a book named John and verse
			// text "16 For God..." gives "John:3,16 For God...", since the verse text already
			// starts with its number.
			String intentExtraText = livro.getNomeLivro() + ":" + idCapituloAtual + ","
					+ item.getIntent().getStringExtra("text");
			sendIntent.putExtra(Intent.EXTRA_TEXT, intentExtraText);
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share)));
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_VOLTAR:
			finish();
			break;
		case MENU_AVANCAR:
			avanca();
			break;
		case MENU_RETROCEDER:
			retrocede();
			break;
		}
		return false;
	}

	/**
	 * Blinks the books header three times within about 1.1 seconds, then the translations header
	 * the same way starting at 4 seconds, each paired with a hint toast.
	 */
	private void mostraAvisoTitulo() {

		Toast.makeText(this, R.string.avisoToqueTituloBiblia, Toast.LENGTH_LONG).show();
		Handler handler = new Handler();
		final Runnable acende = new Runnable() {

			@Override
			public void run() {
				textViewLivros.setBackgroundColor(Color.parseColor("#F6841E"));
				textViewLivros.setTextColor(Color.BLACK);
			}
		};
		final Runnable apaga = new Runnable() {

			@Override
			public void run() {
				textViewLivros.setBackgroundColor(Color.BLACK);
				textViewLivros.setTextColor(Color.WHITE);
			}
		};

		// Each header alternates highlight and normal colours at 200 to 300 ms steps, ending on
		// the normal black background.
		handler.post(acende);
		handler.postDelayed(apaga, 300);
		handler.postDelayed(acende, 500);
		handler.postDelayed(apaga, 700);
		handler.postDelayed(acende, 900);
		handler.postDelayed(apaga, 1100);

		Toast.makeText(this, R.string.avisoToqueTraducaoBiblia, Toast.LENGTH_LONG).show();
		Runnable acende1 = new Runnable() {

			@Override
			public void run() {
				textViewTraducoes.setBackgroundColor(Color.parseColor("#F6841E"));
				textViewTraducoes.setTextColor(Color.BLACK);
			}
		};
		Runnable apaga1 = new Runnable() {

			@Override
			public void run() {
				textViewTraducoes.setBackgroundColor(Color.BLACK);
				textViewTraducoes.setTextColor(Color.WHITE);
			}
		};

		handler.postDelayed(acende1, 4000);
		handler.postDelayed(apaga1, 4300);
		handler.postDelayed(acende1, 4500);
		handler.postDelayed(apaga1, 4700);
		handler.postDelayed(acende1, 4900);
		handler.postDelayed(apaga1, 5100);
	}

	private void armazenaReferencias() {
		// Replaced with a per-translation path as soon as DownloadLivros runs.
		CACHE_LIVROS = getCacheDir().toString() + "/livrosCache.txt" + "-"
				+ getResources().getConfiguration().locale.getLanguage();
		bibliaSpinner = (ProgressBar) findViewById(R.id.bibliaDownloadProgress);
		bibliaConteudo = (LinearLayout) findViewById(R.id.bibliaConteudo);
		textViewLivros = (TextView) findViewById(R.id.cabecalho_biblia_livros);
		textViewTraducoes = (TextView) findViewById(R.id.cabecalho_biblia_traducao);
		expandableListView = (ExpandableListView) findViewById(R.id.expandBibliaLivros);
		btnPrevious = (ImageButton) findViewById(R.id.btnBibliaPrevious);
		btnNext = (ImageButton) findViewById(R.id.btnBibliaNext);
		botoes = findViewById(R.id.botoesNavegacao);

	}

	private void inicializaEventosBotoesAntesProximo() {
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				retrocede();

			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				avanca();

			}
		});
	}

	private void inicializaListaExpandidaDeLivros() {
		expandableListView.setScrollingCacheEnabled(false);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Group and child positions match testamentos' testament and book indexes, as
				// LivrosBibliaAdapter is built from that array.
				perguntaQualCapitulo(groupPosition, childPosition);
				return true;
			}
		});
	}

	private void inicializaCabecalhoActionBar() {

		textViewLivros.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				mostraSelecaoLivros();

			}
		});

		textViewTraducoes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the header reopens the translation dialog; the list comes from
				// CACHE_TRADUCOES_INMEMORY if it has already been loaded.
				String url = "http://api.example/BibliaNortaVex/rest/biblia/biblias";
				new DownloadTraducoes().execute(url);
			}
		});

		ImageView imageView = (ImageView) findViewById(R.id.imageViewBibliaCabecalhoHome);
		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Chapters are 1-based while books and testaments are 0-based. For example, after the last
	 * chapter of the last book of testament 0 the next request is testament 1, book 0, chapter 1.
	 * Reaching testament index 2 means the end of the text, so a toast is shown instead of a
	 * request. Until the book list has loaded there is nowhere to go, and nothing happens.
	 */
	private void avanca() {
		if (testamentos == null) {
			return;
		}
		// For example, at chapter 50 of a 50-chapter book, 51 exceeds the count, so the next step
		// is chapter 1 of the following book.
		int qtdCapitulosNoLivro = testamentos[idTestamentoAtual][idLivroAtual].getQuantidadeCapitulos();
		int proximoCapitulo = idCapituloAtual + 1;
		int proximoLivro = idLivroAtual;
		int proximoTestamento = idTestamentoAtual;

		if (proximoCapitulo > qtdCapitulosNoLivro) {
			proximoCapitulo = 1;
			proximoLivro++;
		}
		if (proximoLivro == testamentos[idTestamentoAtual].length) {
			proximoTestamento = idTestamentoAtual + 1;
			proximoLivro = 0;
		}
		if (proximoTestamento == 2) {
			Toast.makeText(BibliaActivity.this, R.string.fim, Toast.LENGTH_SHORT).show();
		} else {
			new DownloadCapitulos().execute(proximoTestamento, proximoLivro, proximoCapitulo);
		}
	}

	private void retrocede() {
		if (testamentos == null) {
			return;
		}
		// For example, chapter 1 of book 0 in testament 1 goes back to the last chapter of the
		// last book of testament 0, while chapter 1 of book 0 in testament 0 only shows the
		// start-of-text toast.
		int capituloAnterior = idCapituloAtual - 1;
		int livroAnterior = idLivroAtual;
		int testamentoAnterior = idTestamentoAtual;

		if (capituloAnterior == 0) {
			livroAnterior--;
			if (livroAnterior == -1) {
				if (testamentoAnterior == 1) {
					testamentoAnterior = 0;
					livroAnterior = testamentos[testamentoAnterior].length - 1;
					capituloAnterior = testamentos[testamentoAnterior][livroAnterior].getQuantidadeCapitulos();
				} else {
					Toast.makeText(BibliaActivity.this, R.string.inicio, Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				// Going back across a book boundary lands on the previous book's last chapter, not
				// its first.
				capituloAnterior = testamentos[testamentoAnterior][livroAnterior].getQuantidadeCapitulos();
			}

		}
		new DownloadCapitulos().execute(testamentoAnterior, livroAnterior, capituloAnterior);
	}

	/**
	 * Runs only from DownloadLivros after testamentos is set, because DownloadCapitulos indexes
	 * that array; the defaults 0, 0, 1 open the first chapter when nothing is saved.
	 */
	private void carregaLivroDeOndeParou() {
		SharedPreferences preferences = getSharedPreferences(PREFS_ONDEPAROU, MODE_PRIVATE);
		int testamento = preferences.getInt("testamento", 0);
		int livroOndeParou = preferences.getInt("livro", 0);
		int capituloOndeParou = preferences.getInt("capitulo", 1);
		new DownloadCapitulos().execute(testamento, livroOndeParou, capituloOndeParou);

	}

	private void armazenaOndeParou(int idTestamento, int idLivro, int idCapitulo) {
		SharedPreferences.Editor preferences = getSharedPreferences(PREFS_ONDEPAROU, MODE_PRIVATE).edit();
		preferences.putInt("testamento", idTestamento);
		preferences.putInt("livro", idLivro);
		preferences.putInt("capitulo", idCapitulo);
		// commit writes synchronously, so the position is on disk before the method returns.
		preferences.commit();

	}

	private void carregaTraducacaoSelecionada() {
		SharedPreferences preferences = getSharedPreferences(PREFS_TRADUCAO, MODE_PRIVATE);
		long traducao = preferences.getLong("traducao", -1);

		// -1 is the marker for no saved translation; the dialog then lets the user pick one, and
		// picking it starts the book load.
		if (traducao == -1) {
			String url = "http://api.example/BibliaNortaVex/rest/biblia/biblias";
			this.idTraducaoAtual = -1l;
			new DownloadTraducoes().execute(url);
		} else {
			new DownloadLivros().execute(traducao);
			// Re-storing also sets idTraducaoAtual, which the dialog later uses to preselect this
			// translation.
			armazenaTraducaoSelecionada(traducao);
		}
	}

	private void armazenaTraducaoSelecionada(long idTraducao) {
		SharedPreferences.Editor preferences = getSharedPreferences(PREFS_TRADUCAO, MODE_PRIVATE).edit();
		preferences.putLong("traducao", idTraducao);
		preferences.commit();
		this.idTraducaoAtual = idTraducao;
	}

	private void mostraSelecaoLivros() {
		ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipperBibliaLivros);
		// Child 0 is taken as the reading view and the other child as the book list, so each call
		// toggles between them.
		if (viewFlipper.getDisplayedChild() == 0) {
			// Inicializando expandable menu
			expandableListView.collapseGroup(0);
			expandableListView.collapseGroup(1);
			expandableListView.expandGroup(idTestamentoAtual);
			expandableListView.setSelectedChild(idTestamentoAtual, idLivroAtual, true);
			viewFlipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_in));
			viewFlipper.showNext();
		} else {
			viewFlipper.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
			viewFlipper.showPrevious();
		}

	}

	private void mostraSelecaoTraducoes(final List<BibliaVO> biblias) {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.traducao);
		int selecao = 0;
		// Picks the entry matching the device language on first use, or the saved translation id
		// afterwards; with no match the first entry stays selected.
		for (int i = 0; i < biblias.size(); i++) {
			BibliaVO vo = biblias.get(i);
			if (idTraducaoAtual == -1l) {
				if (getResources().getConfiguration().locale.getLanguage().equals(vo.getCodigoIso())) {
					selecao = i;
					break;
				}
			} else {
				if (vo.getId().equals(idTraducaoAtual)) {
					selecao = i;
					break;
				}
			}

		}

		dialog.setContentView(R.layout.dialog_biblia_traducoes);
		final Spinner comboTraducoes = (Spinner) dialog.findViewById(R.id.bibliaTraducoes);
		ArrayAdapter<BibliaVO> adapter = new ArrayAdapter<BibliaVO>(this, android.R.layout.simple_spinner_item, biblias);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboTraducoes.setAdapter(adapter);
		comboTraducoes.setSelection(selecao);
		Button botao = (Button) dialog.findViewById(R.id.bibliaBtnDialogOk);
		botao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// ArrayAdapter uses the position as the item id, so this indexes the same list the
				// spinner shows.
				int itemSelecionado = (int) comboTraducoes.getSelectedItemId();
				BibliaVO bibliaSelecionada = biblias.get(itemSelecionado);
				Long idBibliaSelecionada = bibliaSelecionada.getId();
				new DownloadLivros().execute(idBibliaSelecionada);
				armazenaTraducaoSelecionada(idBibliaSelecionada);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void perguntaQualCapitulo(final int group, final int child) {
		final Dialog dialog = new Dialog(this);
		// group is the testament index and child the book index, used for the chapter count here
		// and for the download below.
		LivroVO livro = testamentos[group][child];

		dialog.setContentView(R.layout.dialog_biblia_capitulos);
		dialog.setTitle(R.string.dialogSelecionaCapitulo);
		GridView gridView = (GridView) dialog.findViewById(R.id.bibliaDialogGridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				dialog.dismiss();
				// The book list is showing while this dialog is open, so this toggles back to the
				// reading view before the chapter loads.
				mostraSelecaoLivros();
				// The grid item's id from CapitulosAdapter is passed on as the chapter number.
				new DownloadCapitulos().execute(group, child, (int) id);
			}
		});
		gridView.setAdapter(new CapitulosAdapter(this, livro.getQuantidadeCapitulos()));
		dialog.show();
	}

	private void mostraVersiculo(List<VersiculoVO> versiculos) {
		// View ids run 1, 2, 3… in verse order within the chapter.
		int id = 0;
		SharedPreferences preferences = getSharedPreferences("NortaVexPreference", MODE_PRIVATE);
		bibliaConteudo = (LinearLayout) findViewById(R.id.bibliaConteudo);
		StyleSpan italicSpan = new StyleSpan(android.graphics.Typeface.BOLD_ITALIC);
		RelativeSizeSpan relativeSize = new RelativeSizeSpan((float) 1.3);
		for (VersiculoVO vo : versiculos) {
			id++;
			String conteudo = vo.getNumeroVersiculo() + " " + vo.getConteudo();
			SpannableStringBuilder ssb = new SpannableStringBuilder(conteudo);
			// Bold italic covers only the verse number; for verse 12 the number span is indexes 0
			// to 2, and the 1.3 size span runs from 2 to the end, space included.
			ssb.setSpan(italicSpan, 0, String.valueOf(vo.getNumeroVersiculo()).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			ssb.setSpan(relativeSize, String.valueOf(vo.getNumeroVersiculo()).length(), conteudo.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			TextView tv = new TextView(this);
			tv.setId(id);
			tv.setText(ssb, TextView.BufferType.SPANNABLE);
			tv.setTextSize(preferences.getInt("fontsize", DEFAULT_FONT_SIZE));
			tv.setPadding(20, 0, 20, 0);
			tv.setTextColor(getResources().getColor(R.color.fontColor));

			bibliaConteudo.addView(tv);
			// Registering each verse is what lets a long press offer the share item.
			registerForContextMenu(tv);

		}

	}

	/**
	 * Loads one chapter given testament index, book index and chapter number, in that order, from
	 * the cache file or the service.
	 */
	private class DownloadCapitulos extends AsyncTask<Integer, Void, String> {
		private Exception exception;
		private LivroVO livro;
		private String cacheCapitulo;

		protected void onPreExecute() {
			// Clears the previous chapter, including the navigation buttons and spinner that
			// earlier runs added.
			bibliaConteudo.removeAllViews();
		}

		@Override
		protected String doInBackground(Integer... param) {
			String resposta = null;
			try {

				// The current position fields change here, before the download, so the header and
				// saved position in onPostExecute match this request.
				idTestamentoAtual = param[0];
				idLivroAtual = param[1];
				idCapituloAtual = param[2];
				livro = testamentos[idTestamentoAtual][idLivroAtual];
				// The cache key is per book code and chapter, for example ".../livroX-3.txt" for
				// chapter 3, so translations share it only if their book codes match.
				cacheCapitulo = getCacheDir() + "/livro" + livro.getCodigoLivro() + "-" + idCapituloAtual + ".txt";

				resposta = CacheService.obtemConteudoDoCache(cacheCapitulo);

				// An empty cached string counts as a miss, just like a missing file.
				if (resposta == null || resposta.equals("")) {

					// The spinner has to be added on the UI thread, as views cannot be touched
					// from this background thread.
					runOnUiThread(new Runnable() {
						public void run() {
							bibliaConteudo.addView(bibliaSpinner);
							bibliaSpinner.setVisibility(View.VISIBLE);
						}
					});

					String urlLivro = "http://api.example/BibliaNortaVex/rest/biblia/livro/"
							+ livro.getCodigoLivro() + "/" + idCapituloAtual;
					Log.d("NortaVex", "Obtendo Versículos da URL " + urlLivro);
					resposta = DownloadService.getContent(urlLivro);

				}
			} catch (Exception e) {
				exception = e;
				Log.e("NortaVex", "Erro: " + e.getMessage(), e);
			}
			return resposta;
		}

		protected void onPostExecute(String resposta) {
			try {
				if (exception != null) {
					// Rethrowing the background error sends it through the same toast-and-finish
					// handling as a parse failure.
					throw exception;
				}

				// The response is written back every time, including when it was just read from
				// the cache.
				CacheService.armazenaConteduoNoCache(cacheCapitulo, resposta);
				List<VersiculoVO> versiculos = JSonConverter.converteJsonParaVersiculos(resposta);
				mostraVersiculo(versiculos);
				// The position is saved only after the verses render, so a failed load does not
				// overwrite the last good position.
				armazenaOndeParou(idTestamentoAtual, idLivroAtual, idCapituloAtual);
				textViewLivros.setText(livro.getNomeLivro() + " - " + idCapituloAtual);

			} catch (Exception e) {
				Log.e("NortaVex", "Erro: " + e.getMessage(), e);
				Toast.makeText(BibliaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			} finally {
				// Runs even on failure, putting the navigation buttons after the verses and hiding
				// the spinner.
				bibliaConteudo.addView(botoes);
				bibliaSpinner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the book list for one translation id, from its cache file or from the service.
	 */
	private class DownloadLivros extends AsyncTask<Long, Void, String> {
		private Exception exception;

		protected void onPreExecute() {
			bibliaSpinner.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Long... param) {
			String resposta = null;
			try {
				Long codigoBiblia = param[0];
				// One cache file per translation id, so switching translations does not reuse
				// another translation's book list.
				CACHE_LIVROS = getCacheDir().toString() + "/livrosCache.txt" + "-" + codigoBiblia;
				resposta = CacheService.obtemConteudoDoCache(CACHE_LIVROS);
				if (resposta == null || resposta.equals("")) {
					String url = "http://api.example/BibliaNortaVex/rest/biblia/biblias/" + codigoBiblia
							+ "/livros";
					Log.d("NortaVex", "Obtendo livro da URL" + url);
					resposta = DownloadService.getContent(url);
				}
			} catch (Exception e) {
				exception = e;
				Log.e("NortaVex", "ERRO:" + e.getMessage(), e);
			}
			return resposta;
		}

		protected void onPostExecute(String result) {
			try {
				if (exception != null) {
					throw exception;
				}
				CacheService.armazenaConteduoNoCache(CACHE_LIVROS, result);
				// testamentos must be set before the adapter and carregaLivroDeOndeParou, both of
				// which read it.
				testamentos = JSonConverter.converteDeJsonParaLivrosVO(result);
				ExpandableListAdapter livrosAdapter = new LivrosBibliaAdapter(BibliaActivity.this, testamentos);
				expandableListView.setAdapter(livrosAdapter);
				carregaLivroDeOndeParou();

			} catch (Exception e) {
				Log.e("NortaVex", "Erro: " + e.getMessage(), e);
				Toast.makeText(BibliaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			} finally {
				bibliaSpinner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the translation list, from memory after the first success, and then opens the
	 * selection dialog.
	 */
	private class DownloadTraducoes extends AsyncTask<String, Void, String> {
		private Exception exception;

		@Override
		protected String doInBackground(String... url) {
			String resposta = null;
			try {
				if (CACHE_TRADUCOES_INMEMORY == null) {
					resposta = DownloadService.getContent(url[0]);
				} else {
					resposta = CACHE_TRADUCOES_INMEMORY;
				}
			} catch (Exception e) {
				exception = e;
				Log.e("NortaVex", "ERRO:" + e.getMessage(), e);
			}
			return resposta;
		}

		protected void onPostExecute(String result) {
			try {
				if (exception != null) {
					throw exception;
				}

				// Only the first successful result is kept; later runs parse the kept copy, which
				// equals result then.
				if (CACHE_TRADUCOES_INMEMORY == null) {
					CACHE_TRADUCOES_INMEMORY = result;
				}

				List<BibliaVO> bibliasVo = JSonConverter.converteDeJsonParaBibliasVO(CACHE_TRADUCOES_INMEMORY);
				mostraSelecaoTraducoes(bibliasVo);
			} catch (Exception e) {
				Log.e("NortaVex", "Erro: " + e.getMessage(), e);
				Toast.makeText(BibliaActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			} finally {
				bibliaSpinner.setVisibility(View.GONE);
			}
		}
	}

}
