/*
 * Shows a settings list whose rows are translated texts for reboot and alert config, plus a
 * languages row only when the PlaceIsLangue config equals "true". A tap is dispatched by row
 * position. Row 0 opens a confirmation dialog whose continue button resets the session, clears all
 * stored data, restarts at SplashActivity and finishes the host activity. Row 1 opens
 * AlertActivity. Row 2 opens LanguageActivity for a result, and an OK result with request code 1
 * finishes the host. The one dialog held in mDialog is dismissed when it is replaced and when the
 * view is destroyed.
 */
package com.pribedor.placeapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.AlertActivity;
import com.pribedor.placeapp.activities.LanguageActivity;
import com.pribedor.placeapp.activities.SplashActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ContentProviderDB;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.lanlenex.R;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private TranslationsTableAdapter mTATranslations;
	private ConfigsTableAdapter mTAConfigs;
	/**
	 * The reboot dialog currently built, or null. It is kept so a repeated tap or the view's
	 * destruction can dismiss it.
	 */
	private AlertDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated unattached (false), because the container attaches the returned
		// view itself.
		return inflater.inflate(R.layout.fragment_setting, container, false);
	}

	@Override
	protected void initComponents() {
		// This reads the view returned by onCreateView, so it must run after that returns.
		// addListener depends on mListView being set here.
		mListView = (ListView) getView().findViewById(R.id.lstv);

	}

	@Override
	protected void addListener() {
		mListView.setOnItemClickListener(this);
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mTAConfigs =new ConfigsTableAdapter(getActivity());
		// The order of adds fixes the positions onItemClick switches on: 0 reboot, 1 alert config,
		// 2 languages. Position 2 only exists when PlaceIsLangue equals "true".
		ArrayList<String> lstItem = new ArrayList<String>();
		lstItem.add(mTATranslations.getTranslation("reboot", "Reboot").getValue());
		lstItem.add(mTATranslations.getTranslation("manage_alert", "Alert Config").getValue());
		if("true".equals(mTAConfigs.getConfig("PlaceIsLangue"))){
			lstItem.add(mTATranslations.getTranslation("language_tab", "Languages").getValue());
		}
		
		// Each row is recolored each time it is drawn. color_text is read per row and prefixed
		// with '#', so "FF0000" becomes "#FF0000". With no config, the row keeps the default text
		// color. The cast works because simple_dropdown_item_1line is a single TextView.
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstItem) {
			public View getView(int position, View convertView,
					ViewGroup parent) {
				View v =super.getView(position, convertView, parent);
				String color =mTAConfigs.getConfig("color_text");
				if(color!=null){
	        		((TextView) v).setTextColor(Color.parseColor("#"+color));
	        	}
				return v;
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			// Any earlier dialog is dismissed before a new one is built, so repeated taps never
			// stack dialogs.
			if(mDialog != null){
				mDialog.dismiss();
				mDialog =null;
			}
			mDialog= new AlertDialog.Builder(getActivity())
				.create();
			String text = mTATranslations.getTranslation("reboot", "Reboot").getValue();
			mDialog.setMessage(text);
			// The dialog is not cancelable, so back or an outside touch cannot close it; only the
			// continue or cancel button does.
			mDialog.setCancelable(false);
			
			text = mTATranslations.getTranslation("continue", "Continue").getValue();
			mDialog.setButton(AlertDialog.BUTTON_POSITIVE, text,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mDialog.dismiss();
							SessionManager session =new SessionManager(getActivity());
							// The session is reset, versions included, and all stored data is cleared
							// before SplashActivity starts. The host activity then finishes so it
							// does not stay on the back stack.
							session.reset();
							
							// Stored data is cleared after the session reset and before
							// SplashActivity starts, so the restart finds nothing cached.
							ContentProviderDB.clearAllData(getActivity());
							Intent intent = new Intent(getActivity(),SplashActivity.class);
							getActivity().startActivity(intent);
							getActivity().finish();
						}
					});
			
			
			text = mTATranslations.getTranslation("cancel", "Cancel").getValue();
			mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, text,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mDialog.show();
			break;
			
		case 1:
			Intent alertPage = new Intent(getActivity() ,
				       AlertActivity.class);
		        getActivity().startActivity(alertPage);
			break;
		case 2:
			Intent i = new Intent(getActivity(),
					LanguageActivity.class);
			// Request code 1 is the value onActivityResult checks.
			startActivityForResult(i, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1 finishes the host. A cancel leaves the user on this
		// list.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}
	@Override
	public void onDestroyView() {
		// An open dialog is dismissed here so its window does not outlive the fragment's view.
		if(mDialog != null){
			mDialog.dismiss();
			mDialog =null;
		}
		super.onDestroyView();
	}
}
