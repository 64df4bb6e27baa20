package standin;

/**
 * The PK hall's requests: server address, login, the PK circle, score upload.
 */
final class HallRequests {
	private HallRequests() {
	}

	static void register() {
	}
}
