/*
 * Renders the main menu. Each Opcao becomes an inflated opcaomain row showing its description and
 * icon. An Opcao that reports itself disabled is marked disabled on the row, the text and the
 * icon, and stops taking clicks.
 */
package br.com.nortavex.infrastructure.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Opcao;

import java.util.List;

public class MainMenuAdapter extends BaseAdapter implements ListAdapter {

	private Context context;
	private List<Opcao> opcoesMain;

	public MainMenuAdapter(Context c, List<Opcao> opcoes) {

		this.context = c;
		this.opcoesMain = opcoes;
	}

	@Override
	public int getCount() {
		return opcoesMain.size();
	}

	@Override
	public Object getItem(int position) {
		return opcoesMain.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the Opcao's hashCode, so two options with equal hashes share an id.
		return opcoesMain.get(position).hashCode();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		LinearLayout v = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.opcaomain, null);

		TextView text = (TextView) v.findViewById(R.id.opcaoMain_nomeOpcao);
		ImageView icone = (ImageView) v.findViewById(R.id.opcaoMain_icon);

		Opcao opcaoMain = opcoesMain.get(position);
		text.setText(opcaoMain.getDescricao());
		text.setEnabled(opcaoMain.isEnabled());
		icone.setImageResource(opcaoMain.getIconResource());
		icone.setEnabled(opcaoMain.isEnabled());

		// The row, its text and its icon all take the same enabled flag, so they render in one
		// state.
		v.setEnabled(opcaoMain.isEnabled());

		// Reads the flag back from the row; a disabled row also has clickable set to false.
		if (!v.isEnabled()) {
			v.setClickable(false);
		}

		return v;
	}

}
