/*
 * Asks SurveyWSControl for the questions of the configured article in the session language, then
 * builds the form from the reply: each question's title, a RadioGroup of its choices, and a Send
 * button at the end. The same listener gets both replies and tells them apart by the flag:
 * SEND_ANSWERS shows the thank-you, and any other flag is parsed as questions. Each web-service
 * start and each error clears the form and shows a loading text or the error.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.SurveyWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Question;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;

/**
 * The questionnaire: the questions and their choices from the web service, answered and sent
 * back; a thank-you shows once the server has taken the answers.
 */
public class SurveyFragment extends BaseFragment implements WebServiceCommunicatorListener, View.OnClickListener {

	private LinearLayout mForm;
	/**
	 * Parallel to mGroups: group i holds the choices of question i, and onClick relies on this.
	 */
	private ArrayList<Question> mQuestions;
	private ArrayList<RadioGroup> mGroups = new ArrayList<RadioGroup>();
	private SurveyWSControl mWSSurvey;
	private TranslationsTableAdapter mTATranslations;
	private String mArticleId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		mForm = new LinearLayout(getActivity());
		mForm.setOrientation(LinearLayout.VERTICAL);
		mForm.setPadding(32, 32, 32, 32);
		scroll.addView(mForm);
		return scroll;
	}

	@Override
	protected void initComponents() {
		mTATranslations = new TranslationsTableAdapter(getActivity());
		// Read once and reused when the answers are sent, so both calls name the same article.
		mArticleId = new ConfigsTableAdapter(getActivity()).getConfig("articleid", "0");
		mWSSurvey = new SurveyWSControl(getActivity(), this);
		mWSSurvey.getQuestions(mArticleId, new SessionManager(getActivity()).getLanguage("fr"));
	}

	@Override
	protected void addListener() {
	}

	private TextView addText(String text) {
		TextView tv = new TextView(getActivity());
		tv.setText(text);
		mForm.addView(tv);
		return tv;
	}

	@Override
	public void onClick(View v) {
		StringBuilder answers = new StringBuilder();
		// The Send button only appears after the questions are built, so mQuestions is set
		// whenever this runs.
		for (int i = 0; i < mQuestions.size(); i++) {
			RadioGroup group = mGroups.get(i);
			// With nothing checked, getCheckedRadioButtonId gives -1, findViewById finds no view,
			// and the question is left out of the answers.
			View checked = group.findViewById(group.getCheckedRadioButtonId());
			if (checked != null) {
				// Answers are joined as id=choice text with semicolons between them, so questions
				// 4 and 7 answered "Yes" and "No" give "4=Yes;7=No".
				answers.append(answers.length() > 0 ? ";" : "").append(mQuestions.get(i).getId()).append('=')
						.append(((RadioButton) checked).getText());
			}
		}
		mWSSurvey.sendAnswers(mArticleId, new SessionManager(getActivity()).getDeviceID(), answers.toString());
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		// Clearing first means the loading text replaces whatever form or message was there.
		mForm.removeAllViews();
		addText(mTATranslations.getTranslation("loading", "Loading...").getValue());
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mForm.removeAllViews();
		addText(error);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		mForm.removeAllViews();
		if (flag == WebServiceFlag.SEND_ANSWERS) {
			addText(mTATranslations.getTranslation("survey_sent", "Thank you, your answers were received").getValue());
			return;
		}
		mQuestions = mWSSurvey.parseQuestions(response);
		// An empty question list shows the translated no-data text and no Send button.
		if (mQuestions.isEmpty()) {
			addText(mTATranslations.getTranslation("no_data", "No data available").getValue());
			return;
		}
		for (Question q : mQuestions) {
			addText(q.getTitle());
			RadioGroup group = new RadioGroup(getActivity());
			for (String choice : q.getChoices()) {
				RadioButton button = new RadioButton(getActivity());
				button.setText(choice);
				group.addView(button);
			}
			mForm.addView(group);
			mGroups.add(group);
		}
		Button send = new Button(getActivity());
		send.setText(mTATranslations.getTranslation("send", "Send").getValue());
		send.setOnClickListener(this);
		mForm.addView(send);
	}

	@Override
	public void onDestroyView() {
		// Stops the pending web-service call before the view goes.
		mWSSurvey.cancel();
		super.onDestroyView();
	}
}
