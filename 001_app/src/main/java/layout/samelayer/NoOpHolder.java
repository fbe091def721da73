/*
 * Declares an empty package-private class with no fields or methods.
 */
package layout.samelayer;

class NoOpHolder {
}
