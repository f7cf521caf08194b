package com.pribedor.placeapp.activities;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.PlacesAdapter;
import com.pribedor.placeapp.controls.adapters.db.PlacesTableAdapter;
import com.pribedor.placeapp.objects.Place;
import com.pribedor.placeapp.utils.Commons;
import com.pribedor.placeapp.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.lanlenex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * S'occupe d'afficher tous les lieux
 */
public class PlacesActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener,
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		LocationListener {
	public static final String KEY_GROUP_ID = "group_id";
	public static final String KEY_TITLE = "title";

	private TextView mTvNodata;
	private EditText mEdtSearch;
	private ListView mListViewPlace;
	private ImageButton mBtnMap;
	private LinearLayout mLnPrg;

	// Liste de lieux
	private ArrayList<Place> mLstPlace;

	private PlacesAdapter mAdapter;
	private Search mSearchTask;
	// Adapteur pour la table places
	private PlacesTableAdapter mTAPlaces;

	// Location client
	private LocationClient mLocationClient;
	// Location request attribues
	private LocationRequest mLocationRequest;

	// ID pour le groupe
	private long groupID = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// reload() reads mLstPlace, so the list has to be loaded before this call. A null or empty
		// list shows the no-data text and disables the map button.
		reload(mLstPlace);
	}

	/**
	 * Chargement de layout
	 */
	@Override
	protected int initLayout() {
		return R.layout.activity_places;
	}

	/**
	 * Initialisation des éléments
	 */
	@Override
	protected void initComponents() {

		// Retreive current location
		// Creation du service de location client
		mTAPlaces = new PlacesTableAdapter(PlacesActivity.this);
		mLocationClient = new LocationClient(PlacesActivity.this, this, this);

		// High accuracy, every 5000 ms and at most every 1000 ms. onLocationChanged removes the
		// updates after the first fix, so this only controls how the first position arrives.
		mLocationRequest = LocationRequest.create();
		// Priorité - Forte precision pour le location client
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		// Définir l'intervaleof 5000ms
		mLocationRequest.setInterval(5000);
		// Definir l'intervalle de la mise a jour de location le plus rapide de
		// 1000ms
		mLocationRequest.setFastestInterval(1000);

		// Fetch current location
		if (Commons.currentLocation == null) {
			Utils.getCurrentLocation(PlacesActivity.this);
		}
		startLocationUpdate();

		mTvNodata = (TextView) findViewById(R.id.tv_nodata);
		mTvNodata.setTextColor(getTextColor());
		mEdtSearch = (EditText) findViewById(R.id.edt);
		mLnPrg = (LinearLayout) findViewById(R.id.ln_progressbar);
		mBtnMap = (ImageButton) findViewById(R.id.btn_map);
		mListViewPlace = (ListView) findViewById(R.id.list);

		mEdtSearch.setHint(mTATranslations.getTranslation("search", "Search")
				.getValue());
		mTvNodata.setText(mTATranslations.getTranslation("no_item",
				"No data available!").getValue());

		// Recevoir les intents
		groupID = getIntent().getLongExtra(KEY_GROUP_ID, -1);
		setNavTitle(getIntent().getStringExtra(KEY_TITLE));

		// Si l'id du groupe est vide
		if (groupID == -1) {
			// With no group_id extra, the default -1 applies and the caller's list in the "items"
			// extra is used instead of the places table.
			mLstPlace = (ArrayList<Place>) getIntent().getSerializableExtra(
					"items");
		} else {
			mLstPlace = mTAPlaces.getPlacesByGroupID(groupID);
		}

		if (Commons.currentLocation != null && mLstPlace != null) {
			// Sorted only when a position and a list are known, because PlaceSort reads
			// Commons.currentLocation on every comparison. The result puts the nearest place
			// first.
			Collections.sort(mLstPlace, new PlaceSort());
		}

		String backUrl = mTAConfigs.getConfig("PlaceBackLogo");
		showNavBtnLeft(backUrl, R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * Ajout d'auditeurs d’évènements
	 */
	@Override
	protected void addListener() {
		mEdtSearch.addTextChangedListener(PlacesActivity.this);
		mListViewPlace.setOnItemClickListener(PlacesActivity.this);
	}

	public void onBack(View v) {
		finish();

	}

	/**
	 * Sort Place object
	 */
	public class PlaceSort implements Comparator<Place> {
		@Override
		public int compare(Place o1, Place o2) {
			// Both distances are measured from the same stored position, so it must stay non-null
			// for the whole sort.
			double d1 = Utils.distance(Commons.currentLocation.latitude,
					Commons.currentLocation.longitude, o1.getLatitude(),
					o1.getLongitude(), 'K');
			double d2 = Utils.distance(Commons.currentLocation.latitude,
					Commons.currentLocation.longitude, o2.getLatitude(),
					o2.getLongitude(), 'K');

			// Ascending distance. Equal distances return 0, so their relative order is kept.
			return d1 < d2 ? -1 : d1 == d2 ? 0 : 1;
		}
	}

	/**
	 * Redirection de l’écran
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * Appelé avant que l'activité ne soit détruite
	 */
	@Override
	protected void onDestroy() {
		// Cancelling keeps a pending search from calling onPostExecute and touching views after
		// destroy.
		if (mSearchTask != null) {
			mSearchTask.cancel(true);
		}

		// Effacer les mises à jour de localisation
		mLocationClient.disconnect();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_CANCELED closes this screen. Any other result is
		// ignored.
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	private void reload(ArrayList<Place> lstPlace) {
		// A null or empty list drops the adapter, so the next non-empty list builds a new one.
		if (lstPlace != null && lstPlace.size() > 0) {
			if (mAdapter == null) {
				mAdapter = new PlacesAdapter(this, lstPlace);
			} else {
				mAdapter.setData(lstPlace);
			}
			// Set on every reload so the adapter uses the latest known position.
			mAdapter.setCurrentLocation(Commons.currentLocation);
			mTvNodata.setVisibility(View.GONE);
			mListViewPlace.setVisibility(View.VISIBLE);
			mListViewPlace.setAdapter(mAdapter);

			// Activer le bouton
			mBtnMap.setEnabled(true);
		} else {
			mTvNodata.setVisibility(View.VISIBLE);
			mListViewPlace.setVisibility(View.GONE);
			mAdapter = null;

			// Désactiver le bouton
			mBtnMap.setEnabled(false);
		}
	}

	/**
	 * Cliquer pour appeler Google Map
	 * 
	 * @param v
	 */
	public void onMap(View v) {
		Intent i = new Intent(this, PlacesMapFragmentActivity.class);
		// Intent pour la liste de lieux
		i.putExtra("items", mLstPlace);
		// Intent pour le titre
		i.putExtra(PlacesMapFragmentActivity.KEY_TITLE, navTitle.getText()
				.toString());
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Commencer la recherche de tâches asynchrones
	 */
	public void search() {
		// Only the latest query's result should be shown, so any earlier task is cancelled first.
		if (mSearchTask != null) {
			mSearchTask.cancel(true);
			mSearchTask = null;
		}

		mSearchTask = new Search();
		mSearchTask.execute();
	}

	/**
	 * Tâche de recherche asynchrone
	 */
	public class Search extends AsyncTask<Void, Void, ArrayList<Place>> {
		// The query, read on the UI thread before the search starts
		private String mQuery;

		@Override
		protected void onPreExecute() {
			mLnPrg.setVisibility(View.VISIBLE);
			mQuery = mEdtSearch.getText().toString().toLowerCase(Locale.getDefault());
		}

		@Override
		protected ArrayList<Place> doInBackground(Void... params) {
			ArrayList<Place> matches = new ArrayList<Place>();
			for (int i = 0; mLstPlace != null && i < mLstPlace.size(); i++) {
				String title = mLstPlace.get(i).getTitle()
						.toLowerCase(Locale.getDefault());
				// Case-insensitive substring match, with both sides lowercased in the default
				// locale.
				if (title.contains(mQuery)) {
					matches.add(mLstPlace.get(i));

					// Cancellation is checked only after a match. Returning null makes
					// onPostExecute skip reload().
					if (isCancelled()) {
						return null;
					}
				}

			}
			return matches;
		}

		@Override
		protected void onPostExecute(ArrayList<Place> result) {
			mLnPrg.setVisibility(View.GONE);
			if (result != null) {
				reload(result);
			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		search();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent i = new Intent(this, PlaceDetailActivity.class);
		// Intent pour la liste de lieux
		i.putExtra("items", mLstPlace);
		// Intent pour le titre
		i.putExtra("title", getNavTitle());
		i.putExtra("position", mLstPlace.indexOf(parent.getItemAtPosition(pos)));
		startActivity(i);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Memoriser la position actuelle
		Commons.currentLocation = new LatLng(location.getLatitude(),
				location.getLongitude());

		// Une seule mise a jour suffit
		mLocationClient.removeLocationUpdates(PlacesActivity.this);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// Updates can only be requested on a connected client.
		if (mLocationClient.isConnected()) {
			mLocationClient.requestLocationUpdates(mLocationRequest,
					PlacesActivity.this);
		}
	}

	@Override
	public void onDisconnected() {

	}

	public void startLocationUpdate() {
		// Connecter le client
		if (mLocationClient.isConnected()) {
			mLocationClient.requestLocationUpdates(mLocationRequest,
					PlacesActivity.this);
		} else {
			// When not yet connected, onConnected requests the updates once the connection is
			// made.
			mLocationClient.connect();
		}
	}

}
