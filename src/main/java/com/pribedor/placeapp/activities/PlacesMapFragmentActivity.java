package com.pribedor.placeapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.objects.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.lanlenex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * S'occupe d'afficher les lieux sur une carte
 */
public class PlacesMapFragmentActivity extends BaseActivity implements
		GoogleMap.OnMarkerClickListener {
	public static final String KEY_TITLE = "title";
	private GoogleMap googleMap;
	private HashMap<String, Place> mMarkerPlaces;
	private ArrayList<Place> mPlaces;
	//Adapteur pour la table Config
	private ConfigsTableAdapter mTAConfigs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Chargement de layout
	 */
	@Override
	protected int initLayout() {
		return R.layout.activity_map_direction;

	}

	/**
	 * Initialisation des éléments
	 */
	@Override
	protected void initComponents() {
		mTAConfigs = new ConfigsTableAdapter(PlacesMapFragmentActivity.this);
		// Definir UI pour le titre
		// Recevoir l'intent pour le titre
		setNavTitle(getIntent().getStringExtra(KEY_TITLE));
		// Maps marker id to its place, for lookup when a marker is clicked.
		mMarkerPlaces = new LinkedHashMap<String, Place>();
		mPlaces = (ArrayList<Place>) getIntent().getSerializableExtra("items");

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

	}

	/**
	 * Lors de la restauration de l'activité, initialiser la carte
	 */
	@Override
	protected void onResume() {
		try {
			// Runs on every resume. Failures are only printed, so the screen still opens without a
			// map.
			initializeMap();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Initialisation de la carte
	 */
	private void initializeMap() {
		// Verifier si nous avons déjà la carte Google Maps
		if (googleMap == null) {
			SupportMapFragment mapFrag = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map));
			// getMap() can return null, for example when the map cannot be created. In that case
			// no markers are added.
			googleMap = mapFrag.getMap();

			// Vérifiez si l'ouverture de Google Maps a réussi
			if (googleMap == null) {
				Toast.makeText(getApplicationContext(),
						"Sorry! unable to create maps", Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (googleMap != null) {
			googleMap.setOnMarkerClickListener(PlacesMapFragmentActivity.this);
			// Markers are redrawn on each resume. addMarkers() clears the map first, so they are
			// not duplicated.
			addMarkers(mPlaces);
		}
	}

	public void onBack(View v) {
		finish();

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
	 * Ajouter des marqueurs à la carte
	 * 
	 * @param lstItem
	 */
	private void addMarkers(ArrayList<Place> lstItem) {
		//dégager les marqueurs déjà placés sur la carte
		googleMap.clear();
		if (lstItem != null && lstItem.size() > 0) {
			// The camera centres on the first place, with tilt 50 and zoom 13.
			Place item = lstItem.get(0);
			// Définir la position
			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(new CameraPosition.Builder()
							.target(new LatLng(item.getLatitude(), item
									.getLongitude())).tilt(50).zoom(13).build()));

			for (Place place : lstItem) {
				// Each marker has its own try, so one bad place does not stop the rest from being
				// drawn.
				try {
					// Créez une fabrique de marqueur personnalisés et
					// définissez
					// l'icône de marqueur
					IconGenerator iconFactory = new IconGenerator(this);
					iconFactory
							.setStyle(5);
					// The marker icon shows the title and the address on two lines.
					Bitmap addressIcon = iconFactory.makeIcon(place.getTitle()
							+ "\n" + place.getAddress());

					LatLng latlng = new LatLng(place.getLatitude(), place
							.getLongitude());
					MarkerOptions options = new MarkerOptions();
					options.position(latlng)
							.icon(BitmapDescriptorFactory.fromBitmap(addressIcon));

					Marker marker = googleMap.addMarker(options);
					// Marker ids are the keys used by onMarkerClick to find the place.
					mMarkerPlaces.put(marker.getId(), place);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Cliquer sur l'élement de carte
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		Place item = mMarkerPlaces.get(marker.getId());
		Intent i = new Intent(this, PlaceDetailActivity.class);
		// Intent pour la liste de lieux
		i.putExtra("items", mPlaces);
		// Intent pour le titre
		i.putExtra("title", getNavTitle());
		i.putExtra("position", mPlaces.indexOf(item));
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Returning false keeps the map's default marker handling after this listener runs.
		return false;
	}
}
