package layout.util;

import java.util.Arrays;
import java.util.Comparator;

public final class Sorter {
	private Sorter() {
	}

	/** Sorts a[from..to-1], keeping the order of equal items. */
	public static void sort(Object[] a, int from, int to, Comparator c) {
		Arrays.sort(a, from, to, c);
	}
}
