/*
 * Mutable store item filled through setters. Every money value is kept as the string the server
 * sent, so any sum or comparison must first parse the text. cartCount is the only field that is
 * not description data: it holds how many of this item sit in the cart.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An item of a store sub-category, with its price, VAT and shipping fee as sent by the server. */
public class StoreItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and subCategoryID are longs; subCategoryID matches the long id of StoreSubCategory.
	 */
	private long id, subCategoryID;
	/**
	 * storeID and order are ints. cartCount starts at 0, so a fresh item counts as not in the
	 * cart.
	 */
	private int storeID, order, cartCount;
	/**
	 * price, shipFeed, vat and inventory are strings, so values such as "12.50" stay exactly as
	 * received, including their decimal format. They are null when unset, and a caller parsing
	 * them must handle that.
	 */
	private String title, description, inventory, url, price, shipFeed, vat, sound, video, logo, file;

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public long getSubCategoryID() {
		return subCategoryID;
	}

	public void setSubCategoryID(long subCategoryID) {
		this.subCategoryID = subCategoryID;
	}

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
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

	public String getInventory() {
		return inventory;
	}

	public void setInventory(String inventory) {
		this.inventory = inventory;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getShipFeed() {
		return shipFeed;
	}

	public void setShipFeed(String shipFeed) {
		this.shipFeed = shipFeed;
	}

	public String getVat() {
		return vat;
	}

	public void setVat(String vat) {
		this.vat = vat;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public int getCartCount() {
		return cartCount;
	}

	/**
	 * Stores the given count as is; nothing here rejects negative values or checks it against
	 * inventory.
	 */
	public void setCartCount(int cartCount) {
		this.cartCount = cartCount;
	}
}
