/*
 * Holds one status: the constructor sets all five fields, and there are getters but no setters.
 * getCreated returns the stored Date itself, so a caller that changes it changes this status.
 */
package com.ralmerio.android.lib.twitter;

import java.util.Date;

/**
 * One status of a Twitter user, as TwitterAdapter shows it.
 */
public class TwitterStatus {

	private long id;
	private String fromUser;
	private String profileImageUrl;
	private Date created;
	private String text;

	public TwitterStatus(long id, String fromUser, String profileImageUrl, Date created, String text) {
		this.id = id;
		this.fromUser = fromUser;
		this.profileImageUrl = profileImageUrl;
		this.created = created;
		this.text = text;
	}

	public long getId() {
		return id;
	}

	public String getFromUser() {
		return fromUser;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public Date getCreated() {
		return created;
	}

	public String getText() {
		return text;
	}
}
