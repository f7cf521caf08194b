/*
 * Mutable record of one place, filled through setters and read through getters. It carries the
 * place's own data, its numeric ids, a version, its coordinates, and a copy of its group's title
 * and logo, so one object has everything needed to show the place without looking the group up.
 * Unset numbers read as 0 and unset strings as null.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A place of a place group, with its coordinates. */
public class Place implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * articleID, groupID and categoryID are longs, matching the long ids of the other records in
	 * this package.
	 */
	private long articleID, groupID, categoryID;
	/**
	 * version is an int held alongside the place data; this class does not compare or change it.
	 */
	private int version;
	/**
	 * Coordinates are doubles, so they can go straight into Utils.distance as lat and lon. A place
	 * whose position was never set reads as 0.0, 0.0, which distance treats as a real point.
	 */
	private double latitude, longitude;
	/**
	 * groupTitle and groupLogo repeat the group's data on every place of that group.
	 */
	private String title, introduce, phone, email, address, photo, groupTitle, groupLogo, city, cityCP;

	public long getArticleID() {
		return articleID;
	}

	public void setArticleID(long articleID) {
		this.articleID = articleID;
	}

	public long getGroupID() {
		return groupID;
	}

	public void setGroupID(long groupID) {
		this.groupID = groupID;
	}

	public long getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(long categoryID) {
		this.categoryID = categoryID;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	public String getGroupLogo() {
		return groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCP() {
		return cityCP;
	}

	public void setCityCP(String cityCP) {
		this.cityCP = cityCP;
	}
}
