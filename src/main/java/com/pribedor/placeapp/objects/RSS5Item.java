/*
 * Mutable record for one RSS item, filled through setters. It keeps the title, link, publish date,
 * guid and description, with strings null and the date 0 until set.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An item of an RSS feed read the RSS5 way: title, link, date, guid and HTML description. */
public class RSS5Item implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * description holds the item's HTML as a raw string; nothing here strips or parses the markup.
	 */
	private String title, link, guid, description;
	/**
	 * The publish date is stored as a long, with no unit fixed by this class.
	 */
	private long publishDate;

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

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
