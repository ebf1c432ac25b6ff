/*
 * Assembles the main-menu entries in display order, each pairing an icon, a localized label and
 * the Intent launched when the entry is chosen. Every call builds a new list, stores it in the
 * static field and returns it, so labels follow the context's current configuration. Most entries
 * target activities in this app. One opens a web address through a view intent, and the last has
 * no Intent, which makes its Opcao report itself disabled.
 */
package br.com.nortavex.dominio.factory;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.nortavex.R;
import br.com.nortavex.application.ConfigActivity;
import br.com.nortavex.application.DezMandamentosActivity;
import br.com.nortavex.application.DonsEspirtoSantoActivity;
import br.com.nortavex.application.LeituraDiariaActivity;
import br.com.nortavex.application.MandamentosIgrejaActivity;
import br.com.nortavex.application.OracoesActivity;
import br.com.nortavex.application.SacramentosActivity;
import br.com.nortavex.application.TwittersActivity;
import br.com.nortavex.application.VaticanNewsActivity;
import br.com.nortavex.application.ViaCrusisActivity;
import br.com.nortavex.application.bliblia.BibliaActivity;
import br.com.nortavex.application.confession.ExameConscienciaActivity;
import br.com.nortavex.application.terco.TercoActivity;
import br.com.nortavex.dominio.entities.Opcao;

import java.util.ArrayList;
import java.util.List;

public class OpcoesFactory {

	/**
	 * Replaced on every getOpcoesMain call; nothing in this class reads it back.
	 */
	private static List<Opcao> opcoesMain;
	
	private OpcoesFactory(){
		
	}
	
	
	/**
	 * Needs a Context both to resolve string resources and to build explicit Intents; a null
	 * context fails on the first getString call.
	 */
	public static List<Opcao> getOpcoesMain(Context context){
		opcoesMain = new ArrayList<Opcao>();
		// List position is the menu position, so inserting or moving one of these lines reorders
		// the menu.
		opcoesMain.add(new Opcao(R.drawable.bibliaicon, context.getString(R.string.biblia), new Intent(context,
				BibliaActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.leituradiaria, context
				.getString(R.string.leituraDiaria), new Intent(context,
						LeituraDiariaActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.oracaoicon, context.getString(R.string.oracoes),
				new Intent(context, OracoesActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.iconterco, context.getString(R.string.terco),
				new Intent(context, TercoActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.confessionicon, context
				.getString(R.string.exameConsciencia), new Intent(context,
				ExameConscienciaActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.pontifex, context
				.getString(R.string.twitterpapa), new Intent(context,
						TwittersActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.cr_vatican_flag, context
				.getString(R.string.noticiasVaticano), new Intent(
						context, VaticanNewsActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.viacrucis, context.getString(R.string.viacrucis),
				new Intent(context, ViaCrusisActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.dezmandamentos, context
				.getString(R.string.dezmandamentos), new Intent(context,
				DezMandamentosActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.mandamentosigrejaicon, context
				.getString(R.string.mandamentosIgreja), new Intent(context,
				MandamentosIgrejaActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.donsspirticon, context
		.getString(R.string.donsespiritosanto), new Intent(context,
				DonsEspirtoSantoActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.sacramentos, context
		.getString(R.string.sacramentos), new Intent(context,
				SacramentosActivity.class)));
		opcoesMain.add(new Opcao(R.drawable.ic_config, context
				.getString(R.string.config), new Intent(context,
				ConfigActivity.class)));
		// Unlike the entries above, this Intent carries an action and data instead of a target
		// class, so the system chooses which app handles it.
		opcoesMain.add(new Opcao(R.drawable.ic_play, context
				.getString(R.string.avalienoplay), new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.nortavex&feature"))));
		// A null Intent makes the Opcao constructor mark this entry disabled, so getIntent returns
		// null for it.
		opcoesMain.add(new Opcao(R.drawable.exit, context
				.getString(R.string.sair), null));
		
		return opcoesMain;
	}
	
}
