/*
 * Runs the splash screen until it either finishes or shows its no-data view. On success it opens
 * the dashboard with the intent the splash started and waits for its first alert dialog. Results
 * are printed to standard out by a recursive walk of visible views: the menu rows, the current
 * page's texts and the dialog message.
 */
package com.pribedor.placeapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start (not a test: `mvn -q test -Dtest=StartApp`): the stub server, then the
 * launcher under Robolectric, printing what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Both must run before the splash is built so its first requests find the stub server and
		// the service in place.
		TestSupport.server();
		TestSupport.hostUpdateService();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Waits until one of the two outcomes occurs: the splash finishing, or its no-data view
		// appearing.
		TestSupport.idleUntil(() -> splash.isFinishing() || splash.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
		// A splash that is still open means the no-data view appeared, so that screen is printed
		// and the run stops.
		if (!splash.isFinishing()) {
			print("Splash", splash);
			return;
		}
		// The intent the splash started is reused to build the dashboard, so its extras carry
		// over.
		Intent next = shadowOf(splash).getNextStartedActivity();
		DashboardFragmentActivity dashboard = Robolectric.buildActivity(DashboardFragmentActivity.class, next).setup().get();
		// Waits for a dialog, so the dashboard output is printed only once that dialog exists.
		TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		System.out.println("== Dashboard: " + dashboard.getNavTitle());
		System.out.println("-- Menu");
		print(dashboard.findViewById(R.id.lstv_menu), "  ");
		System.out.println("-- Page");
		// The page is whatever fragment occupies frame_main. It may be absent or have no view yet,
		// and then nothing is printed for it.
		Fragment page = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main);
		if (page != null && page.getView() != null) {
			print(page.getView(), "  ");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("-- Dialog: " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(String name, Activity activity) {
		System.out.println("== " + name);
		print(activity.getWindow().getDecorView(), "  ");
	}

	/** Prints the shown texts of a view tree, and the rows of its lists. */
	private static void print(View v, String indent) {
		// Skips invisible and gone views together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// AdapterView is tested before ViewGroup because it is one. Asking the adapter for each
		// row prints every row, not only those attached as children.
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			Adapter adapter = list.getAdapter();
			// A list with no adapter prints no rows.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				System.out.println(indent + "row " + i + ":");
				print(adapter.getView(i, null, list), indent + "  ");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
	}
}
