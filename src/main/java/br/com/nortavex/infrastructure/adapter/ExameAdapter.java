/*
 * Shows an examination checklist as an expandable list. Each Mandamento loaded from ExameFactory
 * at construction becomes a group headed by its description, and each of its Ofensa entries
 * becomes a child row with a yes/no toggle. Toggling writes straight into the Ofensa held in
 * mandamentos, so the answers live in that list and survive rows being rebuilt. Only the
 * constructor assigns mandamentos.
 */
package br.com.nortavex.infrastructure.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.com.nortavex.R;
import br.com.nortavex.dominio.entities.Mandamento;
import br.com.nortavex.dominio.entities.Ofensa;
import br.com.nortavex.dominio.factory.ExameFactory;

import java.util.List;

public class ExameAdapter extends BaseExpandableListAdapter
{

	private Context context;
	private List<Mandamento> mandamentos;

	public ExameAdapter(Context ct)
	{
		this.context = ct;
		this.mandamentos = ExameFactory.getMandamentos(ct);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mandamentos.get(groupPosition).getOfensas().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Encodes the group and the child into one id. For example, group 2 and child 5 give 3 *
		// 100 + 5 = 305. The ids stay distinct only while a group has fewer than 100 children, and
		// hasStableIds relies on that.
		return (groupPosition + 1) * 100 + childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent)
	{
		final Ofensa ofensa = mandamentos.get(groupPosition).getOfensas().get(childPosition);

		// A fresh row is inflated on every call, so each toggle gets its own listener bound to the
		// current ofensa.
		LinearLayout childView = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.confissao_item, null);

		TextView tConfissaoProcedencia = (TextView) childView.findViewById(R.id.textViewConfissaoItem);

		tConfissaoProcedencia.setText(mandamentos.get(groupPosition).getOfensas().get(childPosition)
				.getDescricaoOfensaCometida());
		ToggleButton tbBotaoSimNao = (ToggleButton) childView.findViewById(R.id.confissaoBotaoSimNao);

		// The checked state is set before the listener is attached, so restoring the saved answer
		// does not write it back through onCheckedChanged.
		tbBotaoSimNao.setChecked(ofensa.isPecadoCometido());

		tbBotaoSimNao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				ofensa.setPecadoCometido(isChecked);
			}
		});
		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return mandamentos.get(groupPosition).getOfensas().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mandamentos.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return mandamentos.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		TextView textView;

		// Group headers are built in code and reused when convertView is given; only the text and
		// the colour are reapplied.
		if (convertView == null)
		{
			textView = new TextView(context);
			textView.setTextSize(17);
			textView.setPadding(60, 10, 0, 10);
		}
		else
		{

			textView = (TextView) convertView;
		}

		textView.setText(mandamentos.get(groupPosition).getDescricao());
		textView.setTextColor(context.getResources().getColor(R.color.fontColor));

		return textView;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
