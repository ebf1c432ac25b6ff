/*
 * Feeds a list of Twitter statuses to an Android list, filling each row from one item layout with
 * the user name, creation date and text. The profile picture is read from the cache file that
 * CacheService derives from its URL. When that file is absent, a DownloadTask stores the picture
 * there and its callback draws it. Because the list reuses row views, the URL kept as the
 * ImageView's tag decides whether a finished download still belongs to that row.
 */
package com.ralmerio.android.lib.twitter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmerio.android.lib.R;
import com.ralmerio.android.lib.service.CacheService;
import com.ralmerio.android.lib.task.DownloadTask;
import com.ralmerio.android.lib.task.TaskCaller;

import java.io.File;
import java.text.DateFormat;
import java.util.List;

public class TwitterAdapter extends BaseAdapter {

	private DateFormat dateFormat = DateFormat.getDateTimeInstance();
	private List<TwitterStatus> twitters;
	private Context context;
	private CacheService cacheService;

	public TwitterAdapter(Context context, List<TwitterStatus> twitters) {		
		this.context = context;
		this.twitters = twitters;
		this.cacheService = new CacheService(context);
		
	}

	public int getCount() {
		return twitters.size();
	}

	public Object getItem(int position) {
		return twitters.get(position);
	}

	public long getItemId(int position) {
		// The row id is the status's own id, not its position.
		return twitters.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflates only when the list has no old row to reuse.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.benevides_twitter_item, null);
		}
		final TextView txtProfileName = (TextView) view.findViewById(R.id.twitterProfileName);
		final TextView txtTwitterText = (TextView) view.findViewById(R.id.twitterText);
		final TextView txtCreated = (TextView) view.findViewById(R.id.twitterCreatedDate);
		final ImageView imgProfile = (ImageView) view.findViewById(R.id.twitterProfileImage);
		
		final TwitterStatus twitter = twitters.get(position);
		// A recycled view may still wait for the picture of the status it showed before; the tag
		// tells that download which picture the view shows now.
		imgProfile.setTag(twitter.getProfileImageUrl());
		
		// The same URL always maps to the same file, so a picture downloaded once is found on disk
		// by later calls.
		File localFile = cacheService.getCacheFileForUrl(twitter.getProfileImageUrl());
		
		if(localFile.exists()){
			updateProfileImage(imgProfile, localFile);
		}else{
			// No picture of another status is left showing while this one downloads.
			imgProfile.setImageBitmap(null);
			new DownloadTask(new TaskCaller() {
				
				public void onSuccess(Object result) {
					// Example: a row asks for status A's picture and is then reused for status B
					// before A's download ends. The tag now holds B's URL, so A's picture is not
					// drawn.
					if (twitter.getProfileImageUrl().equals(imgProfile.getTag())) {
						updateProfileImage(imgProfile, (File) result);
					}
				}
				
				public void onError(Exception e) {
					// The row keeps the empty picture that was set before the download started.
					Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}).execute(twitter.getProfileImageUrl(), localFile.getAbsolutePath());
		}

		txtProfileName.setText("@" + twitter.getFromUser());
		String created = context.getString(R.string.created_at) + ": " + dateFormat.format(twitter.getCreated());
		txtCreated.setText(created);
		txtTwitterText.setText(twitter.getText());

		return view;
	}

	private void updateProfileImage(ImageView imgProfile, File localFile) {
		// BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the view
		// with no picture.
		Bitmap bitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
		imgProfile.setImageBitmap(bitmap);
		
	}

}
