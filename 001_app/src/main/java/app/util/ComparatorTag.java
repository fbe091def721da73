package app.util;

/**
 * Marks the comparators of this program's sweeps.
 */
public interface ComparatorTag {
}
