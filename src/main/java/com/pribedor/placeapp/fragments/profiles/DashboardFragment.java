/*
 * Profile page for a signed-in user: the session's name, its QR code image and a four-row menu.
 * onItemClick maps the row position to an action on the host activity, which must be a
 * DashboardFragmentActivity because both methods cast to it. Signing out clears the session user,
 * then asks the activity to show the profile page.
 */
package com.pribedor.placeapp.fragments.profiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.ProfileEventsActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.BaseFragment;

/**
 * The signed-in user's profile: name and QR code, links to loyalty, membership and events, and signing out.
 */
public class DashboardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private SessionManager mSessionManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_profile, container, false);
	}

	@Override
	protected void initComponents() {
		DashboardFragmentActivity activity = (DashboardFragmentActivity) getActivity();
		TranslationsTableAdapter translations = new TranslationsTableAdapter(activity);
		mSessionManager = new SessionManager(activity);
		TextView tvName = (TextView) getView().findViewById(R.id.tv_name);
		tvName.setText(mSessionManager.getUserName());
		tvName.setTextColor(activity.getTextColor());
		// The QR code image comes from the value the session stores and is cached both in memory
		// and on disc.
		ImageLoader.getInstance().displayImage(mSessionManager.getUserQRCode(), (ImageView) getView().findViewById(R.id.img_qrcode),
				new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build());
		mListView = (ListView) getView().findViewById(R.id.lstv);
		// The row order is what onItemClick's switch depends on: 0 loyalty, 1 membership, 2 my
		// events, 3 sign out. Adding or moving a row means renumbering the cases.
		mListView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {
				translations.getTranslation("menu_loyalty", "Loyalty").getValue(),
				translations.getTranslation("menu_membership", "Membership").getValue(),
				translations.getTranslation("menu_my_event", "My events").getValue(),
				translations.getTranslation("logout", "Sign out").getValue() }));
	}

	@Override
	protected void addListener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DashboardFragmentActivity activity = (DashboardFragmentActivity) getActivity();
		switch (position) {
		case 0:
			activity.showFidelity();
			break;
		case 1:
			activity.showMembership();
			break;
		case 2:
			activity.startActivity(new Intent(activity, ProfileEventsActivity.class));
			break;
		// Any position past 2, which is the sign-out row, sets the user ID to -1 and the name and
		// QR code to null before showProfile is called.
		default:
			mSessionManager.setUserID(-1);
			mSessionManager.setUserName(null);
			mSessionManager.setUserQRCode(null);
			activity.showProfile();
			break;
		}
	}
}
