/*
 * Lists the contacts from MyContactsTableAdapter through GalleryFragment.showRows, one row per
 * contact, and on a tap asks whether to call that contact's phone or write to their email. Rows
 * are built in the same order as mContacts, so a list position indexes mContacts directly.
 */
package com.pribedor.placeapp.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.adapters.db.MyContactsTableAdapter;
import com.pribedor.placeapp.objects.MyContact;

import java.util.ArrayList;

/**
 * The stored contacts (title, name, address, phone, email); a tap offers to dial or to mail.
 */
public class MyContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<MyContact> mContacts;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mContacts = new MyContactsTableAdapter(getActivity()).getContacts();
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (MyContact c : mContacts) {
			// The first slot, which the other lists fill with a picture, stays null here. Address,
			// phone and email are joined into one line by GalleryFragment.join.
			rows.add(new String[] { null, c.getTitle(), c.getNameContact(),
					GalleryFragment.join(c.getAddress(), c.getPhone(), c.getEmail()) });
		}
		mList = GalleryFragment.showRows(this, rows);
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MyContact c = mContacts.get(position);
		// Dialog item 0 is the phone and item 1 is the email, which is why which == 0 picks dial
		// and any other value picks mail.
		new AlertDialog.Builder(getActivity()).setTitle(c.getTitle())
				.setItems(new String[] { c.getPhone(), c.getEmail() }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(which == 0 ? ContactFragment.dial(c.getPhone()) : ContactFragment.mail(c.getEmail()));
					}
				}).show();
	}
}
