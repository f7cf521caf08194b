/*
 * Runs each page's setup once its activity exists. initComponents first finds the views in the
 * layout made by onCreateView; addListener then wires them, and must come second because it uses
 * those views.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the dashboard's pages: once the activity exists, initComponents() finds the views and
 * addListener() wires them.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initComponents();
		addListener();
	}

	protected abstract void initComponents();

	protected abstract void addListener();
}
