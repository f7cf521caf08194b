/*
 * Checks that ProfileEventsActivity shows a server fault as the error of its no-data text, and
 * that tapping that text asks again and fills the list once the fault is cleared.
 */
package com.pribedor.placeapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileEventsActivityTest {

	@Test
	public void anErrorShowsAndATapLoadsTheGifts() throws Exception {
		StubServer server = TestSupport.server();
		server.fault = "Service down";
		ProfileEventsActivity activity = Robolectric.buildActivity(ProfileEventsActivity.class).setup().get();
		TextView nodata = (TextView) activity.findViewById(R.id.tv_nodata);
		// The error appears only after the request completes, so it is polled while idling the
		// looper.
		assertTrue(TestSupport.idleUntil(() -> nodata.getError() != null));
		assertEquals("Service down", nodata.getError().toString());

		server.fault = null;
		nodata.performClick();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(TestSupport.idleUntil(() -> list.getVisibility() == View.VISIBLE));
		assertEquals(2, list.getCount());
		// Request 1 is the second one recorded, the retry after the failed first; it carries 12 as
		// its loyaltyId.
		assertEquals("12", server.requests.get(1).get("loyaltyId"));
	}
}
