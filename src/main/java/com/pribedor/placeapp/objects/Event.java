/*
 * Plain serializable holder for an event, filled through setters with no checks. The time of day
 * is held apart from the dates as separate hour and minute ints. Place is held as both address
 * text and latitude/longitude.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An event: dates, time, place, coordinates and media. */
public class Event implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Dates are plain longs; the time of day lives in hour and minute.
	 */
	private long id, startDate, endDate;
	/**
	 * hour and minute are not range-checked; addressType is an int code whose values are not
	 * defined here.
	 */
	private int addressType, hour, minute;
	/**
	 * Both default to 0.0 when never set, which is itself a valid coordinate.
	 */
	private double latitude, longitude;
	/**
	 * photo and photoUrl are separate fields, each set on its own; every String is null until set.
	 */
	private String title, description, photo, photoUrl, address, city, zip, location, locationBillet, sound, url, video;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getAddressType() {
		return addressType;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	/**
	 * Returned as stored, with no zero padding or formatting.
	 */
	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocationBillet() {
		return locationBillet;
	}

	public void setLocationBillet(String locationBillet) {
		this.locationBillet = locationBillet;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
