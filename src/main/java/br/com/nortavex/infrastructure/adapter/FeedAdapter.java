/*
 * Lists the items of an RSSFeed by title, with one inflated row per item. The count, the item and
 * the row all read feed.getItems() by position, so the list reflects whatever that item list holds
 * at each call.
 */
package br.com.nortavex.infrastructure.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.nortavex.R;

import java.util.Date;

import org.mcsoxford.rss.RSSFeed;

public class FeedAdapter extends BaseAdapter {

	private Context context;
	private RSSFeed feed;
	
	public FeedAdapter(Context c, RSSFeed feed) {
		
		this.context = c;
		this.feed = feed;
	}
	
	@Override
	public int getCount() {
		return feed.getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return feed.getItems().get(position);
	}

	@Override
	public long getItemId(int positon) {
		// Ids come from the publication date's hash, so two items with equal dates share an id. An
		// item without a date takes its position.
		Date pubDate = feed.getItems().get(positon).getPubDate();
		return pubDate == null ? positon : pubDate.hashCode();
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		
		// The list_item layout is cast straight to TextView, so its root view has to be a
		// TextView. A new row is inflated on each call, and contentView is not reused.
		TextView txtView = (TextView)((LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item, null);
		
		txtView.setText(feed.getItems().get(position).getTitle());
		
		return txtView;
	} 
}
