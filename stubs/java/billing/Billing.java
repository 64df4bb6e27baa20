package billing;

import android.content.Context;

/**
 * Stand-in for the carrier billing service behind Apis.PaywithNOTip (not rebuilt here). It
 * charges nothing and always answers unpaid; only a test, from this package, may set paid.
 */
public final class Billing {
	static boolean paid = false;

	private Billing() {
	}

	/** Asks for payment point payCode and answers whether it was paid. */
	public static boolean pay(Context context, int payCode) {
		return paid;
	}
}
