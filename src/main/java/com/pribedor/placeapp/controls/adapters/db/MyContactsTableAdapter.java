/*
 * Caches the entries of the contacts page in my_contacts. Each row copies a MyContact's fields
 * plus a position given by the caller, and getContacts returns them sorted by that position.
 * Contact ids are kept as strings.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.MyContact;

import java.util.ArrayList;

/**
 * The contacts of the contacts page.
 */
public class MyContactsTableAdapter extends BaseTableAdapter {

	public MyContactsTableAdapter(Context context) {
		super(context, "my_contacts");
	}

	/**
	 * add does not check for an existing id, so adding the same contact twice stores two rows. Run
	 * clear before adding a fresh set.
	 */
	public void add(MyContact contact, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, contact.getId());
		values.put(ContentProviderDB.COL_TITLE, contact.getTitle());
		values.put(ContentProviderDB.COL_NAME_CONTACT, contact.getNameContact());
		values.put(ContentProviderDB.COL_ADDRESS, contact.getAddress());
		values.put(ContentProviderDB.COL_PHONE, contact.getPhone());
		values.put(ContentProviderDB.COL_EMAIL, contact.getEmail());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public ArrayList<MyContact> getContacts() {
		// All rows are read. For example, contacts added with orders 2, 0 and 1 come back in the
		// order 0, 1, 2.
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<MyContact>() {
			@Override
			public MyContact read(Cursor c) {
				MyContact m = new MyContact();
				m.setId(getString(c, ContentProviderDB.COL_ID));
				m.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				m.setNameContact(getString(c, ContentProviderDB.COL_NAME_CONTACT));
				m.setAddress(getString(c, ContentProviderDB.COL_ADDRESS));
				m.setPhone(getString(c, ContentProviderDB.COL_PHONE));
				m.setEmail(getString(c, ContentProviderDB.COL_EMAIL));
				return m;
			}
		});
	}

	public void clear() {
		// A null selection removes every contact.
		delete(null);
	}
}
