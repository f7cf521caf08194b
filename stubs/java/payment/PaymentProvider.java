package payment;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the payment provider (a billing service): it answers unpaid, unless a test's own
 * call to answerPaid() made it answer paid, once. Its answer goes out as the app's payment broadcast.
 */
public class PaymentProvider {

	private static boolean sPaid;

	/** For tests only: the next payment is answered paid. */
	public static void answerPaid() {
		sPaid = true;
	}

	public static void pay(Context context, String orderNumber, long orderId) {
		Intent intent = new Intent("com.pribedor.placeapp.payment");
		intent.putExtra("order_number", orderNumber);
		intent.putExtra("order_id", orderId);
		intent.putExtra("payment", sPaid ? "PAID" : "UNPAID");
		intent.putExtra("result", sPaid);
		sPaid = false;
		context.sendBroadcast(intent);
	}
}
