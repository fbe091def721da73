package layout.orthogonal.router;

/**
 * Options of the orthogonal router.
 */
class RouterOptions {
	/**
	 * The direction of a side, counted clockwise from the top: 0 top (side 1), 1 right (4), 2 bottom
	 * (2), 3 left (8); the given default for anything but a single side.
	 */
	static int rotate(int sides, int fallback) {
		switch (sides) {
		case 1: return 0;
		case 4: return 1;
		case 2: return 2;
		case 8: return 3;
		default: return fallback;
		}
	}
}
