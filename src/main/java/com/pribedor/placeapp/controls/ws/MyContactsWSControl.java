/*
 * Asks the web service for an article's contacts and turns its answer into MyContact objects.
 * getContacts only sends the request: the method name, then each parameter name followed by its
 * value. The answer text is later given to parseContacts, which reads each row's fields by name.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.MyContact;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The contacts of an article.
 */
public class MyContactsWSControl extends BaseWSControl {

	public MyContactsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getContacts(String articleId, String appCode, String lang) {
		request(WebServiceFlag.GET_MY_CONTACTS, "GetMyContacts", "articleId", articleId, "appCode", appCode, "lang", lang);
	}

	public ArrayList<MyContact> parseContacts(String response) {
		ArrayList<MyContact> list = new ArrayList<MyContact>();
		for (HashMap<String, String> row : parseRows(response)) {
			MyContact contact = new MyContact();
			// Each field is read by name from the row map, so a column the row lacks gives null
			// rather than an error; every value, the Id included, stays a string.
			contact.setId(row.get("Id"));
			contact.setTitle(row.get("Title"));
			contact.setNameContact(row.get("NameContact"));
			contact.setAddress(row.get("Address"));
			contact.setPhone(row.get("Phone"));
			contact.setEmail(row.get("Email"));
			list.add(contact);
		}
		return list;
	}
}
