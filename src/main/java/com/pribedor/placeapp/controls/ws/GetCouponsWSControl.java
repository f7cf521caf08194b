/*
 * Requests an article's coupons and maps each answer row to a Coupon whose validity dates are in
 * milliseconds.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Coupon;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The discount coupons of an article.
 */
public class GetCouponsWSControl extends BaseWSControl {

	public GetCouponsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getCoupons(long articleId, String lang) {
		request(WebServiceFlag.GET_COUPON, "GetCoupons", "articleId", articleId, "lang", lang);
	}

	public ArrayList<Coupon> parseCoupons(String response) {
		ArrayList<Coupon> list = new ArrayList<Coupon>();
		for (HashMap<String, String> row : parseRows(response)) {
			Coupon coupon = new Coupon();
			// A missing or unreadable Id becomes 0 rather than failing the whole list.
			coupon.setId(getLong(row, "Id"));
			coupon.setTitle(row.get("Title"));
			coupon.setText(row.get("Text"));
			coupon.setPhoto(row.get("Photo"));
			// Each date is 0 when its element is missing or is shorter than the
			// yyyy-MM-dd'T'HH:mm:ss form.
			coupon.setStartDate(getSOAPDateLong(row.get("StartDate")));
			coupon.setEndDate(getSOAPDateLong(row.get("EndDate")));
			list.add(coupon);
		}
		return list;
	}
}
