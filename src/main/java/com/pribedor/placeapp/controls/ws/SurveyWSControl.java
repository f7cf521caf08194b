/*
 * Fetches an article's questions and sends the device's answers back. parseQuestions builds one
 * Question per row, splitting its Choices string into the separate options.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Question;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The questionnaire: its questions (choices separated by "|") and the sending of the answers.
 */
public class SurveyWSControl extends BaseWSControl {

	public SurveyWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getQuestions(String articleId, String lang) {
		request(WebServiceFlag.GET_QUESTIONS, "GetQuestions", "articleId", articleId, "lang", lang);
	}

	/** answers: "questionId=choice" pairs separated by ";". */
	public void sendAnswers(String articleId, String deviceId, String answers) {
		request(WebServiceFlag.SEND_ANSWERS, "SendAnswers", "articleId", articleId, "deviceId", deviceId, "answers", answers);
	}

	public ArrayList<Question> parseQuestions(String response) {
		ArrayList<Question> list = new ArrayList<Question>();
		for (HashMap<String, String> row : parseRows(response)) {
			Question q = new Question();
			q.setId(getLong(row, "Id"));
			q.setTitle(row.get("Title"));
			// The pipe is escaped because split takes a regular expression, where a bare "|"
			// matches the empty string. "Yes|No|Maybe" gives three choices, and split drops
			// trailing empty parts, so "Yes|No|" gives two.
			q.setChoices(row.get("Choices").split("\\|"));
			list.add(q);
		}
		return list;
	}
}
