package br.com.nortavex.application;

import br.com.nortavex.R;

/**
 * Lists the commandments (precepts) of the Church, as DezMandamentosActivity lists its own.
 */
public class MandamentosIgrejaActivity extends DezMandamentosActivity {

	@Override
	protected int getItens() {
		return R.array.mandamentosIgreja;
	}

	@Override
	public String getTituloJanela() {
		return getString(R.string.mandamentosIgreja);
	}
}
