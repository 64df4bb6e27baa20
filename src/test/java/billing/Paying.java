package billing;

/**
 * Lets the game's tests switch the billing stand-in to paid and back (tests only).
 */
public final class Paying {
	private Paying() {
	}

	public static void set(boolean paid) {
		Billing.paid = paid;
	}
}
