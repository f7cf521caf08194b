/*
 * Uses the list layout only for its progress bar and its no-data text view, which becomes the
 * message line.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlenex.R;

/**
 * A page that shows a spinning progress bar and a text while something loads.
 */
public class ProgressBarFragment extends BaseFragment {
	private String mText;
	private TextView mTvText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		getView().findViewById(R.id.ln_progressbar).setVisibility(View.VISIBLE);
		mTvText = (TextView) getView().findViewById(R.id.tv_nodata);
		mTvText.setVisibility(View.VISIBLE);
		// Applies the text stored by an earlier setText.
		setText(mText);
	}

	@Override
	protected void addListener() {
	}

	public void setText(String text) {
		mText = text;
		// mTvText is null until initComponents, so a call made before then only stores the text.
		if (mTvText != null) {
			mTvText.setText(text);
		}
	}
}
