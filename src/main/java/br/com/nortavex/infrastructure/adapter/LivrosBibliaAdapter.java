/*
 * Backs an ExpandableListView with a two-level array. The outer index is the group, whose title
 * comes from TITULOS_TESTAMENTOS, and each inner array holds that group's LivroVO children. Rows
 * at both levels are plain TextViews built or recycled by criaTextView and differ only in left
 * padding, 60 against 90, so children appear indented under their group.
 */
package br.com.nortavex.infrastructure.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import br.com.nortavex.R;
import br.com.nortavex.server.domain.vo.LivroVO;

/**
 * The Bible's book list: one group per testament, its books as children.
 */
public class LivrosBibliaAdapter extends BaseExpandableListAdapter {

	/**
	 * Indexed by group position, so the outer array may have at most two entries, or getGroup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] TITULOS_TESTAMENTOS = { R.string.antigoTestamento, R.string.novoTestamento };

	private Context context;
	private LivroVO[][] testamentos;

	public LivrosBibliaAdapter(Context context, LivroVO[][] testamentos) {
		this.context = context;
		this.testamentos = testamentos;
	}

	@Override
	public int getGroupCount() {
		return testamentos.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return testamentos[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return context.getString(TITULOS_TESTAMENTOS[groupPosition]);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return testamentos[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the book codes, which hasStableIds promises stay fixed; two books with the
		// same code would share an id.
		return testamentos[groupPosition][childPosition].getCodigoLivro();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView textView = criaTextView(convertView, 60);
		textView.setText((String) getGroup(groupPosition));
		return textView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		TextView textView = criaTextView(convertView, 90);
		textView.setText(testamentos[groupPosition][childPosition].getNomeLivro());
		return textView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private TextView criaTextView(View convertView, int paddingEsquerdo) {
		// Reuses convertView only when it is a TextView. Size, padding and color are set again
		// every time, because a recycled view may come from either level.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		textView.setTextSize(17);
		textView.setPadding(paddingEsquerdo, 10, 0, 10);
		textView.setTextColor(context.getResources().getColor(R.color.fontColor));
		return textView;
	}
}
