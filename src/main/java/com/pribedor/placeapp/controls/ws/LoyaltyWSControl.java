/*
 * Sends the user's account requests, each under its own flag: sign-in, loyalty programmes, a
 * programme's gifts and membership cards. Sign-in writes the user's id, name and QR code to
 * SessionManager. The programme and card answers become ContentValues keyed by ContentProviderDB
 * columns, each stamped with the caller's user id and a position number. Gifts become LoyaltyGift
 * objects.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.ContentValues;
import android.content.Context;

import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ContentProviderDB;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.LoyaltyGift;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's requests: the sign-in, the loyalty programmes, their gifts and the membership cards.
 */
public class LoyaltyWSControl extends BaseWSControl {

	public LoyaltyWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void login(String appCode, String email, String password) {
		// The email and password are sent as call parameters. Nothing is stored until parseLogin
		// reads the answer.
		request(WebServiceFlag.LOGIN, "Login", "appCode", appCode, "email", email, "password", password);
	}

	/**
	 * userId is a long here, matching the number parseLogin reads from Id.
	 */
	public void getLoyaltyPrograms(String appCode, long userId) {
		request(WebServiceFlag.GET_LOYALTY_PROGRAM, "GetLoyaltyPrograms", "appCode", appCode, "userId", userId);
	}

	public void getLoyaltyGifts(long loyaltyId) {
		request(WebServiceFlag.GET_LOYALTY_GIFT, "GetLoyaltyGifts", "loyaltyId", loyaltyId);
	}

	public void getMemberCards(String appCode, long userId) {
		request(WebServiceFlag.GET_MEMBER_CARD, "GetMemberCards", "appCode", appCode, "userId", userId);
	}

	/** Stores the signed-in user in the session; false when the answer holds no user. */
	public boolean parseLogin(String response) {
		// Only the first row is used, and any further rows are ignored.
		ArrayList<HashMap<String, String>> rows = parseRows(response);
		if (rows.isEmpty()) {
			return false;
		}
		// An empty or unreadable answer returns before this point, so the session is left
		// untouched on failure.
		SessionManager session = new SessionManager(mContext);
		session.setUserID(getLong(rows.get(0), "Id"));
		session.setUserName(rows.get(0).get("Name"));
		session.setUserQRCode(rows.get(0).get("QRCode"));
		return true;
	}

	/** The programmes as rows of the loyalty_programs table. */
	public ArrayList<ContentValues> parseLoyaltyPrograms(String response, long userId) {
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		for (HashMap<String, String> row : parseRows(response)) {
			ContentValues v = new ContentValues();
			v.put(ContentProviderDB.COL_ID, getLong(row, "Id"));
			v.put(ContentProviderDB.COL_APP_ID, getLong(row, "AppId"));
			// The user id comes from the caller, not from the answer, so each row carries
			// whichever user the request was made for.
			v.put(ContentProviderDB.COL_USER_ID, userId);
			v.put(ContentProviderDB.COL_LABEL, row.get("Label"));
			v.put(ContentProviderDB.COL_CONDITION, row.get("Condition"));
			// Expiry is in milliseconds, or 0 when it is absent or unreadable.
			v.put(ContentProviderDB.COL_DATE_EXPIRE, getSOAPDateLong(row.get("DateExpire")));
			// Taking list.size() before adding numbers the rows 0, 1, 2 in answer order, so the
			// stored order follows the server's.
			v.put(ContentProviderDB.COL_ORDER, list.size());
			list.add(v);
		}
		return list;
	}

	public ArrayList<LoyaltyGift> parseLoyaltyGifts(String response) {
		ArrayList<LoyaltyGift> list = new ArrayList<LoyaltyGift>();
		for (HashMap<String, String> row : parseRows(response)) {
			LoyaltyGift gift = new LoyaltyGift();
			gift.setTitle(row.get("Title"));
			// Point is an int, and 0 when it is missing or unreadable.
			gift.setPoint(getInt(row, "Point"));
			gift.setDescription(row.get("Description"));
			list.add(gift);
		}
		return list;
	}

	/** The cards as rows of the profile_mcards table. */
	public ArrayList<ContentValues> parseMemberCards(String response, long userId) {
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		for (HashMap<String, String> row : parseRows(response)) {
			ContentValues v = new ContentValues();
			v.put(ContentProviderDB.COL_ID, getLong(row, "Id"));
			v.put(ContentProviderDB.COL_USER_ID, userId);
			v.put(ContentProviderDB.COL_TITLE, row.get("Title"));
			v.put(ContentProviderDB.COL_QUANTITY, getInt(row, "Quantity"));
			v.put(ContentProviderDB.COL_REMAIN, getInt(row, "Remain"));
			v.put(ContentProviderDB.COL_DATE_EXPIRE, getSOAPDateLong(row.get("DateExpire")));
			v.put(ContentProviderDB.COL_CODE, row.get("Code"));
			v.put(ContentProviderDB.COL_QRCODE, row.get("QRCode"));
			// Uses the same numbering as the programmes: the position in the answer, starting at
			// 0.
			v.put(ContentProviderDB.COL_ORDER, list.size());
			list.add(v);
		}
		return list;
	}
}
