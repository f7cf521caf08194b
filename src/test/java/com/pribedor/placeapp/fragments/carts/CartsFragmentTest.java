/*
 * Tests the cart page. setUp stores two items with 20% VAT and 4.50 shipping, puts them in the
 * cart (1111 twice at 31.90, 1112 once at 41.90), opens menu 16 and waits for CartsFragment with
 * its view. fill() types the seven form values in FIELDS order and taps order. The order goes to
 * the stub server, and the payment answer, which is unpaid unless PaymentProvider.answerPaid() was
 * called, decides whether the cart is emptied.
 */
package com.pribedor.placeapp.fragments.carts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.objects.StoreItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import payment.PaymentProvider;
import stubserver.StubServer;

/** The cart: its total, quantities, form, order and payment. */
@RunWith(RobolectricTestRunner.class)
public class CartsFragmentTest {
	/**
	 * The order form's fields, in the order fill() expects its values.
	 */
	private static final int[] FIELDS = { R.id.edt_email, R.id.edt_phone, R.id.edt_first_name, R.id.edt_last_name,
			R.id.edt_address, R.id.edt_zip, R.id.edt_city };
	private StubServer server;
	private DashboardFragmentActivity dashboard;
	private StoreItemsTableAdapter items;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		dashboard = TestSupport.startDashboard();
		items = new StoreItemsTableAdapter(dashboard);
		putInCart(1111, "31.90", 2);
		putInCart(1112, "41.90", 1);
		TestSupport.choose(dashboard, 16);
		assertTrue(TestSupport.idleUntil(() -> page() instanceof CartsFragment && page().getView() != null));
	}

	@Test
	public void theCartShowsItsItemsAndTheTotalWithVatAndShipping() {
		assertEquals(2, ((LinearLayout) page().getView().findViewById(R.id.ln_items)).getChildCount());
		// VAT applies to the prices and shipping is added once per line: (2 × 31.90 + 41.90) × 1.2
		// = 126.84, plus 2 × 4.50 gives 135.84.
		assertEquals("Total: 135.84", text(R.id.tv_total));
	}

	@Test
	public void aQuantityChangeAndARemovalUpdateTheTotal() {
		row(0).findViewById(R.id.btn_cart).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("3");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With three units of 1111: (95.70 + 41.90) × 1.2 = 165.12, plus 9.00 shipping gives
		// 174.12.
		assertTrue(TestSupport.idleUntil(() -> "Total: 174.12".equals(text(R.id.tv_total))));
		// The row's btn_fav button removes item 1111 from the cart. Only 1112 is left: 41.90 × 1.2
		// + 4.50 = 54.78.
		row(0).findViewById(R.id.btn_fav).performClick();
		assertEquals("Total: 54.78", text(R.id.tv_total));
		assertEquals(1, items.getCartItems().size());
	}

	@Test
	public void anEmptyFieldIsRefused() {
		// A city of only a space counts as empty.
		fill("ann@example.com", "0102", "Ann", "Lee", "1 rue Haute", "75001", " ");
		assertEquals("Please fill in: City", ShadowToast.getTextOfLatestToast());
		// The progress bar stays hidden, since the order is refused before any request starts.
		assertEquals(View.GONE, page().getView().findViewById(R.id.ln_progressbar).getVisibility());
	}

	@Test
	public void anOrderIsAnsweredUnpaidAndKeepsTheCart() {
		fill("ann@example.com", "0102", "Ann", "Lee", "1 rue Haute", "75001", "Paris");
		assertTrue(TestSupport.idleUntil(() -> page() instanceof PaymentFragment && page().getView() != null));
		Map<String, String> order = server.requests.stream().filter(r -> "AddCartOrder".equals(r.get("METHOD"))).findFirst().get();
		// The order lists each cart line as id:count; and carries the same total the page shows.
		assertEquals("1111:2;1112:1;", order.get("items"));
		assertEquals("135.84", order.get("total"));
		// An unpaid answer leaves both cart lines stored, and the city typed is kept in the
		// session.
		assertEquals("Order n° 1\nNot paid: your cart is kept.", ((TextView) page().getView()).getText().toString());
		assertEquals(2, items.getCartItems().size());
		assertEquals("Paris", new SessionManager(dashboard).getAddCartCity());
	}

	@Test
	public void aPaidOrderIsConfirmedAndEmptiesTheCart() {
		PaymentProvider.answerPaid();
		fill("ann@example.com", "0102", "Ann", "Lee", "1 rue Haute", "75001", "Paris");
		assertTrue(TestSupport.idleUntil(() -> items.getCartItems().isEmpty()));
		assertEquals("Order n° 1\nPaid, thank you.", ((TextView) page().getView()).getText().toString());
		// A paid answer makes the app confirm order 1 with the server and empty the cart.
		assertTrue(server.requests.stream().anyMatch(r -> "ConfirmCartOrder".equals(r.get("METHOD")) && "1".equals(r.get("orderId"))));
	}

	private void putInCart(long id, String price, int count) {
		StoreItem item = new StoreItem();
		item.setID(id);
		item.setTitle("Item " + id);
		item.setPrice(price);
		item.setVat("20");
		item.setShipFeed("4.50");
		item.setStoreID(1);
		item.setSubCategoryID(111);
		items.addStoreItem(item);
		// The count is the number of units, and it is multiplied by the price in the total.
		items.setCartCount(item, count);
	}

	/** Fills the order form with these values and taps the order button. */
	private void fill(String... values) {
		// values must hold at least as many entries as FIELDS, in the same order.
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) page().getView().findViewById(FIELDS[i])).setText(values[i]);
		}
		page().getView().findViewById(R.id.btn_order).performClick();
	}

	private View row(int i) {
		return ((LinearLayout) page().getView().findViewById(R.id.ln_items)).getChildAt(i);
	}

	private String text(int id) {
		return ((TextView) page().getView().findViewById(id)).getText().toString();
	}

	private Fragment page() {
		return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}
}
