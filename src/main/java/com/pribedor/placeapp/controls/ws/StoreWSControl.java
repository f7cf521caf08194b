/*
 * Sends the store requests and parses their answers into store objects. Browsing goes from
 * categories to sub-categories to items, each parsed level supplying the Id the next request
 * takes. An order is sent with addOrder, and parseOrderId yields the long that confirmOrder takes
 * as orderId. mStoreId is only held here: every request method takes the store id as an argument
 * instead of reading it.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Country;
import com.pribedor.placeapp.objects.StoreCategory;
import com.pribedor.placeapp.objects.StoreItem;
import com.pribedor.placeapp.objects.StoreSubCategory;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A store's categories, sub-categories and items, and the countries a shop store ships to.
 */
public class StoreWSControl extends BaseWSControl {

	/**
	 * The store id kept for callers through getStoreId and setStoreId.
	 */
	private int mStoreId;

	public StoreWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public int getStoreId() {
		return mStoreId;
	}

	public void setStoreId(int storeId) {
		mStoreId = storeId;
	}

	public void getStoreCategory(int storeId, String language, String lang) {
		request(WebServiceFlag.GET_STORE_CATEGORY, "GetStoreCategories", "storeId", storeId, "language", language, "lang", lang);
	}

	public void getStoreSubCategory(int storeId, long categoryId, String language, String lang) {
		request(WebServiceFlag.GET_STORE_SUB_CATEGORY, "GetStoreSubCategories", "storeId", storeId, "categoryId", categoryId,
				"language", language, "lang", lang);
	}

	public void getStoreItems(int storeId, long subCategoryId, String language, String lang) {
		request(WebServiceFlag.GET_STORE_ITEM, "GetStoreItems", "storeId", storeId, "subCategoryId", subCategoryId,
				"language", language, "lang", lang);
	}

	/**
	 * Unlike the other store requests, the store id here is a long, and the user's id is sent as
	 * well.
	 */
	public void getCountries(String userId, long storeId, String language, String lang) {
		request(WebServiceFlag.GET_COUNTRY, "GetCountries", "userId", userId, "storeId", storeId, "language", language, "lang", lang);
	}

	/** Sends the cart's order (items as "id:count;"); the answer's row holds the order's Id. */
	public void addOrder(String appCode, int storeId, String email, String phone, String firstName, String lastName,
			String address, String zip, String city, String countryId, String items, String total) {
		// Every argument is sent as a named parameter in the order shown, the total included as a
		// string; items follows the "id:count;" form, so two of item 12 and one of item 40 give
		// "12:2;40:1;".
		request(WebServiceFlag.ADD_ORDER, "AddCartOrder", "appCode", appCode, "storeId", storeId, "email", email, "phone",
				phone, "firstName", firstName, "lastName", lastName, "address", address, "zip", zip, "city", city,
				"countryId", countryId, "items", items, "total", total);
	}

	/** Tells the web service that the order was paid. */
	public void confirmOrder(String appCode, long orderId, String orderNumber, String payment) {
		request(WebServiceFlag.CONFIRM_ORDER, "ConfirmCartOrder", "appCode", appCode, "orderId", orderId, "orderNumber",
				orderNumber, "payment", payment);
	}

	/** The Id of the answered order, 0 when there is none. */
	public long parseOrderId(String response) {
		// An answer without rows gives 0, so a caller can test for 0 before confirming; when
		// several rows come back, only the first is read.
		ArrayList<HashMap<String, String>> rows = parseRows(response);
		return rows.isEmpty() ? 0 : getLong(rows.get(0), "Id");
	}

	public ArrayList<StoreCategory> parseStoreCategories(String response) {
		ArrayList<StoreCategory> result = new ArrayList<StoreCategory>();
		for (HashMap<String, String> row : parseRows(response)) {
			StoreCategory category = new StoreCategory();
			category.setID(getLong(row, "Id"));
			category.setTitle(row.get("Title"));
			category.setLogo(row.get("Logo"));
			category.setStoreID(getInt(row, "storeId"));
			// setOrder takes the list size before the add, so each entry gets its position in the
			// answer: the first row 0, the second 1, and so on.
			category.setOrder(result.size());
			result.add(category);
		}
		return result;
	}

	public ArrayList<StoreSubCategory> parseStoreSubCategories(String response) {
		ArrayList<StoreSubCategory> result = new ArrayList<StoreSubCategory>();
		for (HashMap<String, String> row : parseRows(response)) {
			StoreSubCategory subCategory = new StoreSubCategory();
			subCategory.setID(getLong(row, "Id"));
			subCategory.setTitle(row.get("Title"));
			subCategory.setLogo(row.get("Logo"));
			subCategory.setCategoryID(getLong(row, "categoryId"));
			subCategory.setStoreID(getInt(row, "storeId"));
			subCategory.setOrder(result.size());
			result.add(subCategory);
		}
		return result;
	}

	public ArrayList<StoreItem> parseStoreItem(String response) {
		ArrayList<StoreItem> result = new ArrayList<StoreItem>();
		for (HashMap<String, String> row : parseRows(response)) {
			StoreItem item = new StoreItem();
			item.setID(getLong(row, "Id"));
			item.setTitle(row.get("Title"));
			item.setDescription(row.get("Description"));
			// Inventory, Price, ShipFeed and Vat are kept as the strings received; only the Id and
			// the link ids are converted to numbers.
			item.setInventory(row.get("Inventory"));
			item.setUrl(row.get("Url"));
			item.setPrice(row.get("Price"));
			item.setShipFeed(row.get("ShipFeed"));
			item.setVat(row.get("Vat"));
			item.setSound(row.get("Sound"));
			item.setVideo(row.get("Video"));
			item.setLogo(row.get("Logo"));
			item.setFile(row.get("File"));
			item.setSubCategoryID(getLong(row, "subCategoryId"));
			item.setStoreID(getInt(row, "storeId"));
			item.setOrder(result.size());
			result.add(item);
		}
		return result;
	}

	public ArrayList<Country> parseStoreCountries(String response) {
		ArrayList<Country> result = new ArrayList<Country>();
		for (HashMap<String, String> row : parseRows(response)) {
			Country country = new Country();
			// Country ids stay strings, matching the string countryId that addOrder sends.
			country.setId(row.get("Id"));
			country.setTitle(row.get("Title"));
			result.add(country);
		}
		return result;
	}
}
