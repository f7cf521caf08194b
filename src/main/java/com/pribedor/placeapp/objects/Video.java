/*
 * Mutable video record filled through setters, holding the video reference and its thumbnail as
 * strings, plus numeric ids.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A video with its thumbnail. */
public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and articleId are longs and default to 0; title, video and thumbnail are null until set.
	 */
	private long id, articleId;
	private String title, video, thumbnail;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getArticleId() {
		return articleId;
	}

	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
