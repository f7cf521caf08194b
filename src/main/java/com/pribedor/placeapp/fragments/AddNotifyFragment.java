/*
 * Lets the user write a message about one of the stored notify themes and hands it to the mail
 * app. initComponents loads the themes once and fills the spinner with their titles in the same
 * order, so the spinner's position indexes mThemes directly. onClick checks the message and looks
 * up the chosen theme. It then builds a mailto intent through ContactFragment.mail, with the
 * theme's title as subject and the message as body.
 */
package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.MessageManager;
import com.pribedor.placeapp.controls.adapters.db.NotifyThemesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.NotifyTheme;

import java.util.ArrayList;

/**
 * A message to a notify theme: the theme is chosen, the message written and sent to the theme's
 * email through the mail app; an empty message is refused.
 */
public class AddNotifyFragment extends BaseFragment implements View.OnClickListener {

	private ArrayList<NotifyTheme> mThemes;
	private TranslationsTableAdapter mTATranslations;
	private Spinner mSpTheme;
	private EditText mEdtMessage;
	private Button mBtnSend;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notify, container, false);
	}

	@Override
	protected void initComponents() {
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mSpTheme = (Spinner) getView().findViewById(R.id.sp_theme);
		mEdtMessage = (EditText) getView().findViewById(R.id.edt_message);
		mBtnSend = (Button) getView().findViewById(R.id.btn_send);
		// Each label comes from the stored translations, with the English text as the fallback
		// given to getTranslation.
		mEdtMessage.setHint(mTATranslations.getTranslation("notify_message", "Your message").getValue());
		mBtnSend.setText(mTATranslations.getTranslation("send", "Send").getValue());
		mThemes = new NotifyThemesTableAdapter(getActivity()).getThemes();
		ArrayList<String> titles = new ArrayList<String>();
		for (NotifyTheme t : mThemes) {
			titles.add(t.getTitle());
		}
		mSpTheme.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, titles));
		// With no themes the button stays disabled, so onClick never has to pick from an empty
		// list.
		mBtnSend.setEnabled(!mThemes.isEmpty());
	}

	@Override
	protected void addListener() {
		mBtnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means a message of only spaces or line breaks also counts as empty and is
		// refused with the toast.
		String message = mEdtMessage.getText().toString().trim();
		if (message.length() == 0) {
			MessageManager.showToast(getActivity(), mTATranslations.getTranslation("notify_empty", "Please write a message").getValue());
			return;
		}
		// A non-empty spinner starts on its first entry, so this position is a valid index into
		// mThemes.
		NotifyTheme theme = mThemes.get(mSpTheme.getSelectedItemPosition());
		Intent intent = ContactFragment.mail(theme.getEmail());
		intent.putExtra(Intent.EXTRA_SUBJECT, theme.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(intent);
	}
}
