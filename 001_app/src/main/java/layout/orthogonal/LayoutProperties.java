package layout.orthogonal;

import app.layout.orthogonal.PortConstraint;

/**
 * Data keys read by the orthogonal router.
 */
public final class LayoutProperties {
	public static final Object SOURCE_PORT_CONSTRAINT = PortConstraint.SOURCE_KEY;
	public static final Object TARGET_PORT_CONSTRAINT = PortConstraint.TARGET_KEY;

	private LayoutProperties() {
	}
}
