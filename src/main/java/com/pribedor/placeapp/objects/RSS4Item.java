/*
 * Mutable record for one item of a feed, filled field by field through setters. Text fields
 * default to null, while the publish date and comment count default to 0 until set.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An item of a news feed: title, link, date, creator, description, comment count and comments feed. */
public class RSS4Item implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * commentRSS holds the address of the item's own comments feed, kept as plain text next to the
	 * item's link.
	 */
	private String title, link, creator, description, commentRSS;
	/**
	 * The publish date is a long; this class does not fix its unit or convert it.
	 */
	private long publishDate;
	/**
	 * slashComments is an int count of comments, 0 when the feed gave none or the setter was never
	 * called.
	 */
	private int slashComments;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public long getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(long publishDate) {
		this.publishDate = publishDate;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSlashComments() {
		return slashComments;
	}

	public void setSlashComments(int slashComments) {
		this.slashComments = slashComments;
	}

	public String getCommentRSS() {
		return commentRSS;
	}

	public void setCommentRSS(String commentRSS) {
		this.commentRSS = commentRSS;
	}
}
