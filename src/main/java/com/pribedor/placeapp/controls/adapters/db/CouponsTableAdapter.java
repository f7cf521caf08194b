/*
 * Stores the coupons of each article in the coupons table. addCoupon writes one row tied to an
 * article id and a position, and getCoupons returns the coupons of every article sorted by
 * position. clearCoupons removes one article's coupons or all of them.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Coupon;

import java.util.ArrayList;

/**
 * The discount coupons of each article.
 */
public class CouponsTableAdapter extends BaseTableAdapter {

	public CouponsTableAdapter(Context context) {
		super(context, "coupons");
	}

	public void addCoupon(Coupon coupon, long articleId, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, coupon.getId());
		values.put(ContentProviderDB.COL_TITLE, coupon.getTitle());
		values.put(ContentProviderDB.COL_ARTICLE_ID, articleId);
		values.put(ContentProviderDB.COL_TEXT, coupon.getText());
		values.put(ContentProviderDB.COL_PHOTO, coupon.getPhoto());
		values.put(ContentProviderDB.COL_START_DATE, coupon.getStartDate());
		values.put(ContentProviderDB.COL_END_DATE, coupon.getEndDate());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public ArrayList<Coupon> getCoupons() {
		// No selection is used, so coupons of different articles come back mixed together, and the
		// article id is not read back.
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<Coupon>() {
			@Override
			public Coupon read(Cursor c) {
				Coupon coupon = new Coupon();
				coupon.setId(getLong(c, ContentProviderDB.COL_ID));
				coupon.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				coupon.setText(getString(c, ContentProviderDB.COL_TEXT));
				coupon.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
				// Both dates are read as longs; a missing column gives 0.
				coupon.setStartDate(getLong(c, ContentProviderDB.COL_START_DATE));
				coupon.setEndDate(getLong(c, ContentProviderDB.COL_END_DATE));
				return coupon;
			}
		});
	}

	public void clearCoupons(long articleId) {
		// Other articles keep their coupons.
		delete(ContentProviderDB.COL_ARTICLE_ID + " = ?", String.valueOf(articleId));
	}

	public void clearCoupons() {
		delete(null);
	}
}
