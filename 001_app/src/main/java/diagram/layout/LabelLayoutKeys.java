package diagram.layout;

public final class LabelLayoutKeys {
	/** Key of the data map that gives nodes the boxes (an EdgeRoute[]) of their labels. */
	public static final Object NODE_LABEL_KEY = "LabelLayoutKeys.NODE_LABEL_KEY";

	private LabelLayoutKeys() {
	}
}
