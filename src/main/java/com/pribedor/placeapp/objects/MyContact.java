/*
 * Mutable contact record that is filled field by field through setters and read back through
 * getters. Every field is null until it is set. serialVersionUID is fixed at 1, so the serialized
 * form stays readable as long as the fields stay the same.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A contact of the contacts page. */
public class MyContact implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All six fields are text, including the id, so ids are compared as strings rather than as
	 * numbers.
	 */
	private String id, title, nameContact, address, phone, email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNameContact() {
		return nameContact;
	}

	public void setNameContact(String nameContact) {
		this.nameContact = nameContact;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
