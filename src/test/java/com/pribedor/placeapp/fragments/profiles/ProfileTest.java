/*
 * Robolectric tests of the dashboard's profile pages, run against the stub server that setUp
 * starts again before each test. open() chooses a menu row and waits until the main frame holds a
 * fragment of the wanted class, and page() reads whatever fragment that frame holds. signIn() goes
 * through the real login form and the server, while signedIn() writes a user straight into
 * SessionManager. The tests check the stored session and the login error, the profile page's links
 * and sign-out, and the loyalty and membership lists.
 */
package com.pribedor.placeapp.fragments.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.ProfileEventsActivity;
import com.pribedor.placeapp.controls.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * A new dashboard is built in setUp for each test, and every helper reads its pages from this
	 * one.
	 */
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		dashboard = TestSupport.startDashboard();
	}

	/** Opens the menu row with this id and waits for its page. */
	public static Fragment open(DashboardFragmentActivity dashboard, int id, Class<?> page) {
		TestSupport.choose(dashboard, id);
		// Waiting for the class, not just for any fragment, keeps the wait going while the frame
		// still shows the page it held before the choice; assertTrue fails the test if idleUntil
		// reports the wait failed.
		assertTrue(TestSupport.idleUntil(() -> page.isInstance(page(dashboard))));
		// The frame is read again after the wait, so the fragment returned is the one found once
		// the wait succeeded.
		return page(dashboard);
	}

	public static Fragment page(DashboardFragmentActivity dashboard) {
		// findFragmentById gives null while nothing has been placed in R.id.frame_main, so callers
		// wait on a class check rather than dereferencing at once.
		return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}

	private Fragment signIn(String password) {
		// Row 17 shows NotConnectFragment only while no user is stored, so this must run before
		// any session is written.
		Fragment page = open(dashboard, 17, NotConnectFragment.class);
		((EditText) page.getView().findViewById(R.id.edt_email)).setText("anna@example.com");
		((EditText) page.getView().findViewById(R.id.edt_password)).setText(password);
		// Returns right after the click, and each caller waits for its own outcome: the profile
		// page on success, an error on the password field on failure.
		page.getView().findViewById(R.id.btn_login).performClick();
		return page;
	}

	@Test
	public void signInStoresTheUserAndShowsTheProfile() {
		signIn("secret");
		// Once the frame has switched to DashboardFragment, the id 7 and the QR code from the
		// server's answer are already in SessionManager, and the name is shown in R.id.tv_name.
		assertTrue(TestSupport.idleUntil(() -> page(dashboard) instanceof DashboardFragment));
		SessionManager session = new SessionManager(dashboard);
		assertEquals(7, session.getUserID());
		assertEquals("http://localhost:8765/qr.png", session.getUserQRCode());
		assertEquals("Anna Martin", ((TextView) page(dashboard).getView().findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheError() {
		Fragment page = signIn("wrong");
		EditText password = (EditText) page.getView().findViewById(R.id.edt_password);
		// The error only appears after the server has answered, so the test waits for it before
		// reading its text.
		assertTrue(TestSupport.idleUntil(() -> password.getError() != null));
		assertEquals("E-mail ou mot de passe incorrect", password.getError().toString());
		// getUserID still gives -1, so a rejected sign-in stored no user.
		assertEquals(-1, new SessionManager(dashboard).getUserID());
	}

	/**
	 * Writing an id and a name straight into SessionManager makes row 17 open DashboardFragment
	 * instead of the login page, with no sign-in request.
	 */
	private void signedIn() {
		SessionManager session = new SessionManager(dashboard);
		session.setUserID(7);
		session.setUserName("Anna Martin");
	}

	private ListView links() {
		// Opens the profile page again on every call, because each link click below replaces the
		// frame's page and the old list is gone with it.
		return (ListView) open(dashboard, 17, DashboardFragment.class).getView().findViewById(R.id.lstv);
	}

	@Test
	public void profileLinksAndSignOut() {
		signedIn();
		// Position 2 starts ProfileEventsActivity instead of changing the frame, so it is checked
		// through the next started activity.
		links().performItemClick(null, 2, 2);
		assertEquals(ProfileEventsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		links().performItemClick(null, 0, 0);
		assertTrue(TestSupport.idleUntil(() -> page(dashboard) instanceof ProfileLoyaltyFragment));
		links().performItemClick(null, 1, 1);
		assertTrue(TestSupport.idleUntil(() -> page(dashboard) instanceof ProfileMembershipFragment));
		// Position 3 signs out: the frame falls back to NotConnectFragment, and the user name
		// stored in the session is cleared to null.
		links().performItemClick(null, 3, 3);
		assertTrue(TestSupport.idleUntil(() -> page(dashboard) instanceof NotConnectFragment));
		assertNull(new SessionManager(dashboard).getUserName());
	}

	@Test
	public void loyaltyShowsTheProgrammesAndAProgrammesGifts() {
		signedIn();
		Fragment page = open(dashboard, 24, ProfileLoyaltyFragment.class);
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		// The list fills only after the programmes have loaded, so the test waits for both rows.
		assertTrue(TestSupport.idleUntil(() -> list.getCount() == 2));
		// Builds row 0's view straight from the adapter to read its second text line, the
		// programme's condition.
		TextView condition = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
		assertEquals("Buy 10 coffees, the 11th is free", condition.getText().toString());
		list.performItemClick(null, 0, 0);
		// Tapping a programme opens an AlertDialog that lists its gifts; the first programme has
		// two.
		assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
	}

	@Test
	public void membershipShowsTheCards() {
		signedIn();
		Fragment page = open(dashboard, 25, ProfileMembershipFragment.class);
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		assertTrue(TestSupport.idleUntil(() -> list.getCount() == 1));
		String info = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_info)).getText().toString();
		// Only the fixed start and end are compared, and the expiry date between them is not
		// checked; info is passed as the failure message so that a mismatch prints the whole text.
		assertTrue(info, info.startsWith("6/10 - Expire le ") && info.endsWith(" - SP-0007"));
	}
}
