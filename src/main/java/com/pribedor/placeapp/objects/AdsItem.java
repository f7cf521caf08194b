/*
 * Plain serializable holder for an ad's fields, filled through setters and read through getters
 * with no checks or conversion. Every text field, including price, stays a String as given, so
 * nothing here parses or validates it.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An annonceo ad: its text, price, creator, contact and media. */
public class AdsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * date is a plain long; nothing here fixes its unit.
	 */
	private long id, date;
	/**
	 * Every one of these is null until its setter is called.
	 */
	private String type, price, title, email, phone, description, video, file, sound, creatorName, photo, nameContact;
	/**
	 * Defaults to false when never set.
	 */
	private boolean showContact;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * Boolean getter uses the is prefix, so bean-style readers see it as showContact.
	 */
	public boolean isShowContact() {
		return showContact;
	}

	public void setShowContact(boolean showContact) {
		this.showContact = showContact;
	}

	public String getNameContact() {
		return nameContact;
	}

	public void setNameContact(String nameContact) {
		this.nameContact = nameContact;
	}
}
