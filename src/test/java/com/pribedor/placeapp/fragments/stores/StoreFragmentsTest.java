/*
 * Drives the dashboard's store pages against the stub server. Menu rows 1, 2 and 3 enter the store
 * tree at category, sub-category and item level, taps walk down the tree, and the nav bar's left
 * button walks back up. Item rows fill the cart and the favourites. The page-reading helpers
 * (rows, row, tap, next, page) come by static import from EventPagesTest. The last test calls
 * Utils.getStoreId directly and checks it against the configs table.
 */
package com.pribedor.placeapp.fragments.stores;

import static com.pribedor.placeapp.fragments.events.EventPagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.fragments.FavoriteFragment2;
import com.pribedor.placeapp.fragments.carts.CartsFragment;
import com.pribedor.placeapp.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The store rows at each level, the walk down and back, the cart and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class StoreFragmentsTest {
	/**
	 * A new dashboard is built for each test in setUp.
	 */
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		dashboard = TestSupport.startDashboard();
	}

	@Test
	public void eachStoreRowOpensTheStoreAtItsLevel() {
		// The three menu rows open the same store data at different depths, and each depth has its
		// own page class.
		TestSupport.choose(dashboard, 1);
		assertEquals(List.of("Shoes", "Bags"), rows(dashboard, StoreCategoryFragment.class));
		TestSupport.choose(dashboard, 2);
		assertEquals(List.of("Novels", "Comics", "Albums"), rows(dashboard, StoreSubCategoryFragment.class));
		TestSupport.choose(dashboard, 3);
		assertEquals(List.of("Bikes 1", "Phones 1", "Cooking 1"), rows(dashboard, StoreItemFragment.class));
		// Tapping an item opens BrowserActivity rather than a deeper page, and the target address
		// travels in its _url extra.
		tap(dashboard, 0);
		assertEquals("http://localhost:8765/site/index.html", next(dashboard, BrowserActivity.class).getStringExtra("_url"));
	}

	@Test
	public void walkingDownAndBackStaysInTheDashboard() {
		TestSupport.choose(dashboard, 1);
		rows(dashboard, StoreCategoryFragment.class);
		tap(dashboard, 0);
		assertEquals(List.of("Running", "Walking"), rows(dashboard, StoreSubCategoryFragment.class));
		tap(dashboard, 0);
		assertEquals(List.of("Running 1", "Running 2"), rows(dashboard, StoreItemFragment.class));
		// Each press of the left nav button goes back one level, and the rows of that level are
		// listed again.
		dashboard.findViewById(R.id.nav_btn_left).performClick();
		assertEquals(List.of("Running", "Walking"), rows(dashboard, StoreSubCategoryFragment.class));
		dashboard.findViewById(R.id.nav_btn_left).performClick();
		assertEquals(List.of("Shoes", "Bags"), rows(dashboard, StoreCategoryFragment.class));
		// No activity was started during the whole walk, so every step stayed inside the
		// dashboard's frame.
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void aShopItemGoesIntoTheCartAndTheNavBarShowsTheCart() {
		TestSupport.choose(dashboard, 1);
		// Choosing row 1 alone has already set the static isCart flag, before any page has loaded.
		assertTrue(DashboardFragmentActivity.isCart);
		rows(dashboard, StoreCategoryFragment.class);
		tap(dashboard, 1);
		rows(dashboard, StoreSubCategoryFragment.class);
		tap(dashboard, 0);
		rows(dashboard, StoreItemFragment.class);
		// The cart button is tapped on the first item of the second category's first sub-category.
		row(dashboard, 0).findViewById(R.id.btn_cart).performClick();
		dashboard.findViewById(R.id.nav_btn_right).performClick();
		page(dashboard, CartsFragment.class);
		LinearLayout items = (LinearLayout) dashboard.findViewById(R.id.ln_items);
		assertEquals(1, items.getChildCount());
		// The cart holds one line, in the form quantity x price: 1 x 31.90.
		assertEquals("1 x 31.90", ((TextView) items.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
	}

	@Test
	public void aFavouriteIsListedUntilRemoved() {
		TestSupport.choose(dashboard, 3);
		rows(dashboard, StoreItemFragment.class);
		// Items reached through menu row 3 hide btn_cart, so only the favourite button is used
		// there.
		assertEquals(View.GONE, row(dashboard, 1).findViewById(R.id.btn_cart).getVisibility());
		// btn_fav toggles the favourite: pressed here it adds Phones 1, and pressed again on the
		// favourites page it removes it.
		row(dashboard, 1).findViewById(R.id.btn_fav).performClick();
		TestSupport.choose(dashboard, 27);
		assertEquals(List.of("Phones 1"), rows(dashboard, FavoriteFragment2.class));
		row(dashboard, 0).findViewById(R.id.btn_fav).performClick();
		// Once the last favourite is removed, the list is empty and tv_nodata is shown.
		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tv_nodata).getVisibility());
		assertEquals(0, ((ListView) dashboard.findViewById(R.id.list)).getCount());
	}

	@Test
	public void aStoreIsAShopWhenItsTypeIs10Or11() {
		// getStoreId gives the store's own id for a shop and 0 otherwise: store 2 gives 0 until
		// its MagasinTypeId2 config is set to 11, and then it gives 2.
		assertEquals(1, Utils.getStoreId(dashboard, 1));
		assertEquals(0, Utils.getStoreId(dashboard, 2));
		new ConfigsTableAdapter(dashboard).addConfig("MagasinTypeId2", "11");
		assertEquals(2, Utils.getStoreId(dashboard, 2));
	}
}
